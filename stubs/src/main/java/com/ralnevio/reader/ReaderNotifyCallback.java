// Stand-in for the document-reader SDK: no device can be had here.
package com.ralnevio.reader;

/**
 * Reader notification: a notification code and its parameter (the error code when the code is 0).
 */
public interface ReaderNotifyCallback {
    void callback(int notificationCode, int param);
}
