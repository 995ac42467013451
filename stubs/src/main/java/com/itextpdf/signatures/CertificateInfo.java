// Stand-in: replacement for the iText 7 CertificateInfo; OpenPDF parses the subject.
package com.itextpdf.signatures;

import com.lowagie.text.pdf.PdfPKCS7;
import java.security.cert.X509Certificate;

public class CertificateInfo {
    public static PdfPKCS7.X509Name getSubjectFields(X509Certificate cert) {
        return PdfPKCS7.getSubjectFields(cert);
    }
}
