/*
 * Lists the notification ids as integer constants and maps an id back to its short name through a
 * switch in NotificationCodeToString. The switch matches whole values, so 0x07 reads as DeviceTick
 * even though it equals 0x01 | 0x02 | 0x04; the ids are distinct numbers, not flags to combine.
 * Ids 0x03, 0x05, 0x06 and 0x0b are unassigned. They, like any value above 0x10 or below zero,
 * return an empty string.
 */
package com.ralnevio.reader;

public final class eRPRM_NotificationCodes
{
        /**
         * Zero here names the error notification, not a neutral or empty value.
         */
        public static final int RPRM_Notification_Error = 0x0;

        // message id - device disconnected
        public static final int RPRM_Notification_DeviceDisconnected =0x01;

        // message id - document ready
        public static final int RPRM_Notification_DocumentReady =0x02;

        // message id - scanning document
        public static final int RPRM_Notification_Scanning =0x04;

        public static final int RPRM_Notification_DeviceTick =0x07;

        // message id - calibration messages
        public static final int RPRM_Notification_Calibration =0x08;
        public static final int RPRM_Notification_CalibrationProgress =0x09;
        public static final int RPRM_Notification_CalibrationStep =0x0a;
        public static final int RPRM_Notification_EnumeratingDevices =0x0c;
        public static final int RPRM_Notification_ConnectingDevice =0x0d;

        public static final int RPRM_Notification_DocumentCanBeRemoved =0x0e;

        public static final int RPRM_Notification_LidOpen =0x0f;

        public static final int RPRM_Notification_Processing =0x10;

    /**
     * Case labels are literals copied from the constants. A changed or added constant needs a
     * matching case, otherwise its id renders as an empty string.
     */
    public static String NotificationCodeToString(int NotificationCode)
    {
        String outStr = new String("");
        switch (NotificationCode)
        {
            case 0x0:  /* RPRM_Notification_Error */
                outStr = "Error";
                break;
            case 0x01:  /* RPRM_Notification_DeviceDisconnected */
                outStr = "DeviceDisconnected";
                break;
            case 0x02:  /* RPRM_Notification_DocumentReady */
                outStr = "DocumentReady";
                break;
            case 0x04:  /* RPRM_Notification_Scanning */
                outStr = "Scanning";
                break;
            case 0x07:  /* RPRM_Notification_DeviceTick */
                outStr = "DeviceTick";
                break;
            case 0x08:  /* RPRM_Notification_Calibration */
                outStr = "Calibration";
                break;
            case 0x09:  /* RPRM_Notification_CalibrationProgress */
                outStr = "CalibrationProgress";
                break;
            case 0x0a:  /* RPRM_Notification_CalibrationStep */
                outStr = "CalibrationStep";
                break;
            case 0x0c:  /* RPRM_Notification_EnumeratingDevices */
                outStr = "EnumeratingDevices";
                break;
            case 0x0d:  /* RPRM_Notification_ConnectingDevice */
                outStr = "ConnectingDevice";
                break;
            case 0x0e:  /* RPRM_Notification_DocumentCanBeRemoved */
                outStr = "DocumentCanBeRemoved";
                break;
            case 0x0f:  /* RPRM_Notification_LidOpen */
                outStr = "LidOpen";
                break;
            case 0x10:  /* RPRM_Notification_Processing */
                outStr = "Processing";
                break;

        }
        // The result is the matching name or the empty starting string, never null.
        return outStr;
    }
}
