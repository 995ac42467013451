// Stand-in for the document-reader SDK: no device can be had here.
package com.ralnevio.reader;

/**
 * RFID notification: a notification code and its parameter.
 */
public interface RFIDNotifyCallback {
    void callback(int notificationCode, int param);
}
