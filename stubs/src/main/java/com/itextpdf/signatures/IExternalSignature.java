// Stand-in: replacement for the iText 7 IExternalSignature.
package com.itextpdf.signatures;

import java.security.GeneralSecurityException;

public interface IExternalSignature {
    String getHashAlgorithm();

    String getEncryptionAlgorithm();

    byte[] sign(byte[] message) throws GeneralSecurityException;
}
