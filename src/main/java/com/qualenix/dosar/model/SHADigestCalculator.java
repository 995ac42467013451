/*
 * Wraps a BouncyCastle SHA-1 digest calculator and passes every call through to it, so a plain
 * constructor yields the DigestCalculator needed for an OCSP certificate ID.
 */
package com.qualenix.dosar.model;

import java.io.OutputStream;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;

/**
 * Calculador SHA-1 para el identificador de certificado de la solicitud OCSP.
 */
public class SHADigestCalculator implements DigestCalculator {

	private final DigestCalculator dc;

	public SHADigestCalculator() {
		try {
			dc = new BcDigestCalculatorProvider().get(CertificateID.HASH_SHA1);
		} catch (OperatorCreationException e) {
			// A failure to create the calculator becomes an unchecked exception, so callers need
			// not declare OperatorCreationException.
			throw new IllegalStateException(e);
		}
	}

	public AlgorithmIdentifier getAlgorithmIdentifier() {
		return dc.getAlgorithmIdentifier();
	}

	public OutputStream getOutputStream() {
		return dc.getOutputStream();
	}

	public byte[] getDigest() {
		return dc.getDigest();
	}
}
