/*
 * Builds a small certificate set in a folder for the signing tests. It writes a self-signed CA and
 * three end-entity certificates (valid, expired and one to revoke) that share one RSA key, plus
 * that key as an encrypted PKCS#8 file, all in DER. It also writes sample PDFs and the user-home
 * config.properties that points the app at these files and an OCSP port. It can read the tab-split
 * reason of a PDF's first signature and append lines to a records file. The constructor wipes the
 * folder first, so keys differ on every construction.
 */
package com.qualenix.dosar.model;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Properties;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.signatures.PdfPKCS7;
import com.itextpdf.signatures.SignatureUtil;
import org.apache.commons.codec.digest.DigestUtils;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.EncryptionScheme;
import org.bouncycastle.asn1.pkcs.KeyDerivationFunc;
import org.bouncycastle.asn1.pkcs.PBES2Parameters;
import org.bouncycastle.asn1.pkcs.PBKDF2Params;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

/** Test certificate authority, signer certificates and keys, and sample PDFs, written to a folder. */
public class TestPki {

    /**
     * Password of firmante.key; the UI tests type it in.
     */
    public static final String PWD = "clave123";
    public static final String RFC = "PEJ800101AB1";
    public static final String CN = "JUAN PEREZ LOPEZ";
    /**
     * One day in milliseconds, used for the validity windows.
     */
    static final long DAY = 86400000L;

    /**
     * The DER files in the folder, one for each certificate below plus the encrypted key.
     */
    public final File dir, caCer, cer, key, expiredCer, revokedCer;
    public final X509Certificate ca, signer, expired, revoked;
    public final PrivateKey caKey;

    public TestPki(File dir) throws Exception {
        this.dir = dir;
        // Clears earlier output; mkdirs then recreates the empty folder.
        org.apache.commons.io.FileUtils.deleteDirectory(dir);
        dir.mkdirs();
        KeyPair caKp = rsa();
        X500Name caName = new X500Name("CN=AC de prueba, O=Pruebas, C=MX");
        long now = System.currentTimeMillis();
        // Self-signed: subject and issuer are the same name and the CA key signs it. Serial 1,
        // valid from a day ago for 365 days.
        ca = cert(caName, caName, caKp.getPublic(), caKp.getPrivate(), 1, now - DAY, now + 365 * DAY, true);
        caKey = caKp.getPrivate();
        // One key pair serves all three end-entity certificates, so firmante.key matches each of
        // them.
        KeyPair kp = rsa();
        signer = cert(subject(), caName, kp.getPublic(), caKp.getPrivate(), 2, now - DAY, now + 365 * DAY, false);
        // Window from 30 days ago until yesterday, so it is already expired.
        expired = cert(subject(), caName, kp.getPublic(), caKp.getPrivate(), 3, now - 30 * DAY, now - DAY, false);
        // Same dates as the signer; it counts as revoked only once a responder is told so.
        revoked = cert(subject(), caName, kp.getPublic(), caKp.getPrivate(), 4, now - DAY, now + 365 * DAY, false);
        caCer = write("ca.cer", ca.getEncoded());
        cer = write("firmante.cer", signer.getEncoded());
        expiredCer = write("vencido.cer", expired.getEncoded());
        revokedCer = write("revocado.cer", revoked.getEncoded());
        // Only the key is encrypted, with PWD; the certificates are plain DER.
        key = write("firmante.key", encryptedKey(kp.getPrivate(), PWD));
    }

    /** Subject in the order of the tax authority's certificates: the RFC is the sixth part. */
    static X500Name subject() {
        // All three end-entity certificates get this same name, so only their serials and dates
        // differ. The unique identifier holds the RFC, then " / " and a second identifier.
        return new X500NameBuilder(BCStyle.INSTANCE)
                .addRDN(BCStyle.CN, CN)
                .addRDN(BCStyle.NAME, CN)
                .addRDN(BCStyle.O, CN)
                .addRDN(BCStyle.C, "MX")
                .addRDN(BCStyle.EmailAddress, "juan@example.org")
                .addRDN(BCStyle.UNIQUE_IDENTIFIER, RFC + " / XAXX010101000")
                .addRDN(BCStyle.SERIALNUMBER, " / PELJ800101HDFRPN09")
                .addRDN(BCStyle.OU, "Unidad")
                .build();
    }

