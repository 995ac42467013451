// Stand-in for the document-reader SDK: no device can be had here.
package com.ralnevio.reader;

/**
 * Chip applications named in RFID notifications.
 */
public final class eRFID_Application_Type {
    public static String getString(int type) {
        return "application 0x" + Integer.toHexString(type);
    }
}
