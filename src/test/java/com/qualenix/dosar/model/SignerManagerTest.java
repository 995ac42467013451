/*
 * Exercises SignerManager directly against a generated PKI, a TSA server and an OCSP responder. It
 * covers certificate and key loading, validity, the OCSP status codes, timestamped signing and
 * reading the signatures back. The PKI and servers are built once for all tests. Each test writes
 * config.properties with its own records file before it creates its SignerManager.
 */
package com.qualenix.dosar.model;

import static org.junit.jupiter.api.Assertions.*;

import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.signatures.PdfSigner;

import java.io.File;
import java.security.PrivateKey;
import java.security.Security;
import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.OcspResponder;
import standin.TsaServer;

class SignerManagerTest {

    static TestPki pki;
    static TsaServer tsa;
    static OcspResponder ocsp;

    @BeforeAll
    static void setUp() throws Exception {
        // Registers BouncyCastle under the name BC, which the signing call and certificate parsing
        // below ask for.
        Security.addProvider(new BouncyCastleProvider());
        pki = new TestPki(new File("target/sm-test"));
        // Port 0 takes a free port, read back later with getPort.
        tsa = new TsaServer(0);
        ocsp = new OcspResponder(0, pki.ca, pki.caKey);
        // The signer is good and the revoked certificate is revoked; the expired one is never
        // registered, so the responder does not know it.
        ocsp.good(pki.signer);
        ocsp.revoke(pki.revoked);
    }

    @AfterAll
    static void tearDown() {
        tsa.stop();
        ocsp.stop();
    }

    @Test
    void signsWithTimestampAndOcspThenVerifiesTheHash() throws Exception {
        File fRecords = new File(pki.dir, "cdd-1.properties");
        pki.writeConfig("1", ocsp.getPort(), fRecords);
        SignerManager sm = new SignerManager();
        // With the TSA URL set, signDocument below timestamps the signature.
        sm.loadConfig(new String[] {"", "1", "http://127.0.0.1:" + tsa.getPort() + "/", "usr", "pwd"});

        X509Certificate x = sm.loadCERFile(pki.cer.getPath());
        assertTrue(sm.checkCERVig(x.getEncoded()));
        // The expired certificate's validity ended a day ago.
        assertFalse(sm.checkCERVig(pki.expired.getEncoded()));
        // Main puts BouncyCastle first, so certificates load as BouncyCastle's
        assertEquals(TestPki.RFC, sm.getRFCFromCER((X509Certificate) CertificateFactory.getInstance("X.509", "BC")
                .generateCertificate(new ByteArrayInputStream(x.getEncoded()))));
        PrivateKey pk = sm.checkKeyPass(pki.key.getPath(), TestPki.PWD);
        assertNotNull(pk);
        assertTrue(sm.checkOcsp());
        // 1 means good; the other tests show 0 for revoked, -1 for unknown and -2 for a response
        // not signed by the CA.
        assertEquals(1, sm.checkOCSPStatus(pki.cer.getPath()));

        File in = pki.pdf("contrato.pdf");
        File out = new File(pki.dir, "contrato_Firmado1.pdf");
        // Returns 0 on success; the 1 and 13 passed here come back as the first and third reason
        // fields.
        assertEquals(0, sm.signDocument(in.getPath(), out.getPath(), pk, "SHA-256", "BC", new Certificate[] {x},
                PdfSigner.CryptoStandard.CMS, "Firmado electrónico", 1, "Abierto", 13));

        String[] aReason = TestPki.firstReason(out);
        assertEquals("1", aReason[0]);
        assertEquals("Firmado electrónico", aReason[1]);
        assertEquals("13", aReason[2]);
        // The fourth field is an upper-case 64-character SHA-256 hex.
        assertTrue(aReason[3].matches("[0-9A-F]{64}"));
        PdfDocument doc = new PdfDocument(new PdfReader(out.getPath()));
        // The output has one page more than the one-page input.
        assertEquals(2, doc.getNumberOfPages());
        doc.close();

        ArrayList<ArrayList<String>> rows = sm.verifySignatures(out.getPath());
        // Row columns used here: 0 common name, 3 RFC, 5 status.
        assertEquals(1, rows.size());
        assertEquals(TestPki.CN, rows.get(0).get(0));
        assertEquals(TestPki.RFC, rows.get(0).get(3));
        assertEquals("Valida", rows.get(0).get(5));
    }

    @Test
    void rejectsWrongPasswordAndRevokedOrUnknownCertificates() throws Exception {
        pki.writeConfig("1", ocsp.getPort(), new File(pki.dir, "cdd-2.properties"));
        SignerManager sm = new SignerManager();
        assertNull(sm.checkKeyPass(pki.key.getPath(), "otra"));
        assertTrue(sm.checkOcsp());
        assertEquals(0, sm.checkOCSPStatus(pki.revokedCer.getPath()));
        // The responder was never told about the expired certificate, so its answer is unknown.
        assertEquals(-1, sm.checkOCSPStatus(pki.expiredCer.getPath()));
    }

    @Test
    void trustsOnlyOcspAnswersSignedByTheCa() throws Exception {
        // The issuer is still the CA, but the answers are signed with another key, so they do not
        // verify against the configured CA file.
        OcspResponder own = new OcspResponder(0, pki.ca); // signs with a key of its own
        own.good(pki.signer);
        try {
            pki.writeConfig("1", own.getPort(), new File(pki.dir, "cdd-3.properties"));
            SignerManager sm = new SignerManager();
            assertTrue(sm.checkOcsp());
            assertEquals(-2, sm.checkOCSPStatus(pki.cer.getPath()));
        } finally {
            own.stop();
        }
    }
}
