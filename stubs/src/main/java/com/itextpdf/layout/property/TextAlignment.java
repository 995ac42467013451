// Stand-in: replacement for the iText 7 TextAlignment.
package com.itextpdf.layout.property;

public enum TextAlignment {
    LEFT, CENTER, RIGHT, JUSTIFIED
}
