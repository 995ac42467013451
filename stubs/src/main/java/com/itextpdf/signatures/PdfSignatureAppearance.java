// Stand-in: replacement for the iText 7 PdfSignatureAppearance; PdfSigner hands it to OpenPDF.
package com.itextpdf.signatures;

import com.itextpdf.kernel.geom.Rectangle;

public class PdfSignatureAppearance {
    String layer2Text;
    String reason;
    boolean reuseAppearance;
    Rectangle pageRect;
    int pageNumber = 1;
    float layer2FontSize;

    public PdfSignatureAppearance setLayer2Text(String text) {
        layer2Text = text;
        return this;
    }

    public PdfSignatureAppearance setReason(String reason) {
        this.reason = reason;
        return this;
    }

    /** Only matters for a field that is there already; the fields signed here are always new. */
    public PdfSignatureAppearance setReuseAppearance(boolean reuseAppearance) {
        this.reuseAppearance = reuseAppearance;
        return this;
    }

    public PdfSignatureAppearance setPageRect(Rectangle pageRect) {
        this.pageRect = pageRect;
        return this;
    }

    public PdfSignatureAppearance setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public PdfSignatureAppearance setLayer2FontSize(float fontSize) {
        layer2FontSize = fontSize;
        return this;
    }
}
