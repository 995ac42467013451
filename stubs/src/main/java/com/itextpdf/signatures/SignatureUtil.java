// Stand-in: replacement for the iText 7 SignatureUtil; OpenPDF's AcroFields finds and checks the
// signatures.
package com.itextpdf.signatures;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.lowagie.text.pdf.AcroFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SignatureUtil {
    private final AcroFields fields;

    public SignatureUtil(PdfDocument document) {
        fields = document.getOpenPdfReader().getAcroFields();
    }

    /** The names of the signed fields, in signing order. */
    public List<String> getSignatureNames() {
        List<String> names = new ArrayList<>(fields.getSignedFieldNames());
        names.sort(Comparator.comparingInt(fields::getRevision));
        return names;
    }

    public PdfPKCS7 readSignatureData(String name) {
        com.lowagie.text.pdf.PdfPKCS7 pkcs7 = fields.verifySignature(name);
        return pkcs7 == null ? null : new PdfPKCS7(pkcs7);
    }

    public int getRevision(String name) {
        return fields.getRevision(name);
    }

    public int getTotalRevisions() {
        return fields.getTotalRevisions();
    }
}