    /** Encrypted PKCS#8 DER key: PBES2 with PBKDF2 (hmacWithSHA1, 8-byte salt) and 3DES-CBC. */
    static byte[] encryptedKey(PrivateKey pk, String pwd) throws Exception {
        SecureRandom rnd = new SecureRandom();
        byte[] salt = new byte[8], iv = new byte[8];
        rnd.nextBytes(salt);
        rnd.nextBytes(iv);
        // 192 bits gives the 24-byte key 3DES needs. The salt and the 2048 iterations must equal
        // those stored in PBKDF2Params below, or decryption derives a different key.
        byte[] k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(pwd.toCharArray(), salt, 2048, 192)).getEncoded();
        // CBC with an 8-byte IV, which is the DES block size.
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"), new IvParameterSpec(iv));
        // PBKDF2Params is given no PRF, so its default hmacWithSHA1 applies, matching
        // PBKDF2WithHmacSHA1 above.
        PBES2Parameters params = new PBES2Parameters(
                new KeyDerivationFunc(PKCSObjectIdentifiers.id_PBKDF2, new PBKDF2Params(salt, 2048)),
                new EncryptionScheme(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv)));
        // The DER EncryptedPrivateKeyInfo wraps the encrypted PKCS#8 encoding of the key.
        return new EncryptedPrivateKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.id_PBES2, params),
                c.doFinal(pk.getEncoded())).getEncoded();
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
        // Basic constraints is marked critical, and only the CA gets cA=true.
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(isCa));
        // Signed with SHA256withRSA by the issuer key, which for the CA is its own key.
        return new JcaX509CertificateConverter()
                .getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }

    File write(String name, byte[] ab) throws Exception {
        File f = new File(dir, name);
        // Overwrites any existing file with the same name.
        Files.write(f.toPath(), ab);
        return f;
    }

    /** A one-page PDF with some text. */
    public File pdf(String name) throws Exception {
        File f = new File(dir, name);
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(f));
        doc.open();
        // The text includes the file name; MainParamModeTest looks for "Contrato de prueba" on
        // page 1.
        doc.add(new Paragraph("Contrato de prueba " + name));
        doc.close();
        return f;
    }

    /** Writes ~/HDSAgent/config.properties as ConfigSign leaves it, pointing OCSP at the stand-in. */
    public void writeConfig(String StrOcspActive, int iOcspPort, File fRecords) throws Exception {
        // Written to the real user home, not the PKI folder, so it replaces whatever config the
        // app saved there.
        File f = new File(System.getProperty("user.home"), "HDSAgent/config.properties");
        f.getParentFile().mkdirs();
        Properties p = new Properties();
        p.setProperty("sig.ef.cfg.ocsp.active", StrOcspActive);
        // Always plain HTTP on the loopback address at the given port.
        p.setProperty("sig.ef.cfg.ocsp.url", "http://127.0.0.1:" + iOcspPort + "/");
        // The CA file name plus its folder tell the app which certificate OCSP answers must verify
        // against.
        p.setProperty("sig.ef.cfg.ocsp.crt", caCer.getName());
        p.setProperty("sig.ef.cfg.ocsp.crtPath", dir.getAbsolutePath());
        p.setProperty("sig.ef.crt.def.dir", dir.getAbsolutePath());
        p.setProperty("sig.ef.crt.public", cer.getAbsolutePath());
        p.setProperty("sig.ef.crt.private", key.getAbsolutePath());
        // Path of the records file; record writes lines in the same name=value form.
        p.setProperty("sig.ef.cfg.cdd.records", fRecords.getAbsolutePath());
        try (FileOutputStream os = new FileOutputStream(f)) {
            p.store(os, null);
        }
    }

    /** The reason of the first signature, split on tabs. */
    public static String[] firstReason(File f) throws Exception {
        PdfDocument doc = new PdfDocument(new PdfReader(f.getAbsolutePath()));
        SignatureUtil su = new SignatureUtil(doc);
        List<String> names = su.getSignatureNames();
        // Only the first signature name is read; a PDF with no signature fails here with an index
        // error.
        PdfPKCS7 p7 = su.readSignatureData(names.get(0));
        // The signature must be intact and authentic before its reason is used; otherwise the
        // caller's test fails.
        if (!p7.verifySignatureIntegrityAndAuthenticity())
            throw new AssertionError("invalid signature " + names.get(0));
        // Example: "1\tFirmado electrónico\t13\t<64 hex>" splits into four fields.
        String[] a = p7.getReason().split("\t");
        doc.close();
        return a;
    }

    /** Records the final file with the hash of its reason, as the hash-conservation service does. */
    public static void record(File fRecords, File fFinal) throws Exception {
        // Line format: upper-case SHA-256 hex of the whole final file, "=", then the fourth reason
        // field, so 64 hex characters, "=", 64 hex characters and a newline.
        String StrLine = DigestUtils.sha256Hex(Files.readAllBytes(fFinal.toPath())).toUpperCase() + "=" + firstReason(fFinal)[3] + "\n";
        // CREATE with APPEND makes the file on first use and adds each later line at the end.
        Files.write(fRecords.toPath(), StrLine.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
