/*
 * Turns the integer status codes reported by the RFID module into short names for display. The
 * constants are grouped by their upper 16 bits: 0x8001xxxx for general module errors, 0x8002xxxx
 * for PC/SC errors, 0x8600xxxx for layer-6 errors with the third byte separating sub-groups, and
 * 0x8000xxxx for a last set that also carries the LAYER6 name. NoError is 1 and AlreadyDone is 2
 * rather than 0, and Failed is -1. RFID_ErrorCodeToString matches a code against every constant
 * and falls back to a hex rendering for anything else.
 */
package com.ralnevio.reader;

//RFID module error codes
public final class eRFID_ErrorCodes {
    //RFID module error codes
    public static final int RFID_Error_NoError = 1;
    public static final int RFID_Error_AlreadyDone = 2;
    public static final int RFID_Error_Failed = -1;
    /**
     * From here on every constant has the top bit set, so as a Java int each one is negative;
     * 0x80010000 is -2147418112. A test such as code < 0 is therefore true for all of them and for
     * Failed, while NoError and AlreadyDone stay positive.
     */
    public static final int RFID_Error_GraphManager = 0x80010000;
    public static final int RFID_Error_NoChipDetected = 0x80010001;
    public static final int RFID_Error_NotAvailable = 0x80010002;
    public static final int RFID_Error_UnsupportedImageFormat = 0x80010003;
    public static final int RFID_Error_InvalidParameter = 0x80010004;
    public static final int RFID_Error_NotInitialized = 0x80010005;
    public static final int RFID_Error_NotEnoughMemory = 0x80010006;
    public static final int RFID_Error_COMServers = 0x80010007;
    public static final int RFID_Error_InvalidDirectory = 0x80010008;
    public static final int RFID_Error_UnknownCommand = 0x80010009;
    public static final int RFID_Error_FileIOError = 0x8001000A;
    public static final int RFID_Error_Busy = 0x8001000B;
    public static final int RFID_Error_OldFirmware = 0x8001000C;       //Reader's firmware is below minimum required version
    public static final int RFID_Error_NonMatchingMRZ = 0x8001000D;

    //PCSC error codes (RFID Module PC/SC)
    public static final int RFID_Error_PCSC_Failed = 0x80020000;
    public static final int RFID_Error_PCSC_ReaderNotAvailable = 0x80020001;
    public static final int RFID_Error_PCSC_CantConnectCard = 0x80020002;
    public static final int RFID_Error_PCSC_CardIsNotConnected = 0x80020003; 
    public static final int RFID_Error_PCSC_OperationCancelled = 0x80020004;
    public static final int RFID_Error_PCSC_CardIsBusy = 0x80020005;
    public static final int RFID_Error_PCSC_FailedSCard = 0x80020006;
    public static final int RFID_Error_PCSC_ExtLe_Failed = 0x80020010;

    //LAYER6 error codes (RFID Module Layer6)
    public static final int RFID_LAYER6_SECURITY_MANAGER = 0x86000000;
    public static final int RFID_LAYER6_APP_SELECTION_FAILURE = 0x86000001;
    
    /**
     * Layer-6 codes number their sub-groups in the third byte: 0x01 here, 0x02 for the SM_ codes
     * and 0x03 for the command failures. Each sub-group starts at 0x00 in the low byte.
     */
    public static final int RFID_LAYER6_MUTUAL_AUTH_MAC_FAIL = 0x86000100;
    public static final int RFID_LAYER6_MUTUAL_AUTH_ENC_FAIL = 0x86000101;
    public static final int RFID_LAYER6_MUTUAL_AUTH_FAILURE = 0x86000102;
    
    public static final int RFID_LAYER6_SM_DO8E_MISSING = 0x86000200;
    public static final int RFID_LAYER6_SM_DO87_MISSING = 0x86000201;
    public static final int RFID_LAYER6_SM_DO99_MISSING = 0x86000202;
    public static final int RFID_LAYER6_SM_MAC_INCORRECT = 0x86000203;
    public static final int RFID_LAYER6_SM_DO87_INCORRECT = 0x86000204;
    
    public static final int RFID_LAYER6_NON_TLV_RESPONSE_DATA = 0x86000300;
    public static final int RFID_LAYER6_WRONG_RND_ICC_LENGTH = 0x86000301;
    public static final int RFID_LAYER6_INT_AUTH_FAILURE = 0x86000302;
    public static final int RFID_LAYER6_MSE_SET_KAT_FAILURE = 0x86000303;
    public static final int RFID_LAYER6_MSE_SET_DST_FAILURE = 0x86000304;
    public static final int RFID_LAYER6_PSO_CERTIFICATE_FAILURE = 0x86000305;
    public static final int RFID_LAYER6_MSE_SET_AT_FAILURE = 0x86000306;
    public static final int RFID_LAYER6_GET_CHALLENGE_FAILURE = 0x86000307;
    public static final int RFID_LAYER6_EXT_AUTH_FAILURE = 0x86000308;
    public static final int RFID_LAYER6_GENERAL_AUTH_FAILURE = 0x86000309;

