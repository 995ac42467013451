// Stand-in: replacement for the iText 7 PdfMerger; copies pages with OpenPDF's PdfCopy, which
// takes the pages (and their annotations) but not the source's form fields.
package com.itextpdf.kernel.utils;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import java.io.IOException;

public class PdfMerger {
    private final PdfDocument destination;
    private boolean closeSourceDocuments;

    public PdfMerger(PdfDocument destination) {
        this.destination = destination;
    }

    public PdfMerger setCloseSourceDocuments(boolean closeSourceDocuments) {
        this.closeSourceDocuments = closeSourceDocuments;
        return this;
    }

    public PdfMerger merge(PdfDocument from, int fromPage, int toPage) {
        PdfCopy copy = (PdfCopy) destination.startOutput(true, null);
        PdfReader reader = from.getOpenPdfReader();
        try {
            for (int i = fromPage; i <= toPage; i++) {
                copy.addPage(copy.getImportedPage(reader, i));
            }
            copy.freeReader(reader);
        } catch (IOException e) {
            throw new ExceptionConverter(e);
        }
        if (closeSourceDocuments) {
            from.close();
        }
        return this;
    }
}
