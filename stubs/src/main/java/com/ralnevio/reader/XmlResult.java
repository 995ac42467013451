// Stand-in for the document-reader SDK: no device can be had here.
package com.ralnevio.reader;

/**
 * An XML result of one result type.
 */
public class XmlResult extends ScanResult {
    public int type;
    public String XML;

    public XmlResult(int type, String xml) {
        super(SCAN_RESULT_TYPE_XML);
        this.type = type;
        this.XML = xml;
    }

    @Override
    public String toString() {
        return "XML result " + eRPRM_ResultType.ResultTypeToString(type) + " (" + type + "), " + XML.length() + " chars";
    }
}
