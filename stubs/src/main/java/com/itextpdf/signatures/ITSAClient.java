// Stand-in: replacement for the iText 7 ITSAClient; a time stamp client as OpenPDF takes it.
package com.itextpdf.signatures;

public interface ITSAClient extends com.lowagie.text.pdf.TSAClient {
}
