// Stand-in: replacement for the iText 7 HorizontalAlignment.
package com.itextpdf.layout.property;

public enum HorizontalAlignment {
    LEFT, CENTER, RIGHT
}
