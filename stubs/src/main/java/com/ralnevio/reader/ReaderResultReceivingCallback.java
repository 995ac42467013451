// Stand-in for the document-reader SDK: no device can be had here.
package com.ralnevio.reader;

/**
 * Told of each result the reader produces while scanning.
 */
public interface ReaderResultReceivingCallback {
    void callback(int resultType, int param1, int param2);
}
