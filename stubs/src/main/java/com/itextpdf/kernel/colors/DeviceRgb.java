// Stand-in: replacement for the iText 7 DeviceRgb colour.
package com.itextpdf.kernel.colors;

public class DeviceRgb {
    private final java.awt.Color color;

    public DeviceRgb(int r, int g, int b) {
        color = new java.awt.Color(r, g, b);
    }

    /** The colour as OpenPDF takes it. */
    public java.awt.Color getAwtColor() {
        return color;
    }
}
