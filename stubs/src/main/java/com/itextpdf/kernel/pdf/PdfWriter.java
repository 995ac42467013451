// Stand-in: replacement for the iText 7 PdfWriter; it holds the output that PdfDocument writes.
package com.itextpdf.kernel.pdf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PdfWriter {
    final OutputStream out;

    public PdfWriter(File file) throws FileNotFoundException {
        out = new BufferedOutputStream(new FileOutputStream(file));
    }
}
