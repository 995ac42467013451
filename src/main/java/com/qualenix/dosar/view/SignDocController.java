/*
 * Runs a JavaFX screen that signs PDFs with a CER certificate and a KEY private key. It loads
 * saved paths from a settings file, lists chosen PDFs in a table with per-row buttons, and
 * validates the certificate and key before any signing. If setParams supplied a non-blank string
 * before loading, the sign buttons download one piece from a web service, sign it in memory and
 * upload it. Otherwise they sign the selected local file into a new "_Firmado" copy. What a local
 * file allows depends on an action code read from its existing signatures and on the chosen
 * signing type.
 */
package com.qualenix.dosar.view;

import com.qualenix.dosar.JSFSImplementation;
import com.qualenix.dosar.Main;
import com.qualenix.dosar.model.DocumentSignedData;
import com.qualenix.dosar.model.File2Sign;
import com.qualenix.dosar.model.FileFromWs;
import com.qualenix.dosar.model.PzeMetadata;
import com.qualenix.dosar.model.SignerManager;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.signatures.CertificateInfo;
import com.itextpdf.signatures.DigestAlgorithms;
import com.itextpdf.signatures.PdfPKCS7;
import com.itextpdf.signatures.PdfSigner.CryptoStandard;
import com.itextpdf.signatures.SignatureUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.FileChooser;
import javafx.util.Callback;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * One instance backs the view. The main app, SignerManager, certificate folder and parameter
 * string are static, so all instances share them.
 */
public class SignDocController 
{			
	@FXML
	private Label lblCER;
	@FXML
	private Label lblKEY;
	@FXML
	private Label lblPWD;
	@FXML
	private Label lblRZN;
	/**
	 * Both path fields are made read-only in initialize. Their text comes only from the settings
	 * file or from the file choosers.
	 */
	@FXML
	private TextField txtFldCER;
	@FXML
	private TextField txtFldKEY;
	/**
	 * Holds the reason text passed to every signing call. It is read-only and follows the combo
	 * box selection.
	 */
	@FXML
	private TextField txtFldRZN;
	/**
	 * Read only when a sign button is pressed and passed with the KEY path to
	 * SignerManager.checkKeyPass. It is never written to the settings file.
	 */
	@FXML
	private PasswordField pwdFldPWD;

	@FXML
	private Button btnCER;
	@FXML
	private Button btnKEY;
	/**
	 * Disabled in parameter mode, where the only row comes from the parameter string.
	 */
	@FXML
	private Button btnSLC;
	@FXML
	private Button btnSGN;
	/**
	 * The sign-and-close button. initialize sets its label, and a parameter-mode signing changes
	 * the label to CERRAR.
	 */
	@FXML
	private Button btnCNL;

	/**
	 * Signing type. Index 0 is electronic signature, 1 is acknowledgement and 2 is certification.
	 * The index picks the reason text and decides what the sign handlers allow.
	 */
	@FXML 
	private ComboBox<String> cbSigns;
	
	/**
	 * Shows the rows of olFTS. The selected row index is used directly as an index into olFTS.
	 */
	@FXML
	private TableView<File2Sign> tvTable;

	/**
	 * Each chooser button makes a new chooser, so extension filters never pile up across presses.
	 */
	private FileChooser fcChooser;
	
	/**
	 * Set through setMainApp. It owns the file dialogs and opens PDFs, so it must be set before
	 * those buttons are pressed.
	 */
	private static Main mainApp;

	/**
	 * Last certificate folder, loaded from sig.ef.crt.def.dir. The CER chooser always updates it,
	 * while the KEY chooser sets it only if it is still empty. Both choosers start in it when the
	 * folder exists.
	 */
	private static String StrCrtDir;
	/**
	 * Fetched again from SignerManager.instance() at each initialize. It performs the certificate
	 * checks, the signing and the hash validation.
	 */
	private static SignerManager SM;

	/**
	 * True when a non-blank parameter string was given. Both sign handlers then work on row 0
	 * built from the parameters instead of the selected local file.
	 */
	private boolean bParamApp = false;
	/**
	 * Comma-separated string read once by initialize. Indexes 0 to 7 are read, so fewer than eight
	 * fields make List.get throw during initialize.
	 */
	private static String StrParams;

	
	/**
	 * Must be called before the view is loaded, because initialize reads StrParams only once.
	 */
	public static void setParams(String StrParam)
	{
		StrParams = StrParam;
	}
	
	/**
	 * Fixed path of the settings file under the user's home folder. loadDefaultCert reads it and
	 * saveProperties rewrites it.
	 */
	private static final String StrHomeProp = System.getProperty("user.home") + "/HDSAgent/config.properties";
	/**
	 * In-memory settings. The choosers write sig.ef.crt.* keys here before saveProperties merges
	 * them into the file.
	 */
	private Properties prop;
	
	/**
	 * Labels shown in the combo box, in the same order as aStrV.
	 */
	public static final String[] aStr = {"Firmado electrónico",  "Acuse de recibido", "Certificado AC"};
	/**
	 * Reason text placed in txtFldRZN for each combo index. Only the third entry differs from its
	 * label in aStr.
	 */
	public static final String[] aStrV = {"Firmado electrónico",  "Acuse de recibido", "Certificación Legal con Evidencia Criptográfica"};
	
	/**
	 * Backing list of the table. The cell factories fetch rows by cell index, so the order of this
	 * list must match the order shown.
	 */
	ObservableList<File2Sign> olFTS;
			
	/**
	 * Set by validaCertificados only on success, as a one-element array holding the loaded CER
	 * certificate.
	 */
	private Certificate[] chain;
	/**
	 * Set by validaCertificados after the date check, even when the later OCSP check fails. The
	 * signing code reads it only after validaCertificados returns true.
	 */
	private PrivateKey pk;
		
