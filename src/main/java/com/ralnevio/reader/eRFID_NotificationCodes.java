/*
 * Turns RFID module notification codes into readable text. There are two kinds of code: plain
 * codes, matched as whole ints, and parameterized codes whose upper 16 bits select the event and
 * whose lower 16 bits carry an argument. RFID_NotificationCodeToString tries the plain codes first
 * through the switch. Only then does it split a code into prefix and argument, handing the
 * argument to eRFID_DataFile_Type, eRFID_Application_Type or eRFID_AccessControl_ProcedureType,
 * whose returned text is appended after the event name.
 */
package com.ralnevio.reader;

//RFID module notification codes
public final class eRFID_NotificationCodes {
    //RFID module events codes
    public static final int RFID_Notification_Error = 0x00010000;
    public static final int RFID_Notification_DocumentReady = 0x00010001;
    public static final int RFID_Notification_ReadProtocol4 = 0x00010003;
    public static final int RFID_Notification_ReadProtocol3 = 0x0001000A;
    public static final int RFID_Notification_Progress = 0x0001000B;
    public static final int RFID_Notification_ReadFileData = 0x00012000;
    public static final int RFID_Notification_ActiveAuthentication = 0x00010009;
    /**
     * ActiveAuthenticationResult and the other 0x0004 codes below (ChipAuthenticationResult,
     * TerminalAuthenticationResult, SM_Established) share their upper half with PCSC_FileNotFound.
     * They get their own names only because the switch matches them before the prefix tests run.
     * Each pairs with a 0x0001 code that has the same low half, e.g. 0x0001000C and 0x0004000C.
     */
    public static final int RFID_Notification_ActiveAuthenticationResult = 0x00040009;
    public static final int RFID_Notification_ChipAuthentication = 0x0001000C;
    public static final int RFID_Notification_ChipAuthenticationResult = 0x0004000C;
    public static final int RFID_Notification_TerminalAuthentication = 0x0001000D;
    public static final int RFID_Notification_TerminalAuthenticationResult = 0x0004000D;
    public static final int RFID_Notification_TA_Step = 0x0001000E;
    public static final int RFID_Notification_SM_Required = 0x0001000F;
    public static final int RFID_Notification_SM_Established = 0x0004000F;
    public static final int RFID_Notification_ISOError = 0x00011000;

    //PC/SC notification codes
    public static final int RFID_Notification_PCSC_ReaderDisconnected = 0x00020000;
    public static final int RFID_Notification_PCSC_ReaderListChanged = 0x00020001;
    public static final int RFID_Notification_PCSC_ReaderListChanging = 0x00020008;
    public static final int RFID_Notification_PCSC_BytesReceived = 0x00020002;
    public static final int RFID_Notification_PCSC_TotalReadingTime = 0x00020003;
    public static final int RFID_Notification_PCSC_DataReceived = 0x00020004;
    public static final int RFID_Notification_PCSC_BytesSent = 0x00020005;
    public static final int RFID_Notification_PCSC_TotalReadingSpeed = 0x00020006;
    public static final int RFID_Notification_PCSC_TotalProcessTime = 0x00020007;
    public static final int RFID_Notification_PCSC_ExtLengthSupport = 0x00020010;

    //PC/SC notification codes with param
    public static final int RFID_Notification_PCSC_ReadingDatagroup = 0x00030000;
    /**
     * Each constant in this group is only an upper-half prefix with a zero low half. The decoder
     * treats the low 16 bits of any unmatched code with one of these prefixes as that event's
     * argument, so 0x00030005 is ReadingDatagroup with argument 5.
     */
    public static final int RFID_Notification_PCSC_FileNotFound = 0x00040000;
    public static final int RFID_Notification_PCSC_FileAccessDenied = 0x00050000;
    public static final int RFID_Notification_PCSC_ApplicationSelected = 0x00060000;
    public static final int RFID_Notification_ACProcedure_Start = 0x00070000;
    public static final int RFID_Notification_ACProcedure_Finish = 0x00080000;
    public static final int RFID_Notification_PA_SecurityObjectCheck = 0x00090000;
    public static final int RFID_Notification_PA_FileCheck = 0x000A0000;
    public static final int RFID_Notification_PCSC_UpdatingDatagroup = 0x000B0000;

