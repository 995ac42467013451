// Stand-in: replacement for the iText 7 PdfDocument; reads through OpenPDF's PdfReader and writes
// through OpenPDF's PdfWriter (layout) or PdfCopy (merging).
package com.itextpdf.kernel.pdf;

import java.io.IOException;
import java.io.OutputStream;

public class PdfDocument {
    private final com.lowagie.text.pdf.PdfReader reader;
    private final OutputStream out;
    private com.lowagie.text.Document document;
    private com.lowagie.text.pdf.PdfWriter writer;
    private int newPages;
    private boolean closed;

    public PdfDocument(PdfReader reader) {
        this.reader = reader.getOpenPdfReader();
        this.out = null;
    }

    public PdfDocument(PdfWriter writer) {
        this.reader = null;
        this.out = writer.out;
    }

    /** Adds a blank page; content laid out by a Document starts on it. */
    public void addNewPage() {
        newPages++;
    }

    public int getNumberOfPages() {
        if (reader != null) {
            return reader.getNumberOfPages();
        }
        return Math.max(newPages, writer == null ? 0 : writer.getPageNumber());
    }

    /** The OpenPDF reader of a document opened for reading. */
    public com.lowagie.text.pdf.PdfReader getOpenPdfReader() {
        return reader;
    }

    /**
     * Starts the output of a document opened for writing: a PdfCopy for merging, else a PdfWriter
     * with pages of the given size for layout. Later calls return the same writer.
     */
    public com.lowagie.text.pdf.PdfWriter startOutput(boolean copy, com.lowagie.text.Rectangle pageSize) {
        if (writer == null) {
            document = new com.lowagie.text.Document(pageSize == null ? com.lowagie.text.PageSize.A4 : pageSize);
            writer = copy ? new com.lowagie.text.pdf.PdfCopy(document, out)
                    : com.lowagie.text.pdf.PdfWriter.getInstance(document, out);
            document.open();
        }
        return writer;
    }

    /** Adds an element to the pages of a document opened for layout. */
    public void addToOutput(com.lowagie.text.Element element) {
        document.add(element);
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (reader != null) {
            reader.close();
            return;
        }
        startOutput(false, null);
        if (!(writer instanceof com.lowagie.text.pdf.PdfCopy)) {
            // Pages added but left empty are still written, as blank pages.
            while (writer.getPageNumber() <= newPages) {
                writer.setPageEmpty(false);
                if (writer.getPageNumber() == newPages) {
                    break;
                }
                document.newPage();
            }
        }
        document.close();
        try {
            out.close();
        } catch (IOException e) {
            throw new com.lowagie.text.ExceptionConverter(e);
        }
    }
}
