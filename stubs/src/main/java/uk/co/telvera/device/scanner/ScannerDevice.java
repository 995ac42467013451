// Stand-in for the outside scanner library: settings a listener may change during NEGOTIATE.
package uk.co.telvera.device.scanner;

public interface ScannerDevice {
    void setResolution(double dpi) throws ScannerIOException;

    void setShowUserInterface(boolean show) throws ScannerIOException;

    void setShowProgressBar(boolean show) throws ScannerIOException;
}
