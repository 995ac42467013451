// Stand-in for the document-reader SDK: no device can be had here.
package com.ralnevio.reader;

/**
 * Result types of a scan. 17 holds the text fields of the document, 20 the authenticity checks.
 */
public final class eRPRM_ResultType {
    public static final int RPRM_ResultType_TextData = 17;
    public static final int RPRM_ResultType_Authenticity = 20;

    public static String ResultTypeToString(int type) {
        switch (type) {
            case RPRM_ResultType_TextData:
                return "Text data";
            case RPRM_ResultType_Authenticity:
                return "Authenticity";
        }
        return "Result type " + type;
    }
}