    /**
     * Plain codes listed as cases are matched first by exact value. Anything else goes to the
     * default, where it is split into prefix and argument. The result is never null.
     */
    public static String RFID_NotificationCodeToString(int code)
    {
        // Placeholder only: every case and every branch of the default overwrite it.
        String result = new String("");
        
        switch(code)
        {
            case  RFID_Notification_Error:        
                result = "Error";
                break;
            case  RFID_Notification_DocumentReady:        
                result = "DocumentReady";
                break;
            case  RFID_Notification_ReadFileData:        
                result = "ReadFileData";
                break;
            case  RFID_Notification_ActiveAuthentication:        
                result = "ActiveAuthentication";
                break;
            case  RFID_Notification_ActiveAuthenticationResult :        
                result = "ActiveAuthenticationResult";
                break;
            case  RFID_Notification_ReadProtocol3:        
                result = "ReadProtocol3";
                break;
            case  RFID_Notification_Progress :        
                result = "Progress";
                break;
            case  RFID_Notification_ReadProtocol4:        
                result = "ReadProtocol4";
                break;
            case  RFID_Notification_ChipAuthentication :        
                result = "ChipAuthentication";
                break;
            case  RFID_Notification_ChipAuthenticationResult :        
                result = "ChipAuthenticationResult";
                break;
            case  RFID_Notification_TerminalAuthentication :        
                result = "TerminalAuthentication"; 
                break;
            case  RFID_Notification_TerminalAuthenticationResult :        
                result = "TerminalAuthenticationResult"; 
                break;
            case  RFID_Notification_TA_Step :        
                result = "TA_Step"; 
                break;
            case  RFID_Notification_SM_Required :        
                result = "SM_Required"; 
                break;
            case  RFID_Notification_SM_Established :        
                result = "SM_Established"; 
                break;
            case  RFID_Notification_ISOError:        
                result = "ISOError";
                break;

            //PC/SC notification codes
            case  RFID_Notification_PCSC_ReaderDisconnected:        
                result = "PCSC_ReaderDisconnected";
                break;
            case  RFID_Notification_PCSC_ReaderListChanged:        
                result = "PCSC_ReaderListChanged";
                break;
            case  RFID_Notification_PCSC_ReaderListChanging:        
                result = "PCSC_ReaderListChanging";
                break;
            case  RFID_Notification_PCSC_BytesReceived:        
                result = "PCSC_BytesReceived";
                break;
            case  RFID_Notification_PCSC_TotalReadingTime:        
                result = "PCSC_TotalReadingTime";
                break;
            case  RFID_Notification_PCSC_DataReceived:        
                result = "PCSC_DataReceived";
                break;
            case  RFID_Notification_PCSC_BytesSent:        
                result = "PCSC_BytesSent";
                break;
            case  RFID_Notification_PCSC_TotalReadingSpeed:        
                result = "PCSC_TotalReadingSpeed";
                break;
            case  RFID_Notification_PCSC_TotalProcessTime:        
                result = "PCSC_TotalProcessTime";
                break;
            case  RFID_Notification_PCSC_ExtLengthSupport:        
                result = "PCSC_ExtLengthSupport";
                break;

            //PC/SC notification codes with param
            default:
                // Reached only for codes that no case matched. Masking with 0xffff0000 keeps the
                // event prefix, and masking with 0x0000ffff keeps the argument. For example,
                // 0x00030005 masks to 0x00030000, so the result is "PCSC_ReadingDatagroup "
                // followed by whatever getDataFileTypeString returns for 5.
                if((code&0xffff0000) == RFID_Notification_PCSC_ReadingDatagroup){
                    result =  "PCSC_ReadingDatagroup " + eRFID_DataFile_Type.getDataFileTypeString(code&0x0000ffff);
                } else
                if((code&0xffff0000) == RFID_Notification_PCSC_FileNotFound){
                    // Any 0x0004xxxx code other than the four plain 0x0004 cases above ends up
                    // here, including 0x00040000 itself, which carries argument 0.
                    result =  "PCSC_FileNotFound " + eRFID_DataFile_Type.getDataFileTypeString(code&0x0000ffff);
                } else 
                if((code&0xffff0000) == RFID_Notification_PCSC_FileAccessDenied){
                    result =  "PCSC_FileAccessDenied " + eRFID_DataFile_Type.getDataFileTypeString(code&0x0000ffff);
                } else
                if((code&0xffff0000) == RFID_Notification_PCSC_ApplicationSelected){
                    // Same split as for the data-file prefixes, but the argument is named by
                    // eRFID_Application_Type.getString. The same low half can therefore read
                    // differently under this prefix.
                    result =  "PCSC_ApplicationSelected " + eRFID_Application_Type.getString(code&0x0000ffff);
                } else
                if((code&0xffff0000) == RFID_Notification_ACProcedure_Start){
                    // Start and Finish both name their argument with
                    // eRFID_AccessControl_ProcedureType.getString and differ only in the prefix,
                    // 0x0007 versus 0x0008.
                    result =  "ACProcedure_Start " + eRFID_AccessControl_ProcedureType.getString(code&0x0000ffff);
                } else
                if((code&0xffff0000) == RFID_Notification_ACProcedure_Finish){
                    result =  "ACProcedure_Finish " + eRFID_AccessControl_ProcedureType.getString(code&0x0000ffff);
                } else
                if((code&0xffff0000) == RFID_Notification_PA_SecurityObjectCheck){
                    result =  "PA_SecurityObjectCheck " + eRFID_DataFile_Type.getDataFileTypeString(code&0x0000ffff);
                } else
                if((code&0xffff0000) == RFID_Notification_PA_FileCheck){
                    result =  "PA_FileCheck " + eRFID_DataFile_Type.getDataFileTypeString(code&0x0000ffff);
                } else
                if((code&0xffff0000) == RFID_Notification_PCSC_UpdatingDatagroup){
                    result =  "PCSC_UpdatingDatagroup " + eRFID_DataFile_Type.getDataFileTypeString(code&0x0000ffff);
                } else{
                    // No prefix matched, so the whole code prints in hex without leading zeros.
                    // For example, 0x00010002 has upper half 0x0001, which is not a parameterized
                    // prefix, and gives "Unknown notification (0x10002)".
                    result = "Unknown notification (0x"  + Integer.toHexString(code) + ")";
                }
                
                break;
        }
        return result;
    }

}
