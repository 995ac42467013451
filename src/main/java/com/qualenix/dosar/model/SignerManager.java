/*
 * Signs PDF files with iText's PdfSigner and builds a signed evidence report page. It also checks
 * a certificate's validity dates and its OCSP revocation status, and reads back the signatures
 * already in a PDF. The main path runs signDocument (the overload with iCode), then the private
 * signDocumentPze, then verifySignatures on the first signed output, then drawCertifyTable to lay
 * out the report page. That page is merged after the signed pages and the merged file gets a
 * second signature. All callers share one instance from instance(), so the TSA settings from
 * loadConfig, prop, ocspDate and dRGBColor live across calls. Only loadProperties, reached through
 * checkOcsp, fills prop, so checkOcsp must run before the OCSP methods or verifySignatures, which
 * all read it.
 */
package com.qualenix.dosar.model;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.StampingProperties;
import com.itextpdf.signatures.BouncyCastleDigest;
import com.itextpdf.signatures.CertificateInfo;
import com.itextpdf.signatures.IExternalDigest;
import com.itextpdf.signatures.IExternalSignature;
import com.itextpdf.signatures.PdfSignatureAppearance;
import com.itextpdf.signatures.PdfSigner;
import com.itextpdf.signatures.PrivateKeySignature;
import com.itextpdf.signatures.TSAClientBouncyCastle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;
import org.apache.commons.ssl.PKCS8Key;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import com.qualenix.dosar.view.SignDocController;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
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
import com.itextpdf.signatures.PdfPKCS7;
import com.itextpdf.signatures.SignatureUtil;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import com.itextpdf.layout.element.IBlockElement;

public class SignerManager {
private static Logger log = Logger.getLogger("com.qualenix.docsigner.model.SignerManager");
	
	/**
	 * Copies the TSA settings from positions 1 to 4 and ignores position 0, so the array needs at
	 * least five elements or this throws ArrayIndexOutOfBoundsException. StrEnblTSA turns
	 * time-stamping on in both signing paths only when it is exactly "1".
	 */
	public void loadConfig(String[] aStrConfig) {
		this.StrEnblTSA = aStrConfig[1];
		this.StrTSAURL  = aStrConfig[2];
		this.StrTSAUSR  = aStrConfig[3];
		this.StrTSAPWD  = aStrConfig[4];
	}
	
	/**
	 * Created eagerly when the class loads and handed out by instance(). Every caller works on the
	 * same fields, so a later loadConfig, loadProperties or signing call replaces values an
	 * earlier caller set.
	 */
	private static SignerManager SM = new SignerManager();
	
	//-----SERVICIO DE ESTAMPADO DE TIEMPO--------------------//
	private String StrEnblTSA;
	private String StrTSAURL;
	private String StrTSAUSR;
	private String StrTSAPWD;
	/**
	 * Null until loadProperties runs. It holds the OCSP URL, the CA certificate path and file
	 * name, and the OCSP on/off switch.
	 */
	private Properties prop;
	/**
	 * Reset to null at the start of each makeOCSPResponse and set only after a response's
	 * signature has been verified. drawCertifyTable prints it in the OCSP section of the report.
	 */
	private Date ocspDate;
	
	/**
	 * Set by signDocumentPze from the signing reason before any report element is built.
	 * drawCertifyTable and the footer table use it for text and borders.
	 */
	private DeviceRgb dRGBColor;
	
	public static SignerManager instance() {
		return SM;
	}

	/**
	 * Parses the DER bytes into a BouncyCastle holder and checks the current instant against the
	 * certificate's notBefore and notAfter dates. Bytes that do not parse throw to the caller
	 * instead of returning false.
	 */
	public boolean checkCERVig(byte[] abCER) throws Exception {
		X509CertificateHolder CER = new X509CertificateHolder(abCER);
		log.info("Revisando por la vigencia del certificado");
		return CER.isValidOn(new Timestamp(System.currentTimeMillis()));
	}
	
