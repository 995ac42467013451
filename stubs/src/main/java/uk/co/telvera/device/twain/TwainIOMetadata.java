// Stand-in for the outside TWAIN library: an acquisition event that also names its TWAIN source.
package uk.co.telvera.device.twain;

import uk.co.telvera.device.scanner.ScannerIOMetadata;

public class TwainIOMetadata extends ScannerIOMetadata {
    private final TwainSource source;

    public TwainIOMetadata(TwainSource source, int state, boolean finished) {
        super(source, state, finished);
        this.source = source;
    }

    public TwainSource getSource() {
        return source;
    }
}
