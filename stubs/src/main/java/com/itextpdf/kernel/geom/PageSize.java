// Stand-in: replacement for the iText 7 PageSize.
package com.itextpdf.kernel.geom;

public class PageSize extends Rectangle {
    public static final PageSize LETTER = new PageSize(612, 792);

    public PageSize(float width, float height) {
        super(0, 0, width, height);
    }
}
