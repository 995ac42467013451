/*
 * Maps Windows system error numbers to named int constants and to fixed English message strings.
 * The constants are public static final ints, so they are compile-time constants that other code
 * can compare with == and that the single static lookup method uses as its case labels. That
 * method takes a numeric code, picks the matching case by value and returns its literal text. Any
 * value without a case goes to a default placeholder string. The class holds no mutable state and
 * needs no setup or call order, so each member is used directly through the class name.
 */
package com.qualenix.jsfs;

/**
 * Every member is static and there are no instance fields, so the constants plus the switch in
 * toString form the whole table. A new code needs both a constant here and a case in the switch
 * below to get its own message; a constant without a case still compiles, but looking it up
 * returns the default text.
 */
public class WindowsErrorCode {

    /**
     * Zero is the success value, not an error. The lookup still returns a full sentence for it
     * rather than the default, so check the number, not the returned text, to tell success from
     * failure.
     */
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_INVALID_FUNCTION = 1;
    /**
     * Values rise strictly in numeric order through the whole list, which keeps gaps easy to spot.
     * The order has no effect on the lookup, since the switch matches by value, not by position in
     * the file.
     */
    public static final int ERROR_FILE_NOT_FOUND = 2;
    /**
     * The file-not-found code 2 and the path-not-found code 3 are separate numbers. Code that
     * treats a missing target as one condition has to test both values.
     */
    public static final int ERROR_PATH_NOT_FOUND = 3;
    public static final int ERROR_TOO_MANY_OPEN_FILES = 4;
    public static final int ERROR_ACCESS_DENIED = 5;
    /**
     * Only the number is kept here. No handle object or other state is attached to it, and the
     * meaning a caller gets back comes solely from the message text in toString.
     */
    public static final int ERROR_INVALID_HANDLE = 6;
    public static final int ERROR_ARENA_TRASHED = 7;
    public static final int ERROR_NOT_ENOUGH_MEMORY = 8;
    public static final int ERROR_INVALID_BLOCK = 9;
    public static final int ERROR_BAD_ENVIRONMENT = 10;
    public static final int ERROR_BAD_FORMAT = 11;
    public static final int ERROR_INVALID_ACCESS = 12;
    public static final int ERROR_INVALID_DATA = 13;
    public static final int ERROR_OUTOFMEMORY = 14;
    public static final int ERROR_INVALID_DRIVE = 15;
    public static final int ERROR_CURRENT_DIRECTORY = 16;
    public static final int ERROR_NOT_SAME_DEVICE = 17;
    /**
     * Code 18 and code 38 further down each get their own sentence in the switch. Code 18 reads as
     * an end of a file listing and code 38 as an end of file data.
     */
    public static final int ERROR_NO_MORE_FILES = 18;
    public static final int ERROR_WRITE_PROTECT = 19;
    public static final int ERROR_BAD_UNIT = 20;
    public static final int ERROR_NOT_READY = 21;
    public static final int ERROR_BAD_COMMAND = 22;
    public static final int ERROR_CRC = 23;
    public static final int ERROR_BAD_LENGTH = 24;
    public static final int ERROR_SEEK = 25;
    public static final int ERROR_NOT_DOS_DISK = 26;
    public static final int ERROR_SECTOR_NOT_FOUND = 27;
    public static final int ERROR_OUT_OF_PAPER = 28;
    public static final int ERROR_WRITE_FAULT = 29;
    public static final int ERROR_READ_FAULT = 30;
    public static final int ERROR_GEN_FAILURE = 31;
    public static final int ERROR_SHARING_VIOLATION = 32;
    public static final int ERROR_LOCK_VIOLATION = 33;
    public static final int ERROR_WRONG_DISK = 34;
    /**
     * Number 35 has no constant, so toString(35) finds no case and returns the default text. The
     * same holds for 37, which sits between the next two entries.
     */
    public static final int ERROR_SHARING_BUFFER_EXCEEDED = 36;
    public static final int ERROR_HANDLE_EOF = 38;
    public static final int ERROR_HANDLE_DISK_FULL = 39;
    /**
     * The list jumps from 39 to 50, so any code from 40 through 49 maps to the default text.
     */
    public static final int ERROR_NOT_SUPPORTED = 50;
    /**
     * The run from 51 to 72 carries messages about network paths, adapters, printers and remote
     * servers, judging by the sentences returned for them in the switch.
     */
    public static final int ERROR_REM_NOT_LIST = 51;
    public static final int ERROR_DUP_NAME = 52;
    public static final int ERROR_BAD_NETPATH = 53;
    public static final int ERROR_NETWORK_BUSY = 54;
    public static final int ERROR_DEV_NOT_EXIST = 55;
    public static final int ERROR_TOO_MANY_CMDS = 56;
    public static final int ERROR_ADAP_HDW_ERR = 57;
    public static final int ERROR_BAD_NET_RESP = 58;
    public static final int ERROR_UNEXP_NET_ERR = 59;
    public static final int ERROR_BAD_REM_ADAP = 60;
    public static final int ERROR_PRINTQ_FULL = 61;
    public static final int ERROR_NO_SPOOL_SPACE = 62;
    public static final int ERROR_PRINT_CANCELLED = 63;
    public static final int ERROR_NETNAME_DELETED = 64;
    public static final int ERROR_NETWORK_ACCESS_DENIED = 65;
    public static final int ERROR_BAD_DEV_TYPE = 66;
    public static final int ERROR_BAD_NET_NAME = 67;
    public static final int ERROR_TOO_MANY_NAMES = 68;
    public static final int ERROR_TOO_MANY_SESS = 69;
    public static final int ERROR_SHARING_PAUSED = 70;
    public static final int ERROR_REQ_NOT_ACCEP = 71;
    public static final int ERROR_REDIR_PAUSED = 72;
    /**
     * After 72 the next value is 80, so 73 through 79 and 81 have no constant. ERROR_FILE_EXISTS
     * (80) is a different number from ERROR_ALREADY_EXISTS (183) further down, so code that tests
     * for an existing file by value has to compare against each one it cares about.
     */
    public static final int ERROR_FILE_EXISTS = 80;
    public static final int ERROR_CANNOT_MAKE = 82;
    public static final int ERROR_FAIL_I24 = 83;
    public static final int ERROR_OUT_OF_STRUCTURES = 84;
    public static final int ERROR_ALREADY_ASSIGNED = 85;
    public static final int ERROR_INVALID_PASSWORD = 86;
    public static final int ERROR_INVALID_PARAMETER = 87;
    public static final int ERROR_NET_WRITE_FAULT = 88;
    public static final int ERROR_NO_PROC_SLOTS = 89;
    /**
     * Values 90 through 99 are absent, and the list resumes at 100 with the semaphore-related
     * entries.
     */
    public static final int ERROR_TOO_MANY_SEMAPHORES = 100;
    public static final int ERROR_EXCL_SEM_ALREADY_OWNED = 101;
    public static final int ERROR_SEM_IS_SET = 102;
    public static final int ERROR_TOO_MANY_SEM_REQUESTS = 103;
    public static final int ERROR_INVALID_AT_INTERRUPT_TIME = 104;
    public static final int ERROR_SEM_OWNER_DIED = 105;
    public static final int ERROR_SEM_USER_LIMIT = 106;
    public static final int ERROR_DISK_CHANGE = 107;
    public static final int ERROR_DRIVE_LOCKED = 108;
    public static final int ERROR_BROKEN_PIPE = 109;
    public static final int ERROR_OPEN_FAILED = 110;
    public static final int ERROR_BUFFER_OVERFLOW = 111;
    /**
     * Code 112 and code 39 further up both report a full disk, with distinct numbers and distinct
     * sentences. A check for "disk full" by value has to name both.
     */
    public static final int ERROR_DISK_FULL = 112;
    public static final int ERROR_NO_MORE_SEARCH_HANDLES = 113;
    public static final int ERROR_INVALID_TARGET_HANDLE = 114;
    /**
     * Values 115 and 116 are skipped, so both return the default text.
     */
    public static final int ERROR_INVALID_CATEGORY = 117;
    public static final int ERROR_INVALID_VERIFY_SWITCH = 118;
    public static final int ERROR_BAD_DRIVER_LEVEL = 119;
    public static final int ERROR_CALL_NOT_IMPLEMENTED = 120;
    public static final int ERROR_SEM_TIMEOUT = 121;
    public static final int ERROR_INSUFFICIENT_BUFFER = 122;
    public static final int ERROR_INVALID_NAME = 123;
    public static final int ERROR_INVALID_LEVEL = 124;
    public static final int ERROR_NO_VOLUME_LABEL = 125;
    public static final int ERROR_MOD_NOT_FOUND = 126;
    public static final int ERROR_PROC_NOT_FOUND = 127;
    public static final int ERROR_WAIT_NO_CHILDREN = 128;
    public static final int ERROR_CHILD_NOT_COMPLETE = 129;
    public static final int ERROR_DIRECT_ACCESS_HANDLE = 130;
    public static final int ERROR_NEGATIVE_SEEK = 131;
    public static final int ERROR_SEEK_ON_DEVICE = 132;
    public static final int ERROR_IS_JOIN_TARGET = 133;
    public static final int ERROR_IS_JOINED = 134;
    public static final int ERROR_IS_SUBSTED = 135;
    public static final int ERROR_NOT_JOINED = 136;
    public static final int ERROR_NOT_SUBSTED = 137;
    public static final int ERROR_JOIN_TO_JOIN = 138;
    public static final int ERROR_SUBST_TO_SUBST = 139;
    public static final int ERROR_JOIN_TO_SUBST = 140;
    public static final int ERROR_SUBST_TO_JOIN = 141;
    public static final int ERROR_BUSY_DRIVE = 142;
    public static final int ERROR_SAME_DRIVE = 143;
    public static final int ERROR_DIR_NOT_ROOT = 144;
    public static final int ERROR_DIR_NOT_EMPTY = 145;
    public static final int ERROR_IS_SUBST_PATH = 146;
    public static final int ERROR_IS_JOIN_PATH = 147;
    public static final int ERROR_PATH_BUSY = 148;
    public static final int ERROR_IS_SUBST_TARGET = 149;
    public static final int ERROR_SYSTEM_TRACE = 150;
    public static final int ERROR_INVALID_EVENT_COUNT = 151;
    public static final int ERROR_TOO_MANY_MUXWAITERS = 152;
    public static final int ERROR_INVALID_LIST_FORMAT = 153;
    public static final int ERROR_LABEL_TOO_LONG = 154;
    public static final int ERROR_TOO_MANY_TCBS = 155;
    public static final int ERROR_SIGNAL_REFUSED = 156;
    public static final int ERROR_DISCARDED = 157;
    public static final int ERROR_NOT_LOCKED = 158;
    public static final int ERROR_BAD_THREADID_ADDR = 159;
    public static final int ERROR_BAD_ARGUMENTS = 160;
    public static final int ERROR_BAD_PATHNAME = 161;
    public static final int ERROR_SIGNAL_PENDING = 162;
    /**
     * Values 163, 165, 166, 168 and 169 around the next few entries have no constant, and each
     * maps to the default text.
     */
    public static final int ERROR_MAX_THRDS_REACHED = 164;
    public static final int ERROR_LOCK_FAILED = 167;
    public static final int ERROR_BUSY = 170;
    public static final int ERROR_CANCEL_VIOLATION = 173;
    public static final int ERROR_ATOMIC_LOCKS_NOT_SUPPORTED = 174;
    /**
     * Values 175 through 179 and 181 are absent between the surrounding entries.
     */
    public static final int ERROR_INVALID_SEGMENT_NUMBER = 180;
    public static final int ERROR_INVALID_ORDINAL = 182;
    /**
     * Value 183 is the second already-exists number besides 80. The two keep different message
     * sentences in the switch, so their texts cannot be compared to decide whether they mean the
     * same thing.
     */
    public static final int ERROR_ALREADY_EXISTS = 183;
    public static final int ERROR_INVALID_FLAG_NUMBER = 186;
    public static final int ERROR_SEM_NOT_FOUND = 187;
    public static final int ERROR_INVALID_STARTING_CODESEG = 188;
    public static final int ERROR_INVALID_STACKSEG = 189;
    public static final int ERROR_INVALID_MODULETYPE = 190;
    public static final int ERROR_INVALID_EXE_SIGNATURE = 191;
    public static final int ERROR_EXE_MARKED_INVALID = 192;
    public static final int ERROR_BAD_EXE_FORMAT = 193;
    public static final int ERROR_ITERATED_DATA_EXCEEDS_64k = 194;
    public static final int ERROR_INVALID_MINALLOCSIZE = 195;
    public static final int ERROR_DYNLINK_FROM_INVALID_RING = 196;
    public static final int ERROR_IOPL_NOT_ENABLED = 197;
    public static final int ERROR_INVALID_SEGDPL = 198;
    public static final int ERROR_AUTODATASEG_EXCEEDS_64k = 199;
    public static final int ERROR_RING2SEG_MUST_BE_MOVABLE = 200;
    public static final int ERROR_RELOC_CHAIN_XEEDS_SEGLIM = 201;
    public static final int ERROR_INFLOOP_IN_RELOC_CHAIN = 202;
    public static final int ERROR_ENVVAR_NOT_FOUND = 203;
    /**
     * Value 204 is absent, so the list goes straight from 203 to 205.
     */
    public static final int ERROR_NO_SIGNAL_SENT = 205;
    public static final int ERROR_FILENAME_EXCED_RANGE = 206;
    public static final int ERROR_RING2_STACK_IN_USE = 207;
    public static final int ERROR_META_EXPANSION_TOO_LONG = 208;
    public static final int ERROR_INVALID_SIGNAL_NUMBER = 209;
    public static final int ERROR_THREAD_1_INACTIVE = 210;
    /**
     * Values 211 and 213 have no constant on either side of this entry.
     */
    public static final int ERROR_LOCKED = 212;
    public static final int ERROR_TOO_MANY_MODULES = 214;
    public static final int ERROR_NESTING_NOT_ALLOWED = 215;
    public static final int ERROR_EXE_MACHINE_TYPE_MISMATCH = 216;
    public static final int ERROR_EXE_CANNOT_MODIFY_SIGNED_BINARY = 217;
    public static final int ERROR_EXE_CANNOT_MODIFY_STRONG_SIGNED_BINARY = 218;
    /**
     * Value 219 is skipped, and 220 through 226 follow without a break.
     */
    public static final int ERROR_FILE_CHECKED_OUT = 220;
    public static final int ERROR_CHECKOUT_REQUIRED = 221;
    public static final int ERROR_BAD_FILE_TYPE = 222;
    public static final int ERROR_FILE_TOO_LARGE = 223;
    public static final int ERROR_FORMS_AUTH_REQUIRED = 224;
    public static final int ERROR_VIRUS_INFECTED = 225;
    public static final int ERROR_VIRUS_DELETED = 226;
    /**
     * Values 227 and 228 are skipped, and the run whose messages concern pipes starts at 229.
     */
    public static final int ERROR_PIPE_LOCAL = 229;
    public static final int ERROR_BAD_PIPE = 230;
    public static final int ERROR_PIPE_BUSY = 231;
    public static final int ERROR_NO_DATA = 232;
    public static final int ERROR_PIPE_NOT_CONNECTED = 233;
    public static final int ERROR_MORE_DATA = 234;
    /**
     * Values 235 through 239 are missing, and after 240 the list jumps to 254.
     */
    public static final int ERROR_VC_DISCONNECTED = 240;
    public static final int ERROR_INVALID_EA_NAME = 254;
    public static final int ERROR_EA_LIST_INCONSISTENT = 255;
    /**
     * WAIT_TIMEOUT keeps its name without the ERROR_ prefix, but it sits in the same int table and
     * has its own case in the switch. Values 256 and 257 just before it have none.
     */
    public static final int WAIT_TIMEOUT = 258;
    public static final int ERROR_NO_MORE_ITEMS = 259;
    /**
     * Values 260 through 265 are absent, as are 268 through 274 after the next entry.
     */
    public static final int ERROR_CANNOT_COPY = 266;
    public static final int ERROR_DIRECTORY = 267;
    public static final int ERROR_EAS_DIDNT_FIT = 275;
    public static final int ERROR_EA_FILE_CORRUPT = 276;
    public static final int ERROR_EA_TABLE_FULL = 277;
    public static final int ERROR_INVALID_EA_HANDLE = 278;
    public static final int ERROR_EAS_NOT_SUPPORTED = 282;
    /**
     * Value 288 stands alone: 283 through 287 and 289 through 297 have no constants.
     */
    public static final int ERROR_NOT_OWNER = 288;
    public static final int ERROR_TOO_MANY_POSTS = 298;
    public static final int ERROR_PARTIAL_COPY = 299;
    public static final int ERROR_OPLOCK_NOT_GRANTED = 300;
    public static final int ERROR_INVALID_OPLOCK_PROTOCOL = 301;
    public static final int ERROR_DISK_TOO_FRAGMENTED = 302;
    public static final int ERROR_DELETE_PENDING = 303;
    public static final int ERROR_INCOMPATIBLE_WITH_GLOBAL_SHORT_NAME_REGISTRY_SETTING = 304;
    public static final int ERROR_SHORT_NAMES_NOT_ENABLED_ON_VOLUME = 305;
    public static final int ERROR_SECURITY_STREAM_IS_INCONSISTENT = 306;
    public static final int ERROR_INVALID_LOCK_RANGE = 307;
    public static final int ERROR_IMAGE_SUBSYSTEM_NOT_PRESENT = 308;
    public static final int ERROR_NOTIFICATION_GUID_ALREADY_DEFINED = 309;
    /**
     * Values 310 through 316 are absent. The message for 317 holds two unfilled markers; see its
     * case below.
     */
    public static final int ERROR_MR_MID_NOT_FOUND = 317;
    public static final int ERROR_SCOPE_NOT_FOUND = 318;
    /**
     * The list jumps from 318 to 350, so every value from 319 through 349 returns the default
     * text.
     */
    public static final int ERROR_FAIL_NOACTION_REBOOT = 350;
    public static final int ERROR_FAIL_SHUTDOWN = 351;
    public static final int ERROR_FAIL_RESTART = 352;
    public static final int ERROR_MAX_SESSIONS_REACHED = 353;
    /**
     * The list jumps from 353 to 400. Codes 400 to 403 form two pairs of "already" and "not"
     * states for threads and for processes.
     */
    public static final int ERROR_THREAD_MODE_ALREADY_BACKGROUND = 400;
    public static final int ERROR_THREAD_MODE_NOT_BACKGROUND = 401;
    public static final int ERROR_PROCESS_MODE_ALREADY_BACKGROUND = 402;
    public static final int ERROR_PROCESS_MODE_NOT_BACKGROUND = 403;
    /**
     * Value 487 is the largest one defined, so any code above it, and any negative code, gets the
     * default text. A new constant must not reuse a value already listed if it also gets a case,
     * because two case labels with the same constant value do not compile.
     */
    public static final int ERROR_INVALID_ADDRESS = 487;

