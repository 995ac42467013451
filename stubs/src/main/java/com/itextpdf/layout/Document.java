// Stand-in: replacement for the iText 7 layout Document; OpenPDF lays the elements out.
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.IBlockElement;

public class Document {
    private final PdfDocument pdfDocument;

    public Document(PdfDocument pdfDocument, PageSize pageSize) {
        this.pdfDocument = pdfDocument;
        pdfDocument.startOutput(false, pageSize.toOpenPdf());
    }

    public Document add(IBlockElement element) {
        pdfDocument.addToOutput(element.toOpenPdf());
        return this;
    }

    public void close() {
        pdfDocument.close();
    }
}
