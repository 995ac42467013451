// Stand-in: replacement for the iText 7 DigestAlgorithms.
package com.itextpdf.signatures;

public class DigestAlgorithms {
    public static final String SHA256 = "SHA-256";
}
