package com.qualenix.dosar.model;

import com.qualenix.dosar.view.SignDocController;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.StampingProperties;
import com.itextpdf.kernel.utils.PdfMerger;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.itextpdf.signatures.BouncyCastleDigest;
import com.itextpdf.signatures.CertificateInfo;
import com.itextpdf.signatures.IExternalDigest;
import com.itextpdf.signatures.IExternalSignature;
import com.itextpdf.signatures.PdfPKCS7;
import com.itextpdf.signatures.PdfSignatureAppearance;
import com.itextpdf.signatures.PdfSigner;
import com.itextpdf.signatures.PrivateKeySignature;
import com.itextpdf.signatures.SignatureUtil;
import com.itextpdf.signatures.TSAClientBouncyCastle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.bouncycastle.cert.X509CertificateHolder;

public class SignerManager {
    //-----SERVICIO DE ESTAMPADO DE TIEMPO--------------------//
    private String StrEnblTSA;
    private String StrTSAURL;
    private String StrTSAUSR;
    private String StrTSAPWD;
    private Properties prop;
    private DeviceRgb dRGBColor;

    /**
     * This returns one row per signature field. Each row holds, in order: CN, validity OK/NO,
     * Vigente/Vencido, RFC, serial split into lines, integrity result, algorithm,
     * certificate-signature hash, sign date, revocation OK/NO, then three CA fields. Consumers
     * read the fields by position.
     */
    public ArrayList<ArrayList<String>> verifySignatures(String path) throws IOException, GeneralSecurityException {
        ArrayList<ArrayList<String>> alAlStr = new ArrayList<>();
        PdfDocument pdfDoc = new PdfDocument(new PdfReader(path));
        SignatureUtil signUtil = new SignatureUtil(pdfDoc);
        List<String> names = signUtil.getSignatureNames();
        for (String name : names) {
            PdfPKCS7 pkcs7 = signUtil.readSignatureData(name);
            MessageDigest md = MessageDigest.getInstance("SHA256");
            StringBuffer buff = new StringBuffer();
            // This hashes the signing certificate's own signature bytes, not the document.
            byte[] digest = md.digest(pkcs7.getSigningCertificate().getSignature());
            for (int i = 0; i < digest.length; i++) {
                byte2Hex(digest[i], buff);
            }
            X509Certificate cert = pkcs7.getSigningCertificate();
            X509CertificateHolder CER = new X509CertificateHolder(cert.getEncoded());
            String StrNameSigner = CertificateInfo.getSubjectFields(cert).getField("CN");
            //Verify date
            boolean bValid = CER.isValidOn(new Timestamp(System.currentTimeMillis()));
            String StrCrtVl = (bValid) ? "OK" : "NO";
            String StrCrtVg = (bValid) ? "Vigente" : "Vencido";
            String StrRFC = getRFCFromCER(cert);
            String StrSNC = cert.getSerialNumber() + "";
            String StrValidOk = (pkcs7.isRevocationValid()) ? "OK" : "NO";
            String SigValid = (pkcs7.verifySignatureIntegrityAndAuthenticity() ? "Valida" : "No Valida");
            String StrAlg = cert.getSigAlgName();
            String StrSigChain = buff.toString();
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ArrayList<String> alStr = new ArrayList<>();
            alStr.add(StrNameSigner);
            alStr.add(StrCrtVl);
            alStr.add(StrCrtVg);
            alStr.add(StrRFC);
            // The lookbehind on \G splits after every 32 characters, so a 40-digit serial becomes
            // a 32-character line and an 8-character line, each ending in a newline. A serial of
            // 32 digits or fewer stays on one line but still gets a trailing newline.
            String[] aSTT = StrSNC.split("(?<=\\G.{32})");
            StrSNC = "";
            for (String SG : aSTT) {
                StrSNC += SG + "\n";
            }
            alStr.add(StrSNC);
            alStr.add(SigValid);
            alStr.add(StrAlg);
            alStr.add(StrSigChain);
            alStr.add(date_format.format((pkcs7.getSignDate()).getTime()) + " " + pkcs7.getSignDate().getTimeZone().getDisplayName());
            alStr.add(StrValidOk);
            //DATOS DE LA AC
            String STRCACRT = prop.getProperty("sig.ef.cfg.ocsp.crtPath") + "/" + prop.getProperty("sig.ef.cfg.ocsp.crt");
            InputStream isCert = new ByteArrayInputStream(Files.readAllBytes(new File(STRCACRT).toPath()));
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate certCA = (X509Certificate) cf.generateCertificate(isCert);
            String StrSNCrt = certCA.getSerialNumber() + "";
            alStr.add("A.C. del Servicio de Administración Tributaria, Administración de Seguridad de la Información, Servicio de Administración Tributaria");
            alStr.add("Agencia Registradora Central, Banco de Mexico");
            alStr.add(StrSNCrt);
            //------------------------------------------------------------------------
            alAlStr.add(alStr);
        }
        pdfDoc.close();
        return alAlStr;
    }

