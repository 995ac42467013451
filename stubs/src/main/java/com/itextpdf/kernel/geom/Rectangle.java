// Stand-in: replacement for the iText 7 Rectangle (x, y, width, height).
package com.itextpdf.kernel.geom;

public class Rectangle {
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** The same area as an OpenPDF rectangle, which takes corners. */
    public com.lowagie.text.Rectangle toOpenPdf() {
        return new com.lowagie.text.Rectangle(x, y, x + width, y + height);
    }
}
