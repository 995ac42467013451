// Stand-in for an OCSP responder: answers good or revoked for the certificates it is given.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.ssl.PKCS8Key;

import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.cert.ocsp.jcajce.JcaBasicOCSPRespBuilder;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * OCSP responder on 127.0.0.1 for the certificates of one issuing CA. Requests for another issuer
 * get the "unauthorized" status. Answers are signed with the CA's key when it is given, else with a
 * key of its own, which clients that check the responder's signature reject. Usage:
 * OcspResponder port ca.cer ca.key [good:cert.cer | revoked:cert.cer]...
 */
public class OcspResponder {

    private final HttpServer server;
    private final Map<BigInteger, Boolean> revoked = new ConcurrentHashMap<>();

    public OcspResponder(int port, X509Certificate issuer) throws Exception {
        this(port, issuer, null);
    }

    /** Signs the answers with issuerKey, the private key of the issuing CA (RSA). */
    public OcspResponder(int port, X509Certificate issuer, PrivateKey issuerKey) throws Exception {
        X509CertificateHolder issuerHolder = new X509CertificateHolder(issuer.getEncoded());
        DigestCalculatorProvider dcp = new BcDigestCalculatorProvider();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair kp = issuerKey != null ? new KeyPair(issuer.getPublicKey(), issuerKey) : kpg.generateKeyPair();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            byte[] out;
            try {
                // Only the request body is read, so a GET request, which OCSP allows, fails here
                // and gets HTTP 400.
                OCSPReq req = new OCSPReq(ex.getRequestBody().readAllBytes());
                BasicOCSPRespBuilder b = new JcaBasicOCSPRespBuilder(kp.getPublic(), dcp.get(CertificateID.HASH_SHA1));
                boolean bAuthorized = true;
                for (Req r : req.getRequestList()) {
                    CertificateID id = r.getCertID();
                    bAuthorized &= id.matchesIssuer(issuerHolder, dcp);
                    Boolean bRevoked = revoked.get(id.getSerialNumber());
                    // A revoked certificate is always reported as revoked at the moment of the
                    // answer, with reason key compromise.
                    CertificateStatus status = bRevoked == null ? new UnknownStatus()
                            : bRevoked ? new RevokedStatus(new Date(), CRLReason.keyCompromise) : CertificateStatus.GOOD;
                    // Request extensions such as a nonce are never copied into the answer.
                    b.addResponse(id, status);
                }
                if (bAuthorized) {
                    // No certificates go with the signed answer, so a client must already hold the
                    // key that signed it.
                    BasicOCSPResp br = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate()), null, new Date());
                    out = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, br).getEncoded();
                } else {
                    out = new OCSPRespBuilder().build(OCSPRespBuilder.UNAUTHORIZED, null).getEncoded();
                }
            } catch (Exception e) {
                // A malformed request gets a bare HTTP 400, not an OCSP response with the
                // malformedRequest status.
                ex.sendResponseHeaders(400, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/ocsp-response");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** Answers "good" for this certificate. */
    public void good(X509Certificate cert) {
        revoked.put(cert.getSerialNumber(), false);
    }

    /** Answers "revoked" for this certificate. */
    public void revoke(X509Certificate cert) {
        revoked.put(cert.getSerialNumber(), true);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        OcspResponder ocsp = new OcspResponder(Integer.parseInt(args[0]), read(args[1]),
                new PKCS8Key(Files.readAllBytes(Path.of(args[2])), new char[0]).getPrivateKey());
        for (int i = 3; i < args.length; i++) {
            String[] aStr = args[i].split(":", 2);
            if (aStr[0].equals("revoked"))
                ocsp.revoke(read(aStr[1]));
            else
                ocsp.good(read(aStr[1]));
        }
        System.out.println("OCSP en http://127.0.0.1:" + ocsp.getPort() + "/");
    }

    private static X509Certificate read(String StrFile) throws Exception {
        try (InputStream is = new FileInputStream(StrFile)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(is);
        }
    }
}
