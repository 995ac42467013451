// Stand-in: replacement for the iText 7 TSAClientBouncyCastle; OpenPDF's RFC 3161 client does the work.
package com.itextpdf.signatures;

public class TSAClientBouncyCastle extends com.lowagie.text.pdf.TSAClientBouncyCastle implements ITSAClient {
    public TSAClientBouncyCastle(String url, String username, String password) {
        super(url, username, password);
        setDigestName("SHA-256");
    }
}
