/*
 * Signs one PDF named on the command line, as a JavaFX application whose only visible windows are
 * dialogs. start checks the argument and registers BouncyCastle. It reads the certificate and key
 * paths from a properties file in the user's home directory, then uses showDialog to ask for a
 * signing reason, a close-document choice and the key password. validaCertificados must run next:
 * it checks the certificate's validity, unlocks the private key and can query OCSP, storing the
 * key and a one-certificate chain in fields that the signing calls later read. start then reads
 * the document's existing signatures through verifySignatures and getSignatureVersion, works out
 * the action code and version, picks an unused output name and chooses a
 * SignerManager.signDocument call from the action code, the reason index and the close flag that
 * the dialog handlers left in fields.
 */
package com.qualenix.dosar.view.utils;

import com.qualenix.dosar.model.File2Sign;
import com.qualenix.dosar.model.SignerManager;
import com.qualenix.dosar.view.SignDocController;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.signatures.CertificateInfo;
import com.itextpdf.signatures.PdfPKCS7;
import com.itextpdf.signatures.PdfSigner;
import com.itextpdf.signatures.SignatureUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Properties;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.util.Pair;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/*
 * Firma del documento PDF recibido como argumento, usando los certificados
 * definidos en la configuracion del usuario.
 */

public class SignFile extends Application {

    /**
     * Singleton from SignerManager.instance(), set in start before validaCertificados runs; that
     * method calls it to load the certificate, check the password and query OCSP, and start calls
     * it for every signDocument.
     */
    private static SignerManager SM;
    /**
     * Signing chain passed to signDocument. validaCertificados fills it with one entry, the loaded
     * certificate, only on success; start returns before signing whenever that method returned
     * false, so signing never sees it unset.
     */
    private Certificate[] chain;
    /**
     * Private key unlocked by SM.checkKeyPass in validaCertificados. A null result there stops the
     * run before any signDocument call reads it.
     */
    private PrivateKey pk;
    /**
     * Command-line arguments saved by main. It is static because launch builds its own SignFile
     * instance, so start can reach the arguments only through a static field.
     */
    private static String[] aStrArgs;
    /**
     * Index of the reason chosen in the combo box of showDialog, written by its action handler. It
     * starts at 0 to match the combo's initial selectFirst, because that handler fires only when
     * the selection changes. start uses it both to pick the reason text and to choose the signing
     * branch.
     */
    private int iSlcRzn = 0;
    /**
     * Set to 1 while the "Cerrar Documento" checkbox is ticked and 0 otherwise. Picking reason
     * index 1 forces it back to 0, so a value of 1 here always comes with reason index 0 or 2.
     */
    private int iSlctCls = 0;

    /**
     * Stores the arguments before launch, which blocks until the JavaFX application ends and calls
     * start on the application thread.
     */
    public static void main(String[] args) {
        aStrArgs = args;
        launch(args);
    }

