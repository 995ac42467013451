// Stand-in for the outside scanner library: error raised by a scanner device.
package uk.co.telvera.device.scanner;

import java.io.IOException;

public class ScannerIOException extends IOException {
    private static final long serialVersionUID = 1L;

    public ScannerIOException(String message) {
        super(message);
    }
}
