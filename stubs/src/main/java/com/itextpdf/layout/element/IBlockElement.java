// Stand-in: replacement for the iText 7 IBlockElement.
package com.itextpdf.layout.element;

public interface IBlockElement {
    /** The element as OpenPDF lays it out. */
    com.lowagie.text.Element toOpenPdf();
}
