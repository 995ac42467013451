// Stand-in for the document-reader SDK: no device can be had here.
package com.ralnevio.reader;

/**
 * Video mode bits the reader reports.
 */
public final class eRPRM_VideoModes {
    public static String VideoModesToString(int mode) {
        return "Video mode 0x" + Integer.toHexString(mode);
    }
}
