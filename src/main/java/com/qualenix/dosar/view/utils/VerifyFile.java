/*
 * A standalone JavaFX launcher that takes one PDF path, computes the SHA-256 of the whole file as
 * uppercase hex, and passes it to CDDTimestamp.verifyFinalHash. A non-null result is compared with
 * the fourth tab-separated field of the first signature's reason. The outcome, or any exception
 * message, is shown in one dialog. The argument and extension checks match CheckSign's.
 */
package com.qualenix.dosar.view.utils;

import com.qualenix.dosar.model.CDDTimestamp;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.signatures.PdfPKCS7;
import com.itextpdf.signatures.SignatureUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.Security;
import java.util.List;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.apache.commons.codec.digest.DigestUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class VerifyFile extends Application {
	/**
	 * Set by main before launch because start receives only the stage.
	 */
	private static String[] StrArgs;

	public static void main(final String[] args) {
		StrArgs = args;
		launch(args);
	}

	@Override
	public void start(Stage bps) throws Exception {
		try {
			BorderPane bpMain = new BorderPane();
			Scene scene = new Scene(bpMain, 20, 20);
			bps.setScene(scene);
			if (StrArgs.length==0) {
				Alert alNoFile = new Alert (Alert.AlertType.ERROR);
				alNoFile.setTitle("HDS Firma Electronica 1.6.2 - Error");
				alNoFile.setHeaderText("No se recibio ningún archivo para ser validado");
				alNoFile.showAndWait();
			} else if (StrArgs.length>1) {
				Alert alMuchFile = new Alert (Alert.AlertType.ERROR);
				alMuchFile.setTitle("HDS Firma Electronica 1.6.2 - Error");
				alMuchFile.setHeaderText("Se han seleccionado multiples archivos para ser validados, solo se puede evaluar uno");
				alMuchFile.showAndWait();
			} else {
				String StrFile = StrArgs[0];
				if (!StrFile.toLowerCase().endsWith(".pdf")) {
					int iDot = StrFile.lastIndexOf(".");
					String StrExt = iDot >= 0 ? StrFile.substring(iDot) : StrFile;
					Alert alNoFile = new Alert (Alert.AlertType.ERROR);
					alNoFile.setTitle("HDS Firma Electronica 1.6.2 - Tipo de documento invalido");
					alNoFile.setHeaderText("El tipo de archivo: "+StrExt+" no esta soportado, solo se admiten documentos PDF");
					alNoFile.showAndWait();
					bps.close();
					return;
				}
	        	// BouncyCastle is registered before iText reads the signature data below.
	        	Security.addProvider(new BouncyCastleProvider());
				if (Security.getProvider("BC") == null) {
					System.out.println("BouncyCastle provider is NOT Avaliable");
				}
				System.out.println("BouncyCastle Provider is available");
				File f = new File(StrFile);
				String StrMessage = "";
				String StrType = "";
				// try-with-resources closes the stream. Any exception from hashing, the lookup or
				// reason parsing becomes the error message.
				try (FileInputStream FIS = new FileInputStream(f)) {
					// The digest covers every byte of the file, signatures included, in uppercase
					// hex so its case matches the stored value.
					String StrDigest = DigestUtils.sha256Hex(FIS).toUpperCase();
					CDDTimestamp CDT = new CDDTimestamp(null);
					// A null result is reported the same way as a mismatch: no valid signature.
					String StrVrf = CDT.verifyFinalHash(StrDigest);
					if (StrVrf!=null) {
						//se compara con el HASH guardado en la razon de la primera firma
						PdfDocument pdfDoc = new PdfDocument(new PdfReader(StrFile));
						String StrReason;
						try {
							SignatureUtil sigUtil = new SignatureUtil(pdfDoc);	
							List<String> names = sigUtil.getSignatureNames();
							// An unsigned PDF makes names.get(0) throw, and the outer catch
							// reports that.
							PdfPKCS7 pkcs7 = sigUtil.readSignatureData(names.get(0));
							StrReason = pkcs7.getReason();
						} finally {
							pdfDoc.close();
						}
						String[] aStrReason = StrReason.split("\t");
						// A reason with fewer than four fields throws
						// ArrayIndexOutOfBoundsException, which is reported through the catch.
						// "a\tb\tc\tH" yields "H".
						String StrVSHash = aStrReason[3];
						System.out.println("----> 0 \n"+StrVrf+"\n"+StrVSHash);
						// The comparison is exact and case-sensitive.
						if (StrVrf.equals(StrVSHash)) {
							StrMessage = "El documento ha sido verficado correctamente";
							StrType="Información";
						} else {
							StrMessage="El documento no contiene una firma válida para la HCD";
							StrType = "Información";
						}
					} else {
						StrMessage="El documento no contiene una firma válida para la HCD";
						StrType = "Información";
					}
				} catch (Exception e) {
					e.printStackTrace();
					StrMessage="Ocurrio un problema al verificar el documento debido a: "+e.getMessage();
					StrType = "Erro";
				}
				// Errors are shown in the same information alert; only the title word and the
				// message differ.
				Alert alFile = new Alert (Alert.AlertType.INFORMATION);
				alFile.setTitle("HDS Firma Electronica 1.6.2 -"+StrType);
				alFile.setHeaderText(StrMessage);
				alFile.showAndWait();
			}
			bps.close();
		} catch (Exception e) {
			e.printStackTrace();			}
		}

}
