// Stand-in: replacement for the iText 7 PdfMerger; copies pages with OpenPDF's PdfCopy. Form
// fields (such as old signatures) are not carried over: their appearances are flattened into the pages.
package com.itextpdf.kernel.utils;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import java.io.ByteArrayOutputStream;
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
            if (!reader.getAcroFields().getAllFields().isEmpty()) {
                reader = withoutFields(reader);
            }
            // Only the pages are copied; iText 7's PdfMerger also merges outlines and structure
            // tags by default.
            for (int i = fromPage; i <= toPage; i++) {
                copy.addPage(copy.getImportedPage(reader, i));
            }
            copy.freeReader(reader);
            if (reader != from.getOpenPdfReader()) {
                reader.close();
            }
        } catch (IOException e) {
            throw new ExceptionConverter(e);
        }
        if (closeSourceDocuments) {
            from.close();
        }
        return this;
    }

    private static PdfReader withoutFields(PdfReader source) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfStamper stamper = new PdfStamper(new PdfReader(source), out);
        stamper.setFormFlattening(true);
        stamper.close();
        return new PdfReader(out.toByteArray());
    }
}
