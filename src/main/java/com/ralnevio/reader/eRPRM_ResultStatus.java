/*
 * Defines negative result status codes and renders one as a short name through
 * ResultStatueToString. The switch matches literal values copied from the constants, so the two
 * must be kept equal. -4 has no constant and no case. It returns an empty string, like zero, any
 * positive value and anything below -10.
 */
package com.ralnevio.reader;

public final class eRPRM_ResultStatus
{
    public static final int RPRM_ResultStatus_NotAvailable = -1;
    public static final int RPRM_ResultStatus_EndOfList = -2;
    public static final int RPRM_ResultStatus_InvalidParameter = -3;
    public static final int RPRM_ResultStatus_IOError = -5;
    public static final int RPRM_ResultStatus_InvalidFilename = -6;
    public static final int RPRM_ResultStatus_ClipboardError = -7;
    public static final int RPRM_ResultStatus_NotEnoughMemory = -8;
    public static final int RPRM_ResultStatus_NotSupported = -9;
    public static final int RPRM_ResultStatus_Busy = -10;

    public static String ResultStatueToString(int ErrorNumber)
    {
        String outStr = new String("");
        switch (ErrorNumber)
        {
            // Cases run from -10 up to -1, the reverse of the constant order. The order has no
            // effect on the result, since each case ends in break.
            case -10: /* RPRM_ResultStatus_Busy */
                outStr = "Busy";
                break;
            case -9:  /* RPRM_ResultStatus_NotSupported */
                outStr = "NotSupported";
                break;
            case -8:  /* RPRM_ResultStatus_NotEnoughMemory */
                outStr = "NotEnoughMemory";
                break;
            case -7:  /* RPRM_ResultStatus_ClipboardError */
                outStr = "ClipboardError";
                break;
            case -6:  /* RPRM_ResultStatus_InvalidFilename */
                outStr = "InvalidFilename";
                break;
            case -5:  /* RPRM_ResultStatus_IOError */
                outStr = "IOError";
                break;
            case -3:  /* RPRM_ResultStatus_InvalidParameter */
                outStr = "InvalidParameter";
                break;
            case -2:  /* RPRM_ResultStatus_EndOfList */
                outStr = "EndOfList";
                break;
            case -1:  /* RPRM_ResultStatus_NotAvailable */
                outStr = "NotAvailable";
                break;
        }

        return outStr;
    }
}
