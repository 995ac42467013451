/*
 * A standalone JavaFX launcher that takes one PDF path from the command line, checks each
 * signature in the PDF with iText, and lists each signature's revision, reason, signer CN and date
 * in a dialog. main stores the arguments in a static field before launch, because start receives
 * only the stage. start checks the argument count and extension, registers BouncyCastle, then
 * calls verifySignatures, which opens the PDF and concatenates one line per signature from
 * verifySignature. getSignatureVersion reads the first signature's reason to derive a counter.
 */
package com.qualenix.dosar.view.utils;

import com.qualenix.dosar.model.DocumentSignedData;
import com.qualenix.dosar.model.File2Sign;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.signatures.CertificateInfo;
import com.itextpdf.signatures.PdfPKCS7;
import com.itextpdf.signatures.SignatureUtil;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.List;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.Stage;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CheckSign extends Application {
	/**
	 * Filled by main before launch; start reads it because JavaFX passes it only the stage.
	 */
	private static String[] aStrArgs;

	public static void main(final String[] args) {
		aStrArgs = args;
		launch(args);
	}

	@Override
	public void start(Stage bps) throws Exception {
		try {
			BorderPane bpMain = new BorderPane();
			Scene scene = new Scene(bpMain, 20, 20);
			bps.setScene(scene);
			// Exactly one argument is accepted. Zero or several only show an error and then fall
			// through to close the stage.
			if (aStrArgs.length==0) {
				Alert alNoFile = new Alert (Alert.AlertType.ERROR);
				alNoFile.setTitle("HDS Firma Electronica 1.6.2 - Error");
				alNoFile.setHeaderText("No se recibio ningún archivo para ser validado");
				alNoFile.showAndWait();
			} else if (aStrArgs.length>1) {
				Alert alMuchFile = new Alert (Alert.AlertType.ERROR);
				alMuchFile.setTitle("HDS Firma Electronica 1.6.2 - Error");
				alMuchFile.setHeaderText("Se han seleccionado multiples archivos para ser validados, solo se puede evaluar uno");
				alMuchFile.showAndWait();
			} else {
				String StrFile = aStrArgs[0];
				// The check ignores case, so "Doc.PDF" passes. The shown extension starts at the
				// last dot ("a.txt" gives ".txt"); a name without a dot is shown whole.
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
				// Every failure from here on, including a signature failing verification, is printed
				// and shown in an error dialog before the stage closes.
				try {
		        	BouncyCastleProvider SC = new BouncyCastleProvider();

					// Registers BouncyCastle so its algorithms are available for signature checks.
					// addProvider does nothing if a provider with the same name is already
					// installed.
					Security.addProvider(SC);
					if (Security.getProvider("BC") == null) {
						System.out.println("BouncyCastle provider is NOT Avaliable");
					}
					System.out.println("BouncyCastle Provider is available");
					System.out.println("Inicia proceso de firmado");
					Alert altDet = new Alert (Alert.AlertType.INFORMATION);
					altDet.getDialogPane().setMinWidth(800);
					altDet.setTitle("HDS Firma Electronica 1.6.2 - Detalle Documento");
					altDet.setHeaderText("Detalle de firmas en el documento:");

					File f = new File(StrFile);
		        	// The text built by verifySignatures goes into the File2Sign. The text read
		        	// back through getFileData decides the action and the display below.
		        	File2Sign f2s = new File2Sign(f, "PENDIENTE", null, verifySignatures(f.getAbsolutePath()));
		        	String StrData = f2s.getFileData();
		        	// Action is the fourth tab-separated field (index 3) of the whole text. Text
		        	// without tabs gets action "9". Fewer than four fields throws, and the catch below
		        	// shows the error.
		        	boolean bAC = StrData.contains("\t");
		        	if (bAC) {
		        		String[] aStrData = StrData.split("\t");
		        		// Because the split is over the whole text, not per line, index 3 mixes
		        		// lines. "1/2\tR\tN\tD\n2/2\t..." gives "D\n2/2" as the action.
		        		String StrActn = aStrData[3];
		        		f2s.setStrAction(StrActn);
		        	} else {
		        		f2s.setStrAction("9");
		        	}
		        	// Each signature line ends in "\n", so a signed document takes the table
		        	// branch. An unsigned one gives "", which shows an empty text area. split
		        	// drops the trailing empty string, so no blank row is added.
		        	if (StrData.contains("\n")) {
		        		String[] aStrData = StrData.split("\n");
		        		ObservableList<DocumentSignedData> olStr = FXCollections.observableArrayList();
		        		for (String Str : aStrData) {
		        			DocumentSignedData DSD = new DocumentSignedData(Str);
		        			olStr.add(DSD);
		        		}
		        		TableView<DocumentSignedData> tableDet = new TableView<DocumentSignedData>();
		        		TableColumn<DocumentSignedData,String> cl_1 = new TableColumn<DocumentSignedData,String>("Revisión");
		        		TableColumn<DocumentSignedData,String> cl_2 = new TableColumn<DocumentSignedData,String>("Razón");
		        		TableColumn<DocumentSignedData,String> cl_3 = new TableColumn<DocumentSignedData,String>("Firmado por");
		        		TableColumn<DocumentSignedData,String> cl_4 = new TableColumn<DocumentSignedData,String>("Fecha");
		        		// The column widths total 790, which fits inside the 800-pixel minimum
		        		// dialog width set above.
		        		cl_1.setPrefWidth(100);
		        		cl_2.setPrefWidth(120);
		        		cl_3.setPrefWidth(400);
		        		cl_4.setPrefWidth(170);
		        		// PropertyValueFactory resolves getters by these names, so "StrRev" needs
		        		// getStrRev() on DocumentSignedData.
		        		cl_1.setCellValueFactory(new PropertyValueFactory<DocumentSignedData,String>("StrRev"));
		        		cl_2.setCellValueFactory(new PropertyValueFactory<DocumentSignedData,String>("StrRzn"));
		        		cl_3.setCellValueFactory(new PropertyValueFactory<DocumentSignedData,String>("StrNam"));
		        		cl_4.setCellValueFactory(new PropertyValueFactory<DocumentSignedData,String>("StrDat"));
		        		tableDet.getColumns().add(cl_1);
		        		tableDet.getColumns().add(cl_2);
		        		tableDet.getColumns().add(cl_3);
		        		tableDet.getColumns().add(cl_4);
		        		tableDet.setItems(olStr);
		        		altDet.getDialogPane().setContent(tableDet);
		        	} else {
				      	// This is the fallback for text without a newline: read-only, not wrapped,
				      	// and grows to fill its grid cell up to 800 wide.
				      	final TextArea textArea = new TextArea(StrData);
				      	textArea.setEditable(false);
			        	textArea.setWrapText(false);
				       	textArea.setMaxWidth(800);
				       	textArea.setMaxHeight(Double.MAX_VALUE);
				       	GridPane.setVgrow(textArea, Priority.ALWAYS);
				       	GridPane.setHgrow(textArea, Priority.ALWAYS);
				       	GridPane content = new GridPane();
				       	content.setMaxWidth(800);
				    	content.add(textArea, 0, 1);
		        		altDet.getDialogPane().setContent(content);
		        	}
		        	altDet.showAndWait();
		        	
				} catch (Exception e) {
					e.printStackTrace();
					Alert alErr = new Alert (Alert.AlertType.ERROR);
					alErr.setTitle("HDS Firma Electronica 1.6.2 - Error");
					alErr.setHeaderText("El documento no pudo ser validado");
					alErr.setContentText(e.getMessage());
					alErr.showAndWait();
				}
			}
			bps.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the details of every signature in the document.
	 * @param path	the path to the PDF file
	 * @return one line per signature, fields separated by tabs
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public String verifySignatures(String path) throws IOException, GeneralSecurityException {
		// The finally closes the document even if a signature check throws. Names come in the
		// order of getSignatureNames, and a PDF with no signatures returns "".
		PdfDocument pdfDoc = new PdfDocument(new PdfReader(path));
		SignatureUtil signUtil = new SignatureUtil(pdfDoc);
		List<String> names = signUtil.getSignatureNames();
		StringBuffer SB = new StringBuffer();
		try {
			for (String name : names) {
				SB.append(verifySignature(signUtil, name));
			}
		} finally {
			pdfDoc.close();
		}
		return SB.toString();
	}
	
	/**
	 * Builds a line with revision, reason, signer CN and sign date of a signature.
	 * @param signUtil	a SignatureUtil instance
	 * @param name		the name of the signature
	 * @throws GeneralSecurityException
	 */
	public String verifySignature(
			SignatureUtil signUtil, String name)
	throws GeneralSecurityException {
		// Parses the named signature's PKCS#7 data. The check that follows verifies the digest of
		// the signed bytes and the signature over that digest.
		PdfPKCS7 pkcs7 = signUtil.readSignatureData(name);
	     if (!pkcs7.verifySignatureIntegrityAndAuthenticity()) {
	    	 // Throwing here instead of returning a line aborts the whole listing, so one failing
	    	 // signature hides all the others.
	    	 throw new GeneralSecurityException("La firma " + name + " no es integra o no es autentica");
	     }
	     X509Certificate cert = pkcs7.getSigningCertificate();
	     SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	     // For the second of three revisions with reason "R" and signer CN "X", this yields
	     // "2/3\tR\tX\t<date>\n". The date uses a 24-hour clock.
	     return signUtil.getRevision(name) + "/"+ signUtil.getTotalRevisions() +"\t"+pkcs7.getReason()+"\t"+ CertificateInfo.getSubjectFields(cert).getField("CN") +"\t"+date_format.format(pkcs7.getSignDate().getTime()) +"\n";
	}

	/**
	 * An unsigned PDF gives 1. Otherwise the first tab field of the first signature's reason plus
	 * one is returned, so reason "4\t..." gives 5. A first field that is not an integer throws
	 * NumberFormatException.
	 */
	public int getSignatureVersion(String StrPath) throws IOException, GeneralSecurityException {
		PdfDocument pdfDoc = new PdfDocument(new PdfReader(StrPath));
		SignatureUtil sigUtil = new SignatureUtil(pdfDoc);

		List<String> lSigNames = sigUtil.getSignatureNames();
		int iCrts =0;
		try {
			if (lSigNames.size()>0) {
				String StrName = lSigNames.get(0);
				PdfPKCS7 pkcs7 = sigUtil.readSignatureData(StrName);
				String StrReason = pkcs7.getReason();
				iCrts = Integer.parseInt(StrReason.split("\t")[0])+1;
			} else {
				iCrts = 1;
			}
		} finally {
			pdfDoc.close();
		}

		return iCrts;
	}
}
