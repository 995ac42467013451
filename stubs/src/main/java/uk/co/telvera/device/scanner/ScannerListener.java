// Stand-in for the outside scanner library: receives the events of an acquisition.
package uk.co.telvera.device.scanner;

public interface ScannerListener {
    void update(ScannerIOMetadata.Type type, ScannerIOMetadata metadata);
}
