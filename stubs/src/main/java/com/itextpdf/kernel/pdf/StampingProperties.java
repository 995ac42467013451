// Stand-in: replacement for the iText 7 StampingProperties.
package com.itextpdf.kernel.pdf;

public class StampingProperties {
    private boolean appendMode;

    public StampingProperties useAppendMode() {
        appendMode = true;
        return this;
    }

    public boolean isAppendMode() {
        return appendMode;
    }
}
