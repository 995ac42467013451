// Stand-in: replacement for the iText 7 PdfReader on top of OpenPDF.
package com.itextpdf.kernel.pdf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PdfReader {
    private final com.lowagie.text.pdf.PdfReader reader;

    public PdfReader(String filename) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(filename);
    }

    public PdfReader(InputStream is) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(is);
    }

    public PdfReader(File file) throws IOException {
        this(file.getAbsolutePath());
    }

    /** The OpenPDF reader doing the work. */
    public com.lowagie.text.pdf.PdfReader getOpenPdfReader() {
        return reader;
    }

    public void close() {
        reader.close();
    }
}
