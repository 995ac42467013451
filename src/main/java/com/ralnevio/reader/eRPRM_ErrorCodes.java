/*
 * Defines the integer error codes as public constants and turns a code back into a short text name
 * through ErrorNumberToString. The constants and the method are not linked: the switch matches
 * literal numbers, so each code's value is written twice, and a changed constant needs its case
 * changed too. Values run from 0 to 82 with gaps. Any number without a case, including the gaps
 * and every negative value, comes back as an empty string. The class holds only static final
 * constants and keeps no state.
 */
package com.ralnevio.reader;

public final class eRPRM_ErrorCodes
{
        public static final int RPRM_Error_NoError = 0;
        public static final int RPRM_Error_AlreadyDone = 1;
        public static final int RPRM_Error_NoGraphManager = 2;
        public static final int RPRM_Error_CantRegisterMessages = 3;
        public static final int RPRM_Error_NoServiceManager = 4;
        /**
         * Numbering is not contiguous: 5, 7 and 8 have no constant and no case, so
         * ErrorNumberToString returns an empty string for them.
         */
        public static final int RPRM_Error_CantConnectServiceManager = 6;
        public static final int RPRM_Error_CantCreateDeviceLibraryEvent = 9;
        public static final int RPRM_Error_InvalidParameter = 12;
        public static final int RPRM_Error_NotInitialized = 13;
        public static final int RPRM_Error_Busy = 14;

        /**
         * 15 and 16 are unassigned, as are 18 and 19 below; they share the empty-string result of
         * every other unlisted value.
         */
        public static final int RPRM_Error_NotEnoughMemory = 17;
        public static final int RPRM_Error_BadVideo = 20;
        public static final int RPRM_Error_ScanAborted = 21;

        public static final int RPRM_Error_CantRecognizeDocumentType = 22;
        public static final int RPRM_Error_CantSetupSensor = 24;
        public static final int RPRM_Error_NotTrueColorDesktop = 25;
        public static final int RPRM_Error_NotAvailable = 26;
        public static final int RPRM_Error_DeviceError = 27;
        public static final int RPRM_Error_DeviceDisconnected = 32;
        /**
         * Codes jump from 32 to 48, and nothing in between is defined.
         */
        public static final int RPRM_Error_WrongThreadContext = 48;
        public static final int RPRM_Error_COMServers = 49;
        public static final int RPRM_Error_NoDocumentReadersFound = 50;
        public static final int RPRM_Error_NoTranslationMngr = 51;
        public static final int RPRM_Error_NoActiveDevice = 52;
        public static final int RPRM_Error_ConnectingDevice = 53;
        public static final int RPRM_Error_Failed = 54;
        public static final int RPRM_Error_LightIsNotAllowed = 55;
        public static final int RPRM_Error_ImageIOError = 56;
        public static final int RPRM_Error_CantStoreCalibrationData = 57;
        public static final int RPRM_Error_DeviceNotCalibrated = 58;
        public static final int RPRM_Error_CantCompensateDistortion = 59;
        public static final int RPRM_Error_OperationCancelled = 60;
        public static final int RPRM_Error_CantLocateDocumentBounds = 61;
        public static final int RPRM_Error_CantRefineImages = 62;
        public static final int RPRM_Error_CantCropRotateImages = 63;
        public static final int RPRM_Error_IncompleteImagesList = 64;
        public static final int RPRM_Error_CantReadMRZ = 65;
        public static final int RPRM_Error_CantFindBarcodes = 66;
        public static final int RPRM_Error_DeviceIDNotSupported = 67;
        public static final int RPRM_Error_DeviceIDNotStored = 68;
        public static final int RPRM_Error_DeviceDriver = 69;
        public static final int RPRM_Error_CalibrationOpenLid = 70;
        /**
         * 71 to 78 form the calibration group, and ErrorNumberToString words their text in a
         * different style from most of the other codes.
         */
        public static final int RPRM_Error_Calibration_Brightness=71;
        public static final int RPRM_Error_Calibration_WhiteBalance = 72;
        public static final int RPRM_Error_Calibration_TargetPosition = 73;
        public static final int RPRM_Error_Calibration_LightBlank = 74;
        public static final int RPRM_Error_Calibration_LightDistortion = 75;
        public static final int RPRM_Error_Calibration_LightLevel=76;
        public static final int RPRM_Error_Calibration_LightLevelHigh = 77;
        public static final int RPRM_Error_Calibration_LightLevelLow = 78;
        /**
         * 79 is unassigned, and 80 is the only suffix starting with a digit; ErrorNumberToString
         * returns it as "8305CameraAbsent".
         */
        public static final int RPRM_Error_8305CameraAbsent = 80;
        public static final int RPRM_Error_NotImplemented = 81;
        
