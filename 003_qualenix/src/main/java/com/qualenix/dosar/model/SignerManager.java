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
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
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

public class SignerManager {
private static Logger log = Logger.getLogger("com.qualenix.docsigner.model.SignerManager");
	
	public void loadConfig(String[] aStrConfig) {
		this.StrEnblTSA = aStrConfig[1];
		this.StrTSAURL  = aStrConfig[2];
		this.StrTSAUSR  = aStrConfig[3];
		this.StrTSAPWD  = aStrConfig[4];
	}
	
	private static SignerManager SM = new SignerManager();
	
	private String StrEnblTSA;
	private String StrTSAURL;
	private String StrTSAUSR;
	private String StrTSAPWD;
	private Properties prop;
	private Date ocspDate;
	
	private DeviceRgb dRGBColor;
	
	public static SignerManager instance() {
		return SM;
	}

	public boolean checkCERVig(byte[] abCER) throws Exception {
		X509CertificateHolder CER = new X509CertificateHolder(abCER);
		log.info("Revisando por la vigencia del certificado");
		boolean bValid = CER.isValidOn(new Timestamp(System.currentTimeMillis()));
		return bValid;
	}
	
	public PrivateKey checkKeyPass(String StrKEYPath, String StrPwd) {
		try {
			File privateKeyFile = new File(StrKEYPath);
			FileInputStream privateKeyInputStream = new FileInputStream(privateKeyFile);
			
	        byte[] keyBytes = new byte[(int) privateKeyFile.length()];
	        privateKeyInputStream.read(keyBytes);
	        privateKeyInputStream.close();
	        
	        PKCS8Key pkcs8 = new PKCS8Key(keyBytes, StrPwd.toCharArray());        
	        PrivateKey pk = pkcs8.getPrivateKey();  
			return pk;
		}
		catch(Exception e) {
			System.out.println("Algo no funciono: "+e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
	
	
	public String getRFCFromCER(X509Certificate xCER) {
		try {
			String StrSubject = xCER.getSubjectDN().toString();
			String[] aStrOIDs = StrSubject.split(",");
			String[] aStrRFC = aStrOIDs[5].split("=");
			if(aStrRFC[1].contains("/")) {
				String aStr2048[] = aStrRFC[1].split(" / ");
				return aStr2048[0];
			}
			return aStrRFC[1];
		}
		catch(Exception e) {
			log.warning("Problema leyendo la llave publica: "+e.getMessage());
			e.printStackTrace();
			return "";
		}
	}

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
					 String aStr2048[] = aStrRFC[1].split(" / ");
					 if(aStr2048[0].equalsIgnoreCase(StrRFC)) {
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
	
	public BigInteger getCerSN(X509Certificate x509CER) {
		try {
			BigInteger BISerialN = x509CER.getSerialNumber();
			return BISerialN;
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
				int iOCSPR = makeOCSPResponse(con);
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
	
	private X509Certificate getOCSPCA() {
		try {
			String StrFile = prop.getProperty("sig.ef.cfg.ocsp.crtPath")+"/"+
					prop.getProperty("sig.ef.cfg.ocsp.crt");
			
			InputStream IS = new FileInputStream(new File(StrFile));
			java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X509");
			X509Certificate x509CA = (X509Certificate)cf.generateCertificate(IS);
			return x509CA;
		}
		catch(Exception e) {
			log.warning("Fallo al cargar el cartificado de CA para OCSP: "+e.getMessage());
			e.printStackTrace();
			return null;
		}	
	}
	
	private byte[] getOCSPPackage(BigInteger biSN) {
		OCSPReqBuilder gen = new OCSPReqBuilder();
		try {
        	DigestCalculator sha1Calc = new SHADigestCalculator();
        	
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
	
	public Extensions getExtensions(){
        byte[] nonce = new byte[16];
        Hashtable exts = new Hashtable();
        
        ASN1ObjectIdentifier SURNAME = new ASN1ObjectIdentifier("2.5.4.17");
        Extension nonceExt = new Extension(SURNAME, false, new DEROctetString(nonce));
        exts.put( OCSPObjectIdentifiers.id_pkix_ocsp_nonce , nonceExt);
        
        return new Extensions(nonceExt); 
    }

	private int makeOCSPResponse(HttpURLConnection con) throws IOException, OCSPException {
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
		BasicOCSPResp brep = (BasicOCSPResp)response.getResponseObject();
		if(brep == null)
			return -2;
		
		ocspDate = brep.getProducedAt();
		SingleResp[] singleResps = brep.getResponses();
		SingleResp singleResp = singleResps[0];
		Object status = singleResp.getCertStatus();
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
			BigInteger crtSN = certChk.getSerialNumber();         
			
			String StrUrl = prop.getProperty("sig.ef.cfg.ocsp.url");
			url = new URL(StrUrl);
			try {
				con = (HttpURLConnection) url.openConnection();
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.setRequestProperty("Conetnt-Type", "application/ocsp-request");
				os = null;
				try {
					os = con.getOutputStream();
					byte ab[] = getOCSPPackage(certCA, crtSN);
					os.write(ab);
					os.close();
					int iRsp = makeOCSPResponse(con);
					if (iRsp != -2) {
						return iRsp;
					}
					
					//INTENTO #2 utilizar la AC4
					String StrCRT4 = prop.getProperty("sig.ef.cfg.ocsp.crtPath")+"/"+"AC4_SAT.cer";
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
					iRsp = makeOCSPResponse(con);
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
					iRsp = makeOCSPResponse(con);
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
					iRsp = makeOCSPResponse(con);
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
		signer.signDetached(digest, pks, chain, null, null, castle, 0,
				subfilter);
	}
}
