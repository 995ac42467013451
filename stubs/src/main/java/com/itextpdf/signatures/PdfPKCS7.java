// Stand-in: replacement for the iText 7 PdfPKCS7 as read back from a document; OpenPDF's
// PdfPKCS7 does the verifying.
package com.itextpdf.signatures;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Calendar;

public class PdfPKCS7 {
    private final com.lowagie.text.pdf.PdfPKCS7 pkcs7;

    PdfPKCS7(com.lowagie.text.pdf.PdfPKCS7 pkcs7) {
        this.pkcs7 = pkcs7;
    }

    public X509Certificate getSigningCertificate() {
        return pkcs7.getSigningCertificate();
    }

    /** True only when an OCSP response embedded in the signature says the certificate is good. */
    public boolean isRevocationValid() {
        return pkcs7.isRevocationValid();
    }

    /** Checks the signed digest against the document, and the timestamp's imprint when there is one. */
    public boolean verifySignatureIntegrityAndAuthenticity() throws GeneralSecurityException {
        return pkcs7.verify() && (pkcs7.getTimeStampToken() == null || pkcs7.verifyTimestampImprint());
    }

    /** The timestamp's time when there is one, else the signing time the signer wrote. */
    public Calendar getSignDate() {
        Calendar ts = pkcs7.getTimeStampDate();
        return ts != null ? ts : pkcs7.getSignDate();
    }

    public String getReason() {
        return pkcs7.getReason();
    }
}
