// Stand-in for the document-reader SDK: no device can be had here.
package com.ralnevio.reader;

/**
 * Chip access-control procedures named in RFID notifications.
 */
public final class eRFID_AccessControl_ProcedureType {
    public static String getString(int type) {
        return "procedure 0x" + Integer.toHexString(type);
    }
}
