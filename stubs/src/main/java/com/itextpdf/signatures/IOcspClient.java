// Stand-in: replacement for the iText 7 IOcspClient (the callers pass none).
package com.itextpdf.signatures;

public interface IOcspClient {
}