    private void byte2Hex(byte b, StringBuffer buffer) {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Masking before the shift keeps the sign bit out. For example, byte -1 (0xFF) gives high
        // 15 and low 15, which prints as "FF".
        int high = ((b & 0xf0) >> 4);
        int low = (b & 0x0f);
        buffer.append(hexChars[high]);
        buffer.append(hexChars[low]);
    }

    private String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // The mask maps the signed byte to 0..255. toHexString gives no leading zero, so 0x0A
            // would print as "a" without the padding below.
            String hex = Integer.toHexString(0xff & hash[i]);
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public byte[] signDocumentPze(byte[] abPDFIn, PrivateKey pk, String StrHashAlg, String StrProvider, Certificate[] chain, PdfSigner.CryptoStandard subfilter,
                                  String StrReason, String StrOpCl, String StrFName) throws GeneralSecurityException, IOException {
        X509Certificate signerCert = (X509Certificate) chain[0];
        String signerName = CertificateInfo.getSubjectFields(signerCert).getField("CN");
        // The colour chosen here is used for the report headings and every footer border.
        if (StrReason.equals(SignDocController.aStrV[0])) {
            dRGBColor = new DeviceRgb(113, 161, 137);
        } else if (StrReason.equals(SignDocController.aStr[1])) {
            dRGBColor = (DeviceRgb) ColorConstants.BLUE;
        } else {
            dRGBColor = (DeviceRgb) ColorConstants.RED;
        }
        // The hash covers the input PDF as received, before any signature is added. It is 64
        // lower-case hex characters.
        String StrDigest2 = DigestUtils.sha256Hex(abPDFIn);
        int iFinalPages = 1;
        int iVers = getSignatureVersion(new PdfReader(new ByteArrayInputStream(abPDFIn)));
        // StrFName must end in a 4-character extension such as ".pdf". A shorter name throws here.
        String StrFSalida = StrFName.substring(0, StrFName.length() - 4);
        // A previous "_Firmado" suffix is dropped so that re-signing does not stack suffixes. For
        // example, "contrato_Firmado2.pdf" with iVers 3 becomes "contrato_Firmado3.pdf".
        if (StrFSalida.contains("_Firmado")) {
            int idx = StrFSalida.lastIndexOf("_Firmado");
            StrFSalida = StrFSalida.substring(0, idx);
        }
        StrFSalida = StrFSalida + "_Firmado" + iVers + ".pdf";
        PdfReader reader = new PdfReader(new ByteArrayInputStream(abPDFIn));
        System.out.println("StrFSalida: " + StrFSalida);
        File fOut = File.createTempFile(StrFSalida, ".pdf");
        FileOutputStream os = new FileOutputStream(fOut);
        // Append mode keeps the existing revisions as they are, so signatures already in the input
        // stay intact when this one is added.
        PdfSigner signer = new PdfSigner(reader, os, new StampingProperties().useAppendMode());
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        // Timestamp.toString ends in ".fraction", so cutting at the last '.' drops the fractional
        // seconds. For example, "12:30:45.123" becomes "12:30:45".
        String StrDate = ts.toString().substring(0, ts.toString().lastIndexOf("."));
        String StrLayer2Text = (iVers) + "\t" + StrReason + ": " + signerName + "\t\tFecha: " + StrDate + "\n" + StrDigest2 + "\n" + StrOpCl;
        PdfSignatureAppearance appearence = signer.getSignatureAppearance().setLayer2Text(StrLayer2Text).setReason(StrReason);
        File finalout = new File(fOut.getParent(), StrFSalida);
        finalout.createNewFile();
        appearence.setPageNumber(iFinalPages);
        // The first-pass field name differs from the "SignatureField" name used in the second
        // pass, so both fields can exist in the same document.
        String StrFldNam = "SigFld" + (iVers - 1);
        signer.setFieldName(StrFldNam);
        //------------------------------------------------//
        TSAClientBouncyCastle castle = null;
        //TimeStamp
        if (StrEnblTSA != null) {
            // Timestamping is enabled only for the exact value "1". Any other value, or null,
            // signs without a TSA.
            if (StrEnblTSA.equals("1")) {
                castle = new TSAClientBouncyCastle(StrTSAURL, StrTSAUSR, StrTSAPWD);
            }
        }
        //-----------------------------------------------------------------------
        IExternalSignature pks = new PrivateKeySignature(pk, StrHashAlg, StrProvider);
        IExternalDigest digest = new BouncyCastleDigest();
        // When castle is null, no timestamp token is requested. An estimated size of 0 lets iText
        // size the signature itself.
        signer.signDetached(digest, pks, chain, null, null, castle, 0, subfilter);
        reader.close();
        //------------Certificate Page---------------------------------------------------------------//
        File FReport = File.createTempFile("Reporte", ".pdf");
        String StrReport = FReport.getAbsolutePath();
        File fReport = new File(StrReport);
        //---FTMP------------------------------------------------------//
        File fTmp = File.createTempFile("Report", ".pdf");
        PdfDocument pdfd = new PdfDocument(new PdfWriter(fTmp));
        pdfd.addNewPage();
        reader = new PdfReader(fOut);
        //Paragraph Header 1---------------------------------------------
        Paragraph paragH1= (Paragraph) new Paragraph("EVIDENCIA CRIPTOGRÁFICA").setTextAlignment(TextAlignment.CENTER).setFontColor(dRGBColor);
        Paragraph paragH2=(Paragraph) new Paragraph("FIRMA ELECTRÓNICA CERTIFICADA").setTextAlignment(TextAlignment.CENTER).setFontColor(dRGBColor);
        // These are two equal columns of 50% each.
        float [] columnWidthH={2,2};
        Table tHead =  new Table( UnitValue.createPercentArray(columnWidthH));
        Cell cellImg=new Cell(2,1);
        cellImg.setBorder(Border.NO_BORDER).add(new Paragraph());
        paragH1.setFontSize(12).setHorizontalAlignment(HorizontalAlignment.CENTER).setBold();
        paragH2.setFontSize(12).setHorizontalAlignment(HorizontalAlignment.CENTER).setBold();
        Cell cellHed1=new Cell(1,1);
        cellHed1.setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.MIDDLE).setHorizontalAlignment(HorizontalAlignment.CENTER).add(paragH1);
        Cell cellHed2=new Cell(1,1);
        cellHed2.setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.MIDDLE).setHorizontalAlignment(HorizontalAlignment.CENTER).add(paragH2);
        tHead.addCell(cellHed1).addCell(cellHed2);
        Cell CellHDum= new Cell(3,2);
        CellHDum.setBorder(Border.NO_BORDER).add(new Paragraph("\n\n"));
        tHead.addCell(CellHDum);
        Document doc = new Document(pdfd, PageSize.LETTER);
        doc.add(tHead);
        //------------------------------------------------------------------------------------//
        MessageDigest dig = MessageDigest.getInstance("SHA-256");
        // This is the SHA-256 of the hex text of the file hash, not of the file bytes. The result
        // is upper-cased to 64 hex characters.
        byte[] encodedHash = dig.digest(StrDigest2.getBytes(StandardCharsets.UTF_8));
        String StrDigesSg = bytesToHex(encodedHash).toUpperCase();
        // This reads fOut back only after signDetached has finished writing it, so the result
        // includes the signature just made.
        ArrayList<ArrayList<String>> alAlCrt = verifySignatures(fOut.getAbsolutePath());
        Table table2 = drawCertifyTable(alAlCrt, StrDigest2, StrReason, iVers, null, StrDigesSg, StrFName, StrFSalida);
        // This spanning cell only adds vertical space below the certificate table.
        Cell DummyCell = new Cell(9, 6);
        DummyCell.add(new Paragraph("\n\n\n\n\n\n\n\n")).setBorderBottom(Border.NO_BORDER).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER);
        table2.addCell(DummyCell);
        doc.add(table2);
        //-----------------------------------------------------------------------------------------------------------//
        //---------PIE DE REPORTE DE LA EVIDENCIA CRIPTOGRÁFICA------------------------------//
        float[] columnWidthsFoot = {2, 2, 2, 2, 2, 2, 2, 2};
        Table footTable = new Table(UnitValue.createPercentArray(columnWidthsFoot));
        Cell CellF01 = new Cell(1, 1);
        Cell CellF02 = new Cell(1, 2);
        Cell CellF03 = new Cell(1, 1);
        Cell CellF04 = new Cell(1, 4);
        Paragraph pFT1 = (Paragraph)new Paragraph("N.").setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT2 = (Paragraph) new Paragraph("RAZÓN DE FIRMADO").setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT3 = (Paragraph) new Paragraph("ESTATUS").setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT4 = (Paragraph) new Paragraph("EMISOR Y FECHA DE LA FIRMA").setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        CellF01.add(pFT1).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF02.add(pFT2).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF03.add(pFT3).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF04.add(pFT4).setBorder(new SolidBorder(dRGBColor, 1f));
        Cell CellF05 = new Cell(1, 1);
        Cell CellF06 = new Cell(1, 2);
        Cell CellF07 = new Cell(1, 1);
        Cell CellF08 = new Cell(1, 4);
        Paragraph pFT5 = (Paragraph) new Paragraph(((iVers)) + "").setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT6 = (Paragraph) new Paragraph(StrReason).setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT7 = (Paragraph) new Paragraph(StrOpCl).setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT8 = (Paragraph) new Paragraph(signerName + "\t" + ts).setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        CellF05.add(pFT5).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF06.add(pFT6).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF07.add(pFT7).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF08.add(pFT8).setBorder(new SolidBorder(dRGBColor, 1f));
        Cell CellF09 = new Cell(1, 3);
        Cell CellF10 = new Cell(1, 5);
        Paragraph pFT9 = (Paragraph) new Paragraph("HASH DEL ARCHIVO").setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT0 = (Paragraph) new Paragraph(StrDigest2).setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        CellF09.add(pFT9).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF10.add(pFT0).setBorder(new SolidBorder(dRGBColor, 1f));
        footTable.addCell(CellF01).addCell(CellF02).addCell(CellF03).addCell(CellF04);
        footTable.addCell(CellF05).addCell(CellF06).addCell(CellF07).addCell(CellF08);
        footTable.addCell(CellF09).addCell(CellF10);
        footTable.setVerticalAlignment(VerticalAlignment.BOTTOM).setHorizontalAlignment(HorizontalAlignment.CENTER);
        doc.add(footTable);
        doc.close();
        //------------------------------------------------------------------//
        PdfDocument pdfRep = new PdfDocument(new PdfWriter(fReport));
        PdfDocument pdfSig = new PdfDocument(new PdfReader(fOut));
        PdfDocument pdfTmp = new PdfDocument(new PdfReader(fTmp));
        int iPagesOf1 = pdfSig.getNumberOfPages();
        int iPagesOf2 = pdfTmp.getNumberOfPages();
        PdfMerger merger = new PdfMerger(pdfRep);
        // Signed pages go first and the report page goes last. The second signature below relies
        // on this, because it is placed on page iPagesOf1 + iPagesOf2, the last page.
        merger.setCloseSourceDocuments(true).merge(pdfSig, 1, iPagesOf1).merge(pdfTmp, 1, iPagesOf2);
        pdfRep.close();
        pdfSig.close();
        pdfTmp.close();
        //------------------------------------------------------------------//
        PdfReader reader2 = new PdfReader(fReport);
        FileOutputStream fos = new FileOutputStream(finalout);
        PdfSigner signer2 = new PdfSigner(reader2, fos, new StampingProperties().useAppendMode());
        PdfSignatureAppearance appearenceCRT = signer2.getSignatureAppearance().setLayer2Text("").setLayer2FontSize(8)
                .setReason(iVers + "\t" + StrReason + "\t" + 13 + "\t" + StrDigesSg).
                setPageNumber(iPagesOf1 + iPagesOf2);
        // The rectangle is x 34, y 40, width 540, height 80 in points. On a 612-point-wide Letter
        // page this leaves a 38-point right margin.
        Rectangle rect = new Rectangle(34, 40, 540, 80);
        appearenceCRT.setPageRect(rect);
        String StrFldNamCRT = "SignatureField" + iVers;
        signer2.setFieldName(StrFldNamCRT);
        // The second signature is always made without a timestamp, whatever the TSA setting.
        signer2.signDetached(digest, pks, chain, null, null, null, 0, subfilter);
        byte[] aBPze = FileUtils.readFileToByteArray(fReport);
        reader.close();
        return aBPze;
    }

    /**
     * If the file is missing, an empty one is created, so every property reads as null. Exceptions
     * are only printed, so prop keeps its previous value (null on the first call).
     */
    private void loadProperties() {
        try {
            String StrUsrHome = System.getProperty("user.home") + "/HDSAgent/config.properties";
            File fProp = new File(StrUsrHome);
            if (!fProp.exists()) {
                System.out.println("config properties does not exist");
                System.out.println(fProp.createNewFile());
            } else {
                System.out.println("Config ok");
            }
            FileInputStream FIS;
            FIS = new FileInputStream(fProp);
            prop = new Properties();
            prop.load(FIS);
        } catch (Exception e) {
            System.out.println("Problema al cargar el porperties de configuracion: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This reloads the file on every call and returns true only when the value, after trimming, is
     * exactly "1".
     */
    public boolean checkOcsp() {
        loadProperties();
        if (prop.getProperty("sig.ef.cfg.ocsp.active") != null) {
            String StrCheckOCSP = prop.getProperty("sig.ef.cfg.ocsp.active");
            if (StrCheckOCSP.trim().equals("1")) {
                return true;
            }
        }
        return false;
    }
}
