// Stand-in: replacement for the iText 7 ICrlClient (the callers pass none).
package com.itextpdf.signatures;

public interface ICrlClient {
}