	/**
	 * Reads the whole key file into a buffer sized by the file length and lets PKCS8Key decrypt it
	 * with the password. A missing file, a wrong password, a null password or an unreadable key
	 * all end in the catch, so null is the only sign of failure a caller gets.
	 */
	public PrivateKey checkKeyPass(String StrKEYPath, String StrPwd) {
		try {
			File privateKeyFile = new File(StrKEYPath);
			FileInputStream privateKeyInputStream = new FileInputStream(privateKeyFile);
			
	        byte[] keyBytes = new byte[(int) privateKeyFile.length()];
	        privateKeyInputStream.read(keyBytes);
	        privateKeyInputStream.close();
	        
	        PKCS8Key pkcs8 = new PKCS8Key(keyBytes, StrPwd.toCharArray());        
			return pkcs8.getPrivateKey();
		}
		catch(Exception e) {
			System.out.println("Algo no funciono: "+e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Splits the subject DN text on commas, takes the sixth element (index 5) and keeps what
	 * follows '='. For an element " X=ABC / DEF", split("=") gives "ABC / DEF" and the " / " split
	 * returns "ABC". A DN with fewer than six elements, or an element without '=', throws inside
	 * the try and returns "".
	 */
	public String getRFCFromCER(X509Certificate xCER) {
		try {
			String StrSubject = xCER.getSubjectDN().toString();
			String[] aStrOIDs = StrSubject.split(",");
			String[] aStrRFC = aStrOIDs[5].split("=");
			if(aStrRFC[1].contains("/")) {
				String aStrRFCs[] = aStrRFC[1].split(" / ");
				return aStrRFCs[0];
			}
			return aStrRFC[1];
		}
		catch(Exception e) {
			log.warning("Problema leyendo la llave publica: "+e.getMessage());
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Compares against the value of the second DN element (index 1), ignoring case. It first tries
	 * the whole value, then the part before " / " when the value contains '/'. Any other form, or
	 * any parsing exception, gives false.
	 */
	public boolean isRFCOk(X509Certificate x509CER, String StrRFC) {
		try {
			try {
				 
				 String StrSubject = x509CER.getSubjectDN().toString();
				 String[] aStrOIDs = StrSubject.split(",");
				 String[] aStrRFC = aStrOIDs[1].split("=");
				 if(aStrRFC[1].equalsIgnoreCase(StrRFC)) {
					 log.info("Los RFCs coinciden");
					 return true;
				 }
				 if(aStrRFC[1].contains("/")) {
					 String aStrRFCs[] = aStrRFC[1].split(" / ");
					 if(aStrRFCs[0].equalsIgnoreCase(StrRFC)) {
						 log.info("Los RFCs coinciden");
						 return true;
					 }
				 }
				 //TODO: Otros patrones de RFC???
				 log.info("El RFC No contiene un patron reconocido: "+aStrRFC[1]);
				 return false;
			}
			catch(Exception e) {
				log.warning("Problema leyendo la llave publica: "+e.getMessage());
				e.printStackTrace();
				return false;
			}
		}
		catch(Exception e) {
			log.warning("Problema en la extraccion del certificado: "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Returns BigInteger.ZERO instead of throwing when reading the serial fails.
	 */
	public BigInteger getCerSN(X509Certificate x509CER) {
		try {
			return x509CER.getSerialNumber();
		}
		catch(Exception e) {
			log.warning("Problema leyendo la llave publica para obtener el numero de serie "+e.getMessage());
			e.printStackTrace();
			return BigInteger.ZERO;
		}
	}
	
	//OCSP
	public int checkOCSPStatu4(BigInteger BgInSerial) {
		try {
			log.info("Consulta OCSP del certificado de clave publica");
			// The URL comes from prop, so prop must already be loaded through checkOcsp. When it
			// is null, the NullPointerException lands in the outer catch and the method returns
			// -2.
			String StrUrl = prop.getProperty("sig.ef.cfg.ocsp.url");
			URL url = new URL( StrUrl );
			try {
			
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST"); 
			con.setRequestProperty("Content-Type", "application/ocsp-request");
			OutputStream os = null;
			try {
				os = con.getOutputStream();
				os.write(getOCSPPackage(BgInSerial));
				// The request body is written before makeOCSPResponse opens the input stream. The
				// same CA certificate that built the CertificateID is passed in to verify the
				// response.
				int iOCSPR = makeOCSPResponse(con, getOCSPCA());
				System.out.println("El resultado del OCSP fue: "+iOCSPR);
				return iOCSPR;
			}
			catch(Exception e) {
				log.warning("Problema obteniendo estatus de OCSP: "+e.getMessage());
				e.printStackTrace();
				return -2;
			}
			
			}
			catch(Exception e) {
				log.warning("Problema estableciendo la conexion para el OCSP: "+e.getMessage());
				e.printStackTrace();
				return -2;
			}
		}
		catch (Exception e) {
			log.warning("Problema en la consulta OCSP del certificado: "+e.getMessage());
			e.printStackTrace();
			return -2;
		}
	}
	
	/**
	 * Joins the crtPath and crt properties with "/" and parses that file as an X.509 certificate.
	 * It returns null on any failure, and the caller then hits a NullPointerException when it uses
	 * the result.
	 */
	private X509Certificate getOCSPCA() {
		try {
			String StrFile = prop.getProperty("sig.ef.cfg.ocsp.crtPath")+"/"+
					prop.getProperty("sig.ef.cfg.ocsp.crt");
			
			InputStream IS = new FileInputStream(new File(StrFile));
			java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X509");
			return (X509Certificate)cf.generateCertificate(IS);
		}
		catch(Exception e) {
			log.warning("Fallo al cargar el cartificado de CA para OCSP: "+e.getMessage());
			e.printStackTrace();
			return null;
		}	
	}
	
	/**
	 * Builds one CertificateID from the issuer certificate and the serial, using
	 * SHADigestCalculator for the digest, then attaches the extension from getExtensions. It
	 * returns the DER-encoded OCSPReq, or null when one of the three caught exceptions occurs.
	 */
	private byte[] getOCSPPackage(BigInteger biSN) {
		OCSPReqBuilder gen = new OCSPReqBuilder();
		try {
        	DigestCalculator sha1Calc = new SHADigestCalculator();
        	
        	// If getOCSPCA returned null, this throws a NullPointerException, which none of the
        	// catches below handle. It propagates to checkOCSPStatu4, which returns -2.
        	X509CertificateHolder x509Hold =  new X509CertificateHolder(getOCSPCA().getEncoded());
        	CertificateID csrtId = new CertificateID(sha1Calc, x509Hold, biSN);
        	gen.addRequest(csrtId);
        	gen.setRequestExtensions(getExtensions());
            OCSPReq req = gen.build();
            return req.getEncoded();
        } catch (OCSPException ocspe){
            log.warning("OCSPException: "+ocspe.getMessage());
            ocspe.printStackTrace();
        } catch (IOException ioe) {
            log.warning("IOException: "+ioe.getMessage());
            ioe.printStackTrace();
        } catch (CertificateEncodingException cee) {
        	log.warning("CertificateEncodingException: "+cee.getMessage());
        	cee.printStackTrace();
        }
		return null;
	}
	
	/**
	 * Returns an Extensions holding one non-critical extension whose value is a 16-byte octet
	 * string. Both getOCSPPackage overloads attach it to every request they build.
	 */
	public Extensions getExtensions(){
        byte[] nonce = new byte[16];
        Hashtable exts = new Hashtable();
        
        ASN1ObjectIdentifier nonceOid = new ASN1ObjectIdentifier("2.5.4.17");
        Extension nonceExt = new Extension(nonceOid, false, new DEROctetString(nonce));
        exts.put( OCSPObjectIdentifiers.id_pkix_ocsp_nonce , nonceExt);
        
        return new Extensions(nonceExt); 
    }

	/**
	 * Turns the HTTP response into a status code. An IOException from opening the input stream
	 * goes to the caller, while a body that does not parse as an OCSPResp gives -2.
	 */
	private int makeOCSPResponse(HttpURLConnection con, X509Certificate certCA) throws IOException, OCSPException {
		// Cleared first so the report never shows a date left over from an earlier check when this
		// response fails.
		ocspDate = null;
		InputStream is = con.getInputStream();
		OCSPResp response;
		try {
			response = new OCSPResp(is);
			System.out.println(response.getResponseObject());
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			response = null;
		} finally {
			is.close();
		}
		if(response == null)
			return -2;
		// getResponseObject returns null for a response that is not successful, so that case joins
		// the unverified-signature case at -2.
		BasicOCSPResp brep = (BasicOCSPResp)response.getResponseObject();
		if(brep == null || !isSignedByCA(brep, certCA))
			return -2;
		
		ocspDate = brep.getProducedAt();
		SingleResp[] singleResps = brep.getResponses();
		// Only the first SingleResp is read; the requests built here carry a single CertificateID.
		SingleResp singleResp = singleResps[0];
		Object status = singleResp.getCertStatus();
		// BouncyCastle represents the GOOD status as a null certificate status, so null means good
		// (1). RevokedStatus means revoked (0), and anything else, such as UnknownStatus, gives
		// -1.
		if (status == null) {
			System.out.println("OCSP Response is GOOD");
			return 1;
		}
		if (status instanceof RevokedStatus) {
			System.out.println("OCSP Response is REVOKED");
			return 0;
		}
		System.out.println("OCSP Response is UNKNOWN");
		return -1;
	}
	
	/**
	 * La respuesta debe venir firmada por la AC, o por un certificado de respondedor OCSP emitido
	 * por ella que la respuesta incluya.
	 */
	private boolean isSignedByCA(BasicOCSPResp brep, X509Certificate certCA) {
		try {
			// caHold keeps the CA for checking responder certificates, because signer may be
			// replaced inside the loop.
			X509CertificateHolder signer = new X509CertificateHolder(certCA.getEncoded());
			X509CertificateHolder caHold = signer;
			// If several included certificates carry the OCSP-signing purpose and are signed by
			// the CA, the last one wins. With no such certificate the CA itself must have signed
			// the response.
			for (X509CertificateHolder crt : brep.getCerts()) {
				ExtendedKeyUsage eku = ExtendedKeyUsage.fromExtensions(crt.getExtensions());
				if (eku != null && eku.hasKeyPurposeId(KeyPurposeId.id_kp_OCSPSigning)
						&& crt.isSignatureValid(new JcaContentVerifierProviderBuilder().build(caHold)))
					signer = crt;
			}
			// Any exception, including one from a certificate without extensions, returns false,
			// and makeOCSPResponse then reports -2.
			return brep.isSignatureValid(new JcaContentVerifierProviderBuilder().build(signer));
		} catch (Exception e) {
			log.warning("No se pudo verificar la firma de la respuesta OCSP: " + e.getMessage());
			return false;
		}
	}
	
	/**
	 * Reads the whole file into memory and parses it as one X.509 certificate. Any error is logged
	 * and returns null.
	 */
	public X509Certificate loadCERFile(String StrCERFile) {
		try {
			InputStream IS = new ByteArrayInputStream(Files.readAllBytes(new File(StrCERFile).toPath()));
			java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X509");
			if(cf == null)
				return null;
			X509Certificate x509CER = (X509Certificate)cf.generateCertificate(IS);
			if (x509CER == null)
				return null;
			return x509CER;
		}
		catch(Exception e)
		{
			log.warning("Problema al cargar el Certificado Publico, debido: "+e.getMessage());
			e.printStackTrace();
			return null;
		}
		
	}

	/**
	 * OCSP check for the certificate file at StrCrt. It first uses the CA named in the
	 * configuration, then falls back to three fixed CA files in crtPath, each on a new connection.
	 * A fallback runs only when the previous attempt gave -2, meaning no verified answer. Good
	 * (1), revoked (0) and unknown (-1) are returned at once, and the fourth attempt's result is
	 * returned whatever it is.
	 */
	public int checkOCSPStatus(String StrCrt) {
		InputStream isCert;
		CertificateFactory cf;
		X509Certificate certCA;
		X509Certificate certChk;
		URL url;
		HttpURLConnection con;

		try {

			String STRCACRT = prop.getProperty("sig.ef.cfg.ocsp.crtPath")+"/"+prop.getProperty("sig.ef.cfg.ocsp.crt");
		
			OutputStream os;
			isCert = new ByteArrayInputStream(Files.readAllBytes(new File(STRCACRT).toPath()));
			cf = CertificateFactory.getInstance("X509");
			certCA = (X509Certificate)cf.generateCertificate(isCert);
			
			File f = new File(StrCrt);
			isCert = new ByteArrayInputStream(Files.readAllBytes(f.toPath()));
			certChk = (X509Certificate)cf.generateCertificate(isCert);
			// The checked certificate's serial stays the same across attempts; only the issuer
			// used in the CertificateID changes.
			BigInteger crtSN = certChk.getSerialNumber();         
			
			String StrUrl = prop.getProperty("sig.ef.cfg.ocsp.url");
			url = new URL(StrUrl);
			try {
				con = (HttpURLConnection) url.openConnection();
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				// This header name is sent as written on all four connections.
				con.setRequestProperty("Conetnt-Type", "application/ocsp-request");
				os = null;
				try {
					os = con.getOutputStream();
					byte ab[] = getOCSPPackage(certCA, crtSN);
					os.write(ab);
					// The stream is closed before makeOCSPResponse reads the reply. The finally
					// block later closes whichever stream os last pointed to.
					os.close();
					int iRsp = makeOCSPResponse(con, certCA);
					if (iRsp != -2) {
						return iRsp;
					}
					
					//INTENTO #2 utilizar la AC4
					String StrCRT4 = prop.getProperty("sig.ef.cfg.ocsp.crtPath")+"/"+"AC4_SAT.cer";
					// A missing or unreadable fallback file throws IOException here. The catch
					// below then returns -2 without trying the remaining fallback files.
					isCert = new ByteArrayInputStream(Files.readAllBytes(new File(StrCRT4).toPath()));
					cf = CertificateFactory.getInstance("X509");
					certCA = (X509Certificate)cf.generateCertificate(isCert);
					url = new URL(StrUrl);
					con = (HttpURLConnection) url.openConnection();
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.setRequestProperty("Conetnt-Type", "application/ocsp-request");
					os = con.getOutputStream();
					ab = getOCSPPackage(certCA, crtSN);
					os.write(ab);
					iRsp = makeOCSPResponse(con, certCA);
					if (iRsp != -2) {
						return iRsp;
					}
					
					//3er. intento con AC5
					String StrCRT5 = prop.getProperty("sig.ef.cfg.ocsp.crtPath")+"/"+"AC5_SAT.cer";
					isCert = new ByteArrayInputStream(Files.readAllBytes(new File(StrCRT5).toPath()));
					cf = CertificateFactory.getInstance("X509");
					certCA = (X509Certificate)cf.generateCertificate(isCert);
					url = new URL(StrUrl);
					con = (HttpURLConnection) url.openConnection();
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.setRequestProperty("Conetnt-Type", "application/ocsp-request");
					os = null;
					os = con.getOutputStream();
					ab = getOCSPPackage(certCA, crtSN);
					os.write(ab);
					iRsp = makeOCSPResponse(con, certCA);
					if (iRsp != -2) {
						return iRsp;
					}
					
					//4to. intento con AC6
					String StrCRT6 = prop.getProperty("sig.ef.cfg.ocsp.crtPath")+"/"+"AC6_SAT.cer";
					isCert = new ByteArrayInputStream(Files.readAllBytes(new File(StrCRT6).toPath()));
					cf = CertificateFactory.getInstance("X509");
					certCA = (X509Certificate)cf.generateCertificate(isCert);
					url = new URL(StrUrl);
					con = (HttpURLConnection) url.openConnection();
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					con.setRequestProperty("Conetnt-Type", "application/ocsp-request");
					os = null;
					os = con.getOutputStream();
					ab = getOCSPPackage(certCA, crtSN);
					os.write(ab);
					iRsp = makeOCSPResponse(con, certCA);
					return iRsp;
					
					
				} catch (OCSPException e) {
					e.printStackTrace();
					return -2;
				} finally {
					if (os != null) {
						os.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return -2;
			}
		} catch (GeneralSecurityException gse) {
			gse.printStackTrace();
			
			return -2;
		} catch (MalformedURLException mue) {
			System.out.println("malformedUrlException: " + mue.getMessage());
			mue.printStackTrace();
			
			return -2;
		} catch (IOException ioe) {
			System.out.println("IOException: " + ioe.getMessage());
			ioe.printStackTrace();
			return -2;
		}
		
	}
	
	/**
	 * Cargar el paquete OCSP para el numero de serie y la CA indicadas
	 * @param caCert - CA que emitio el certificado
	 * @param biSN - Numero de serie del certificado a validar
	 * @return - OCSP Solicitud (OCSPReq) codificada, o null si falla
	 */
	private byte[] getOCSPPackage(Certificate caCert, BigInteger biSN) {
		OCSPReqBuilder gen = new OCSPReqBuilder();
		try {
			DigestCalculator sha1Calc = new SHADigestCalculator();
			X509CertificateHolder x509Hold = new X509CertificateHolder(caCert.getEncoded());
			CertificateID csrtId = new CertificateID(sha1Calc, x509Hold, biSN);
			gen.addRequest(csrtId);
			gen.setRequestExtensions(getExtensions());
			OCSPReq req = gen.build();
			return req.getEncoded();
		} catch (OCSPException e) {
			System.out.println("OCSPException: " + e.getMessage());
			e.printStackTrace();
		} catch (IOException ioe) {
			System.out.println("IOPException: " + ioe.getMessage());
			ioe.printStackTrace();
		} catch (CertificateEncodingException cee) {
			System.out.println("CertificateEncodingException " + cee.getMessage());
			cee.printStackTrace();
		}
		return null;
	}
	

	

	/**
	 * Signs StrPDFIn into StrPDFOut with the evidence flow of signDocumentPze, the second
	 * signature carrying the action code iCode. Returns 1 when the TSA cannot be reached, else 0.
	 */
	public int signDocument(String StrPDFIn, String StrPDFOut, PrivateKey pk, String StrHashAlg, String StrProvider,
			Certificate[] chain, PdfSigner.CryptoStandard subfilter, String StrReason, int iVers, String StrOpCl, int iCode)
			throws GeneralSecurityException, IOException {
		// Reachability is probed only when time-stamping is on, and before any file is read or
		// written. The byte array returned by signDocumentPze is not used here; the caller gets
		// only the status code and the file at StrPDFOut.
		if (StrEnblTSA != null && StrEnblTSA.equals("1") && !isTSAReachable())
			return 1;
		File fIn = new File(StrPDFIn);
		// The input's file name, not StrPDFOut, feeds the name printed on the report. Passing
		// StrPDFOut as fFinal makes that path the final destination.
		signDocumentPze(Files.readAllBytes(fIn.toPath()), pk, StrHashAlg, StrProvider, chain, subfilter, StrReason, StrOpCl,
				fIn.getName(), iVers, iCode, new File(StrPDFOut));
		return 0;
	}

	/**
	 * Success means only that a connection to StrTSAURL opened within the 10-second connect
	 * timeout. No request is sent and the HTTP status is never read.
	 */
	private boolean isTSAReachable() {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(StrTSAURL).openConnection();
			con.setConnectTimeout(10000);
			con.connect();
			con.disconnect();
			return true;
		} catch (IOException e) {
			log.warning("No se pudo conectar con el servidor TSP: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Adds one visible signature on page 1, in append mode so signatures already in the document
	 * stay valid. This overload writes no report page and no second signature.
	 */
	public void signDocument(String StrPDFIn, String StrPDFOut, PrivateKey pk,
			String StrHashAlg, String StrProvider, Certificate[] chain,
			PdfSigner.CryptoStandard subfilter, String StrReason)
			throws GeneralSecurityException, IOException {
		X509Certificate signerCert = (X509Certificate) chain[0];
		String signerName = CertificateInfo.getSubjectFields(signerCert).getField("CN");

	
		System.out.println("Salida: "+StrPDFOut);

		PdfReader reader = new PdfReader(StrPDFIn);
		// Signed document
		FileOutputStream os = new FileOutputStream(StrPDFOut);

		// Modo de anexado, para conservar firmas previas del documento
		PdfSigner signer = new PdfSigner(reader, os, new StampingProperties().useAppendMode());

		// Fecha
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff", so cutting at the last '.'
		// drops the fractional seconds.
		String StrDate = ts.toString().substring(0,ts.toString().lastIndexOf("."));

		String StrLayer2Text = "Documento firmado por: " + signerName + "\n" + "Feha: " + StrDate;
		PdfSignatureAppearance appearence = signer.getSignatureAppearance()
				.setLayer2Text(StrLayer2Text)
				.setReason(StrReason)
				.setReuseAppearance(false);

		// Ubicacion de la FIRMA
		Rectangle rect = new Rectangle(400, 50, 200, 100);
		// POSICION DE SOLICITUD DE METODO
		appearence.setPageRect(rect).setPageNumber(1);
		// The current time in milliseconds makes each call create a new field name, so repeated
		// signings add fields instead of reusing one.
		String StrFldNam = "SigFld" + System.currentTimeMillis();
		signer.setFieldName(StrFldNam);
		
		TSAClientBouncyCastle castle = null;
		//TSACLIENT - TIME STAMP AUTHORITY
		if(StrEnblTSA != null && StrEnblTSA.equals("1"))
			castle = new TSAClientBouncyCastle(StrTSAURL, StrTSAUSR, StrTSAPWD);

		//Firma en si
		IExternalSignature pks = new PrivateKeySignature(pk, StrHashAlg,
				StrProvider);
		IExternalDigest digest = new BouncyCastleDigest();
		// The two nulls are the CRL list and the OCSP client, so no revocation data is embedded.
		// The 0 lets iText estimate the size reserved for the signature, and castle stays null
		// when time-stamping is off.
		signer.signDetached(digest, pks, chain, null, null, castle, 0,
				subfilter);
	}

    /**
     * Builds one 13-entry row per signature, in the order SignatureUtil lists the names. Index 0
     * is the signer's CN, 1 OK/NO and 2 Vigente/Vencido for the validity dates, 3 the value from
     * getRFCFromCER, and 4 the serial split into 32-character lines. Index 5 holds the integrity
     * check, 6 the certificate's signature algorithm, 7 the hex digest, 8 the sign date, and 9 the
     * revocation flag. Indices 10 and 11 are fixed issuer texts and 12 is the configured CA's
     * serial. drawCertifyTable reads cells by these indices.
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
            // The digest covers the signing certificate's own signature bytes, not the PDF
            // signature. byte2Hex turns it into 64 uppercase hex characters.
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
            // isRevocationValid looks only at revocation data embedded in the signature; no
            // network lookup happens here.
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
            // The \G lookbehind splits after every 32 characters. A 40-digit serial becomes a
            // 32-digit piece and an 8-digit piece, each followed by "\n", including a trailing
            // newline after the last piece.
            String[] aSTT = StrSNC.split("(?<=\\G.{32})");
            StrSNC = "";
            for (String SG : aSTT) {
                StrSNC += SG + "\n";
            }
            alStr.add(StrSNC);
            alStr.add(SigValid);
            alStr.add(StrAlg);
            alStr.add(StrSigChain);
            // The instant is formatted with date_format, which uses the JVM default time zone, and
            // the appended name is the display name of the signing Calendar's own zone.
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

    /**
     * Appends the high nibble and then the low nibble as uppercase hex. For the byte 0xAF, (b &
     * 0xf0) >> 4 is 10, giving 'A', and b & 0x0f is 15, giving 'F'. Masking before the shift
     * removes the sign bits a negative byte picks up when promoted to int.
     */
    private void byte2Hex(byte b, StringBuffer buffer) {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int high = ((b & 0xf0) >> 4);
        int low = (b & 0x0f);
        buffer.append(hexChars[high]);
        buffer.append(hexChars[low]);
    }

    /**
     * Writes lowercase hex, padding single-digit values with a zero: the byte 0x0A gives "a",
     * which becomes "0a". The one caller uppercases the result.
     */
    private String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xff & hash[i]);
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Public entry for in-memory signing. The version is one more than the number in the first tab
     * field of the input's first signature reason, or 1 for an unsigned PDF. The action code is
     * fixed at 13. With fFinal null the result goes to a file named from StrFName in the temporary
     * directory.
     */
    public byte[] signDocumentPze(byte[] abPDFIn, PrivateKey pk, String StrHashAlg, String StrProvider, Certificate[] chain, PdfSigner.CryptoStandard subfilter,
                                  String StrReason, String StrOpCl, String StrFName) throws GeneralSecurityException, IOException {
        // getSignatureVersion closes the PdfDocument it builds on this reader, so this reader
        // cannot be reused afterwards.
        int iVers = getSignatureVersion(new PdfReader(new ByteArrayInputStream(abPDFIn)));
        return signDocumentPze(abPDFIn, pk, StrHashAlg, StrProvider, chain, subfilter, StrReason, StrOpCl, StrFName, iVers, 13, null);
    }

    /**
     * Signs the PDF in the three steps of the evidence flow: a signature, the report page, and a
     * second signature whose reason is "iVers\treason\tcode\tHASH". The result goes to fFinal, or
     * to a temporary file named after StrFName when fFinal is null.
     */
    private byte[] signDocumentPze(byte[] abPDFIn, PrivateKey pk, String StrHashAlg, String StrProvider, Certificate[] chain, PdfSigner.CryptoStandard subfilter,
                                  String StrReason, String StrOpCl, String StrFName, int iVers, int iCode, File fFinal) throws GeneralSecurityException, IOException {
        X509Certificate signerCert = (X509Certificate) chain[0];
        String signerName = CertificateInfo.getSubjectFields(signerCert).getField("CN");
        // The colour is chosen by matching the reason against entries of the SignDocController
        // arrays: RGB(113, 161, 137), blue, or red for anything else. It is kept in a field
        // because drawCertifyTable reads it later.
        if (StrReason.equals(SignDocController.aStrV[0])) {
            dRGBColor = new DeviceRgb(113, 161, 137);
        } else if (StrReason.equals(SignDocController.aStr[1])) {
            dRGBColor = (DeviceRgb) ColorConstants.BLUE;
        } else {
            dRGBColor = (DeviceRgb) ColorConstants.RED;
        }
        // A lowercase 64-character SHA-256 hex digest of the exact input bytes. It appears in the
        // first signature's visible text, in the report's signed-data row and footer, and is
        // hashed again below.
        String StrDigest2 = DigestUtils.sha256Hex(abPDFIn);
        int iFinalPages = 1;
        // Drops the last four characters, which are taken to be the extension, then cuts at the
        // last "_Firmado" and adds "_Firmado" plus the version. With "contrato_Firmado2.pdf" and
        // iVers 3 this gives "contrato_Firmado2", then "contrato", then "contrato_Firmado3.pdf". A
        // name shorter than four characters throws StringIndexOutOfBoundsException.
        String StrFSalida = StrFName.substring(0, StrFName.length() - 4);
        if (StrFSalida.contains("_Firmado")) {
            int idx = StrFSalida.lastIndexOf("_Firmado");
            StrFSalida = StrFSalida.substring(0, idx);
        }
        StrFSalida = StrFSalida + "_Firmado" + iVers + ".pdf";
        PdfReader reader = new PdfReader(new ByteArrayInputStream(abPDFIn));
        System.out.println("StrFSalida: " + StrFSalida);
        // The first-stage signed PDF goes to a temporary file that uses the output name as its
        // prefix. The report is later built from this file.
        File fOut = File.createTempFile(StrFSalida, ".pdf");
        FileOutputStream os = new FileOutputStream(fOut);
        PdfSigner signer = new PdfSigner(reader, os, new StampingProperties().useAppendMode());
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        String StrDate = ts.toString().substring(0, ts.toString().lastIndexOf("."));
        // Visible text of the first signature: version, reason and signer on the first line, then
        // the input digest, then StrOpCl.
        String StrLayer2Text = (iVers) + "\t" + StrReason + ": " + signerName + "\t\tFecha: " + StrDate + "\n" + StrDigest2 + "\n" + StrOpCl;
        PdfSignatureAppearance appearence = signer.getSignatureAppearance().setLayer2Text(StrLayer2Text).setReason(StrReason);
        // The final file already exists when the second signer opens its stream. createNewFile
        // leaves an existing file in place without error.
        File finalout = (fFinal != null) ? fFinal : new File(fOut.getParent(), StrFSalida);
        finalout.createNewFile();
        appearence.setPageNumber(iFinalPages);
        // The first signature's field is numbered one below the version, so version 1 uses
        // "SigFld0" while the second signature uses "SignatureField1".
        String StrFldNam = "SigFld" + (iVers - 1);
        signer.setFieldName(StrFldNam);
        //------------------------------------------------//
        TSAClientBouncyCastle castle = null;
        //TimeStamp
        if (StrEnblTSA != null) {
            if (StrEnblTSA.equals("1")) {
                castle = new TSAClientBouncyCastle(StrTSAURL, StrTSAUSR, StrTSAPWD);
            }
        }
        //-----------------------------------------------------------------------
        IExternalSignature pks = new PrivateKeySignature(pk, StrHashAlg, StrProvider);
        IExternalDigest digest = new BouncyCastleDigest();
        // The same digest, signature object, TSA client and chain are reused for the second
        // signature further down.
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
        Paragraph paragH1= new Paragraph("EVIDENCIA CRIPTOGRÁFICA").setTextAlignment(TextAlignment.CENTER).setFontColor(dRGBColor);
        Paragraph paragH2=new Paragraph("FIRMA ELECTRÓNICA CERTIFICADA").setTextAlignment(TextAlignment.CENTER).setFontColor(dRGBColor);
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
        // A blank spacer cell spanning three rows and both columns puts space between the headings
        // and the certificate table.
        Cell CellHDum= new Cell(3,2);
        CellHDum.setBorder(Border.NO_BORDER).add(new Paragraph("\n\n"));
        tHead.addCell(CellHDum);
        Document doc = new Document(pdfd, PageSize.LETTER);
        doc.add(tHead);
        //------------------------------------------------------------------------------------//
        MessageDigest dig = MessageDigest.getInstance("SHA-256");
        byte[] encodedHash = dig.digest(StrDigest2.getBytes(StandardCharsets.UTF_8));
        String StrDigesSg = bytesToHex(encodedHash).toUpperCase();
        // The certificate table is built from signatures read back from the first-stage file.
        // drawCertifyTable uses only the last row of that list.
        ArrayList<ArrayList<String>> alAlCrt = verifySignatures(fOut.getAbsolutePath());
        // alTSA is passed as null, so the TSA section of the table is left out here.
        Table table2 = drawCertifyTable(alAlCrt, StrDigest2, StrReason, iVers, null, StrDigesSg, StrFName, StrFSalida);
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
        Paragraph pFT1 = new Paragraph("N.").setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT2 = new Paragraph("RAZÓN DE FIRMADO").setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT3 = new Paragraph("ESTATUS").setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT4 = new Paragraph("EMISOR Y FECHA DE LA FIRMA").setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        CellF01.add(pFT1).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF02.add(pFT2).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF03.add(pFT3).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF04.add(pFT4).setBorder(new SolidBorder(dRGBColor, 1f));
        Cell CellF05 = new Cell(1, 1);
        Cell CellF06 = new Cell(1, 2);
        Cell CellF07 = new Cell(1, 1);
        Cell CellF08 = new Cell(1, 4);
        Paragraph pFT5 = new Paragraph(((iVers)) + "").setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT6 = new Paragraph(StrReason).setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT7 = new Paragraph(StrOpCl).setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        // Here the Timestamp is printed in full, including the fractional seconds that the first
        // signature's text drops.
        Paragraph pFT8 = new Paragraph(signerName + "\t" + ts).setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        CellF05.add(pFT5).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF06.add(pFT6).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF07.add(pFT7).setBorder(new SolidBorder(dRGBColor, 1f));
        CellF08.add(pFT8).setBorder(new SolidBorder(dRGBColor, 1f));
        Cell CellF09 = new Cell(1, 3);
        Cell CellF10 = new Cell(1, 5);
        Paragraph pFT9 = new Paragraph("HASH DEL ARCHIVO").setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
        Paragraph pFT0 = new Paragraph(StrDigest2).setBold().setFontSize(8).setTextAlignment(TextAlignment.CENTER);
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
        // Signed pages come first and the report pages follow. With a 3-page signed file and a
        // 1-page report, the second signature goes on page 4.
        merger.setCloseSourceDocuments(true).merge(pdfSig, 1, iPagesOf1).merge(pdfTmp, 1, iPagesOf2);
        pdfRep.close();
        pdfSig.close();
        pdfTmp.close();
        //------------------------------------------------------------------//
        PdfReader reader2 = new PdfReader(fReport);
        FileOutputStream fos = new FileOutputStream(finalout);
        // Append mode again, on the merged file, so the second signature is added as a new
        // revision of FReport's content written to finalout.
        PdfSigner signer2 = new PdfSigner(reader2, fos, new StampingProperties().useAppendMode());
        // The reason is "iVers\treason\tiCode\tStrDigesSg". getSignatureVersion parses its first
        // field as the version and validateFileHash compares its fourth field, so both depend on
        // this tab layout.
        PdfSignatureAppearance appearenceCRT = signer2.getSignatureAppearance().setLayer2Text("").setLayer2FontSize(8)
                .setReason(iVers + "\t" + StrReason + "\t" + iCode + "\t" + StrDigesSg).
                setPageNumber(iPagesOf1 + iPagesOf2);
        // A wide band 540 points across, starting at (34, 40), along the bottom of the last page;
        // its visible text is empty.
        Rectangle rect = new Rectangle(34, 40, 540, 80);
        appearenceCRT.setPageRect(rect);
        String StrFldNamCRT = "SignatureField" + iVers;
        signer2.setFieldName(StrFldNamCRT);
        // The second signature is the one the final file keeps, so it carries the timestamp too.
        signer2.signDetached(digest, pks, chain, null, null, castle, 0, subfilter);
        // The returned bytes are the whole final file, so callers of the public overload get the
        // result without knowing its path.
        byte[] aBPze = FileUtils.readFileToByteArray(finalout);
        reader.close();
        return aBPze;
    }

    /**
     * Loads config.properties from the HDSAgent folder in the user's home. A missing file is
     * created empty, so every lookup then returns null. On an exception prop keeps its earlier
     * value, which is null on the first call.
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
            FIS.close();
        } catch (Exception e) {
            System.out.println("Problema al cargar el porperties de configuracion: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reloads the configuration on every call, which is the step that fills prop for the OCSP
     * methods and verifySignatures. Returns true only when the active flag, trimmed, equals "1",
     * and false when it is absent.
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

	/**
	 * Builds a six-column table from the last row of alAlCrt: two name rows, the certificate
	 * header row, then blocks for the signature, OCSP and, when alTSA is not null, TSA. An empty
	 * list throws IndexOutOfBoundsException at get(size - 1). A row must hold 13 entries, as
	 * verifySignatures rows do.
	 */
	private Table drawCertifyTable(ArrayList<ArrayList<String>> alAlCrt, String StrHash, String StrReason, int iVer,
			ArrayList<String> alTSA, String StrHash2, String StrFIn, String StrFOut) {

		float columnWidths[] = { 2,2, 2, 2, 2, 2 };

		SolidBorder border = new SolidBorder(dRGBColor, 1);

		ArrayList<String> al = alAlCrt.get(alAlCrt.size()-1);
		
		Table table = new Table(UnitValue.createPercentArray(columnWidths));

		Cell CellOg1 = new Cell(1, 2);
		Cell CellOg2 = new Cell(1, 4);
		Cell CellDs1 = new Cell(1, 2);
		Cell CellDs2 = new Cell(1, 4);

		Paragraph pOg1 = new Paragraph("Nombre del documento origen:").setBold().setFontSize(8);
		Paragraph pOg2 = new Paragraph(StrFIn).setBold().setFontSize(8);
		Paragraph pDs1 = new Paragraph("Nombre del documento emitido:").setBold().setFontSize(8);
		Paragraph pDs2 = new Paragraph(StrFOut).setBold().setFontSize(8);

		CellOg1.add(pOg1).setBorder(new SolidBorder(dRGBColor, 1));
		CellOg2.add(pOg2).setBorder(new SolidBorder(dRGBColor, 1));
		CellDs1.add(pDs1).setBorder(new SolidBorder(dRGBColor, 1));
		CellDs2.add(pDs2).setBorder(new SolidBorder(dRGBColor, 1));

		// Each name row spans 2 + 4 = 6 columns.
		table.addCell(CellOg1).addCell(CellOg2).addCell(CellDs1).addCell(CellDs2);

		/******************************************
		 * 
		 * Se agrega la tabla con los datos del certificado firmante
		 * 
		 *******************************************/
		
		// Cabecera Certificados

		Cell cell1 = new Cell(1, 1);
		cell1.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell1.add(new Paragraph("Certifica").setBold().setFontSize(10));

		Cell cell2 = new Cell(1, 1);
		cell2.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell2.add(new Paragraph("Nombre:").setBold().setFontSize(10));

		Cell cell31 = new Cell(1, 1);
		cell31.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell31.add(new Paragraph(al.get(0)).setFontSize(10));

		Cell cell41 = new Cell(1, 1);
		cell41.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell41.add(new Paragraph("Estado del certificado:").setBold().setFontSize(10));

		Cell cell51 = new Cell(1, 1);
		cell51.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell51.add(new Paragraph(al.get(1)).setFontSize(10));

		Cell cell61 = new Cell(1, 1);
		cell61.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell61.add(new Paragraph(al.get(2)).setFontSize(10));

		table.addCell(cell1).addCell(cell2).addCell(cell31).addCell(cell41).addCell(cell51).addCell(cell61);

		String StrSign = String.valueOf(iVer) + "\n" + StrReason;

		// c09 spans four rows in the first column. The first row adds 5 single cells to it, and
		// the next three rows each fill the remaining 5 columns: 1 + 1 + 1 + 2, then 1 + 4, then 1
		// + 4.
		Cell c09 = new Cell(4, 1);
		c09.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		c09.add(new Paragraph(StrSign).setBold().setFontSize(8));
		
		Cell c10 = new Cell(1, 1);
		c10.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c10.add(new Paragraph("Fecha UTC:").setBold().setFontSize(8));

		Cell c11 = new Cell(1, 1);
		c11.setBorder(border).setTextAlignment(TextAlignment.LEFT).setHorizontalAlignment(HorizontalAlignment.CENTER)
		.setVerticalAlignment(VerticalAlignment.MIDDLE);
		// Entry 8 is the sign date from verifySignatures, already formatted with its zone name.
		c11.add(new Paragraph(al.get(8)).setFontSize(8));

		//CRL - Revocacion

		Cell c12 = new Cell(1, 1);
		c12.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER)
		.setVerticalAlignment(VerticalAlignment.MIDDLE);
		c12.add(new Paragraph("Revocación:").setBold().setFontSize(8));

		Cell c12B = new Cell(1, 1);
		c12B.setBorder(border).setVerticalAlignment(VerticalAlignment.MIDDLE);
		c12B.add(new Paragraph(al.get(9)).setFontSize(8));

		Cell c13 = new Cell(1, 1);
		c13.setBorder(border).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
		c13.add(new Paragraph("No Revocado").setFontSize(8));

		Cell c14 = new Cell(1, 1);
		c14.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c14.add(new Paragraph("Algoritmo:").setBold().setFontSize(8));

		Cell c15 = new Cell(1, 1);
		c15.setBorder(border).setTextAlignment(TextAlignment.LEFT).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c15.add(new Paragraph(al.get(6)).setFontSize(8));

		Cell c16 = new Cell(1, 1);
		c16.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c16.add(new Paragraph("Estatus de Firma:").setBold().setFontSize(8));

		Cell c17 = new Cell(1, 2);
		c17.setBorder(border).setTextAlignment(TextAlignment.LEFT).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c17.add(new Paragraph(al.get(5)).setFontSize(8));

		Cell c18 = new Cell(1, 1);
		c18.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c18.add(new Paragraph("Datos firmados:").setBold().setFontSize(8));

		Cell c19 = new Cell(1, 4);
		c19.setBorder(border).setTextAlignment(TextAlignment.LEFT).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c19.add(new Paragraph(StrHash).setFontSize(8));

		Cell c20 = new Cell(1, 1);
		c20.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c20.add(new Paragraph("Cadena de Firma:").setBold().setFontSize(8));

		Cell c21 = new Cell(1, 4);
		c21.setBorder(border).setTextAlignment(TextAlignment.LEFT).setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setVerticalAlignment(VerticalAlignment.MIDDLE);

		// Las cadenas largas se parten en renglones de 64 caracteres
		String StrSg = StrHash2;
		// Only a value longer than 128 characters is broken into 64-character paragraphs. The
		// 64-character StrDigesSg passed by signDocumentPze stays one paragraph.
		if (StrSg.length() > 2*64) {
			String[] aSTT = StrSg.split("(?<=\\G.{64})");
			for (String StrCr : aSTT) {
				c21.add(new Paragraph(StrCr).setFontSize(8));
			}
		} else {
			c21.add(new Paragraph(StrSg).setFontSize(8));
		}

		table.addCell(c09);
		table.addCell(c10);
		table.addCell(c11);
		table.addCell(c12);
		table.addCell(c12B);
		table.addCell(c13);
		table.addCell(c14);
		table.addCell(c15);
		table.addCell(c16);
		table.addCell(c17);
		table.addCell(c18);
		table.addCell(c19);
		table.addCell(c20);
		table.addCell(c21);

		// DATOS OCSP

		Cell c22 = new Cell(4, 1);
		c22.setBorder(border)
			.setVerticalAlignment(VerticalAlignment.MIDDLE)
			.setHorizontalAlignment(HorizontalAlignment.CENTER);
		c22.add(new Paragraph("Validación OCSP").setBold().setFontSize(8));

		Cell c23 = new Cell(1, 1);
		c23.setBorder(border)
			.setTextAlignment(TextAlignment.CENTER);
		c23.add(new Paragraph("Fecha:")).setBold().setFontSize(8);

		Cell c24 = new Cell(1, 4);
		c24.setBorder(border)
			.setTextAlignment(TextAlignment.LEFT)
			.setHorizontalAlignment(HorizontalAlignment.CENTER);
		// ocspDate is set only when the OCSP check ran. Date.toString formats it in the JVM's
		// default time zone.
		c24.add(new Paragraph(ocspDate != null ? ocspDate.toString() : "OCSP no consultado").setFontSize(8));

		Cell c25 = new Cell(1, 1);
		c25.setBorder(border)
			.setTextAlignment(TextAlignment.CENTER);
		c25.add(new Paragraph("Nombre del emisor de la respuesta OCSP:")).setBold().setFontSize(8);

		Cell c26 = new Cell(1, 4);
		c26.setBorder(border)
			.setTextAlignment(TextAlignment.LEFT)
			.setHorizontalAlignment(HorizontalAlignment.CENTER)
			.setVerticalAlignment(VerticalAlignment.MIDDLE);
		// Entries 10, 11 and 12 are the fixed issuer texts and the configured CA's serial that
		// verifySignatures adds to every row.
		c26.add(new Paragraph(al.get(10)).setFontSize(8));

		Cell c27 = new Cell(1, 1);
		c27.setBorder(border)
			.setTextAlignment(TextAlignment.CENTER);
		c27.add(new Paragraph("Emisor del certificado OCSP:")).setBold().setFontSize(8);

		Cell c28 = new Cell(1, 4);
		c28.setBorder(border)
		 	.setTextAlignment(TextAlignment.LEFT)
		 	.setHorizontalAlignment(HorizontalAlignment.CENTER)
		 	.setVerticalAlignment(VerticalAlignment.MIDDLE);
		c28.add(new Paragraph(al.get(11)).setFontSize(8));

		Cell c29 = new Cell(1, 1);
		c29.setBorder(border)
			.setTextAlignment(TextAlignment.CENTER);
		c29.add(new Paragraph("Número de serie del certificado OCSP:")).setBold().setFontSize(8);

		Cell c30 = new Cell(1, 4);
		c30.setBorder(border)
			.setTextAlignment(TextAlignment.LEFT)
			.setHorizontalAlignment(HorizontalAlignment.CENTER)
			.setVerticalAlignment(VerticalAlignment.MIDDLE);
		c30.add(new Paragraph(al.get(12)).setFontSize(8));

		table.addCell(c22);
		table.addCell(c23);
		table.addCell(c24);
		table.addCell(c25);
		table.addCell(c26);
		table.addCell(c27);
		table.addCell(c28);
		table.addCell(c29);
		table.addCell(c30);
		
		// TSA

		if (alTSA != null) {
			// A list shorter than five is replaced by five empty strings so the get calls below
			// cannot go out of range. A three-entry list therefore prints all TSA fields blank.
			if (alTSA.size() < 5) {
				alTSA = new ArrayList<String>(Collections.nCopies(5, ""));
			}
			// Five rows: c31 spans them and each label/value pair adds 1 + 4 columns. Index 1 is
			// the date, 3 the responder name, 4 the certificate issuer, 0 the sequence identifier
			// and 2 the stamped data.
			Cell c31 = new Cell(5, 1);
			c31.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
			c31.add(new Paragraph("Estampa TSP").setBold().setFontSize(8));

			Cell c32 = new Cell(1, 1);
			c32.setBorder(border)
				.setTextAlignment(TextAlignment.CENTER);
			c32.add(new Paragraph("Fecha:")).setBold().setFontSize(8);

			Cell c33 = new Cell(1, 4);
			c33.setBorder(border)
				.setTextAlignment(TextAlignment.LEFT)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
			c33.add(new Paragraph(alTSA.get(1)).setFontSize(8));

			Cell c34 = new Cell(1, 1);
			c34.setBorder(border)
				.setTextAlignment(TextAlignment.CENTER);
			c34.add(new Paragraph("Nombre del emisor de la respuesta TSP:")).setBold().setFontSize(8);

			Cell c35 = new Cell(1, 4);
			c35.setBorder(border)
				.setTextAlignment(TextAlignment.LEFT)
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setVerticalAlignment(VerticalAlignment.MIDDLE);
			c35.add(new Paragraph(alTSA.get(3)).setFontSize(8));

			Cell c36 = new Cell(1, 1);
			c36.setBorder(border)
				.setTextAlignment(TextAlignment.CENTER);
			c36.add(new Paragraph("Emisor del certificado TSP:")).setBold().setFontSize(8);

			Cell c37 = new Cell(1, 4);
			c37.setBorder(border)
				.setTextAlignment(TextAlignment.LEFT)
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setVerticalAlignment(VerticalAlignment.MIDDLE);
			c37.add(new Paragraph(alTSA.get(4)).setFontSize(8));

			Cell c38 = new Cell(1, 1);
			c38.setBorder(border)
				.setTextAlignment(TextAlignment.CENTER);
			c38.add(new Paragraph("Identificador de la secuencia:")).setBold().setFontSize(8);

			Cell c39 = new Cell(1, 4);
			c39.setBorder(border)
				.setTextAlignment(TextAlignment.LEFT)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
			String StrHashTSA = alTSA.get(0);
			// Values longer than 64 characters are cut into 80-character lines. A 70-character
			// value passes the check but still comes out as a single line.
			if (StrHashTSA.length() > 64) {
				String[] aSTT = StrHashTSA.split("(?<=\\G.{80})");
				for (String StrCr : aSTT) {
					c39.add(new Paragraph(StrCr).setFontSize(8));
				}
			} else {
				c39.add(new Paragraph(StrHashTSA).setFontSize(8));
			}

			Cell c40 = new Cell(1, 1);
			c40.setBorder(border)
				.setTextAlignment(TextAlignment.CENTER);
			c40.add(new Paragraph("Datos estampillados:")).setBold().setFontSize(8);

			Cell c41 = new Cell(1, 4);
			c41.setBorder(border)
				.setTextAlignment(TextAlignment.LEFT)
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setVerticalAlignment(VerticalAlignment.MIDDLE);
			StrHashTSA = alTSA.get(2);
			if (StrHashTSA.length() > 64) {
				String[] aSTT = StrHashTSA.split("(?<=\\G.{80})");
				for (String StrCr : aSTT) {
					c41.add(new Paragraph(StrCr).setFontSize(8));
				}
			} else {
				c41.add(new Paragraph(StrHashTSA).setFontSize(8));
			}

			table.addCell(c31);
			table.addCell(c32);
			table.addCell(c33);
			table.addCell(c34);
			table.addCell(c35);
			table.addCell(c36);
			table.addCell(c37);
			table.addCell(c38);
			table.addCell(c39);
			table.addCell(c40);
			table.addCell(c41);
		}
				

		return table;
	}



	/**
	 * Returns "code\tmessage": 0 when verified, 1 when the hash lookup or the signature check
	 * fails, and 2 on an IOException. The SHA-256 of the file on disk is checked through
	 * CDDTimestamp, and the value it gives back must equal the fourth tab field of the first
	 * signature's reason. Only IOException is caught, so a PDF without signatures or a reason with
	 * fewer than four tab fields throws to the caller.
	 */
	public String validateFileHash(String StrHash,String StrFile){
		String StrRet = "";
		try{
			FileInputStream FIS = new FileInputStream(new File(StrFile));
			String StrDigest = DigestUtils.sha256Hex(FIS).toUpperCase();
			FIS.close();
			CDDTimestamp CDT = new CDDTimestamp(null);
			String StrVrf = CDT.verifyFinalHash(StrDigest);
			if (StrVrf != null){
				// Abriendo el documento
				PdfDocument 	pdfDoc 		= new PdfDocument(new PdfReader(StrFile));
				SignatureUtil 	sigUtil 	= new SignatureUtil(pdfDoc);
				List<String> 	names		= sigUtil.getSignatureNames();
				PdfPKCS7 		pkcs7 		= sigUtil.readSignatureData(names.get(0));				
				
				boolean bSignOk;
				try {
					// A GeneralSecurityException from the integrity check counts as an invalid
					// signature, not as a failure of the whole call.
					bSignOk = pkcs7.verifySignatureIntegrityAndAuthenticity();
				} catch (GeneralSecurityException e) {
					bSignOk = false;
				}

				String StrReason = pkcs7.getReason();
				pdfDoc.close();
				System.out.println("\nn*****A " + StrReason);
				// Expects the "version\treason\tcode\thash" layout that signDocumentPze writes
				// into its second signature's reason.
				String[] aStrReason = StrReason.split("\t");
				String 	StrVSHash		= aStrReason[3];
				if (bSignOk && StrVrf.equals(StrVSHash)){
					StrRet = "0\tEl documento ha sido verficado correctamente";	
				} else {
					StrRet = "1\tEl documento no contiene una firma válida para la HCD";
				}
			} else {
				StrRet = "1\tEl documento no contiene una firma válida para la HCD";
			}
			return StrRet;
		} catch (IOException e){
			e.printStackTrace();
			return "2\tOcurrio un problema al verificar el documento debido a: " + e.getMessage();
		} 
	}



	/**
	 * Reads the first signature name SignatureUtil lists and parses the first tab field of its
	 * reason. For a reason "2\t...\t13\t..." it returns 3, and for a PDF without signatures it
	 * returns 1. A reason whose first field is not an integer throws NumberFormatException before
	 * the document is closed.
	 */
	private int getSignatureVersion(PdfReader reader){
		// Abriendo el documento
		PdfDocument 	pdfDoc		= new PdfDocument(reader);
		SignatureUtil 	sigUtil 	= new SignatureUtil(pdfDoc);
		List<String> 	lSgNames	= sigUtil.getSignatureNames();
		int iCrts = 0;
		String StrReason = "";
		if ( lSgNames.size() > 0 ){
			String StrName = lSgNames.get(0);
			PdfPKCS7 pksc7 = sigUtil.readSignatureData(StrName);
			StrReason = pksc7.getReason();
			String[] aStrReason = StrReason.split("\t");
			iCrts = Integer.parseInt(aStrReason[0]) + 1;
		} else {
			iCrts =1;
		}
		
		// Se cierra el documento
		pdfDoc.close();

		return iCrts;
	}
}
