// Stand-in for the document-reader SDK: no device can be had here.
package com.ralnevio.reader;

/**
 * Graphic fields cut from a page; 0 means the whole page.
 */
public final class eGraphicFieldType {
    public static final int gf_Portrait = 1;
    public static final int gf_Signature = 2;
    public static final int gf_Fingerprint = 3;

    public static String graphicFieldTypeToString(int type) {
        switch (type) {
            case gf_Portrait:
                return "gf_Portrait";
            case gf_Signature:
                return "gf_Signature";
            case gf_Fingerprint:
                return "gf_Fingerprint";
        }
        return "gf_" + type;
    }
}
