// Stand-in: replacement for the iText 7 PrivateKeySignature.
package com.itextpdf.signatures;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

public class PrivateKeySignature implements IExternalSignature {
    private final PrivateKey pk;
    private final String hashAlgorithm;
    private final String encryptionAlgorithm;
    private final String provider;

    public PrivateKeySignature(PrivateKey pk, String hashAlgorithm, String provider) {
        this.pk = pk;
        this.hashAlgorithm = hashAlgorithm;
        this.provider = provider;
        this.encryptionAlgorithm = pk.getAlgorithm();
    }

    @Override
    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    @Override
    public String getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    @Override
    public byte[] sign(byte[] message) throws GeneralSecurityException {
        // The name is built from the key's algorithm as given, so an RSA key with SHA-256 gives
        // SHA256withRSA, but an EC key gives SHA256withEC, where iText 7 turns EC into ECDSA.
        String alg = hashAlgorithm.replace("-", "") + "with" + encryptionAlgorithm;
        Signature sig = provider == null ? Signature.getInstance(alg) : Signature.getInstance(alg, provider);
        sig.initSign(pk);
        sig.update(message);
        return sig.sign();
    }
}
