// Stand-in for the document-reader SDK: no device can be had here.
package com.ralnevio.reader;

/**
 * One result of a scan.
 */
public class ScanResult {
    public static final int SCAN_RESULT_TYPE_XML = 0;
    public static final int SCAN_RESULT_TYPE_IMAGE = 1;

    private final int type;

    protected ScanResult(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns a new array holding the results of both; a null second array adds nothing.
     */
    public static ScanResult[] addToResultsArray(ScanResult[] results, ScanResult[] more) {
        if (more == null)
            return results;
        ScanResult[] all = new ScanResult[results.length + more.length];
        System.arraycopy(results, 0, all, 0, results.length);
        System.arraycopy(more, 0, all, results.length, more.length);
        return all;
    }
}
