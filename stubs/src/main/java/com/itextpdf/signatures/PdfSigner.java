// Stand-in: replacement for the iText 7 PdfSigner; OpenPDF's PdfStamper and PdfPKCS7 make a
// detached CMS signature with an external digest and signature, in append mode when asked.
package com.itextpdf.signatures;

import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.StampingProperties;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfDate;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfPKCS7;
import com.lowagie.text.pdf.PdfSignature;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

public class PdfSigner {
    public enum CryptoStandard { CMS, CADES }

    private final com.lowagie.text.pdf.PdfReader reader;
    private final OutputStream os;
    private final boolean append;
    private final PdfSignatureAppearance appearance = new PdfSignatureAppearance();
    private String fieldName;

    public PdfSigner(PdfReader reader, OutputStream os, StampingProperties properties) throws IOException {
        this.reader = reader.getOpenPdfReader();
        this.os = os;
        this.append = properties.isAppendMode();
    }

    public PdfSignatureAppearance getSignatureAppearance() {
        return appearance;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * The CRL and OCSP clients are ignored here, whereas iText 7 embeds the revocation data they
     * return in the signature and, for OCSP, adds 4192 bytes to the default estimated size.
     */
    public void signDetached(IExternalDigest externalDigest, IExternalSignature externalSignature, Certificate[] chain,
            Collection<ICrlClient> crlList, IOcspClient ocspClient, ITSAClient tsaClient, int estimatedSize,
            CryptoStandard sigtype) throws IOException, GeneralSecurityException {
        PdfStamper stamper = PdfStamper.createSignature(reader, os, '\0', null, append);
        com.lowagie.text.pdf.PdfSignatureAppearance sap = stamper.getSignatureAppearance();
        Calendar signDate = Calendar.getInstance();
        sap.setSignDate(signDate);
        sap.setReason(appearance.reason);
        sap.setAcro6Layers(true);
        sap.setLayer2Text(appearance.layer2Text);
        if (appearance.layer2FontSize > 0) {
            sap.setLayer2Font(new Font(Font.HELVETICA, appearance.layer2FontSize));
        }
        // Without a page rectangle the signature is invisible.
        com.lowagie.text.Rectangle rect = appearance.pageRect == null ? new com.lowagie.text.Rectangle(0, 0)
                : appearance.pageRect.toOpenPdf();
        sap.setVisibleSignature(rect, appearance.pageNumber, fieldName);

        PdfSignature dic = new PdfSignature(PdfName.ADOBE_PPKLITE,
                sigtype == CryptoStandard.CADES ? new PdfName("ETSI.CAdES.detached") : PdfName.ADBE_PKCS7_DETACHED);
        dic.setDate(new PdfDate(signDate));
        dic.setName(PdfPKCS7.getSubjectFields((X509Certificate) chain[0]).getField("CN"));
        if (appearance.reason != null) {
            dic.setReason(appearance.reason);
        }
        sap.setCryptoDictionary(dic);

        if (estimatedSize == 0) {
            estimatedSize = 8192;
            if (tsaClient != null) {
                estimatedSize += tsaClient.getTokenSizeEstimate() + 96;
            }
        }
        HashMap<PdfName, Integer> exclusions = new HashMap<>();
        exclusions.put(PdfName.CONTENTS, estimatedSize * 2 + 2);
        sap.preClose(exclusions);

        String hashAlgorithm = externalSignature.getHashAlgorithm();
        MessageDigest md = externalDigest.getMessageDigest(hashAlgorithm);
        byte[] buf = new byte[8192];
        try (InputStream data = sap.getRangeStream()) {
            int n;
            while ((n = data.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        }
        byte[] hash = md.digest();

        PdfPKCS7 pkcs7 = new PdfPKCS7(null, chain, null, hashAlgorithm, null, false);
        byte[] attributes = pkcs7.getAuthenticatedAttributeBytes(hash, signDate, null);
        pkcs7.setExternalDigest(externalSignature.sign(attributes), null, externalSignature.getEncryptionAlgorithm());
        byte[] encoded = pkcs7.getEncodedPKCS7(hash, signDate, tsaClient, null);
        if (encoded.length > estimatedSize) {
            throw new IOException("Not enough space for the signature: " + encoded.length + " > " + estimatedSize);
        }
        byte[] contents = new byte[estimatedSize];
        System.arraycopy(encoded, 0, contents, 0, encoded.length);
        PdfDictionary update = new PdfDictionary();
        update.put(PdfName.CONTENTS, new PdfString(contents).setHexWriting(true));
        sap.close(update);
    }
}