    /**
     * These codes and the ones below lie under 0x8000xxxx, not under 0x86000000 like the layer-6
     * codes above. A test on the 0x86 prefix misses them even though their names begin with
     * RFID_LAYER6.
     */
    public static final int RFID_LAYER6_FILE_NOT_FOUND = 0x80006A82;
    public static final int RFID_LAYER6_FILE_EOF1= 0x80006282;
    public static final int RFID_LAYER6_FILE_EOF2 = 0x80006B00;
    public static final int RFID_LAYER6_INCORRECT_PARAMS = 0x80006A80;

    public static final int RFID_LAYER6_NO_REFERENCE_DATA = 0x80006A88;
    
    public static final int RFID_LAYER6_PWD_SUSPENDED = 0x800063C1;
    public static final int RFID_LAYER6_PWD_BLOCKED = 0x800063C0;
    public static final int RFID_LAYER6_PWD_DEACTIVATED = 0x80006283;

    /**
     * Looks the code up by an exact match on the whole int, so a value that differs from a listed
     * constant in any bit reaches the default branch. General and PC/SC codes come back without
     * their RFID_Error_ prefix ("Busy", "PCSC_CardIsBusy"), while layer-6 codes come back as their
     * full constant name. Every path assigns a literal or a built string, so the method never
     * returns null.
     */
    public static String RFID_ErrorCodeToString(int error)
    {
        // Placeholder only: every case and the default overwrite it before the return.
        String result = new String("");
        
        // Java requires distinct constant case labels, so adding a constant whose value equals an
        // existing one, together with a case for it, stops compilation. The order of the cases has
        // no effect on which one matches.
        switch(error)
        {
            case  RFID_Error_AlreadyDone:        
                result = "AlreadyDone";
                break;
            case  RFID_Error_Busy:        
                result = "Busy";
                break;
            case  RFID_Error_COMServers:        
                result = "COMServers";
                break;
            case  RFID_Error_FileIOError:        
                result = "FileIOError";
                break;
            // -1 is the only negative code outside the 0x80000000 range, and it is named rather
            // than printed in hex.
            case  RFID_Error_Failed:        
                result = "Failed";
                break;
            case  RFID_Error_GraphManager:        
                result = "GraphManager";
                break;
            case  RFID_Error_InvalidDirectory:        
                result = "InvalidDirectory";
                break;
            case  RFID_Error_InvalidParameter:        
                result = "InvalidParameter";
                break;
            case  RFID_Error_NoChipDetected:        
                result = "NoChipDetected";
                break;
            // NoError is 1, so an input of 0 has no case and returns "Unknown RFID_Error (0x0)".
            case  RFID_Error_NoError:        
                result = "NoError";
                break;
            case  RFID_Error_NotAvailable:        
                result = "NotAvailable";
                break;
            case  RFID_Error_NotEnoughMemory:        
                result = "NotEnoughMemory";
                break;
            case  RFID_Error_NotInitialized:        
                result = "NotInitialized";
                break;
            case  RFID_Error_UnknownCommand:        
                result = "UnknownCommand";
                break;
            case  RFID_Error_UnsupportedImageFormat:        
                result = "UnsupportedImageFormat";
                break;
            case  RFID_Error_OldFirmware:        
                result = "OldFirmware";
                break;
            case  RFID_Error_NonMatchingMRZ:        
                result = "NonMatchingMRZ";
                break;


            case  RFID_Error_PCSC_Failed:        
                result = "PCSC_Failed";
                break;
            case  RFID_Error_PCSC_CantConnectCard:        
                result = "PCSC_CantConnectCard";
                break;
            case  RFID_Error_PCSC_CardIsNotConnected:        
                result = "PCSC_CardIsNotConnected";
                break;
            case  RFID_Error_PCSC_OperationCancelled:        
                result = "PCSC_OperationCancelled";
                break;
            case  RFID_Error_PCSC_ReaderNotAvailable:        
                result = "PCSC_ReaderNotAvailable";
                break;
            case  RFID_Error_PCSC_FailedSCard:        
                result = "PCSC_FailedSCard";
                break;
            case  RFID_Error_PCSC_CardIsBusy:        
                result  = "PCSC_CardIsBusy";
                break;
            // ExtLe_Failed is 0x80020010, which leaves 0x80020007 through 0x8002000F without a
            // name; those values fall to the default.
            case  RFID_Error_PCSC_ExtLe_Failed:        
                result  = "PCSC_ExtLe_Failed";
                break;

                
            case  RFID_LAYER6_SECURITY_MANAGER:        
                result = "RFID_LAYER6_SECURITY_MANAGER";
                break;
            case  RFID_LAYER6_APP_SELECTION_FAILURE:        
                result = "RFID_LAYER6_APP_SELECTION_FAILURE";
                break;
            case  RFID_LAYER6_MUTUAL_AUTH_MAC_FAIL:        
                result = "RFID_LAYER6_MUTUAL_AUTH_MAC_FAIL";
                break;
            case  RFID_LAYER6_MUTUAL_AUTH_ENC_FAIL:        
                result = "RFID_LAYER6_MUTUAL_AUTH_ENC_FAIL";
                break;
            case  RFID_LAYER6_MUTUAL_AUTH_FAILURE:        
                result = "RFID_LAYER6_MUTUAL_AUTH_FAILURE";
                break;
            case  RFID_LAYER6_SM_DO8E_MISSING:        
                result = "RFID_LAYER6_SM_DO8E_MISSING";
                break;
            case  RFID_LAYER6_SM_DO87_MISSING:        
                result = "RFID_LAYER6_SM_DO87_MISSING";
                break;
            case  RFID_LAYER6_SM_DO99_MISSING:        
                result = "RFID_LAYER6_SM_DO99_MISSING";
                break;
            case  RFID_LAYER6_SM_MAC_INCORRECT:        
                result = "RFID_LAYER6_SM_MAC_INCORRECT";
                break;
            case  RFID_LAYER6_SM_DO87_INCORRECT:        
                result = "RFID_LAYER6_SM_DO87_INCORRECT";
                break;
            case  RFID_LAYER6_NON_TLV_RESPONSE_DATA:        
                result = "RFID_LAYER6_NON_TLV_RESPONSE_DATA";
                break;
            case  RFID_LAYER6_WRONG_RND_ICC_LENGTH:        
                result = "RFID_LAYER6_WRONG_RND_ICC_LENGTH";
                break;
            case  RFID_LAYER6_INT_AUTH_FAILURE:        
                result = "RFID_LAYER6_INT_AUTH_FAILURE";
                break;
            case  RFID_LAYER6_MSE_SET_KAT_FAILURE:        
                result = "RFID_LAYER6_MSE_SET_KAT_FAILURE";
                break;
            case  RFID_LAYER6_MSE_SET_DST_FAILURE:        
                result = "RFID_LAYER6_MSE_SET_DST_FAILURE";
                break;
            case  RFID_LAYER6_PSO_CERTIFICATE_FAILURE:        
                result = "RFID_LAYER6_PSO_CERTIFICATE_FAILURE";
                break;
            case  RFID_LAYER6_MSE_SET_AT_FAILURE:        
                result = "RFID_LAYER6_MSE_SET_AT_FAILURE";
                break;
            case  RFID_LAYER6_GET_CHALLENGE_FAILURE:        
                result = "RFID_LAYER6_GET_CHALLENGE_FAILURE";
                break;
            case  RFID_LAYER6_EXT_AUTH_FAILURE:        
                result = "RFID_LAYER6_EXT_AUTH_FAILURE";
                break;
            case  RFID_LAYER6_GENERAL_AUTH_FAILURE:        
                result = "RFID_LAYER6_GENERAL_AUTH_FAILURE";
                break;

            // This group is matched by exact value like the rest. Its names keep the RFID_LAYER6
            // prefix even though the codes lie under 0x8000xxxx.
            case RFID_LAYER6_FILE_NOT_FOUND:
                result = "RFID_LAYER6_FILE_NOT_FOUND";
                break;

            case RFID_LAYER6_INCORRECT_PARAMS:
                result = "RFID_LAYER6_INCORRECT_PARAMS";
                break;

            case RFID_LAYER6_FILE_EOF1:
                result = "RFID_LAYER6_FILE_EOF1";
                break;
            case RFID_LAYER6_FILE_EOF2:
                result = "RFID_LAYER6_FILE_EOF2";
                break;

            case RFID_LAYER6_NO_REFERENCE_DATA:
                result = "RFID_LAYER6_NO_REFERENCE_DATA";
                break;

            case RFID_LAYER6_PWD_SUSPENDED:
                result = "RFID_LAYER6_PWD_SUSPENDED";
                break;
            case RFID_LAYER6_PWD_BLOCKED:
                result = "RFID_LAYER6_PWD_BLOCKED";
                break;
            case RFID_LAYER6_PWD_DEACTIVATED:
                result = "RFID_LAYER6_PWD_DEACTIVATED";
                break;

            // Covers every int not listed above. Integer.toHexString prints the 32-bit pattern as
            // unsigned lowercase hex without leading zeros. So 0x8001000E gives "Unknown
            // RFID_Error (0x8001000e)", 3 gives "Unknown RFID_Error (0x3)" and -2 gives "Unknown
            // RFID_Error (0xfffffffe)".
            default:
                result = "Unknown RFID_Error (0x"  + Integer.toHexString(error) + ")";
                break;
        }
        
        return result;
    }

}