        /**
         * 82 is the highest code. A new code above it needs a matching case in
         * ErrorNumberToString, or it will render as an empty string.
         */
        public static final int RPRM_Error_RemoveDocument = 82;

    /**
     * Looks the number up in a switch of literal values and returns the matching text. There is no
     * default case, so for example 5 or -1 yields "" rather than a placeholder or an exception.
     */
    public static String ErrorNumberToString(int ErrorNumber)
    {
        // This starting value is what the method returns when no case matches.
        String outStr = new String("");
        switch (ErrorNumber)
        {
            // Labels are literals that copy the constants' values, so keep them equal to the
            // constants above when either side changes.
            case 0:  /* RPRM_Error_NoError */
                outStr = "NoError";
                break;
            case 1:  /* RPRM_Error_AlreadyDone */
                outStr = "AlreadyDone";
                break;
            case 2:  /* RPRM_Error_NoGraphManager */
                outStr = "NoGraphManager";
                break;
            case 3:  /* RPRM_Error_CantRegisterMessages */
                outStr = "CantRegisterMessages";
                break;
            case 4:  /* RPRM_Error_NoServiceManager */
                outStr = "NoServiceManager";
                break;
            case 6:  /* RPRM_Error_CantConnectServiceManager */
                outStr = "CantConnectServiceManager";
                break;
            case 9:  /* RPRM_Error_CantCreateDeviceLibraryEvent */
                outStr = "CantCreateDeviceLibraryEvent";
                break;
            case 12:  /* RPRM_Error_InvalidParameter */
                outStr = "InvalidParameter";
                break;
            case 13:  /* RPRM_Error_NotInitialized */
                outStr = "NotInitialized";
                break;
            case 14:  /* RPRM_Error_Busy */
                outStr = "Busy";
                break;
            case 17:  /* RPRM_Error_NotEnoughMemory */
                outStr = "NotEnoughMemory";
                break;
            case 20:  /* RPRM_Error_BadVideo */
                outStr = "BadVideo";
                break;
            case 21:  /* RPRM_Error_ScanAborted */
                outStr = "ScanAborted";
                break;
            case 22:  /* RPRM_Error_CantRecognizeDocumentType */
                outStr = "CantRecognizeDocumentType";
                break;
            case 24:  /* RPRM_Error_CantSetupSensor */
                outStr = "CantSetupSensor";
                break;
            case 25:  /* RPRM_Error_NotTrueColorDesktop */
                outStr = "NotTrueColorDesktop";
                break;
            case 26:  /* RPRM_Error_NotAvailable */
                outStr = "NotAvailable";
                break;
            case 27:  /* RPRM_Error_DeviceError */
                outStr = "DeviceError";
                break;
            case 32:  /* RPRM_Error_DeviceDisconnected */
                outStr = "DeviceDisconnected";
                break;
            case 48:  /* RPRM_Error_WrongThreadContext */
                outStr = "WrongThreadContext";
                break;
            case 49:  /* RPRM_Error_COMServers */
                outStr = "COMServers";
                break;
            case 50:  /* RPRM_Error_NoDocumentReadersFound */
                outStr = "NoDocumentReadersFound";
                break;
            case 51:  /* RPRM_Error_NoTranslationMngr */
                outStr = "NoTranslationMngr";
                break;
            case 52:  /* RPRM_Error_NoActiveDevice */
                outStr = "NoActiveDevice";
                break;
            case 53:  /* RPRM_Error_ConnectingDevice */
                outStr = "ConnectingDevice";
                break;
            case 54:  /* RPRM_Error_Failed */
                outStr = "Failed";
                break;
            case 55:  /* RPRM_Error_LightIsNotAllowed */
                outStr = "LightIsNotAllowed";
                break;
            case 56:  /* RPRM_Error_ImageIOError */
                outStr = "ImageIOError";
                break;
            case 57:  /* RPRM_Error_CantStoreCalibrationData */
                outStr = "CantStoreCalibrationData";
                break;
            case 58:  /* RPRM_Error_DeviceNotCalibrated */
                outStr = "DeviceNotCalibrated";
                break;
            case 59:  /* RPRM_Error_CantCompensateDistortion */
                outStr = "CantCompensateDistortion";
                break;
            case 60:  /* RPRM_Error_OperationCancelled */
                outStr = "OperationCancelled";
                break;
            case 61:  /* RPRM_Error_CantLocateDocumentBounds */
                outStr = "CantLocateDocumentBounds";
                break;
            case 62:  /* RPRM_Error_CantRefineImages */
                outStr = "CantRefineImages";
                break;
            case 63:  /* RPRM_Error_CantCropRotateImages */
                outStr = "CantCropRotateImages";
                break;
            case 64:  /* RPRM_Error_IncompleteImagesList */
                outStr = "IncompleteImagesList";
                break;
            case 65:  /* RPRM_Error_CantReadMRZ */
                outStr = "CantReadMRZ";
                break;
            case 66:  /* RPRM_Error_CantFindBarcodes */
                outStr = "CantFindBarcodes";
                break;
            case 67:  /* RPRM_Error_DeviceIDNotSupported */
                outStr = "DeviceIDNotSupported";
                break;
            case 68:  /* RPRM_Error_DeviceIDNotStored */
                outStr = "DeviceIDNotStored";
                break;
            case 69:  /* RPRM_Error_DeviceDriver */
                outStr = "DeviceDriver";
                break;
            case 70:  /* RPRM_Error_CalibrationOpenLid */
                outStr = "CalibrationOpenLid";
                break;
            // From 71 to 78 the text keeps the full constant name with its RPRM_Error_ prefix,
            // unlike 0 to 70 and 80. So 71 gives "RPRM_Error_Calibration_Brightness" while 70
            // gives "CalibrationOpenLid", and code that parses these strings must accept both
            // styles.
            case 71:  /* Calibration_Brightness*/
                outStr = "RPRM_Error_Calibration_Brightness";
                break;
            case 72:  /* Calibration_WhiteBalance*/
                outStr = "RPRM_Error_Calibration_WhiteBalance";
                break;
            case 73:  /* Calibration_TargetPosition*/
                outStr = "RPRM_Error_Calibration_TargetPosition";
                break;
            case 74:  /* Calibration_LightBlank*/
                outStr = "RPRM_Error_Calibration_LightBlank";
                break;
            case 75:  /* Calibration_LightDistortion*/
                outStr = "RPRM_Error_Calibration_LightDistortion";
                break;
            case 76:  /* Calibration_LightLevel*/
                outStr = "RPRM_Error_Calibration_LightLevel";
                break;
            case 77:  /* Calibration_LightLevelHigh*/
                outStr = "RPRM_Error_Calibration_LightLevelHigh";
                break;
            case 78:  /* Calibration_LightLevelLow*/
                outStr = "RPRM_Error_Calibration_LightLevelLow";
                break;
            // 80 drops the prefix like the codes below 71 do.
            case 80:  /* RPRM_Error_8305CameraAbsent */
                outStr = "8305CameraAbsent";
                break;
            // 81 and 82 keep the RPRM_Error_ prefix, like the calibration group.
            case 81:  /* RPRM_Error_NotImplemented */
                outStr = "RPRM_Error_NotImplemented";
                break;
            case 82:  /* RPRM_Error_RemoveDocument */
                outStr = "RPRM_Error_RemoveDocument";
                break;
        }
        // Every case ends in break, so the result is either the single matching text or the empty
        // starting value.
        return outStr;
    }

}