	@SuppressWarnings("unchecked")
	@FXML
	private void initialize() 
	{
		SM = SignerManager.instance();

		//Inicializamos campos del formulario
		txtFldCER.setEditable(false);
		txtFldKEY.setEditable(false);
		
		//Cargamos las rutas de certificados guardadas en el properties
		prop = loadDefaultCert();
				
		// The settings must be loaded before this point, because the CER and KEY handlers below
		// write into prop. The saved paths are applied only when the directory key exists, so a
		// file holding only the path keys leaves both fields empty.
		if(prop.containsKey("sig.ef.crt.def.dir"))
		{
			StrCrtDir = prop.getProperty("sig.ef.crt.def.dir");
			txtFldCER.setText(prop.getProperty("sig.ef.crt.public"));
			txtFldKEY.setText(prop.getProperty("sig.ef.crt.private"));
		}
			
	   /**
		* ComboBox de para los tipos de Firma.
		*/
		olFTS = FXCollections.observableArrayList();
				
		// The combo shows the aStr labels. Choosing the third one puts the longer aStrV[2] text in
		// the reason field.
		cbSigns.getItems().setAll(aStr);
		cbSigns.getSelectionModel().selectFirst();
		txtFldRZN.setEditable(false);
				
		// aStr[0] and aStrV[0] hold the same text, so the starting reason matches what the handler
		// would set for index 0.
		txtFldRZN.setText(aStr[0]);
				
		cbSigns.setOnAction(new EventHandler<ActionEvent>() {
			
			@Override
			public void handle(ActionEvent event) 
			{
				// Any index other than 0 or 1, including -1 for no selection, falls to the last
				// branch and sets aStrV[2].
				int idx = cbSigns.getSelectionModel().getSelectedIndex();
				if(idx == 0)
				{
					txtFldRZN.setEditable(false);
					txtFldRZN.setText(aStrV[0]);
				}
				else 
					if(idx == 1)
					{
						txtFldRZN.setEditable(false);
						txtFldRZN.setText(aStrV[1]);
					}
					else 
					{
						txtFldRZN.setEditable(false);
						txtFldRZN.setText(aStrV[2]);
					}
			}
			
		});

				
	   /**
		* Si se recibieron parametros, se carga el file2sign de forma automatica.
		*/
		
		if(StrParams != null && !StrParams.trim().equals(""))
		{
			// Parameter mode: the single row comes from the parameters, so the select-file button
			// is disabled.
			bParamApp = true;
			btnSLC.disableProperty().set(true);
			// Example: fields a,b,c,d,e,f,g,h give file name a, second File2Sign argument b, and c
			// to h as the six PzeMetadata values. Fields after index 7 are ignored.
			List<String> alParams = Arrays.asList(StrParams.split(","));
			for(String arg : alParams)
				System.out.println(arg);
				
			String StrName = alParams.get(0);
			String[] aParams = {alParams.get(2), alParams.get(3), alParams.get(4), alParams.get(5), alParams.get(6), alParams.get(7)};
			
			PzeMetadata pmd = new PzeMetadata(aParams);
			// The row starts as PENDIENTE. The sign handlers change it to FIRMADO only after a
			// successful upload.
			File2Sign f2s = new File2Sign(StrName, alParams.get(1), "PENDIENTE", "", pmd);
			olFTS.add(f2s);
		} 
		
		
		btnCER.setOnAction(new EventHandler<ActionEvent>() 
		{
			@Override

			public void handle(ActionEvent event) 
			{		
				fcChooser = new FileChooser();
				FileChooser.ExtensionFilter cerFilter = new FileChooser.ExtensionFilter("CER files (*.cer)", "*.cer");
				fcChooser.getExtensionFilters().add(cerFilter);
				//Directorio por default es la ruta en la que fue seleccionado anteriormente o el que se especifico en el properties.
				
				if(StrCrtDir != null && !StrCrtDir.trim().equals("") && new File(StrCrtDir).exists())
					fcChooser.setInitialDirectory(new File(StrCrtDir));		
				
				// Blocks until the dialog closes. null means the user cancelled, which only logs a
				// message and changes nothing.
				File f = fcChooser.showOpenDialog(mainApp.getPrimaryStage());
				
				if(f != null)
				{
					txtFldCER.setText(f.getAbsolutePath());
					prop.setProperty("sig.ef.crt.public", f.getAbsolutePath());
					// Choosing a CER always moves the default folder to that file's folder.
					prop.setProperty("sig.ef.crt.def.dir", f.getParent());
					StrCrtDir = f.getParent();
					// Saved immediately, so the choice survives a restart.
					saveProperties();
				}
				else
				{
					System.out.println("No se selecciono Archivo CER;");
				}
			}

		});

		btnKEY.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				
				fcChooser = new FileChooser();
				// Only files ending in .key are listed.
				FileChooser.ExtensionFilter keyFilter = new FileChooser.ExtensionFilter("KEY files (*.cer)", "*.key");
				fcChooser.getExtensionFilters().add(keyFilter);

				//Directorio por default es la ruta en la que fue seleccionado anteriormente o el que se especifico en el properties.						
				if(StrCrtDir != null && !StrCrtDir.equals("") && new File(StrCrtDir).exists())
					fcChooser.setInitialDirectory(new File(StrCrtDir));
				File f = fcChooser.showOpenDialog(mainApp.getPrimaryStage());
				
				if(f != null)
				{
					txtFldKEY.setText(f.getAbsolutePath());
					prop.setProperty("sig.ef.crt.private", f.getAbsolutePath());
					// The KEY choice sets the default folder only when none is known yet, so the
					// folder of a chosen CER takes priority.
					if(StrCrtDir == null || StrCrtDir.equals(""))
					{
						StrCrtDir = f.getParent();
						prop.setProperty("sig.ef.crt.def.dir", f.getParent());
					}
					saveProperties();
				}
				else
				{
					System.out.println("No se selecciono Archivo CER;");
				}
			}
		});

		//***********************************************************************************//
		//**********************   TABLA **************************************************//
		//*********************************************************************************//
		TableColumn<File2Sign, String> fileName = new TableColumn<File2Sign, String>("Nombre del Archivo");
		// The four columns are created once here. The select and sign handlers later reuse the
		// same column objects when they install cell factories.
		TableColumn<File2Sign, String> fileStat = new TableColumn<File2Sign, String>("Estatus");
		TableColumn<File2Sign, String> fileDest = new TableColumn<File2Sign, String>("Destino");
		TableColumn<File2Sign, String> fileSgnD = new TableColumn<File2Sign, String>("Documento Firmado");
		
		fileName.setPrefWidth(250);
		// PropertyValueFactory looks up each column's value on File2Sign by property name, through
		// a matching property method or getter.
		fileName.setCellValueFactory(new PropertyValueFactory<>("fileName"));
		fileStat.setPrefWidth(80);
		fileStat.setCellValueFactory(new PropertyValueFactory<>("fileStat"));
		fileDest.setPrefWidth(145);
		fileDest.setCellValueFactory(new PropertyValueFactory<>("fileDest"));
		fileSgnD.setPrefWidth(140);
		fileSgnD.setCellValueFactory(new PropertyValueFactory<>("fileSgnD"));
		
		// In parameter mode the single row is added now. Otherwise rows arrive through the select
		// button.
		if(bParamApp)
			tvTable.getItems().addAll(olFTS);
				
		TableColumn<File2Sign, String> fileView = new TableColumn<File2Sign, String>("Documento Orginal");
		fileView.setPrefWidth(240);
		// This column has no button cells until the select handler installs its factory. In
		// parameter mode that handler is never used, so the column keeps the default cells.
		fileView.setCellValueFactory(new PropertyValueFactory<>("fileOpen"));
	
		tvTable.getColumns().add(fileName);
		tvTable.getColumns().add(fileStat);
		tvTable.getColumns().add(fileDest);
		tvTable.getColumns().add(fileView);				
		tvTable.getColumns().add(fileSgnD);				

		

		// Each press adds one PDF as a PENDIENTE row. The row stores its signature details, from
		// which its action code is derived when its cell is drawn.
		btnSLC.setOnAction(new EventHandler<ActionEvent>() {

			@SuppressWarnings("unchecked")
			@Override
			public void handle(ActionEvent event) {
				
				fcChooser = new FileChooser();
				FileChooser.ExtensionFilter pdfFilter = new FileChooser.ExtensionFilter("PDF files (*.pdf)", "*.pdf");
				fcChooser.getExtensionFilters().add(pdfFilter);
				File f = fcChooser.showOpenDialog(mainApp.getPrimaryStage());
				
				if(f != null)
				{			
					String StrData = "";
					try {
						// A read or signature error is only logged. The row is still added with
						// empty detail text, which later gives it action code 9.
						StrData = verifySignatures(f.getAbsolutePath());
					} catch (IOException e1) {
						System.out.println("e1 " + e1.getMessage());
						e1.printStackTrace();
					} catch (GeneralSecurityException e2) {
						System.out.println("e2 " + e2.getMessage());
						e2.printStackTrace();
					}
										
					File2Sign f2s = new File2Sign(f, "PENDIENTE", null, StrData);
					olFTS.add(f2s);		
					
					// Builds the button cell for the original-document column. Each press creates
					// a new factory that replaces the previous one.
					Callback<TableColumn<File2Sign, String>, TableCell<File2Sign, String>> cellFact = new Callback<TableColumn<File2Sign, String>, TableCell<File2Sign, String>>() 
					{
			            @Override
			            public TableCell<File2Sign, String> call( final TableColumn<File2Sign, String> param ) 
			            {
			            	 TableCell<File2Sign, String> cell = new TableCell<File2Sign, String>() 
				                {
				                    // The four buttons are created once per cell and reused. Their
				                    // handlers are replaced on every updateItem, so they act on
				                    // the row shown at that moment.
				                    Button btn = new Button("VER");
				                    Button bt2 = new Button("FIRMA");
				                    Button bt3 = new Button("QUITAR");
				                    Button bt4 = new Button("VALIDAR");
				                    
									@Override
				                    public void updateItem( String item, boolean empty ) 
				                    {
	
				                        super.updateItem( item, empty );
				                        // Empty cells, such as rows past the end of the list, show
				                        // nothing.
				                        if(empty)
				                        {
											setGraphic( null );
				                            setText( null );
				                        } 
				                        else 
				                        {				                        	
											int idx = getIndex();
				                        	// The row is looked up by cell index in olFTS, so this
				                        	// relies on the table order matching the list order.
				                        	File2Sign ff2s = olFTS.get(idx);
				                        		                        		
				                        	//Accion para ver el PDF
				                        	btn.setOnAction(event -> {
				                        		mainApp.openPDF(ff2s.getFileToSign().getAbsolutePath());
				                        	});
				                        			                        	
				                        	String StrData = ff2s.getFileData();
											
											// A tab means verifySignatures found at least one
											// signature. For an unsigned file the detail text is
											// empty.
											boolean bAC = StrData.contains("\t");
											
											if(bAC)
				                        	{
												System.out.println("-*-*-*-*-*-*-*-*-*-* " + StrData);
												// The field at index 3 of the tab-separated details
												// is stored as the action code. Both sign handlers
												// later read it with Integer.parseInt.
												String[] aStrData = StrData.split("\t");
												String StrActn = aStrData[3];
												ff2s.setStrAction(StrActn);
				                        	}
											else
											{
												// Files without signatures get action 9, which the
												// sign handlers treat as a first signature.
												ff2s.setStrAction("9");
											}
											
											// FIRMA shows the signature details captured when the
											// cell was drawn, not a fresh read of the file.
											bt2.setOnAction(event -> {
																				
												Alert altDet = new Alert(AlertType.INFORMATION);
												altDet.getDialogPane().setMinWidth(800);
												altDet.setTitle("Detalle Documento");
												altDet.setHeaderText("Detalle de firmas en el documento:");
																										
												// verifySignature ends each signature's line with a
												// newline. One or more signatures therefore produce
												// a table with one DocumentSignedData per line.
												// Without a newline, the text, possibly empty,
												// appears in a read-only text area.
												if(StrData.contains("\n"))
												{
													//Desarmamos la cadena
													String[] aStrData1 = StrData.split("\n");
													ObservableList<DocumentSignedData> olStr = FXCollections.observableArrayList();
													
													for(String Str : aStrData1)
													{
														DocumentSignedData DSD = new DocumentSignedData(Str);
														olStr.add(DSD);
													}

													TableView<DocumentSignedData> tableDet = new TableView<DocumentSignedData>();
													TableColumn<DocumentSignedData, String> cl_1 = new TableColumn<DocumentSignedData, String>("Revisión");
													TableColumn<DocumentSignedData, String> cl_2 = new TableColumn<DocumentSignedData, String>("Razón");
													TableColumn<DocumentSignedData, String> cl_3 = new TableColumn<DocumentSignedData, String>("Firmado por");
													TableColumn<DocumentSignedData, String> cl_4 = new TableColumn<DocumentSignedData, String>("Fecha");
													
													cl_1.setPrefWidth(100);
													cl_2.setPrefWidth(120);
													cl_3.setPrefWidth(400);
													cl_4.setPrefWidth(170);
													
													// These property names must match the
													// DocumentSignedData accessors, or the columns stay
													// blank.
													cl_1.setCellValueFactory(new PropertyValueFactory<>("StrRev"));
													cl_2.setCellValueFactory(new PropertyValueFactory<>("StrRzn"));
													cl_3.setCellValueFactory(new PropertyValueFactory<>("StrNam"));
													cl_4.setCellValueFactory(new PropertyValueFactory<>("StrDat"));
													
													tableDet.getColumns().add(cl_1);
													tableDet.getColumns().add(cl_2);
													tableDet.getColumns().add(cl_3);
													tableDet.getColumns().add(cl_4);
													
													tableDet.setItems(olStr);
													altDet.getDialogPane().setContent(tableDet);
												}
												else
												{
													TextArea textArea = new TextArea(StrData);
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
												
											});
											
											// After OK, the row at the index captured when this
											// cell was drawn is removed from olFTS. refresh then
											// redraws the cells so the remaining rows get their
											// new indexes.
											bt3.setOnAction(event -> {
												
												Alert altDet = new Alert(AlertType.CONFIRMATION);
												altDet.setTitle("Quitar Documento para firmar");
												altDet.setHeaderText("¿Esta seguro de quitar este documento de la lista de firmado?");
												altDet.setContentText("");
												Optional<ButtonType> result = altDet.showAndWait();
												if (result.get() == ButtonType.OK){
													olFTS.remove(idx);
													tvTable.refresh();
												}
												
											});
				                        	
											bt4.setOnAction(event -> {
												
												// SignerManager returns tab-separated text. A first
												// field of 0 means the hash check passed, and the
												// second field becomes the alert header in both
												// outcomes.
												String StraValidation = SM.validateFileHash("", ff2s.getFileToSign().getAbsolutePath());
												String[] StrAns = StraValidation.split("\t");
												if(StrAns[0].equals("0"))
												{
													Alert alrt1 = new Alert(AlertType.INFORMATION);
													alrt1.setTitle("Verificación correcta");
													alrt1.setHeaderText(StrAns[1]);
													alrt1.showAndWait();
												}
												else
												{
													Alert alrt1 = new Alert(AlertType.WARNING);
													alrt1.setTitle("Verificación fallida");
													alrt1.setHeaderText(StrAns[1]);
													alrt1.showAndWait();
												}
												
											});
											
				                        	HBox hb = new HBox( btn, bt2, bt3, bt4 );
				                            setGraphic( hb );
				                            setText( null );
				                        }
				                    }
				                };
				                return cell;   
			            }
			         };

			        // After the factory is set, the columns are cleared and added back in the same
			        // order. This makes the table build its cells again with the new factory.
			        fileView.setCellFactory(cellFact);
					tvTable.setItems(olFTS);
					tvTable.getColumns().clear();
					tvTable.getColumns().addAll(fileName, fileStat, fileDest, fileView, fileSgnD);
				}					
			}
		});
		
		btnCNL.setVisible(true);
		// btnCNL signs and closes the document, as this label says. Its handler is wired further
		// below.
		btnCNL.setText("Firmar y Cerrar");
		
		//***************************************************************************
		
		btnSGN.setOnAction(new EventHandler<ActionEvent>() 
		{
			@SuppressWarnings("unchecked")
			@Override
			public void handle(ActionEvent event) 
			{				
				// Open-signing handler. It checks the CER path, KEY path and password in that
				// order, then validates the certificate and key. It then signs either the
				// downloaded piece as Abierto, or the selected local file according to its action
				// code. The buttons stay disabled while this runs.
				disableButtons(true);

				try 
				{
					System.out.println("Inicia proceso de firmado");

		//----------------------> checamos los campos obligatorios
					
					String StrCERPAth = txtFldCER.getText();
					// An empty path shows alert 1 and focuses the CER button. The KEY and password
					// checks below follow the same pattern with alerts 2 and 3.
					if(StrCERPAth == null || StrCERPAth.equals(""))
					{
						showAlertMessage(1);
						btnCER.requestFocus();
						disableButtons(false);
						return;
					}
					String StrKEYPath = txtFldKEY.getText();
					if(StrKEYPath == null || StrKEYPath.equals(""))
					{
						showAlertMessage(2);
						btnKEY.requestFocus();
						disableButtons(false);
						return;
					}
					
					String StrPwd = pwdFldPWD.getText();
					if(StrPwd == null || StrPwd.equals(""))
					{
						showAlertMessage(3);
						pwdFldPWD.requestFocus();
						disableButtons(false);
						return;
					}
					
		//----------------------->Validamos el certificado
					
					boolean preSign = validaCertificados(StrCERPAth, StrKEYPath, StrPwd);
					System.out.println("presign returns: " + preSign);
					
					// validaCertificados shows its own error dialogs and sets pk and chain only on
					// success. On failure the buttons only need to be re-enabled here.
					if(!preSign)
					{
						disableButtons(false);
						return;
					}
									
		//----------------------->Firmado de PDF's en el firmador
					
					BouncyCastleProvider provider = (BouncyCastleProvider) Security.getProvider(BouncyCastleProvider.PROVIDER_NAME);
					// The BouncyCastle provider fetched above must already be registered under its
					// name. Otherwise Security.getProvider returns null, getName throws, and the
					// catch below logs the error.
					if(bParamApp)
					{
						disableButtons(true);
						// In parameter mode the list holds exactly one row, row 0, built from the
						// parameters.
						File2Sign f2s = olFTS.get(0);
						PzeMetadata pmd = f2s.getMetadata();
						
						FileFromWs FFWS = new FileFromWs(pmd.getStrURLSrvr());
						// The piece is fetched using the Pze, Doc and Org ids from the metadata
						// and the row's file name. It is signed in memory as Abierto and uploaded
						// under the Exp id converted to text.
						byte[] abPze = FFWS.downloadPze(pmd.getBgdIdPze().intValue(), pmd.getBgdIdDoc().intValue(), pmd.getBgdIdOrg().intValue(), f2s.getFileName());
						
						byte[] abSigned = SM.signDocumentPze(abPze, pk, DigestAlgorithms.SHA256, provider.getName(), chain, CryptoStandard.CMS,  txtFldRZN.getText(), "Abierto", f2s.getFileName());
						boolean bUpd = FFWS.uploadPze(pmd.getBgdIdExp() + "", abSigned);
						// A false upload result shows alert 4 and leaves the row PENDIENTE.
						if(!bUpd)
						{
							showAlertMessage(4);
							pwdFldPWD.requestFocus();
							disableButtons(false);
							return;
						}
						
						showAlertMessage(5);
						
						olFTS.get(0).setStrFileStat("FIRMADO");
						// The signed-document cell for this row shows whatever
						// SignerManager.getRFCFromCER returns for the signing certificate.
						olFTS.get(0).setStrFileSgnD(SM.getRFCFromCER((X509Certificate)chain[0]));
						tvTable.refresh();
						btnCNL.setText("CERRAR");
						btnCNL.requestFocus();
						// Reports the outcome through JSFSImplementation by setting its signed
						// flag and its response text.
						JSFSImplementation.instance().setBSign(true);
						JSFSImplementation.instance().setResponse("{ok:true}");
						disableButtons(false);
						return;
					}
					else
					{
						disableButtons(true);
						// With no selected row, the index is -1, alert 6 is shown and nothing is
						// signed.
						int i = tvTable.getSelectionModel().getSelectedIndex();
						
						if(i<0)
						{
							showAlertMessage(6);
							disableButtons(false);
							return;
						}
						else
						{		
							File2Sign f2s = olFTS.get(i);
							// Uses the action code stored when the row's cell was drawn.
							// Integer.parseInt throws for a null or non-numeric value, and the
							// catch below only logs it.
							int iAction = Integer.parseInt(f2s.getStrAction()); 
												
							// The new version number is one more than the number at the start of
							// the first signature's reason, or 1 for an unsigned PDF.
							int iVers = getSignatureVersion(f2s.getFileDest() + "/" + f2s.getFileName());
		
							// Drops the last four characters (the .pdf extension), then cuts at
							// the last _Firmado so signing a signed copy does not stack suffixes.
							// Example: contrato_Firmado2.pdf with iVers 3 gives
							// contrato_Firmado3.pdf.
							String StrFileName = f2s.getFileName().substring(0, f2s.getFileName().length()-4);
		
							if(StrFileName.contains("_Firmado"))
							{
								int idx = StrFileName.lastIndexOf("_Firmado");
								StrFileName = StrFileName.substring(0, idx);
							}
								
							String StrSignedPDF = f2s.getFileDest() + "/" + StrFileName  + "_Firmado" + iVers + ".pdf";
							File fSG = new File(StrSignedPDF);
		
							boolean bContinue = true;
							// If that name already exists, numbered names are tried in order,
							// contrato_Firmado3(1).pdf, then (2) and so on, until one is free.
							if(fSG.exists())
							{
								bContinue = false;
								int iVer = 1;
								while(bContinue == false)
								{
									StrSignedPDF = f2s.getFileDest() + "/" + StrFileName + "_Firmado" + iVers + "("+ iVer +").pdf";
									fSG = new File(StrSignedPDF);
									bContinue = !fSG.exists();
									iVer++;
								}						
							}
	
							if(!bContinue)
								return;
		
		//-------------------------->Firmado de Documentos
		
							
							String StrReason = txtFldRZN.getText();
							
							//Variable de firmado
							int iSig = -1;
							
							// Combo index, following aStr: 0 is electronic signature, 1 is
							// acknowledgement, 2 is certification.
							int iSlctIdx = cbSigns.getSelectionModel().getSelectedIndex();

							// For action codes above 2: 9 allows only index 0 and signs with final
							// argument 13. Code 13 refuses index 1, and signs with 5 for index 2
							// or 13 for index 0. Any other code refuses indexes 0 and 1 and signs
							// index 2 with 5. All of these pass mode Abierto.
							if(iAction > 2)//Primera firma o sello del tsp
							{
								switch(iAction)
								{
									case 9: //Primera firma
									{
										System.out.println("Primera firma");
										// A first signature can be neither a certification (alert
										// 7) nor an acknowledgement (alert 8).
										if(iSlctIdx == 2)//valida certificacion
										{
											showAlertMessage(7);
											disableButtons(false);
											return;
										}
										if(iSlctIdx == 1)//Valida acuse
										{
											showAlertMessage(8);
											disableButtons(false);
											return;
										}
										iSig = SM.signDocument(f2s.getFileToSign().getAbsolutePath(), StrSignedPDF, pk,
											DigestAlgorithms.SHA256, provider.getName(), chain, CryptoStandard.CMS,
											StrReason, iVers, "Abierto", 13);
										break;
									}
									
									case 13://Sellado
									{
										if(iSlctIdx == 1)//Valida acuse
										{
											showAlertMessage(8);
											disableButtons(false);
											return;
										}
		
										if(iSlctIdx == 2)
										{
											iSig = SM.signDocument(f2s.getFileToSign().getAbsolutePath(), StrSignedPDF, pk,
													DigestAlgorithms.SHA256, provider.getName(), chain, CryptoStandard.CMS,
													StrReason, iVers, "Abierto", 5);
										}
										else
										{
											iSig = SM.signDocument(f2s.getFileToSign().getAbsolutePath(), StrSignedPDF, pk,
													DigestAlgorithms.SHA256, provider.getName(), chain, CryptoStandard.CMS,
													StrReason, iVers, "Abierto", 13);
										}
										break;	
									}
									// Reached for codes above 2 other than 9 and 13, for example
									// 5. Only index 2 gets as far as signDocument.
									default:
									{
										if(iSlctIdx == 0)//Valida firma
										{
											showAlertMessage(9);
											disableButtons(false);
											return;
										}
										if(iSlctIdx == 1)//Valida acuse
										{
											showAlertMessage(8);
											disableButtons(false);
											return;
										}
										iSig = SM.signDocument(f2s.getFileToSign().getAbsolutePath(), StrSignedPDF, pk,
												DigestAlgorithms.SHA256, provider.getName(), chain, CryptoStandard.CMS,
												StrReason, iVers, "Abierto", 5);
										break;
									}
								}
							}
		
							// For action 2, only index 1 (acknowledgement) is accepted, signed
							// with mode Cerrado and final argument 2. Any other index gets the
							// restriction warning.
							if(iAction == 2)//Cerrado
							{
								if(iSlctIdx != 1)//Metodos de firmado
								{
									System.out.println("Restricciones de firmado");
									
									Alert alrtS = new Alert(Alert.AlertType.WARNING);
									alrtS.setTitle("Restricción de Firma");
									alrtS.setHeaderText("El documento seleccionado ha sido cerrado");
									alrtS.setContentText("El documento ha sido cerrado y no admite mas firmas ni certificaciones, solo acuse de recibo.");
									alrtS.showAndWait();
									disableButtons(false);
									return;
								}
								else //Acuse
								{
									System.out.println("Acuse de recibo a documento cerrado");
									iSig = SM.signDocument(f2s.getFileToSign().getAbsolutePath(), StrSignedPDF, pk,
											DigestAlgorithms.SHA256, provider.getName(), chain, CryptoStandard.CMS,
											StrReason, iVers, "Cerrado", 2);//Cerrado para acuse
								}
							}
									
							// A signDocument result of 1 leads to the TSP connection warning. Any
							// other value marks the row FIRMADO and stores the output path.
							if(iSig != 1)
							{
								olFTS.get(i).setStrFileStat("FIRMADO");
								olFTS.get(i).setStrSignedDoc(StrSignedPDF);
								
								// Cell factory for the signed-document column. Rows whose status
								// is not PENDIENTE get VER, which opens the signed copy, and
								// FIRMA, which lists that copy's signatures.
								Callback<TableColumn<File2Sign, String>, TableCell<File2Sign, String>> cellFactory = new Callback<TableColumn<File2Sign, String>, TableCell<File2Sign, String>>() 
								{
						            @Override
						            public TableCell<File2Sign, String> call( final TableColumn<File2Sign, String> param ) 
						            {
						            	 TableCell<File2Sign, String> cell = new TableCell<File2Sign, String>() 
							                {
								                    Button btn = new Button("VER");
								                    Button bt2 = new Button("FIRMA");
								                    
							                        @Override
							                        public void updateItem( String item, boolean empty ) 
							                        {
				
							                            super.updateItem( item, empty );
							                            if(empty)
							                            {
				                                            	setGraphic(null);
				                                                setText(null);
							                            } 
							                            else 
							                            {
				    
							    							int idx = getIndex();
							    							File2Sign ff2s = olFTS.get(idx);
							    							
							    							// This branch gives PENDIENTE rows no buttons.
							    							if(!ff2s.getFileStat().equals("PENDIENTE"))
							    							{
							                            		//Accion para ver el PDF
							                            		btn.setOnAction(event -> {
							    			                        	mainApp.openPDF(ff2s.getStrSignedDoc());
							                            		});
							                            		
							                            		bt2.setOnAction(event -> {
							                            			
								                            			String StrData= "";
																		try {
																			// The details are read again from the signed copy on
																			// each press, so they include the signature just
																			// added. A read error is only logged, and the dialog
																			// then shows an empty text area.
																			StrData = verifySignatures(ff2s.getStrSignedDoc());
																		} catch (IOException | GeneralSecurityException e) {
																			e.printStackTrace();
																		}
											                        	Alert altDet = new Alert(AlertType.INFORMATION);
											                        	altDet.getDialogPane().setMinWidth(800);
											    						altDet.setTitle("Detalle Documento");
											    						altDet.setHeaderText("Detalle de firmas en el documento:");
									
							                            				if(StrData.contains("\n"))
							                            				{
						
							                            					//Desarmamos la cadena
							                            					String[] aStrData1 = StrData.split("\n");
							                            					ObservableList<DocumentSignedData> olStr = FXCollections.observableArrayList();
																    		
							                            					for(String Str : aStrData1)
							                            					{
							                            						DocumentSignedData DSD = new DocumentSignedData(Str);
							                            						olStr.add(DSD);
							                            					}

							                            					TableView<DocumentSignedData> tableDet = new TableView<DocumentSignedData>();
							                            					TableColumn<DocumentSignedData, String> cl_1 = new TableColumn<DocumentSignedData, String>("Revisión");
							                            					TableColumn<DocumentSignedData, String> cl_2 = new TableColumn<DocumentSignedData, String>("Razón");
							                            					TableColumn<DocumentSignedData, String> cl_3 = new TableColumn<DocumentSignedData, String>("Firmado por");
							                            					TableColumn<DocumentSignedData, String> cl_4 = new TableColumn<DocumentSignedData, String>("Fecha");
						
							                            					cl_1.setPrefWidth(100);
							                            					cl_2.setPrefWidth(120);
							                            					cl_3.setPrefWidth(400);
							                            					cl_4.setPrefWidth(170);
						
							                            			
							                            					cl_1.setCellValueFactory(new PropertyValueFactory<>("StrRev"));	
							                            					cl_2.setCellValueFactory(new PropertyValueFactory<>("StrRzn"));	
							                            					cl_3.setCellValueFactory(new PropertyValueFactory<>("StrNam"));	
							                            					cl_4.setCellValueFactory(new PropertyValueFactory<>("StrDat"));	
						
							                            					tableDet.getColumns().add(cl_1);
							                            					tableDet.getColumns().add(cl_2);
							                            					tableDet.getColumns().add(cl_3);
							                            					tableDet.getColumns().add(cl_4);
						
							                            					tableDet.setItems(olStr);
																	    	altDet.getDialogPane().setContent(tableDet);
							                            				}
							                            				else 
							                            				{
																    		TextArea textArea = new TextArea(StrData);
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
								    								});
							                            		
								    							HBox hb = new HBox( btn, bt2 );
								                                setGraphic( hb );
								                                setText( null );
							    							}
							                            }
							                        }
				                    };
					                    return cell;   
								}
							 };
							// Installed on the column, followed by the same clear and re-add of
							// columns as in the select handler, so every row is redrawn with it.
							fileSgnD.setCellFactory(cellFactory);
							tvTable.setItems(olFTS);
							tvTable.getColumns().clear();
							tvTable.getColumns().addAll(fileName, fileStat, fileDest, fileView, fileSgnD);
							disableButtons(false);
						}
						else
						{
							// Reached only when signDocument returned 1. The row stays PENDIENTE.
							Alert alrtS = new Alert(Alert.AlertType.WARNING);
							alrtS.setTitle("Problemas de conexión");
							alrtS.setHeaderText("El documento no fue firmado.");
							alrtS.setContentText("No ha sido posible establecer comunicación con el servidor TSP");
							alrtS.showAndWait();
							disableButtons(false);
						}
					}
					}
				} 
				catch (Exception e) 
				{								
						System.out.println("Problema en la firma: " + e.getMessage());
						e.printStackTrace();	
						disableButtons(false);
						return;
				}
			}
		});

		// Sign-and-close handler. It runs the same field and certificate checks as the
		// open-signing handler but signs with mode Cerrado. In local mode it first asks for
		// confirmation.
		btnCNL.setOnAction(new EventHandler<ActionEvent>() 
		{
			@SuppressWarnings("unchecked")
			@Override
			public void handle(ActionEvent event) 
			{
				disableButtons(true);

				try 
				{
					System.out.println("Inicia proceso de firmado");

		//----------------------> checamos los campos obligatorios
					
					String StrCERPAth = txtFldCER.getText();
					if(StrCERPAth == null || StrCERPAth.equals(""))
					{
						showAlertMessage(1);
						btnCER.requestFocus();
						disableButtons(false);
						return;
					}
					String StrKEYPath = txtFldKEY.getText();
					if(StrKEYPath == null || StrKEYPath.equals(""))
					{
						showAlertMessage(2);
						btnKEY.requestFocus();
						disableButtons(false);
						return;
					}
					
					String StrPwd = pwdFldPWD.getText();
					if(StrPwd == null || StrPwd.equals(""))
					{
						showAlertMessage(3);
						pwdFldPWD.requestFocus();
						disableButtons(false);
						return;
					}
					
		//----------------------->Validamos el certificado

					boolean preSign = validaCertificados(StrCERPAth, StrKEYPath, StrPwd);
					System.out.println("presign returns: " + preSign);
					
					if(!preSign)
					{
						disableButtons(false);
						return;
					}
									
		//----------------------->Firmado de PDF's en el firmador
					
					BouncyCastleProvider provider = (BouncyCastleProvider) Security.getProvider(BouncyCastleProvider.PROVIDER_NAME);
					if(bParamApp)
					{
						File2Sign f2s = olFTS.get(0);
						PzeMetadata pmd = f2s.getMetadata();

						FileFromWs FFWS = new FileFromWs(pmd.getStrURLSrvr());
						byte[] abPze = FFWS.downloadPze(pmd.getBgdIdPze().intValue(), pmd.getBgdIdDoc().intValue(), pmd.getBgdIdOrg().intValue(), f2s.getFileName());
						
						// Same flow as the open-signing parameter path, except that the mode
						// passed is Cerrado.
						byte[] abSigned = SM.signDocumentPze(abPze, pk, DigestAlgorithms.SHA256, provider.getName(), chain, CryptoStandard.CMS,  txtFldRZN.getText(), "Cerrado", f2s.getFileName());
						boolean bUpd = FFWS.uploadPze(pmd.getBgdIdExp() + "", abSigned);
						if(!bUpd)
						{
							showAlertMessage(4);
							pwdFldPWD.requestFocus();
							disableButtons(false);
							return;
						}
						
						showAlertMessage(5);
						
						olFTS.get(0).setStrFileStat("FIRMADO");
						olFTS.get(0).setStrFileSgnD(SM.getRFCFromCER((X509Certificate)chain[0]));
						tvTable.refresh();
						btnCNL.setText("CERRAR");
						btnCNL.requestFocus();
						
						JSFSImplementation.instance().setBSign(true);
						JSFSImplementation.instance().setResponse("{ok:true}");
						disableButtons(false);
						
						return;
					}
					else
					{
						disableButtons(true);
						int iSig = -1;

						// Only an explicit Cancel stops here. Any other button goes on to signing.
						Alert altCls = new Alert(AlertType.CONFIRMATION);
						altCls.setTitle("Firmar documento y cerrar");
						altCls.setHeaderText("¿Esta seguro de cerrar el documento, ya no podrá agregar mas firmas ni certificados?");
						Optional<ButtonType> result = altCls.showAndWait();
						if (result.get() == ButtonType.CANCEL){
							disableButtons(false);
							return;
						}
						
						int i = tvTable.getSelectionModel().getSelectedIndex();
						
						if(i<0)
						{
							showAlertMessage(6);
							disableButtons(false);
							return;
						}
						else
						{		
							File2Sign f2s = olFTS.get(i);
							int iAction = Integer.parseInt(f2s.getStrAction()); 
										
							int iVers = getSignatureVersion(f2s.getFileDest() + "/" + f2s.getFileName());
		
							String StrFileName = f2s.getFileName().substring(0, f2s.getFileName().length()-4);
		
							if(StrFileName.contains("_Firmado"))
							{
								int idx = StrFileName.lastIndexOf("_Firmado");
								StrFileName = StrFileName.substring(0, idx);
							}
								
							String StrSignedPDF = f2s.getFileDest() + "/" + StrFileName  + "_Firmado" + iVers + ".pdf";
							File fSG = new File(StrSignedPDF);
							
							boolean bContinue = true;
							
							if(fSG.exists())
							{
								bContinue = false;
								int iVer = 1;
								
								while(bContinue == false)
								{
									StrSignedPDF = f2s.getFileDest() + "/" + StrFileName + "_Firmado" + iVers + "("+ iVer +").pdf";
									fSG = new File(StrSignedPDF);
									bContinue = !fSG.exists();
									iVer = iVer + 1;
								}				
							}
	
							if(!bContinue)
								return;
							
		//-------------------------->Firmado de Documentos
							
							String StrReason = txtFldRZN.getText();
							int iSlcIdx = cbSigns.getSelectionModel().getSelectedIndex();
							
							// A document already closed (action 2) cannot be closed again. This
							// returns before any signing call.
							if(iAction == 2)//Cerrado
							{
								System.out.println("Restricciones de firmado");
								
								Alert alrtS = new Alert(Alert.AlertType.WARNING);
								alrtS.setTitle("Restricción de Firma");
								alrtS.setHeaderText("El documento seleccionado ha sido cerrado");
								alrtS.setContentText("El documento ha sido cerrado y no admite mas firmas ni certificaciones, solo acuse de recibo.");
								alrtS.showAndWait();
								disableButtons(false);
								return;
							}
							
							if(iAction == 2 && iSlcIdx == 1)//Acuse a opcion cerrado
							{
								iSig = SM.signDocument(f2s.getFileToSign().getAbsolutePath(), StrSignedPDF, pk,
										DigestAlgorithms.SHA256, provider.getName(), chain, CryptoStandard.CMS,
										StrReason, iVers, "Cerrado", 2);//Cerrado para acuse
							}
							else
							{
								// With index 1 (acknowledgement), actions 5 and 9 get alert 9
								// here. Any other action with index 1 gets alert 8 in the last
								// else branch.
								if(iAction == 5 && iSlcIdx == 1)//Certificado
								{
									showAlertMessage(9);
									disableButtons(false);
									return;
								}
								
								if(iAction == 9 && iSlcIdx == 1)//Abierto
								{
									showAlertMessage(9);
									disableButtons(false);
									return;
								}
								
								//Abierto
								
								String opClo = "Cerrado";
								//Metodos de firma
								if(iSlcIdx != 1)
								{
									// Version 1 means the file has no signature yet, so any
									// selection other than index 0 shows alert 7.
									System.out.println("Firma");
									//Opcion de certificación con mas de una firma
									if(iVers == 1 && (cbSigns.getSelectionModel().getSelectedIndex() != 0))
									{
										showAlertMessage(7);
										disableButtons(false);
										return;
									}
									
									// Both branches sign with mode Cerrado and final argument 2.
									// The only difference is that action 5 with index 0 is refused
									// first with alert 9.
									if(iAction == 13)//Sellado
									{
										iSig = SM.signDocument(f2s.getFileToSign().getAbsolutePath(), StrSignedPDF, pk,
												DigestAlgorithms.SHA256, provider.getName(), chain, CryptoStandard.CMS,
												StrReason, iVers, opClo, 2);//Cerrado para certificado
									}
									else
									{
										if(iAction == 5 &&  iSlcIdx == 0)
										{
											showAlertMessage(9);
											disableButtons(false);
											return;
										}
										iSig = SM.signDocument(f2s.getFileToSign().getAbsolutePath(), StrSignedPDF, pk,
												DigestAlgorithms.SHA256, provider.getName(), chain, CryptoStandard.CMS,
												StrReason, iVers, opClo, 2);//Cerrado para certificado
									}
								}
								else
								{
									// An open document (action 13 or any other) cannot be acused.
									showAlertMessage(8);
									disableButtons(false);
									return;
								}
							}
							
							if(iSig != 1)
							{
								olFTS.get(i).setStrFileStat("FIRMADO");
								olFTS.get(i).setStrSignedDoc(StrSignedPDF);
								
								// Identical to the factory built after open signing. Whichever
								// handler ran last supplies the column's factory.
								Callback<TableColumn<File2Sign, String>, TableCell<File2Sign, String>> cellFactory = new Callback<TableColumn<File2Sign, String>, TableCell<File2Sign, String>>() 
								{
						            @Override
						            public TableCell<File2Sign, String> call( final TableColumn<File2Sign, String> param ) 
						            {
						            	 TableCell<File2Sign, String> cell = new TableCell<File2Sign, String>() 
							                {
								                    Button btn = new Button("VER");
								                    Button bt2 = new Button("FIRMA");
								                    
							                        @Override
							                        public void updateItem( String item, boolean empty ) 
							                        {
				
							                            super.updateItem( item, empty );
							                            if(empty)
							                            {
				                                            	setGraphic(null);
				                                                setText(null);
							                            } 
							                            else 
							                            {
				    
							    							int idx = getIndex();
							    							File2Sign ff2s = olFTS.get(idx);
							    							
							    							if(!ff2s.getFileStat().equals("PENDIENTE"))
							    							{
							                            		//Accion para ver el PDF
							                            		btn.setOnAction(event -> {
							    			                        	mainApp.openPDF(ff2s.getStrSignedDoc());
							                            		});
							                            		
							                            		bt2.setOnAction(event -> {
							                            			
								                            			String StrData = "";
																		try {
																			StrData = verifySignatures(ff2s.getStrSignedDoc());
																		} catch (IOException | GeneralSecurityException e) {
																			e.printStackTrace();
																		}
											                        	Alert altDet = new Alert(AlertType.INFORMATION);
											                        	altDet.getDialogPane().setMinWidth(800);
											    						altDet.setTitle("Detalle Documento");
											    						altDet.setHeaderText("Detalle de firmas en el documento:");
									
							                            				if(StrData.contains("\n"))
							                            				{
						
							                            					//Desarmamos la cadena
							                            					String[] aStrData1 = StrData.split("\n");
							                            					ObservableList<DocumentSignedData> olStr = FXCollections.observableArrayList();
																    		
							                            					for(String Str : aStrData1)
							                            					{
							                            						DocumentSignedData DSD = new DocumentSignedData(Str);
							                            						olStr.add(DSD);
							                            					}

							                            					TableView<DocumentSignedData> tableDet = new TableView<DocumentSignedData>();
							                            					TableColumn<DocumentSignedData, String> cl_1 = new TableColumn<DocumentSignedData, String>("Revisión");
							                            					TableColumn<DocumentSignedData, String> cl_2 = new TableColumn<DocumentSignedData, String>("Razón");
							                            					TableColumn<DocumentSignedData, String> cl_3 = new TableColumn<DocumentSignedData, String>("Firmado por");
							                            					TableColumn<DocumentSignedData, String> cl_4 = new TableColumn<DocumentSignedData, String>("Fecha");
						
							                            					cl_1.setPrefWidth(100);
							                            					cl_2.setPrefWidth(120);
							                            					cl_3.setPrefWidth(400);
							                            					cl_4.setPrefWidth(170);
						
							                            			
							                            					cl_1.setCellValueFactory(new PropertyValueFactory<>("StrRev"));	
							                            					cl_2.setCellValueFactory(new PropertyValueFactory<>("StrRzn"));	
							                            					cl_3.setCellValueFactory(new PropertyValueFactory<>("StrNam"));	
							                            					cl_4.setCellValueFactory(new PropertyValueFactory<>("StrDat"));	
						
							                            					tableDet.getColumns().add(cl_1);
							                            					tableDet.getColumns().add(cl_2);
							                            					tableDet.getColumns().add(cl_3);
							                            					tableDet.getColumns().add(cl_4);
						
							                            					tableDet.setItems(olStr);
																	    	altDet.getDialogPane().setContent(tableDet);
							                            				}
							                            				else 
							                            				{
																    		TextArea textArea = new TextArea(StrData);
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
								    								});
							                            		
								    							HBox hb = new HBox( btn, bt2 );
								                                setGraphic( hb );
								                                setText( null );
							    							}
							                            }
							                        }
				                    };
					                    return cell;   
								}
							 };
							fileSgnD.setCellFactory(cellFactory);
							tvTable.setItems(olFTS);
							tvTable.getColumns().clear();
							tvTable.getColumns().addAll(fileName, fileStat, fileDest, fileView, fileSgnD);
							disableButtons(false);
						}
						else
						{
							Alert alrtS = new Alert(Alert.AlertType.WARNING);
							alrtS.setTitle("Problemas de conexión");
							alrtS.setHeaderText("El documento no fue firmado.");
							alrtS.setContentText("No ha sido posible establecer comunicación con el servidor TSP");
							alrtS.showAndWait();
							disableButtons(false);
						}
					}
					}
				} 
				catch (Exception e) 
				{								
						System.out.println("Problema en la firma: " + e.getMessage());
						e.printStackTrace();	
						disableButtons(false);
						return;
				}
			}
		});
	}
	
	/**
	 * Opens the PDF with iText and appends one line per signature name using verifySignature, then
	 * closes the document. An unsigned PDF gives an empty string. A read or signature error throws
	 * to the caller.
	 */
	public String verifySignatures(String path) throws IOException, GeneralSecurityException 
	{
		PdfDocument pdfDoc = new PdfDocument(new PdfReader(path));
        SignatureUtil signUtil = new SignatureUtil(pdfDoc);
        
        List<String> names = signUtil.getSignatureNames();
        StringBuffer SB = new StringBuffer();
        
        for (String name : names)
        {
            SB.append(verifySignature(signUtil, name));
		}
		
		pdfDoc.close();
		return SB.toString();
	}
	
	/**
	 * Reads only the first name in the signature list, and that signature's reason must start with
	 * an integer field. Example: a reason starting with 2 followed by a tab returns 3, and a PDF
	 * with no signatures returns 1. A non-numeric first field throws NumberFormatException.
	 */
	public int getSignatureVersion(String StrPath) throws IOException, GeneralSecurityException 
	{
		String StrName = "";
		PdfPKCS7 pkcs7;
		
		PdfDocument pdfDoc = new PdfDocument(new PdfReader(StrPath));
        SignatureUtil sigUtil = new SignatureUtil(pdfDoc);
        
        List<String> lSigNames = sigUtil.getSignatureNames();
        
        int iCrts = 0;
        
        if(lSigNames.size() > 0)
        {
        	StrName = lSigNames.get(0);
        	pkcs7 = sigUtil.readSignatureData(StrName);
        	String StrReason = pkcs7.getReason();
        	iCrts = Integer.parseInt(StrReason.split("\t")[0]) + 1;
        }
        else
        {
        	iCrts = 1;
        }
		pdfDoc.close();
		return iCrts;
	}
	
	/**
	 * Builds one tab-separated line ending in a newline: revision/total (for example 1/2 for the
	 * first of two revisions), reason, signer common name, and signing date. The date uses the
	 * yyyy-MM-dd HH:mm:ss pattern in the default time zone.
	 */
	public String verifySignature(SignatureUtil signUtil, String name) throws  GeneralSecurityException 
	{
        PdfPKCS7 pkcs7 = signUtil.readSignatureData(name);
              
        X509Certificate cert = pkcs7.getSigningCertificate();
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
	    return 
	    		signUtil.getRevision(name) +  
	    		"/" + 
	    		signUtil.getTotalRevisions() + 
	    		"\t" +
	    		pkcs7.getReason() +
	    		"\t" +
	    		CertificateInfo.getSubjectFields(cert).getField("CN") +
	    		"\t" +
	    		date_format.format(pkcs7.getSignDate().getTime()) + 
	    		"\n";
    }

	/**
	 * Static, so one Main serves every instance of this screen.
	 */
	public static void setMainApp(Main ma) 
	{
		mainApp = ma;
	}
	
	/**
	 * Checks in order: certificate validity dates, the key password, then OCSP if SignerManager
	 * reports it enabled. Each failure shows an error dialog and returns false. chain is set and
	 * true returned only when every check passes. Any exception is logged and gives false.
	 */
	private boolean validaCertificados(String StrCER, String StrKEY, String StrPwd)
	{		
		boolean bResponse = false;
		Alert altDialog = new Alert(AlertType.ERROR);
		
		try
		{
			X509Certificate xCER = SM.loadCERFile(StrCER);
			//Verificamos que certificado sea vigente.
			boolean bValidOn = SM.checkCERVig(xCER.getEncoded());
			// checkCERVig receives the DER encoding of the certificate. If it returns false, the
			// expiry dialog is shown and false is returned.
			if(!bValidOn)
			{
				altDialog.setTitle("Error");
				altDialog.setHeaderText("Error de vigencia");
				altDialog.setContentText("La fecha de vigencia del certificado (CER) ha expirado.");
				altDialog.showAndWait();
				return bValidOn;
			}
			
			pk = SM.checkKeyPass(StrKEY, StrPwd);
			// checkKeyPass returns null when the password does not match the key. In that case pk
			// stays null and false is returned.
			if(pk == null)
			{
				altDialog.setTitle("Error");
				altDialog.setHeaderText("Error de llave privada");
				altDialog.setContentText("La contraseña proporcionada no coincide con la llave privada.");
				altDialog.showAndWait();
				return bResponse;
			}
			//Consultamos el OCSP si se esta activo
			if(SM.checkOcsp())
			{
				// OCSP codes: -2 certificate not found, -1 unknown status, 0 revoked, 1 good. Any
				// other value is treated as unclear, and only 1 lets signing continue.
				int iOCSPResp = SM.checkOCSPStatus(StrCER);

				switch (iOCSPResp)
				{
	            case -2: // No se encontro el certificado
	            	altDialog.setTitle("Error");
    				altDialog.setHeaderText("Error de consulta OCSP");
    				altDialog.setContentText("El certificado no fue reconocido por por la AC, consulte la URL del OCSP para asegurar que sea correcta");
    				altDialog.showAndWait();
    				return bResponse;
	            case -1: //Estatus desconocido
	            	altDialog.setTitle("Error");
    				altDialog.setHeaderText("Error de consulta OCSP");
    				altDialog.setContentText("La consulta devolvio estatus desconocido.");
    				altDialog.showAndWait();
    				return bResponse;
	            case 0: //El certificado esta revocado
	            	altDialog.setTitle("Error");
    				altDialog.setHeaderText("Error de consulta OCSP");
    				altDialog.setContentText("La consulta devolvio estatus revocado.");
    				altDialog.showAndWait();
    				return bResponse;
	            case 1:
	            	System.out.println("El certificado es aprobado por la CA\n" +
												   "Procede a firmar el Documento\n");
	            	chain = new Certificate[]{xCER};
	            	return true;
	            default: // No esta claro el estatus del certificado.
	            	altDialog.setTitle("Error");
    				altDialog.setHeaderText("Error de consulta OCSP");
    				altDialog.setContentText("No se pudo completar la acción es posible que el certificado no sea reconocido por la AC.");
    				altDialog.showAndWait();
    				return bResponse;
				}
			}
			// Reached when OCSP checking is off. The certificate is accepted after the date and
			// key checks alone.
			chain = new Certificate[]{xCER};
			return true;
		}
		catch(Exception e)
		{
			System.out.println("Problema de validacion de prefirmado: " + e.getMessage());
			e.printStackTrace();
			return bResponse;
		}
	}

	/**
	 * Creates an empty settings file when none exists, loads it into prop and returns that same
	 * object. If the parent folder is missing, createNewFile throws and the result is an empty
	 * Properties.
	 */
	private Properties loadDefaultCert()
	{
		try
		{
			File fProp = new File(StrHomeProp);
			if(!fProp.exists()){
				System.out.println("config properties does not exist");
				System.out.println(fProp.createNewFile());
			}
			prop = new Properties();
			// try-with-resources closes the stream even when load throws.
			try (FileInputStream FIS = new FileInputStream(fProp)) { prop.load(FIS); }
		}
		catch(Exception e)
		{
			System.out.println("Propble cargandoo properties default: " + e.getMessage());
			e.printStackTrace();
			prop = new Properties();
		}
		return prop;
	}

	/**
	 * Rewrites the settings file from what it holds now, with the sig.ef.crt.* keys of this
	 * screen taken from prop, so the settings screen's keys are kept. Errors are only logged.
	 */
	private void saveProperties()
	{
		try
		{
			File f = new File(StrHomeProp);
			Properties propFile = new Properties();
			try (FileInputStream FIS = new FileInputStream(f)) { propFile.load(FIS); }
			for (String StrKey : prop.stringPropertyNames())
				if (StrKey.startsWith("sig.ef.crt.")) propFile.setProperty(StrKey, prop.getProperty(StrKey));
			
			// store writes the given text as a comment line, then a timestamp line, then every
			// key.
			FileOutputStream FOS = new FileOutputStream(f);
			propFile.store(FOS, "=)");		
		}
		catch(Exception e)
		{
			System.out.println("Problema cargando properties de configuracion: " + e.getMessage()); 
			e.printStackTrace();
		}
	}

	/**
	 * Maps a code to a fixed alert: 1 to 3 for a missing CER path, KEY path or password; 4 failed
	 * upload; 5 success; 6 no row selected; 7 certification needs a prior signature; 8 an open
	 * document cannot be acknowledged; 9 a certified document cannot be signed. Any other code
	 * shows nothing, and each alert blocks until closed.
	 */
	public static void showAlertMessage(int iType)
	{		
		switch(iType)
		{
			case 1: 
			{
				Alert alrt1 = new Alert(AlertType.WARNING);
				alrt1.setTitle("ADVERTENCIA");
				alrt1.setHeaderText("Ruta no especificada");
				alrt1.setContentText("No se ha especificado la ruta en la que se encuentra el archivo .CER");
				alrt1.showAndWait();
				break;
				}
			case 2:
			{
				Alert alrt2 = new Alert(AlertType.WARNING);
				alrt2.setTitle("ADVERTENCIA");
				alrt2.setHeaderText("Ruta no especificada");
				alrt2.setContentText("No se ha especificado la ruta en la que se encuentra el archivo .KEY");
				alrt2.showAndWait();
				break;
				}
			case 3:
			{
				Alert alrt3 = new Alert(AlertType.WARNING);
				alrt3.setTitle("ADVERTENCIA");
				alrt3.setHeaderText("Contraseña no especificada");
				alrt3.setContentText("No se ha especificado la contraseña de llave privada");
				alrt3.showAndWait();
				break;
				}
			case 4:
			{
				Alert alrt4 = new Alert(AlertType.WARNING);
				alrt4.setTitle("ADVERTENCIA");
				alrt4.setHeaderText("No se ha subido la pieza");
				alrt4.setContentText("No ha sido posible subir el docuemnto firmado al servidor");
				alrt4.showAndWait();
				break;
				}
			case 5:
			{
				Alert alrt5 = new Alert(AlertType.INFORMATION);
				alrt5.setTitle("Exito");
				alrt5.setHeaderText("Se ha firmado el documento");
				alrt5.setContentText("El documento se ha firmado correctamente y ya ha sido enviado al servidor documental");
				alrt5.showAndWait();
				break;
				}
			case 6:
			{
				Alert alrt6 = new Alert(AlertType.INFORMATION);
				alrt6.setTitle("No ha seleccionado Documento");
				alrt6.setHeaderText("Debe seleccionar un documento de la lista para ser firmado");
				alrt6.showAndWait();
				break;
				}
			case 7:
			{
				Alert alrt7 = new Alert(AlertType.WARNING);
				alrt7.setTitle("No se puede certificar el documento");
				alrt7.setHeaderText("El documento seleccionado debe contener por lo menos una firma electrónica para poder ser cetificado.");
				
				alrt7.showAndWait();
				break;
				}
			case 8:
			{
				Alert alrt8 = new Alert(AlertType.WARNING);
				alrt8.setTitle("Restricción de Firma");
				alrt8.setHeaderText("El documento seleccionado no puede ser acusado.");
				alrt8.setContentText("El documento seleccionado se encuentra abierto por lo cual solo puede ser firmado o certificado.");
				alrt8.showAndWait();			
				break;
				}
			case 9:
			{
				Alert alrt9 = new Alert(AlertType.WARNING);
				alrt9.setTitle("Restricción de Firma");
				alrt9.setHeaderText("El documento seleccionado no puede ser firmado.");
				alrt9.setContentText("El documento seleccionado se encuentra certificado por lo cual solo puede ser certificado o cerrado.");
				alrt9.showAndWait();			
				break;
				}
		}
	}

	/**
	 * 
	 * Metodo que desactiva los botones durante el firmado.
	 */
	
	public void disableButtons(boolean able)
	{
		// true disables the sign, select and sign-and-close buttons, and false enables all three.
		btnSGN.setDisable(able);
		btnSLC.setDisable(able);
		btnCNL.setDisable(able);
	}

}
