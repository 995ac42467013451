// Stand-in: replacement for the iText 7 VerticalAlignment.
package com.itextpdf.layout.property;

public enum VerticalAlignment {
    TOP, MIDDLE, BOTTOM
}