    /**
     * Runs the whole signing flow in order: argument checks, provider setup, configuration,
     * dialog, certificate checks, output naming and the signing call. Every early exit shows an
     * alert first, except the cancel paths. The flow ends either at the stage close at the end or
     * at a return inside the signing branch.
     */
    @Override
    public void start(Stage primaryStage) throws Exception {
        try {
            BorderPane root = new BorderPane();
            // The stage gets a tiny empty scene but is never shown. Every Alert and the password
            // Dialog appear as their own windows via showAndWait, which blocks until the user
            // answers.
            Scene scene = new Scene(root, 20, 20);
            primaryStage.setScene(scene);
            // No argument is an error; the flow then skips to the stage close at the end of the
            // method.
            if (aStrArgs.length == 0) {
                Alert alNoFile = new Alert(Alert.AlertType.ERROR);
                alNoFile.setTitle("Acme Firma Electronica 1.6.2 - Error");
                alNoFile.setHeaderText("No se recibio ningún archivo para ser validado");
                alNoFile.showAndWait();
            } else {
                // Only one file is accepted, so two or more arguments give an error without
                // looking at any of them.
                if (aStrArgs.length > 1) {
                    Alert alMuchFile = new Alert(Alert.AlertType.ERROR);
                    alMuchFile.setTitle("Acme Firma Electronica 1.6.2 - Error");
                    alMuchFile.setHeaderText("Se han seleccionado multiples archivos para ser validados, solo se puede evaluar uno");
                    alMuchFile.showAndWait();
                } else {
                    String StrFile = aStrArgs[0];
                    // The extension check ignores case, so "Contrato.PDF" is accepted.
                    if (!StrFile.toLowerCase().endsWith(".pdf")) {
                        int iDot = StrFile.lastIndexOf(".");
                        // Shows the text from the last dot for the message, e.g. "doc.docx" gives
                        // ".docx"; a name with no dot is shown whole.
                        String StrExt = iDot >= 0 ? StrFile.substring(iDot) : StrFile;
                        Alert alNoFile = new Alert(Alert.AlertType.ERROR);
                        alNoFile.setTitle("Acme Firma Electronica 1.6.2 - Tipo de documento invalido");
                        alNoFile.setHeaderText("El tipo de archivo: " + StrExt + " no esta soportado, solo se admiten documentos PDF");
                        alNoFile.showAndWait();
                        primaryStage.close();
                    } else {
                        try {
                            //Se registra proveedor y seguridad
                            Security.addProvider(new BouncyCastleProvider());
                            // addProvider does nothing if a provider named BC is already
                            // installed. Either way, the provider is fetched again by the name
                            // "BC" just before signing.
                            if (Security.getProvider("BC") == null) {
                                System.out.println("BouncyCastle provider is NOT Avaliable");
                            }
                            System.out.println("BouncyCastle Provider is available");
                            // The manager is taken here because validaCertificados, called below,
                            // depends on it.
                            SM = SignerManager.instance();
                            System.out.println("Inicia proceso de firmado");
                            // loadProps returns null on any read or parse failure, including a
                            // missing file. The user is then told to set the certificate locations
                            // in the main signing application.
                            Properties p = this.loadProps();
                            if (p == null) {
                                System.out.println("---->>>" + p);
                                Alert wrnProp = new Alert(Alert.AlertType.ERROR);
                                wrnProp.setTitle("Acme Firma Electronica 1.6.2 - Problema al cargar certificados");
                                wrnProp.setHeaderText("No se han definido los archivos de firma por defecto.");
                                wrnProp.setContentText("Ingrese a la aplicacion de firma para definir la ubicación de los certificados para realizar la firma.");
                                wrnProp.showAndWait();
                                primaryStage.close();
                            } else {
                                // Both paths come from the properties file; getProperty yields
                                // null for an absent key.
                                String StrCerPath = p.getProperty("sig.ef.crt.public");
                                String StrKeyPath = p.getProperty("sig.ef.crt.private");
                                // A missing or blank certificate path counts as not configured. The
                                // key path is not checked here; it is left to validaCertificados.
                                if (StrCerPath == null || StrCerPath.trim().equals("")) {
                                    Alert alWrngCer = new Alert(Alert.AlertType.ERROR);
                                    alWrngCer.setTitle("Acme Firma Electronica 1.6.2 - Problema al cargar certificados");
                                    alWrngCer.setHeaderText("No se han definido los archivos de firma por defecto.");
                                    alWrngCer.setContentText("Ingrese a la aplicacion de firma para definir la ubicación de los certificados para realizar la firma.");
                                    alWrngCer.showAndWait();
                                    primaryStage.close();
                                } else {
                                    // The dialog comes before certificate validation, so the
                                    // reason index and close flag are already in the fields when
                                    // branching starts. If the dialog is cancelled, showDialog
                                    // throws NoSuchElementException, which the catch below
                                    // swallows without a message.
                                    String StrPwd = this.showDialog();
                                    // Besides checking, this call sets the pk and chain fields
                                    // that every signDocument call below uses, and it shows its
                                    // own alert for each failure.
                                    boolean bPreSign = this.validaCertificados(StrCerPath, StrKeyPath, StrPwd);
                                    System.out.println("Presign requeriments return: " + bPreSign);
                                    if (!bPreSign) {
                                        //Los certificados no pasaron la validacion, no se firma
                                        primaryStage.close();
                                        return;
                                    }
                                    //Se utiliza el provider BouncyCastle
                                    BouncyCastleProvider provider = (BouncyCastleProvider) Security.getProvider("BC");
                                    //Ruta completa origen
                                    File f = new File(StrFile);
                                    // Wraps the source file with the "PENDIENTE" state and the
                                    // text from verifySignatures, one tab-separated line per
                                    // existing signature. A file with no signatures passes an
                                    // empty string.
                                    File2Sign f2s = new File2Sign(f, "PENDIENTE", null, this.verifySignatures(f.getAbsolutePath()));
                                    String StrData = f2s.getFileData();
                                    // Whether the file data holds a tab decides where the action
                                    // code comes from: the data itself when it does, or the fixed
                                    // code 9 when it does not.
                                    boolean bAC = StrData.contains("\t");
                                    if (bAC) {
                                        String[] aStrData = StrData.split("\t");
                                        // The fourth tab-separated field is taken as the action
                                        // code. Data with fewer than four fields throws
                                        // ArrayIndexOutOfBoundsException, which the catch below
                                        // shows as an error.
                                        String StrActn = aStrData[3];
                                        f2s.setStrAction(StrActn);
                                    } else {
                                        // With no tab in the data, the code 9 is used; the switch
                                        // below treats 9 as the initial stage.
                                        f2s.setStrAction("9");
                                    }
                                    // Stays -1 when no branch signs, for example when a rule alert
                                    // is shown instead. Only the value 1 is checked after signing.
                                    int iSig = -1;
                                    // A non-numeric action throws NumberFormatException; the catch
                                    // below shows it and the stage is then closed.
                                    int iAction = Integer.parseInt(f2s.getStrAction());
                                    // The version is read from the file at the File2Sign
                                    // destination folder plus file name. It is 1 when that file
                                    // has no signatures, and otherwise the leading number of its
                                    // first signature's reason plus one.
                                    int iVers = this.getSignatureVersion(f2s.getFileDest() + "/" + f2s.getFileName());
                                    // Drops the last four characters, the ".pdf" extension already
                                    // checked above.
                                    String StrFileName = f2s.getFileName().substring(0, f2s.getFileName().length() - 4);
                                    // Cuts at the last "_Firmado", so re-signing an already signed
                                    // output does not stack suffixes. For example
                                    // "contrato_Firmado2" becomes "contrato".
                                    if (StrFileName.contains("_Firmado")) {
                                        int idx = StrFileName.lastIndexOf("_Firmado");
                                        StrFileName = StrFileName.substring(0, idx);
                                    }
                                    // With the base "contrato" and iVers 3, this gives
                                    // "<dest>/contrato_Firmado3.pdf".
                                    String StrSignedPDF = f2s.getFileDest() + "/" + StrFileName + "_Firmado" + iVers + ".pdf";
                                    File fSG = new File(StrSignedPDF);
                                    boolean bContinue = true;
                                    // If that name is taken, numbered variants are tried in order:
                                    // "contrato_Firmado3(1).pdf", then "(2)", and so on, until a
                                    // name is free. The loop exits only with bContinue set to
                                    // true.
                                    if (fSG.exists()) {
                                        bContinue = false;
                                        int iVer = 1;
                                        while (!bContinue) {
                                            StrSignedPDF = f2s.getFileDest() + "/" + StrFileName + "_Firmado" + iVers + "(" + iVer + ")" + ".pdf";
                                            fSG = new File(StrSignedPDF);
                                            bContinue = !fSG.exists();
                                            iVer++;
                                        }
                                    }
                                    if (bContinue) {
                                        // The same reason index is read from the field in both
                                        // this local and iSlcRzn below; dialog handlers cannot
                                        // change it by now because the dialog has closed.
                                        int iSlctIdx = iSlcRzn;
                                        // The reason text at the chosen index is taken from
                                        // SignDocController.aStrV, while the combo box listed
                                        // SignDocController.aStr, so the two arrays are read by
                                        // the same index.
                                        String StrReason = SignDocController.aStrV[iSlctIdx];
                                        System.out.println("---------> iACtion " + iAction);
                                        // Action codes above 2 are handled by this switch. Code 2
                                        // is handled after it, and codes of 1 or less match
                                        // neither, so they sign nothing and the run ends at the
                                        // stage close.
                                        if (iAction > 2) {
                                            switch (iAction) {
                                                // Initial stage. Index 2 (rejection) and index 1
                                                // (receipt) are refused with messages. Index 0
                                                // signs: either left open with 13, or closed with 2
                                                // after confirmation.
                                                case 9: //Etapa Inicial
                                                    System.out.println("Primera firma");
                                                    //Caso de intento de rechazo de primera firma
                                                    if (iSlctIdx == 2) {
                                                        // Shows SignDocController message 7 instead of
                                                        // signing, and iSig stays -1.
                                                        SignDocController.showAlertMessage(7);
                                                    } else {
                                                        //Caso en el que intentan acusar recibo sobre un documento recién creado.
                                                        if (iSlctIdx == 1) {
                                                            // Shows SignDocController message 8 instead of
                                                            // signing, and iSig stays -1.
                                                            SignDocController.showAlertMessage(8);
                                                        } else {
                                                            // Only reason index 0 reaches here. Without the
                                                            // close flag, the else branch signs with "Abierto"
                                                            // and 13.
                                                            if (iSlctCls == 1) {
                                                                //El usuario ha seleccionado la opcion de "cerrar el documento".
                                                                Alert altCls = new Alert(Alert.AlertType.CONFIRMATION);
                                                                altCls.setTitle("Firmar documento y cerrar");
                                                                altCls.setHeaderText("¿Esta seguro de cerrar el documento, ya no podrá agregar mas firmas ni certificados?");
                                                                Optional<ButtonType> result = altCls.showAndWait();
                                                                // Cancelling returns from start directly, so the
                                                                // stage close at the end of the method is not
                                                                // reached on this path.
                                                                if (result.get() == ButtonType.CANCEL) {
                                                                    return;
                                                                } else {
                                                                    // In case 9 the action is 9 and the reason index is
                                                                    // 0, so each check below is false until the final
                                                                    // else, which signs with "Cerrado" and 2.
                                                                    if (iAction == 2) {
                                                                        //Documento ya cerrado, no se le pueden poner firmas adicionales
                                                                        System.out.println("Restricciones de firmado");
                                                                        Alert alrtS = new Alert(Alert.AlertType.WARNING);
                                                                        alrtS.setTitle("Restricción de Firma");
                                                                        alrtS.setHeaderText("El documento seleccionado ha sido cerrado");
                                                                        alrtS.setContentText("El documento ha sido cerrado y no admite mas firmas ni certificaciones, solo acuse de recibo.");
                                                                        alrtS.showAndWait();
                                                                        return;
                                                                    } else {
                                                                        if (iAction == 2 && iSlcRzn == 1) {
                                                                            //Acuse de recibo realizado sobre un documento que anteriormente se cerró.
                                                                            iSig = SM.signDocument(
                                                                                    f2s.getFileToSign().getAbsolutePath(),
                                                                                    StrSignedPDF,
                                                                                    pk,
                                                                                    "SHA-256",
                                                                                    provider.getName(),
                                                                                    chain,
                                                                                    PdfSigner.CryptoStandard.CMS,
                                                                                    StrReason,
                                                                                    iVers,
                                                                                    "Cerrado",
                                                                                    2);
                                                                        } else {
                                                                            //Caso en el que se intenta certificar un documento recien creado
                                                                            if (iAction == 5 && iSlcRzn == 1) {
                                                                                SignDocController.showAlertMessage(9);
                                                                            } else {
                                                                                //Caso en el que se intenta acusar recibo sobre un documento recién creado.
                                                                                if (iAction == 9 && iSlcRzn == 1) {
                                                                                    SignDocController.showAlertMessage(9);
                                                                                } else {
                                                                                    // Every signing call from this point passes
                                                                                    // "Cerrado" together with 2.
                                                                                    String opClo = "Cerrado";
                                                                                    if (iSlcRzn != 1) {
                                                                                        System.out.println("Firma");
                                                                                        // With version 1 and any reason but the first,
                                                                                        // message 7 is shown instead of signing.
                                                                                        if (iVers == 1 && iSlcRzn != 0) {
                                                                                            SignDocController.showAlertMessage(7);
                                                                                        } else {
                                                                                            if (iAction == 13) {
                                                                                                iSig = SM.signDocument(
                                                                                                        f2s.getFileToSign().getAbsolutePath(),
                                                                                                        StrSignedPDF,
                                                                                                        pk,
                                                                                                        "SHA-256",
                                                                                                        provider.getName(),
                                                                                                        chain,
                                                                                                        PdfSigner.CryptoStandard.CMS,
                                                                                                        StrReason,
                                                                                                        iVers,
                                                                                                        opClo,
                                                                                                        2);
                                                                                            } else {
                                                                                                //Caso en el que se intenta certificar un documento recien creado
                                                                                                if (iAction == 5 && iSlcRzn == 0) {
                                                                                                    SignDocController.showAlertMessage(9);
                                                                                                } else {
                                                                                                    // Last fallback of the closing path: signs the
                                                                                                    // document as closed, passing 2 as the final
                                                                                                    // argument.
                                                                                                    iSig = SM.signDocument(
                                                                                                            f2s.getFileToSign().getAbsolutePath(),
                                                                                                            StrSignedPDF,
                                                                                                            pk,
                                                                                                            "SHA-256",
                                                                                                            provider.getName(),
                                                                                                            chain,
                                                                                                            PdfSigner.CryptoStandard.CMS,
                                                                                                            StrReason,
                                                                                                            iVers,
                                                                                                            opClo,
                                                                                                            2);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                //El usuario no ha puesto que cerrar el documento, se firma y se deja abierto
                                                                iSig = SM.signDocument(
                                                                        f2s.getFileToSign().getAbsolutePath(),
                                                                        StrSignedPDF,
                                                                        pk,
                                                                        "SHA-256",
                                                                        provider.getName(),
                                                                        chain,
                                                                        PdfSigner.CryptoStandard.CMS,
                                                                        StrReason,
                                                                        iVers,
                                                                        "Abierto",
                                                                        13);
                                                            }
                                                        }
                                                    }
                                                    // Each case ends with break, so one signDocument
                                                    // call at most runs per pass through the switch.
                                                    break;
                                                // Signing a document whose action code is 13.
                                                // Without the close flag: index 1 is refused, index
                                                // 2 signs open with 5, and index 0 signs open with
                                                // 13. With the close flag, after confirmation it
                                                // signs closed with 2, except index 2 on version 1.
                                                case 13:
                                                    //El documento si puede ser firmado o certificado.
                                                    if (iSlctCls < 1) {
                                                        //El usuario no ha puesto que cerrar el documento, se firma y se deja abierto
                                                        if (iSlctIdx == 1) {
                                                            //Este caso no es posible pues el documento ya habia sido firmado al menos una vez, validamos que si hubiera sido el caso
                                                            SignDocController.showAlertMessage(8);
                                                        } else {
                                                            // Index 2 keeps the document open but passes 5
                                                            // rather than 13 as the final argument.
                                                            if (iSlctIdx == 2) {
                                                                //Caso de rechazo en la 2da o mas firma
                                                                iSig = SM.signDocument(
                                                                        f2s.getFileToSign().getAbsolutePath(),
                                                                        StrSignedPDF,
                                                                        pk,
                                                                        "SHA-256",
                                                                        provider.getName(),
                                                                        chain,
                                                                        PdfSigner.CryptoStandard.CMS,
                                                                        StrReason,
                                                                        iVers,
                                                                        "Abierto", /*Queda abierto pues hubieron firmas anteriores*/
                                                                        5);
                                                            } else {
                                                                // Index 0 on a code-13 document: signs and keeps 13
                                                                // as the final argument, leaving it open for later
                                                                // signers.
                                                                iSig = SM.signDocument(
                                                                        f2s.getFileToSign().getAbsolutePath(),
                                                                        StrSignedPDF,
                                                                        pk,
                                                                        "SHA-256",
                                                                        provider.getName(),
                                                                        chain,
                                                                        PdfSigner.CryptoStandard.CMS,
                                                                        StrReason,
                                                                        iVers,
                                                                        "Abierto",
                                                                        13);
                                                            }
                                                        }
                                                    } else {
                                                        //El usuario ha seleccionado la opcion de "cerrar el documento".
                                                        Alert altCls = new Alert(Alert.AlertType.CONFIRMATION);
                                                        altCls.setTitle("Firmar documento y cerrar");
                                                        altCls.setHeaderText("¿Esta seguro de cerrar el documento, ya no podrá agregar mas firmas ni certificados?");
                                                        // showAndWait on a confirmation alert gives the
                                                        // pressed button; only CANCEL stops the signing
                                                        // here.
                                                        Optional<ButtonType> result = altCls.showAndWait();
                                                        if (result.get() == ButtonType.CANCEL) {
                                                            return;
                                                        } else {
                                                            // Here the action is 13 and the reason index is 0 or
                                                            // 2, so the checks through the receipt case below
                                                            // are false.
                                                            if (iAction == 2) {
                                                                //Documento ya cerrado, no se le pueden poner firmas adicionales
                                                                System.out.println("Restricciones de firmado");
                                                                Alert alrtS = new Alert(Alert.AlertType.WARNING);
                                                                alrtS.setTitle("Restricción de Firma");
                                                                alrtS.setHeaderText("El documento seleccionado ha sido cerrado");
                                                                alrtS.setContentText("El documento ha sido cerrado y no admite mas firmas ni certificaciones, solo acuse de recibo.");
                                                                alrtS.showAndWait();
                                                                return;
                                                            } else {
                                                                if (iAction == 2 && iSlcRzn == 1) {
                                                                    //Acuse de recibo realizado sobre un documento que anteriormente se cerró.
                                                                    iSig = SM.signDocument(
                                                                            f2s.getFileToSign().getAbsolutePath(),
                                                                            StrSignedPDF,
                                                                            pk,
                                                                            "SHA-256",
                                                                            provider.getName(),
                                                                            chain,
                                                                            PdfSigner.CryptoStandard.CMS,
                                                                            StrReason,
                                                                            iVers,
                                                                            "Cerrado",
                                                                            2);
                                                                } else {
                                                                    //Caso en el que se intenta certificar un documento recien creado
                                                                    if (iAction == 5 && iSlcRzn == 1) {
                                                                        SignDocController.showAlertMessage(9);
                                                                    } else {
                                                                        //Caso en el que se intenta acusar recibo sobre un documento recién creado.
                                                                        if (iAction == 9 && iSlcRzn == 1) {
                                                                            SignDocController.showAlertMessage(9);
                                                                        } else {
                                                                            String opClo = "Cerrado";
                                                                            if (iSlcRzn != 1) {
                                                                                System.out.println("Firma");
                                                                                // Index 2 with version 1 shows message 7 instead of
                                                                                // signing.
                                                                                if (iVers == 1 && iSlcRzn != 0) {
                                                                                    SignDocController.showAlertMessage(7);
                                                                                } else {
                                                                                    // The action is 13 in this case, so this call signs
                                                                                    // closed with 2.
                                                                                    if (iAction == 13) {
                                                                                        iSig = SM.signDocument(
                                                                                                f2s.getFileToSign().getAbsolutePath(),
                                                                                                StrSignedPDF,
                                                                                                pk,
                                                                                                "SHA-256",
                                                                                                provider.getName(),
                                                                                                chain,
                                                                                                PdfSigner.CryptoStandard.CMS,
                                                                                                StrReason,
                                                                                                iVers,
                                                                                                opClo,
                                                                                                2);
                                                                                    } else {
                                                                                        //Caso en el que se intenta certificar un documento recien creado
                                                                                        if (iAction == 5 && iSlcRzn == 0) {
                                                                                            SignDocController.showAlertMessage(9);
                                                                                        } else {
                                                                                            iSig = SM.signDocument(
                                                                                                    f2s.getFileToSign().getAbsolutePath(),
                                                                                                    StrSignedPDF,
                                                                                                    pk,
                                                                                                    "SHA-256",
                                                                                                    provider.getName(),
                                                                                                    chain,
                                                                                                    PdfSigner.CryptoStandard.CMS,
                                                                                                    StrReason,
                                                                                                    iVers,
                                                                                                    opClo,
                                                                                                    2);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    break;
                                                // Every code above 2 other than 9 and 13 lands here,
                                                // 5 among them. Without the close flag: index 0 is
                                                // refused with message 9, index 1 with message 8,
                                                // and index 2 signs open with 5. With the close
                                                // flag, after confirmation, index 0 on code 5 is
                                                // refused and other combinations sign closed with 2.
                                                default:
                                                    //El documento si puede ser firmado o certificado.
                                                    if (iSlctCls < 1) {
                                                        //El usuario no ha puesto que cerrar el documento, se firma y se deja abierto
                                                        if (iSlctIdx == 0) {
                                                            // Index 0 on this path shows message 9 and signs
                                                            // nothing.
                                                            SignDocController.showAlertMessage(9);
                                                        } else {
                                                            if (iSlctIdx == 1) {
                                                                //Este caso no es posible pues el documento ya habia sido firmado al menos una vez, validamos que si hubiera sido el caso
                                                                SignDocController.showAlertMessage(8);
                                                            } else {
                                                                // Index 2 signs and keeps the document open, passing
                                                                // 5 as the final argument.
                                                                iSig = SM.signDocument(
                                                                        f2s.getFileToSign().getAbsolutePath(),
                                                                        StrSignedPDF,
                                                                        pk,
                                                                        "SHA-256",
                                                                        provider.getName(),
                                                                        chain,
                                                                        PdfSigner.CryptoStandard.CMS,
                                                                        StrReason,
                                                                        iVers,
                                                                        "Abierto",
                                                                        5);
                                                            }
                                                        }
                                                    } else {
                                                        //El usuario ha seleccionado la opcion de "cerrar el documento".
                                                        Alert altCls = new Alert(Alert.AlertType.CONFIRMATION);
                                                        altCls.setTitle("Firmar documento y cerrar");
                                                        altCls.setHeaderText("¿Esta seguro de cerrar el documento, ya no podrá agregar mas firmas ni certificados?");
                                                        // Same confirmation as in the other cases; CANCEL
                                                        // returns without closing the stage.
                                                        Optional<ButtonType> result = altCls.showAndWait();
                                                        if (result.get() == ButtonType.CANCEL) {
                                                            return;
                                                        } else {
                                                            // The action is above 2 and not 13 here, so control
                                                            // passes the receipt checks down to the code-5 test
                                                            // below.
                                                            if (iAction == 2) {
                                                                //Documento ya cerrado, no se le pueden poner firmas adicionales
                                                                System.out.println("Restricciones de firmado");
                                                                Alert alrtS = new Alert(Alert.AlertType.WARNING);
                                                                alrtS.setTitle("Restricción de Firma");
                                                                alrtS.setHeaderText("El documento seleccionado ha sido cerrado");
                                                                alrtS.setContentText("El documento ha sido cerrado y no admite mas firmas ni certificaciones, solo acuse de recibo.");
                                                                alrtS.showAndWait();
                                                                return;
                                                            } else {
                                                                if (iAction == 2 && iSlcRzn == 1) {
                                                                    //Acuse de recibo realizado sobre un documento que anteriormente se cerró.
                                                                    iSig = SM.signDocument(
                                                                            f2s.getFileToSign().getAbsolutePath(),
                                                                            StrSignedPDF,
                                                                            pk,
                                                                            "SHA-256",
                                                                            provider.getName(),
                                                                            chain,
                                                                            PdfSigner.CryptoStandard.CMS,
                                                                            StrReason,
                                                                            iVers,
                                                                            "Cerrado",
                                                                            2);
                                                                } else {
                                                                    //Caso en el que se intenta certificar un documento recien creado
                                                                    if (iAction == 5 && iSlcRzn == 1) {
                                                                        SignDocController.showAlertMessage(9);
                                                                    } else {
                                                                        //Caso en el que se intenta acusar recibo sobre un documento recién creado.
                                                                        if (iAction == 9 && iSlcRzn == 1) {
                                                                            SignDocController.showAlertMessage(9);
                                                                        } else {
                                                                            String opClo = "Cerrado";
                                                                            if (iSlcRzn != 1) {
                                                                                System.out.println("Firma");
                                                                                if (iVers == 1 && iSlcRzn != 0) {
                                                                                    SignDocController.showAlertMessage(7);
                                                                                } else {
                                                                                    // Never 13 in this branch, since case 13 is handled
                                                                                    // above, so the check below decides between refusing
                                                                                    // and signing.
                                                                                    if (iAction == 13) {
                                                                                        iSig = SM.signDocument(
                                                                                                f2s.getFileToSign().getAbsolutePath(),
                                                                                                StrSignedPDF,
                                                                                                pk,
                                                                                                "SHA-256",
                                                                                                provider.getName(),
                                                                                                chain,
                                                                                                PdfSigner.CryptoStandard.CMS,
                                                                                                StrReason,
                                                                                                iVers,
                                                                                                opClo,
                                                                                                2);
                                                                                    } else {
                                                                                        //Caso en el que se intenta certificar un documento recien creado
                                                                                        if (iAction == 5 && iSlcRzn == 0) {
                                                                                            // Code 5 with index 0 shows message 9 instead of
                                                                                            // closing the document.
                                                                                            SignDocController.showAlertMessage(9);
                                                                                        } else {
                                                                                            // Other codes, or index 2 from version 2 on, sign
                                                                                            // the document closed with 2.
                                                                                            iSig = SM.signDocument(
                                                                                                    f2s.getFileToSign().getAbsolutePath(),
                                                                                                    StrSignedPDF,
                                                                                                    pk,
                                                                                                    "SHA-256",
                                                                                                    provider.getName(),
                                                                                                    chain,
                                                                                                    PdfSigner.CryptoStandard.CMS,
                                                                                                    StrReason,
                                                                                                    iVers,
                                                                                                    opClo,
                                                                                                    2);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    break;
                                            }
                                        }
                                        // A closed document, code 2, accepts only the receipt
                                        // reason, index 1. Any other reason gives a warning and a
                                        // return that skips the stage close.
                                        if (iAction == 2) {
                                            //Documento ya cerrado, no se le pueden poner firmas adicionales
                                            if (iSlctIdx != 1) {
                                                System.out.println("Restricciones de firmado");
                                                Alert alrtS = new Alert(Alert.AlertType.WARNING);
                                                alrtS.setTitle("Acme Firma Electronica 1.6.2 - Restricción de Firma");
                                                alrtS.setHeaderText("El documento seleccionado ha sido cerrado");
                                                alrtS.setContentText("El documento ha sido cerrado y no admite mas firmas ni certificaciones, solo acuse de recibo.");
                                                alrtS.showAndWait();
                                                return;
                                            } else {
                                                System.out.println("Acuse de recibo a documento cerrado");
                                                // The receipt on a closed document keeps it
                                                // "Cerrado" and passes 2 again.
                                                iSig = SM.signDocument(
                                                        f2s.getFileToSign().getAbsolutePath(),
                                                        StrSignedPDF,
                                                        pk,
                                                        "SHA-256",
                                                        provider.getName(),
                                                        chain,
                                                        PdfSigner.CryptoStandard.CMS,
                                                        StrReason,
                                                        iVers,
                                                        "Cerrado",
                                                        2);
                                            }
                                        }
                                        // A result of 1 from signDocument means the time-stamp
                                        // server could not be reached, and the user is told the
                                        // document was not signed. Other results get no message.
                                        if (iSig == 1) {
                                            Alert alrtS = new Alert(Alert.AlertType.WARNING);
                                            alrtS.setTitle("Acme Firma Electronica 1.6.2 - Problemas de conexión");
                                            alrtS.setHeaderText("El documento no fue firmado.");
                                            alrtS.setContentText("No ha sido posible establecer comunicación con el servidor TSP de Contoso.");
                                            alrtS.showAndWait();
                                            //Si la respuesta es 1 el servidor no estaba disponible
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions anywhere in the flow end here: a bad action code, too few
                            // data fields, PDF read errors and signing failures. A cancelled
                            // dialog arrives as NoSuchElementException.
                            e.printStackTrace();
                            // A cancelled password dialog also ends here and closes without a
                            // message; any other failure is shown.
                            if (!(e instanceof NoSuchElementException)) {
                                // The exception's own message is shown as the alert's content.
                                Alert alErr = new Alert(Alert.AlertType.ERROR);
                                alErr.setTitle("Acme Firma Electronica 1.6.2 - Error");
                                alErr.setHeaderText("El documento no fue firmado.");
                                alErr.setContentText(e.getMessage());
                                alErr.showAndWait();
                            }
                        }
                    }
                }
            }
            // Reached after normal completion, after the error alerts above and after the caught
            // exception. Returns inside the signing branch skip it.
            primaryStage.close();
        } catch (Exception e) {
            // Errors from the alerts themselves or the scene setup are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing when the file is missing or unreadable, and start treats
     * that as no configuration. The stream is closed by try-with-resources even if load fails.
     */
    private Properties loadProps() {
        Properties P = new Properties();
        try {
            // Fixed location under the user's home directory; the separator is written as "/",
            // which java.io.File also accepts on Windows.
            File FProp = new File(System.getProperty("user.home") + "/HDSAgent/config.properties");
            try (FileInputStream FIS = new FileInputStream(FProp)) {
                P.load(FIS);
            }
        } catch (Exception e) {
            System.out.println("Problema cargando properties de configuracion: " + e.getMessage());
            e.printStackTrace();
            // A null return, not an empty Properties, marks the failure for start.
            P = null;
        }
        return P;
    }

    /**
     * Validates in a fixed order, stopping at the first failure: certificate validity dates,
     * private key password, then OCSP status if OCSP checking is on. Returns true only when all
     * pass, and only then sets chain. pk is set whenever the password step runs, even if OCSP then
     * fails.
     */
    private boolean validaCertificados(String StrCER, String StrKEY, String StrPwd) {
        boolean bResponse = false;
        // One ERROR alert is prepared and reused, since each path shows it at most once.
        Alert altDialog = new Alert(Alert.AlertType.ERROR);
        try {
            // The certificate is loaded from the configured path; a load failure throws to the
            // catch below, which returns false without an alert.
            X509Certificate xCER = SM.loadCERFile(StrCER);
            // Validity is checked on the certificate's encoded bytes, and failure returns false
            // after the expiry alert.
            boolean bValidOn = SM.checkCERVig(xCER.getEncoded());
            if (!bValidOn) {
                altDialog.setTitle("Acme Firma Electronica 1.6.2 - Error");
                altDialog.setHeaderText("Error de vigencia");
                altDialog.setContentText("La fecha de vigencia del certificado (CER) ha expirado.");
                altDialog.showAndWait();
                bResponse = bValidOn;
            } else {
                // A wrong password is reported as a null key rather than an exception, which the
                // next check turns into an alert.
                pk = SM.checkKeyPass(StrKEY, StrPwd);
                if (pk == null) {
                    altDialog.setTitle("Acme Firma Electronica 1.6.2 - Error");
                    altDialog.setHeaderText("Error de llave privada");
                    altDialog.setContentText("La contraseña proporcionada no coincide con la llave privada.");
                    altDialog.showAndWait();
                    // Returns false at once; bResponse is still false here.
                    return bResponse;
                } else {
                    // When OCSP checking is off, the certificate is accepted without a revocation
                    // query.
                    boolean bOCSP = SM.checkOcsp();
                    if (bOCSP) {
                        // Only status 1 is accepted. -2 means the CA did not recognise the
                        // certificate, -1 an unknown status and 0 a revoked one; any other value
                        // gets a generic failure message.
                        int iOCSPResp = SM.checkOCSPStatus(StrCER);
                        switch (iOCSPResp) {
                            case -2:
                                altDialog.setTitle("Acme Firma Electronica 1.6.2 - Error");
                                altDialog.setHeaderText("Error de consulta OCSP");
                                altDialog.setContentText("El certificado no fue reconocido por por la AC, consulte la URL del OCSP para asegurar que sea correcta");
                                altDialog.showAndWait();
                                break;
                            case -1:
                                altDialog.setTitle("Acme Firma Electronica 1.6.2 - Error");
                                altDialog.setHeaderText("Error de consulta OCSP");
                                altDialog.setContentText("La consulta devolvio estatus desconocido.");
                                altDialog.showAndWait();
                                break;
                            case 0:
                                altDialog.setTitle("Acme Firma Electronica 1.6.2 - Error");
                                altDialog.setHeaderText("Error de consulta OCSP");
                                altDialog.setContentText("La consulta devolvio estatus revocado.");
                                altDialog.showAndWait();
                                break;
                            case 1:
                                // The only OCSP outcome that allows signing.
                                bResponse = true;
                                System.out.println("El certificado es aprobado por la CA\nProcede a firmar el Documento\n");
                                // The chain holds just the signing certificate, not any
                                // intermediate or root certificates.
                                chain = new Certificate[1];
                                chain[0] = xCER;
                                break;
                            default:
                                altDialog.setTitle("Acme Firma Electronica 1.6.2 - Error");
                                altDialog.setHeaderText("Error de consulta OCSP");
                                altDialog.setContentText("No se pudo completar la acción es posible que el certificado no sea reconocido por la AC.");
                                altDialog.showAndWait();
                                break;
                        }
                    } else {
                        // OCSP off: accepted after the validity and password checks alone.
                        bResponse = true;
                        chain = new Certificate[1];
                        chain[0] = xCER;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as an unreadable certificate or a failed OCSP call, is printed
            // and gives false with no alert, so start closes silently.
            System.out.println("Problema de validacion de prefirmado: " + e.getMessage());
            e.printStackTrace();
        }
        return bResponse;
    }

    /**
     * Builds a modal dialog with the reason combo box, the close checkbox and a password field.
     * Its handlers write iSlcRzn and iSlctCls as the user changes them, and the method returns the
     * password once Aceptar is pressed. If the dialog is cancelled or closed without Aceptar, the
     * result is empty and this method throws NoSuchElementException.
     */
    private String showDialog() {
        // Create the custom dialog.
        Dialog<Pair<String, String>> dialog = new Dialog<>();
        dialog.setTitle("Acme Firma Electronica 1.6.2 - Contraseña de llave privada");
        dialog.setHeaderText("Seleccione la razon de firmado e ingrese la contraseña de la llave privada:");

        // Set the button types.
        ButtonType loginButtonType = new ButtonType("Aceptar", ButtonBar.ButtonData.OK_DONE);
        // Aceptar is marked OK_DONE so the result converter below can tell it apart from CANCEL.
        dialog.getDialogPane().getButtonTypes().addAll(loginButtonType, ButtonType.CANCEL);

        // Create the reason and password labels and fields.
        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(10);
        grid.setPadding(new Insets(20, 150, 10, 10));
        
        // Ticking this is the only way to reach the closing branches in start.
        CheckBox chkCls = new CheckBox("Cerrar Documento");

        final ComboBox<String> cbSigRzn = new ComboBox<>();
        // The combo lists SignDocController.aStr, and its index later selects the text from aStrV.
        cbSigRzn.getItems().setAll(SignDocController.aStr);
        // Selecting the first item does not fire the action handler, so iSlcRzn keeps its initial
        // 0, which matches this selection.
        cbSigRzn.getSelectionModel().selectFirst();
        cbSigRzn.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // The index is stored on each change, so the final value is whatever is selected
                // when the dialog closes.
                iSlcRzn = cbSigRzn.getSelectionModel().getSelectedIndex();
                // Index 1 unticks and disables the close box, so a receipt can never be combined
                // with closing the document.
                if (iSlcRzn == 1) {
                    chkCls.selectedProperty().set(false);
                    chkCls.setDisable(true);
                    // Setting the checkbox's selected property does not fire its action handler,
                    // so the flag is reset here by hand.
                    iSlctCls = 0; //Pero no se marca
                } else {
                    chkCls.setDisable(false);
                }
            }
        });
        chkCls.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // The flag follows each user click on the checkbox, including clicks after a
                // reason change.
                if (chkCls.isSelected()) {
                    iSlctCls = 1;
                } else {
                    iSlctCls = 0;
                }
                System.out.println("iSlctCls se puso: "+iSlctCls);
            }
        });

        PasswordField password = new PasswordField();
        password.setPromptText("Contraseña de llave privada");

        grid.add(new Label("Razón de firmado:"), 0, 0);
        grid.add(cbSigRzn, 1, 0);
        grid.add(chkCls, 2, 0);
        grid.add(new Label("Contraseña:"), 0, 1);
        grid.add(password, 1, 1);

        // Enable/Disable login button depending on whether a password was entered.
        Node loginButton = dialog.getDialogPane().lookupButton(loginButtonType);
        // Aceptar stays disabled until a password is typed, so the dialog cannot return an empty
        // password.
        loginButton.setDisable(true);

        // Do some validation (using the Java 8 lambda syntax).
        password.textProperty().addListener((observable, oldValue, newValue) -> {
            // Whitespace-only input keeps Aceptar disabled, but the password is returned
            // untrimmed, spaces included.
            loginButton.setDisable(newValue.trim().isEmpty());
        });

        dialog.getDialogPane().setContent(grid);

        // Request focus on the password field by default.
        Platform.runLater(() -> password.requestFocus());

        // Convert the result to a password pair when the login button is clicked.
        dialog.setResultConverter(dialogButton -> {
            // Only Aceptar yields a pair; any other button or closing the window yields null,
            // which becomes an empty Optional.
            if (dialogButton == loginButtonType) {
                // Both halves of the pair hold the password; the caller reads only the value half.
                return new Pair<>(password.getText(), password.getText());
            }
            return null;
        });

        // Blocks until the dialog is dismissed, so iSlcRzn and iSlctCls are final when this
        // returns.
        Optional<Pair<String, String>> result = dialog.showAndWait();
        // An empty result makes get throw NoSuchElementException, which start catches and treats
        // as a cancel, with no error alert.
        String StrPwd = result.get().getValue();
        System.out.println(iSlcRzn+" "+StrPwd);
        return StrPwd;
    }

    /**
     * Opens the PDF with iText, collects one line per signature from verifySignature in the order
     * getSignatureNames gives, closes the document and returns the joined text. An unsigned PDF
     * gives an empty string. Read and signature errors propagate to the caller.
     */
    public String verifySignatures(String path) throws IOException, GeneralSecurityException {
        PdfDocument pdfDoc = new PdfDocument(new PdfReader(path));
        SignatureUtil signUtil = new SignatureUtil(pdfDoc);
        List<String> names = signUtil.getSignatureNames();
        // Lines are appended in order, each ending with "\n", so the result can be split into one
        // line per signature.
        StringBuffer SB = new StringBuffer();
        for (String name : names) {
            SB.append(verifySignature(signUtil, name));
        }
        // Releases the reader opened for the document before the file is signed.
        pdfDoc.close();
        return SB.toString();
    }

    /**
     * Formats one signature as a tab-separated line: revision/total revisions, reason, the signer
     * certificate's CN and the signing time. The reason is written unchanged, so any tabs inside
     * it add more fields to the line.
     */
    public String verifySignature(SignatureUtil signUtil, String name) throws GeneralSecurityException {
        PdfPKCS7 pkcs7 = signUtil.readSignatureData(name);
        X509Certificate cert = pkcs7.getSigningCertificate();
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // For the second of three revisions signed by "Ana", the line starts
        // "2/3\t<reason>\tAna\t" and ends with a time such as "2020-01-31 14:05:00\n".
        return signUtil.getRevision(name) + "/" + signUtil.getTotalRevisions() + "\t" + pkcs7.getReason() + "\t" + CertificateInfo.getSubjectFields(cert).getField("CN") +"\t" +date_format.format(pkcs7.getSignDate().getTime())+"\n";
    }
    
    /**
     * Works out the next signature number from the first signature's reason, which must start with
     * a whole number followed by a tab or end of text. A PDF without signatures gives 1; a reason
     * that does not start with a number throws NumberFormatException.
     */
    public int getSignatureVersion(String StrPath) throws IOException, GeneralSecurityException{
        PdfDocument pdfDoc = new PdfDocument(new PdfReader(StrPath));
        SignatureUtil sigUtil =  new SignatureUtil(pdfDoc);
        List<String> lSigNames = sigUtil.getSignatureNames();
        int iCrts = 0;
        // Only the first entry of getSignatureNames is read; later signatures do not affect the
        // result.
        if(lSigNames.size() > 0){
            String StrName = lSigNames.get(0);
            PdfPKCS7 pkcs7 = sigUtil.readSignatureData(StrName);
            String StrReason =  pkcs7.getReason();
            // A reason of "2\tAprobado" splits into "2" and "Aprobado", giving 2 + 1 = 3.
            iCrts = Integer.parseInt(StrReason.split("\t")[0])+1;
        }else{
            // No signatures: 0 + 1 = 1, the first version.
            iCrts++;
        }
        // The document is closed before returning; an exception above skips this close.
        pdfDoc.close();
        return iCrts;
    }

}
