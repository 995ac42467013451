package com.qualenix.dosar.model;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PKCS8Generator;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

/** Test certificate authority, signer certificates and keys, and sample PDFs, written to a folder. */
public class TestPki {

    public static final String PWD = "clave123";
    public static final String RFC = "PEJ800101AB1";
    public static final String CN = "JUAN PEREZ LOPEZ";
    static final long DAY = 86400000L;

    public final File dir, caCer, cer, key, expiredCer, revokedCer;
    public final X509Certificate ca, signer, expired, revoked;

    public TestPki(File dir) throws Exception {
        this.dir = dir;
        dir.mkdirs();
        KeyPair caKp = rsa();
        X500Name caName = new X500Name("CN=AC de prueba, O=Pruebas, C=MX");
        long now = System.currentTimeMillis();
        ca = cert(caName, caName, caKp.getPublic(), caKp.getPrivate(), 1, now - DAY, now + 365 * DAY, true);
        KeyPair kp = rsa();
        signer = cert(subject(), caName, kp.getPublic(), caKp.getPrivate(), 2, now - DAY, now + 365 * DAY, false);
        expired = cert(subject(), caName, kp.getPublic(), caKp.getPrivate(), 3, now - 30 * DAY, now - DAY, false);
        revoked = cert(subject(), caName, kp.getPublic(), caKp.getPrivate(), 4, now - DAY, now + 365 * DAY, false);
        caCer = write("ca.cer", ca.getEncoded());
        cer = write("firmante.cer", signer.getEncoded());
        expiredCer = write("vencido.cer", expired.getEncoded());
        revokedCer = write("revocado.cer", revoked.getEncoded());
        key = write("firmante.key", encryptedKey(kp.getPrivate(), PWD));
    }

    /** Subject in the order of the tax authority's certificates: the RFC is the sixth part. */
    static X500Name subject() {
        return new X500NameBuilder(BCStyle.INSTANCE)
                .addRDN(BCStyle.OU, "Unidad")
                .addRDN(BCStyle.SERIALNUMBER, " / PELJ800101HDFRPN09")
                .addRDN(BCStyle.UNIQUE_IDENTIFIER, RFC + " / XAXX010101000")
                .addRDN(BCStyle.EmailAddress, "juan@example.org")
                .addRDN(BCStyle.C, "MX")
                .addRDN(BCStyle.O, CN)
                .addRDN(BCStyle.NAME, CN)
                .addRDN(BCStyle.CN, CN)
                .build();
    }

    /** Encrypted PKCS#8 DER key: PBES2, 3DES, hmacWithSHA1. */
    static byte[] encryptedKey(PrivateKey pk, String pwd) throws Exception {
        JceOpenSSLPKCS8EncryptorBuilder eb = new JceOpenSSLPKCS8EncryptorBuilder(PKCS8Generator.DES3_CBC);
        eb.setPRF(PKCS8Generator.PRF_HMACSHA1);
        eb.setPassword(pwd.toCharArray());
        return new JcaPKCS8Generator(pk, eb.build()).generate().getContent();
    }

    static KeyPair rsa() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        return kpg.generateKeyPair();
    }

    static X509Certificate cert(X500Name subject, X500Name issuer, PublicKey pub, PrivateKey issuerKey, long serial,
            long from, long to, boolean isCa) throws Exception {
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(issuer, BigInteger.valueOf(serial),
                new Date(from), new Date(to), subject, pub);
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(isCa));
        return new JcaX509CertificateConverter()
                .getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }

    File write(String name, byte[] ab) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), ab);
        return f;
    }

    /** A one-page PDF with some text. */
    public File pdf(String name) throws Exception {
        File f = new File(dir, name);
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(f));
        doc.open();
        doc.add(new Paragraph("Contrato de prueba " + name));
        doc.close();
        return f;
    }
}