    /**
     * Returns the English message for a code by matching it against the case labels below. Every
     * branch returns a string literal, so the result is never null, and unlisted values, including
     * negatives and numbers in the gaps, return the default. It is a static overload that shares
     * only its name with Object.toString(), so it is called as WindowsErrorCode.toString(code) and
     * does not change what an instance prints. Example: toString(5) returns "Access is denied."
     * and toString(35) returns "unknown.".
     */
    public static String toString(int errorCode) {
        // Each case returns directly, so none falls through to the next label. A case added here
        // must also end in a return, or control would run on into the following label and return
        // that label's text instead.
        switch (errorCode) {
            // Success has a full sentence like the errors, so getting back non-default text does
            // not by itself mean that an error occurred.
            case ERROR_SUCCESS:
                return "The operation completed successfully.";
            case ERROR_INVALID_FUNCTION:
                return "Incorrect function.";
            case ERROR_FILE_NOT_FOUND:
                return "The system cannot find the file specified.";
            case ERROR_PATH_NOT_FOUND:
                return "The system cannot find the path specified.";
            case ERROR_TOO_MANY_OPEN_FILES:
                return "The system cannot open the file.";
            case ERROR_ACCESS_DENIED:
                return "Access is denied.";
            case ERROR_INVALID_HANDLE:
                return "The handle is invalid.";
            case ERROR_ARENA_TRASHED:
                return "The storage control blocks were destroyed.";
            // Codes 8 and 14 both describe a lack of storage, but their sentences end differently
            // and are not equal strings, so the two can still be told apart by text.
            case ERROR_NOT_ENOUGH_MEMORY:
                return "Not enough storage is available to process this command.";
            case ERROR_INVALID_BLOCK:
                return "The storage control block address is invalid.";
            case ERROR_BAD_ENVIRONMENT:
                return "The environment is incorrect.";
            case ERROR_BAD_FORMAT:
                return "An attempt was made to load a program with an incorrect format.";
            case ERROR_INVALID_ACCESS:
                return "The access code is invalid.";
            case ERROR_INVALID_DATA:
                return "The data is invalid.";
            case ERROR_OUTOFMEMORY:
                return "Not enough storage is available to complete this operation.";
            case ERROR_INVALID_DRIVE:
                return "The system cannot find the drive specified.";
            case ERROR_CURRENT_DIRECTORY:
                return "The directory cannot be removed.";
            case ERROR_NOT_SAME_DEVICE:
                return "The system cannot move the file to a different disk drive.";
            // This sentence reads as a normal end of a listing, not as a failure. Code that loops
            // until it sees this number should stop there rather than report the text as an error.
            case ERROR_NO_MORE_FILES:
                return "There are no more files.";
            case ERROR_WRITE_PROTECT:
                return "The media is write protected.";
            case ERROR_BAD_UNIT:
                return "The system cannot find the device specified.";
            case ERROR_NOT_READY:
                return "The device is not ready.";
            case ERROR_BAD_COMMAND:
                return "The device does not recognize the command.";
            case ERROR_CRC:
                return "Data error ;.";
            case ERROR_BAD_LENGTH:
                return "The program issued a command but the command length is incorrect.";
            case ERROR_SEEK:
                return "The drive cannot locate a specific area or track on the disk.";
            case ERROR_NOT_DOS_DISK:
                return "The specified disk or diskette cannot be accessed.";
            case ERROR_SECTOR_NOT_FOUND:
                return "The drive cannot find the sector requested.";
            case ERROR_OUT_OF_PAPER:
                return "The printer is out of paper.";
            case ERROR_WRITE_FAULT:
                return "The system cannot write to the specified device.";
            case ERROR_READ_FAULT:
                return "The system cannot read from the specified device.";
            case ERROR_GEN_FAILURE:
                return "A device attached to the system is not functioning.";
            case ERROR_SHARING_VIOLATION:
                return "The process cannot access the file because it is being used by another process.";
            case ERROR_LOCK_VIOLATION:
                return "The process cannot access the file because another process has locked a portion of the file.";
            // The markers %1 and %2 in this text are returned as written, because toString does no
            // substitution. They are not in java.util.Formatter's %1$s form, so a caller that
            // wants a filled sentence must replace them itself.
            case ERROR_WRONG_DISK:
                return "The wrong diskette is in the drive. Insert %2 ; into drive %1.";
            case ERROR_SHARING_BUFFER_EXCEEDED:
                return "Too many files opened for sharing.";
            // Value 38 marks the end of a file's data. Its sentence carries no marker and is
            // returned as is.
            case ERROR_HANDLE_EOF:
                return "Reached the end of the file.";
            case ERROR_HANDLE_DISK_FULL:
                return "The disk is full.";
            // Code 50 and code 120 below both say a request or function is unsupported. They are
            // distinct numbers with distinct sentences.
            case ERROR_NOT_SUPPORTED:
                return "The request is not supported.";
            // Several messages, such as this one, span multiple sentences in one literal. The
            // whole literal is returned, since nothing here shortens or splits it.
            case ERROR_REM_NOT_LIST:
                return "Windows cannot find the network path. Verify that the network path is correct and the destination computer is not busy or turned off. If Windows still cannot find the network path, contact your network administrator.";
            case ERROR_DUP_NAME:
                return "You were not connected because a duplicate name exists on the network. If joining a domain, go to System in Control Panel to change the computer name and try again. If joining a workgroup, choose another workgroup name.";
            case ERROR_BAD_NETPATH:
                return "The network path was not found.";
            case ERROR_NETWORK_BUSY:
                return "The network is busy.";
            case ERROR_DEV_NOT_EXIST:
                return "The specified network resource or device is no longer available.";
            case ERROR_TOO_MANY_CMDS:
                return "The network BIOS command limit has been reached.";
            case ERROR_ADAP_HDW_ERR:
                return "A network adapter hardware error occurred.";
            case ERROR_BAD_NET_RESP:
                return "The specified server cannot perform the requested operation.";
            case ERROR_UNEXP_NET_ERR:
                return "An unexpected network error occurred.";
            case ERROR_BAD_REM_ADAP:
                return "The remote adapter is not compatible.";
            case ERROR_PRINTQ_FULL:
                return "The printer queue is full.";
            case ERROR_NO_SPOOL_SPACE:
                return "Space to store the file waiting to be printed is not available on the server.";
            case ERROR_PRINT_CANCELLED:
                return "Your file waiting to be printed was deleted.";
            case ERROR_NETNAME_DELETED:
                return "The specified network name is no longer available.";
            case ERROR_NETWORK_ACCESS_DENIED:
                return "Network access is denied.";
            case ERROR_BAD_DEV_TYPE:
                return "The network resource type is not correct.";
            case ERROR_BAD_NET_NAME:
                return "The network name cannot be found.";
            case ERROR_TOO_MANY_NAMES:
                return "The name limit for the local computer network adapter card was exceeded.";
            case ERROR_TOO_MANY_SESS:
                return "The network BIOS session limit was exceeded.";
            case ERROR_SHARING_PAUSED:
                return "The remote server has been paused or is in the process of being started.";
            case ERROR_REQ_NOT_ACCEP:
                return "No more connections can be made to this remote computer at this time because there are already as many connections as the computer can accept.";
            case ERROR_REDIR_PAUSED:
                return "The specified printer or disk device has been paused.";
            // Value 80 and value 183 below both concern an existing file but return different
            // sentences.
            case ERROR_FILE_EXISTS:
                return "The file exists.";
            case ERROR_CANNOT_MAKE:
                return "The directory or file cannot be created.";
            case ERROR_FAIL_I24:
                return "Fail on INT 24.";
            case ERROR_OUT_OF_STRUCTURES:
                return "Storage to process this request is not available.";
            case ERROR_ALREADY_ASSIGNED:
                return "The local device name is already in use.";
            case ERROR_INVALID_PASSWORD:
                return "The specified network password is not correct.";
            // Value 87 is a general bad-argument code. Code 160 further down returns a similar but
            // separate sentence about arguments.
            case ERROR_INVALID_PARAMETER:
                return "The parameter is incorrect.";
            case ERROR_NET_WRITE_FAULT:
                return "A write fault occurred on the network.";
            case ERROR_NO_PROC_SLOTS:
                return "The system cannot start another process at this time.";
            case ERROR_TOO_MANY_SEMAPHORES:
                return "Cannot create another system semaphore.";
            case ERROR_EXCL_SEM_ALREADY_OWNED:
                return "The exclusive semaphore is owned by another process.";
            case ERROR_SEM_IS_SET:
                return "The semaphore is set and cannot be closed.";
            case ERROR_TOO_MANY_SEM_REQUESTS:
                return "The semaphore cannot be set again.";
            case ERROR_INVALID_AT_INTERRUPT_TIME:
                return "Cannot request exclusive semaphores at interrupt time.";
            case ERROR_SEM_OWNER_DIED:
                return "The previous ownership of this semaphore has ended.";
            case ERROR_SEM_USER_LIMIT:
                return "Insert the diskette for drive %1.";
            case ERROR_DISK_CHANGE:
                return "The program stopped because an alternate diskette was not inserted.";
            case ERROR_DRIVE_LOCKED:
                return "The disk is in use or locked by another process.";
            case ERROR_BROKEN_PIPE:
                return "The pipe has been ended.";
            case ERROR_OPEN_FAILED:
                return "The system cannot open the device or file specified.";
            case ERROR_BUFFER_OVERFLOW:
                return "The file name is too long.";
            case ERROR_DISK_FULL:
                return "There is not enough space on the disk.";
            case ERROR_NO_MORE_SEARCH_HANDLES:
                return "No more internal file identifiers available.";
            case ERROR_INVALID_TARGET_HANDLE:
                return "The target internal file identifier is incorrect.";
            case ERROR_INVALID_CATEGORY:
                return "The IOCTL call made by the application program is not correct.";
            case ERROR_INVALID_VERIFY_SWITCH:
                return "The verify-on-write switch parameter value is not correct.";
            case ERROR_BAD_DRIVER_LEVEL:
                return "The system does not support the command requested.";
            case ERROR_CALL_NOT_IMPLEMENTED:
                return "This function is not supported on this system.";
            case ERROR_SEM_TIMEOUT:
                return "The semaphore timeout period has expired.";
            // Code 122 says a data area was too small. Code 234 further down says more data is
            // available. They are separate numbers, so a caller that needs to resize a buffer has
            // to check whichever values apply.
            case ERROR_INSUFFICIENT_BUFFER:
                return "The data area passed to a system call is too small.";
            case ERROR_INVALID_NAME:
                return "The filename, directory name, or volume label syntax is incorrect.";
            case ERROR_INVALID_LEVEL:
                return "The system call level is not correct.";
            case ERROR_NO_VOLUME_LABEL:
                return "The disk has no volume label.";
            case ERROR_MOD_NOT_FOUND:
                return "The specified module could not be found.";
            case ERROR_PROC_NOT_FOUND:
                return "The specified procedure could not be found.";
            case ERROR_WAIT_NO_CHILDREN:
                return "There are no child processes to wait for.";
            case ERROR_CHILD_NOT_COMPLETE:
                return "The %1 application cannot be run in Win32 mode.";
            case ERROR_DIRECT_ACCESS_HANDLE:
                return "Attempt to use a file handle to an open disk partition for an operation other than raw disk I/O.";
            case ERROR_NEGATIVE_SEEK:
                return "An attempt was made to move the file pointer before the beginning of the file.";
            case ERROR_SEEK_ON_DEVICE:
                return "The file pointer cannot be set on the specified device or file.";
            case ERROR_IS_JOIN_TARGET:
                return "A JOIN or SUBST command cannot be used for a drive that contains previously joined drives.";
            case ERROR_IS_JOINED:
                return "An attempt was made to use a JOIN or SUBST command on a drive that has already been joined.";
            case ERROR_IS_SUBSTED:
                return "An attempt was made to use a JOIN or SUBST command on a drive that has already been substituted.";
            case ERROR_NOT_JOINED:
                return "The system tried to delete the JOIN of a drive that is not joined.";
            case ERROR_NOT_SUBSTED:
                return "The system tried to delete the substitution of a drive that is not substituted.";
            case ERROR_JOIN_TO_JOIN:
                return "The system tried to join a drive to a directory on a joined drive.";
            case ERROR_SUBST_TO_SUBST:
                return "The system tried to substitute a drive to a directory on a substituted drive.";
            case ERROR_JOIN_TO_SUBST:
                return "The system tried to join a drive to a directory on a substituted drive.";
            case ERROR_SUBST_TO_JOIN:
                return "The system tried to SUBST a drive to a directory on a joined drive.";
            case ERROR_BUSY_DRIVE:
                return "The system cannot perform a JOIN or SUBST at this time.";
            case ERROR_SAME_DRIVE:
                return "The system cannot join or substitute a drive to or for a directory on the same drive.";
            case ERROR_DIR_NOT_ROOT:
                return "The directory is not a subdirectory of the root directory.";
            // Value 145 concerns a non-empty directory and is distinct from 267, whose sentence is
            // about an invalid directory name.
            case ERROR_DIR_NOT_EMPTY:
                return "The directory is not empty.";
            case ERROR_IS_SUBST_PATH:
                return "The path specified is being used in a substitute.";
            case ERROR_IS_JOIN_PATH:
                return "Not enough resources are available to process this command.";
            case ERROR_PATH_BUSY:
                return "The path specified cannot be used at this time.";
            case ERROR_IS_SUBST_TARGET:
                return "An attempt was made to join or substitute a drive for which a directory on the drive is the target of a previous substitute.";
            // The text names CONFIG.SYS literally, and it is returned unchanged like every other
            // message.
            case ERROR_SYSTEM_TRACE:
                return "System trace information was not specified in your CONFIG.SYS file, or tracing is disallowed.";
            // Codes 151 to 153 each mention DosMuxSemWait in their text. The name is part of the
            // literal only and is not looked up or called.
            case ERROR_INVALID_EVENT_COUNT:
                return "The number of specified semaphore events for DosMuxSemWait is not correct.";
            case ERROR_TOO_MANY_MUXWAITERS:
                return "DosMuxSemWait did not execute; too many semaphores are already set.";
            case ERROR_INVALID_LIST_FORMAT:
                return "The DosMuxSemWait list is not correct.";
            case ERROR_LABEL_TOO_LONG:
                return "The volume label you entered exceeds the label character limit of the target file system.";
            case ERROR_TOO_MANY_TCBS:
                return "Cannot create another thread.";
            case ERROR_SIGNAL_REFUSED:
                return "The recipient process has refused the signal.";
            case ERROR_DISCARDED:
                return "The segment is already discarded and cannot be locked.";
            case ERROR_NOT_LOCKED:
                return "The segment is already unlocked.";
            case ERROR_BAD_THREADID_ADDR:
                return "The address for the thread ID is not correct.";
            case ERROR_BAD_ARGUMENTS:
                return "One or more arguments are not correct.";
            // Value 161 reports an invalid path, separate from 3 (path not found) near the top.
            // Each returns its own sentence.
            case ERROR_BAD_PATHNAME:
                return "The specified path is invalid.";
            case ERROR_SIGNAL_PENDING:
                return "A signal is already pending.";
            case ERROR_MAX_THRDS_REACHED:
                return "No more threads can be created in the system.";
            case ERROR_LOCK_FAILED:
                return "Unable to lock a region of a file.";
            case ERROR_BUSY:
                return "The requested resource is in use.";
            case ERROR_CANCEL_VIOLATION:
                return "A lock request was not outstanding for the supplied cancel region.";
            case ERROR_ATOMIC_LOCKS_NOT_SUPPORTED:
                return "The file system does not support atomic changes to the lock type.";
            case ERROR_INVALID_SEGMENT_NUMBER:
                return "The system detected a segment number that was not correct.";
            // This sentence is shared by ten codes in this switch (182, 188, 189, 190, 192, 194,
            // 195, 198, 201 and 202), so the returned text cannot be mapped back to a single code.
            // Keep the number when the exact code matters.
            case ERROR_INVALID_ORDINAL:
                return "The operating system cannot run %1.";
            case ERROR_ALREADY_EXISTS:
                return "Cannot create a file when that file already exists.";
            case ERROR_INVALID_FLAG_NUMBER:
                return "The flag passed is not correct.";
            case ERROR_SEM_NOT_FOUND:
                return "The specified system semaphore name was not found.";
            case ERROR_INVALID_STARTING_CODESEG:
                return "The operating system cannot run %1.";
            case ERROR_INVALID_STACKSEG:
                return "The operating system cannot run %1.";
            case ERROR_INVALID_MODULETYPE:
                return "The operating system cannot run %1.";
            case ERROR_INVALID_EXE_SIGNATURE:
                return "Cannot run %1 in Win32 mode.";
            case ERROR_EXE_MARKED_INVALID:
                return "The operating system cannot run %1.";
            case ERROR_BAD_EXE_FORMAT:
                return "is not a valid Win32 application.";
            case ERROR_ITERATED_DATA_EXCEEDS_64k:
                return "The operating system cannot run %1.";
            case ERROR_INVALID_MINALLOCSIZE:
                return "The operating system cannot run %1.";
            // Codes 196 and 199 share the sentence "The operating system cannot run this
            // application program.", so the same text comes back for either.
            case ERROR_DYNLINK_FROM_INVALID_RING:
                return "The operating system cannot run this application program.";
            case ERROR_IOPL_NOT_ENABLED:
                return "The operating system is not presently configured to run this application.";
            case ERROR_INVALID_SEGDPL:
                return "The operating system cannot run %1.";
            case ERROR_AUTODATASEG_EXCEEDS_64k:
                return "The operating system cannot run this application program.";
            case ERROR_RING2SEG_MUST_BE_MOVABLE:
                return "The code segment cannot be greater than or equal to 64K.";
            case ERROR_RELOC_CHAIN_XEEDS_SEGLIM:
                return "The operating system cannot run %1.";
            case ERROR_INFLOOP_IN_RELOC_CHAIN:
                return "The operating system cannot run %1.";
            case ERROR_ENVVAR_NOT_FOUND:
                return "The system could not find the environment option that was entered.";
            case ERROR_NO_SIGNAL_SENT:
                return "No process in the command subtree has a signal handler.";
            // Value 206 concerns a filename or extension that is too long. Its text is a fixed
            // literal with no marker.
            case ERROR_FILENAME_EXCED_RANGE:
                return "The filename or extension is too long.";
            case ERROR_RING2_STACK_IN_USE:
                return "The ring 2 stack is in use.";
            case ERROR_META_EXPANSION_TOO_LONG:
                return "The global filename characters, * or ?, are entered incorrectly or too many global filename characters are specified.";
            case ERROR_INVALID_SIGNAL_NUMBER:
                return "The signal being posted is not correct.";
            case ERROR_THREAD_1_INACTIVE:
                return "The signal handler cannot be set.";
            case ERROR_LOCKED:
                return "The segment is locked and cannot be reallocated.";
            case ERROR_TOO_MANY_MODULES:
                return "Too many dynamic-link modules are attached to this program or dynamic-link module.";
            case ERROR_NESTING_NOT_ALLOWED:
                return "Cannot nest calls to LoadModule.";
            case ERROR_EXE_MACHINE_TYPE_MISMATCH:
                return "The version of %1 is not compatible with the version you're running. Check your computer's system information to see whether you need a x86 ; or x64 ; version of the program, and then contact the software publisher.";
            // Codes 216 through 218 each carry a %1 marker that stays unfilled in the result, like
            // the other marker texts.
            case ERROR_EXE_CANNOT_MODIFY_SIGNED_BINARY:
                return "The image file %1 is signed, unable to modify.";
            case ERROR_EXE_CANNOT_MODIFY_STRONG_SIGNED_BINARY:
                return "The image file %1 is strong signed, unable to modify.";
            case ERROR_FILE_CHECKED_OUT:
                return "This file is checked out or locked for editing by another user.";
            case ERROR_CHECKOUT_REQUIRED:
                return "The file must be checked out before saving changes.";
            case ERROR_BAD_FILE_TYPE:
                return "The file type being saved or retrieved has been blocked.";
            case ERROR_FILE_TOO_LARGE:
                return "The file size exceeds the limit allowed and cannot be saved.";
            // This literal runs to several sentences and is returned whole, so callers that show
            // it get the full text.
            case ERROR_FORMS_AUTH_REQUIRED:
                return "Access Denied. Before opening files in this location, you must first add the web site to your trusted sites list, browse to the web site, and select the option to login automatically.";
            case ERROR_VIRUS_INFECTED:
                return "Operation did not complete successfully because the file contains a virus.";
            case ERROR_VIRUS_DELETED:
                return "This file contains a virus and cannot be opened. Due to the nature of this virus, the file has been removed from this location.";
            case ERROR_PIPE_LOCAL:
                return "The pipe is local.";
            case ERROR_BAD_PIPE:
                return "The pipe state is invalid.";
            case ERROR_PIPE_BUSY:
                return "All pipe instances are busy.";
            case ERROR_NO_DATA:
                return "The pipe is being closed.";
            case ERROR_PIPE_NOT_CONNECTED:
                return "No process is on the other end of the pipe.";
            // Codes 234 and 259 return sentences that differ only by the leading "No". Compare the
            // codes, not the text, when deciding whether more data follows.
            case ERROR_MORE_DATA:
                return "More data is available.";
            case ERROR_VC_DISCONNECTED:
                return "The session was canceled.";
            case ERROR_INVALID_EA_NAME:
                return "The specified extended attribute name was invalid.";
            case ERROR_EA_LIST_INCONSISTENT:
                return "The extended attributes are inconsistent.";
            // WAIT_TIMEOUT is matched like any other constant. Its value, 258, lies between the
            // 255 and 259 entries.
            case WAIT_TIMEOUT:
                return "The wait operation timed out.";
            case ERROR_NO_MORE_ITEMS:
                return "No more data is available.";
            case ERROR_CANNOT_COPY:
                return "The copy functions cannot be used.";
            case ERROR_DIRECTORY:
                return "The directory name is invalid.";
            // Codes 254 through 282 in this stretch all concern extended attributes in their text.
            // Each has its own sentence, so none of them falls back to the default.
            case ERROR_EAS_DIDNT_FIT:
                return "The extended attributes did not fit in the buffer.";
            case ERROR_EA_FILE_CORRUPT:
                return "The extended attribute file on the mounted file system is corrupt.";
            case ERROR_EA_TABLE_FULL:
                return "The extended attribute table file is full.";
            case ERROR_INVALID_EA_HANDLE:
                return "The specified extended attribute handle is invalid.";
            case ERROR_EAS_NOT_SUPPORTED:
                return "The mounted file system does not support extended attributes.";
            // Value 288 is a lone entry between two gaps in the numbering. Its sentence concerns
            // releasing a mutex.
            case ERROR_NOT_OWNER:
                return "Attempt to release mutex not owned by caller.";
            case ERROR_TOO_MANY_POSTS:
                return "Too many posts were made to a semaphore.";
            case ERROR_PARTIAL_COPY:
                return "Only part of a ReadProcessMemory or WriteProcessMemory request was completed.";
            case ERROR_OPLOCK_NOT_GRANTED:
                return "The oplock request is denied.";
            case ERROR_INVALID_OPLOCK_PROTOCOL:
                return "An invalid oplock acknowledgment was received by the system.";
            case ERROR_DISK_TOO_FRAGMENTED:
                return "The volume is too fragmented to complete this operation.";
            // Value 303 describes a file that cannot be opened while its deletion is pending. It
            // is separate from 5 (access denied), even though both can stop an open.
            case ERROR_DELETE_PENDING:
                return "The file cannot be opened because it is in the process of being deleted.";
            case ERROR_INCOMPATIBLE_WITH_GLOBAL_SHORT_NAME_REGISTRY_SETTING:
                return "Short name settings may not be changed on this volume due to the global registry setting.";
            case ERROR_SHORT_NAMES_NOT_ENABLED_ON_VOLUME:
                return "Short names are not enabled on this volume.";
            // The text tells the reader to run CHKDSK. It is only returned, and nothing here runs
            // any tool.
            case ERROR_SECURITY_STREAM_IS_INCONSISTENT:
                return "The security stream for the given volume is in an inconsistent state. Please run CHKDSK on the volume.";
            case ERROR_INVALID_LOCK_RANGE:
                return "A requested file lock operation cannot be processed due to an invalid byte range.";
            case ERROR_IMAGE_SUBSYSTEM_NOT_PRESENT:
                return "The subsystem needed to support the image type is not present.";
            case ERROR_NOTIFICATION_GUID_ALREADY_DEFINED:
                return "The specified file already has a notification GUID associated with it.";
            // This message has two markers and a literal 0x before %1. As with the other marker
            // texts, filling it is left to the caller.
            case ERROR_MR_MID_NOT_FOUND:
                return "The system cannot find message text for message number 0x%1 in the message file for %2.";
            case ERROR_SCOPE_NOT_FOUND:
                return "The scope specified was not found.";
            case ERROR_FAIL_NOACTION_REBOOT:
                return "No action was taken as a system reboot is required.";
            case ERROR_FAIL_SHUTDOWN:
                return "The shutdown operation failed.";
            case ERROR_FAIL_RESTART:
                return "The restart operation failed.";
            case ERROR_MAX_SESSIONS_REACHED:
                return "The maximum number of sessions has been reached.";
            // Codes 400 to 403 each get their own sentence, so the thread and process cases and
            // the "already" and "not" cases can be told apart by number or by text.
            case ERROR_THREAD_MODE_ALREADY_BACKGROUND:
                return "The thread is already in background processing mode.";
            case ERROR_THREAD_MODE_NOT_BACKGROUND:
                return "The thread is not in background processing mode.";
            case ERROR_PROCESS_MODE_ALREADY_BACKGROUND:
                return "The process is already in background processing mode.";
            case ERROR_PROCESS_MODE_NOT_BACKGROUND:
                return "The process is not in background processing mode.";
            // This is the highest-valued case, so nothing above 487 has an entry.
            case ERROR_INVALID_ADDRESS:
                return "Attempt to access invalid address.";
            // This branch is reached for every int without a case above, for example 35, 100000 or
            // -1. The lower-case "unknown." is returned by no other case, so comparing the result
            // with it tells an unmapped code apart from a known one.
            default:
                return "unknown.";
        }
    }
}
