/*
 * Drives the signing screen through its controls on a live JavaFX stage. It covers the order of
 * the pre-signing checks and their messages, the way the settings and signing screens share
 * config.properties, and a full round of adding a PDF through the native GTK file dialog, signing
 * it, listing its signatures and removing it. Actions that open dialogs are started with later,
 * and their Future is awaited only after the dialogs are answered; press wraps that pattern.
 * chooseFile and xdotool drive the native dialog with the xdotool command, so the last two tests
 * need an X display with that tool.
 */
package com.qualenix.dosar.view;

import static com.qualenix.dosar.FxSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.qualenix.dosar.Main;
import com.qualenix.dosar.MainTest;
import com.qualenix.dosar.model.DocumentSignedData;
import com.qualenix.dosar.model.File2Sign;
import com.qualenix.dosar.model.TestPki;

import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import standin.OcspResponder;

class SignDocControllerTest {

    /** Presses the button and closes the dialog it shows; returns the dialog's header and content. */
    static String press(Button btn, int iDialogs) throws Exception {
        // Started with later so this thread can answer the dialogs while the action still waits on
        // them.
        var run = later(() -> {
            btn.fire();
            return null;
        });
        String StrText = null;
        // Example: with iDialogs 2, a confirmation and then the result are answered and only the
        // last text is returned; with 0 the result is null.
        for (int i = 0; i < iDialogs; i++) {
            DialogPane dp = dialog();
            StrText = onFx(() -> dp.getHeaderText() + " " + dp.getContentText());
            ok();
        }
        // Awaiting the Future also rethrows any failure of the action, wrapped in an
        // ExecutionException.
        run.get(30, TimeUnit.SECONDS);
        assertFalse(onFx(btn::isDisabled), "the buttons are enabled again");
        return StrText;
    }

    @Test
    void checksTheCertificateTheKeyAndOcspBeforeSigning() throws Exception {
        start();
        TestPki pki = new TestPki(new File("target/signdoc-test"));
        OcspResponder ocsp = new OcspResponder(0, pki.ca, pki.caKey);
        ocsp.good(pki.signer);
        ocsp.revoke(pki.revoked);
        pki.writeConfig("1", ocsp.getPort(), new File(pki.dir, "cdd.properties"));
        Stage stage = onFx(() -> {
            Stage s = new Stage();
            // A single empty argument, not the packed piece list used in parameter mode.
            new Main().start(s, new String[] {""});
            return s;
        });
        try {
            Parent root = stage.getScene().getRoot();
            TextField txtFldCER = lookup(root, "txtFldCER");
            TextField txtFldRZN = lookup(root, "txtFldRZN");
            PasswordField pwdFldPWD = lookup(root, "pwdFldPWD");
            ComboBox<String> cbSigns = lookup(root, "cbSigns");
            Button btnSGN = lookup(root, "btnSGN");
            Button btnCNL = lookup(root, "btnCNL");
            // The fields start from the paths that writeConfig saved.
            assertEquals(pki.cer.getAbsolutePath(), onFx(txtFldCER::getText), "the saved certificate path");
            assertEquals(pki.key.getAbsolutePath(), onFx(() -> ((TextField) lookup(root, "txtFldKEY")).getText()));
            onFx(() -> {
                // Picking a preset copies aStrV at that index into the reason field.
                cbSigns.getSelectionModel().select(2);
                return null;
            });
            assertEquals(SignDocController.aStrV[2], onFx(txtFldRZN::getText));

            // The checks run in this order: password given, key opens, then certificate status and
            // validity, then a selected document. Each press below clears one cause and exposes
            // the next.
            assertTrue(press(btnSGN, 1).startsWith("Contraseña no especificada"));
            onFx(() -> {
                pwdFldPWD.setText("otra");
                return null;
            });
            assertTrue(press(btnSGN, 1).startsWith("Error de llave privada"));
            onFx(() -> {
                pwdFldPWD.setText(TestPki.PWD);
                return null;
            });
            assertTrue(press(btnSGN, 1).startsWith("Debe seleccionar un documento"), "checks passed, no row chosen");
            // btnCNL first asks for confirmation, hence two dialogs before the same message.
            assertTrue(press(btnCNL, 2).startsWith("Debe seleccionar un documento"), "after the confirmation");
            onFx(() -> {
                txtFldCER.setText(pki.revokedCer.getAbsolutePath());
                return null;
            });
            // The correct password still opens the key, so the revoked OCSP answer is what stops
            // the signing.
            assertTrue(press(btnSGN, 1).contains("estatus revocado"));
            onFx(() -> {
                txtFldCER.setText(pki.expiredCer.getAbsolutePath());
                return null;
            });
            assertTrue(press(btnSGN, 1).startsWith("Error de vigencia"));
        } finally {
            // The responder is stopped first; closing the stage goes through onFx.
            ocsp.stop();
            onFx(() -> {
                stage.close();
                return null;
            });
        }
    }

    /** The row buttons with that text in the table; the original's cell holds four, the signed one's two. */
    static Button rowButton(TableView<?> tvTable, String StrText, int iInCell) throws Exception {
        // Cells render after the table changes, so this polls up to 50 times at 100 ms intervals,
        // about five seconds.
        for (int i = 0; i < 50; i++) {
            Button b = onFx(() -> {
                for (Node n : tvTable.lookupAll(".button"))
                    if (n instanceof Button btn && StrText.equals(btn.getText()) && ((Parent) btn.getParent()).getChildrenUnmodifiable().size() == iInCell)
                        return btn;
                return null;
            });
            if (b != null)
                return b;
            Thread.sleep(100);
        }
        throw new AssertionError("no " + StrText + " button");
    }

    /**
     * Picks the file in the GTK file dialog that the button opened: the new window other than GTK's
     * 1x1 leader gets the input focus (there is no window manager under Xvfb), then the path is
     * typed into the location bar; typed again while the dialog stays open.
     */
    static void chooseFile(List<String> before, File f, Future<?> run) throws Exception {
        // Loops until the action that opened the dialog returns, or for at most 100 rounds of 100
        // ms. Windows listed in before are skipped, so only windows opened by the button are typed
        // into.
        for (int i = 0; i < 100 && !run.isDone(); i++) {
            for (String StrId : xdotool("search", "--onlyvisible", "--name", "").split("\\s+"))
                if (!before.contains(StrId) && !xdotool("getwindowgeometry", StrId).contains("Geometry: 1x1")) {
                    xdotool("sleep", "0.5", "windowfocus", "--sync", StrId, "key", "ctrl+l", "sleep", "0.5");
                    xdotool("type", f.getAbsolutePath());
                    // If the dialog is still open, the next round finds it again and types the
                    // path once more.
                    xdotool("sleep", "0.5", "key", "Return", "sleep", "2");
                }
            Thread.sleep(100);
        }
        // Fails if the action has not returned within 30 seconds, and rethrows its failure.
        run.get(30, TimeUnit.SECONDS);
    }

    static String xdotool(String... args) throws Exception {
        ProcessBuilder pb = new ProcessBuilder("xdotool");
        pb.command().addAll(List.of(args));
        // Stderr is merged into stdout, and output is read to the end before waitFor so the
        // process cannot stall on a full pipe.
        Process p = pb.redirectErrorStream(true).start();
        String StrOut = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return StrOut;
    }

    /** On a fresh home: each screen keeps the keys that the other one wrote to config.properties. */
    @Test
    void theSettingsAndTheSigningScreenKeepEachOthersKeys() throws Exception {
        start();
        File home = new File(System.getProperty("user.home"), "HDSAgent");
        // A fresh home makes the app write its own defaults, including AC3_SAT.cer as the OCSP
        // certificate.
        FileUtils.deleteDirectory(home);
        // No writeConfig here: config.properties holds only what the app itself wrote.
        TestPki pki = new TestPki(new File("target/signdoc-keys-test"));
        Stage stage = onFx(() -> {
            Stage s = new Stage();
            new Main().start(s, new String[] {""});
            return s;
        });
        try {
            Parent root = stage.getScene().getRoot();
            // OCSP is turned off first, so choosing the certificate must keep that value.
            onFx(() -> {
                ((CheckBox) lookup(root, "chkOCSP")).fire();
                return null;
            });
            // Window ids visible before the dialog opens, which chooseFile then skips.
            List<String> before = List.of(xdotool("search", "--onlyvisible", "--name", "").split("\\s+"));
            chooseFile(before, pki.cer, later(() -> {
                ((Button) lookup(root, "btnCER")).fire();
                return null;
            }));
            Properties p = MainTest.config(home);
            assertEquals("0", p.getProperty("sig.ef.cfg.ocsp.active"), "the setting survives the certificate");
            assertEquals("AC3_SAT.cer", p.getProperty("sig.ef.cfg.ocsp.crt"));
            assertEquals(pki.cer.getAbsolutePath(), p.getProperty("sig.ef.crt.public"));

            // Editing the URL rewrites the file and must keep both the certificate path and the
            // default folder set by the file choice.
            onFx(() -> {
                ((TextField) lookup(root, "txtFldURL")).setText("http://127.0.0.1:18899/");
                return null;
            });
            p = MainTest.config(home);
            assertEquals("http://127.0.0.1:18899/", p.getProperty("sig.ef.cfg.ocsp.url"));
            assertEquals(pki.cer.getAbsolutePath(), p.getProperty("sig.ef.crt.public"), "the certificate survives the setting");
            // The default folder became the folder of the chosen certificate.
            assertEquals(pki.dir.getAbsolutePath(), p.getProperty("sig.ef.crt.def.dir"));
        } finally {
            later(() -> {
                stage.close();
                return null;
            });
        }
    }

    @Test
    void addsAPdfThroughTheFileDialogSignsItAndListsItsSignatures() throws Exception {
        start();
        TestPki pki = new TestPki(new File("target/signdoc-file-test"));
        // OCSP inactive, so no responder is started for this test.
        pki.writeConfig("0", 1, new File(pki.dir, "cdd.properties"));
        File in = pki.pdf("convenio.pdf");
        Stage stage = onFx(() -> {
            Stage s = new Stage();
            new Main().start(s, new String[] {""});
            return s;
        });
        try {
            Parent root = stage.getScene().getRoot();
            TableView<File2Sign> tvTable = lookup(root, "tvTable");
            List<String> before = List.of(xdotool("search", "--onlyvisible", "--name", "").split("\\s+"));
            var run = later(() -> {
                ((Button) lookup(root, "btnSLC")).fire();
                return null;
            });
            chooseFile(before, in, run);
            assertEquals("PENDIENTE", onFx(() -> tvTable.getItems().get(0).getFileStat()));
            // An unsigned row shows all four buttons in one cell.
            for (String StrText : new String[] {"VER", "FIRMA", "QUITAR", "VALIDAR"})
                rowButton(tvTable, StrText, 4);

            onFx(() -> {
                tvTable.getSelectionModel().select(0);
                ((PasswordField) lookup(root, "pwdFldPWD")).setText(TestPki.PWD);
                ((Button) lookup(root, "btnSGN")).fire();
                return null;
            });
            // The signed copy is named after the input with _Firmado and a counter before .pdf.
            File signed = new File(pki.dir, "convenio_Firmado1.pdf");
            assertEquals("FIRMADO", onFx(() -> tvTable.getItems().get(0).getFileStat()));
            String[] aReason = TestPki.firstReason(signed);
            assertEquals("1", aReason[0]);
            assertEquals("13", aReason[2]);

            // Only the signed row's cell has two buttons; its FIRMA opens the list of signatures.
            Button btFirma = rowButton(tvTable, "FIRMA", 2);
            run = later(() -> {
                btFirma.fire();
                return null;
            });
            DialogPane dp = dialog();
            // The dialog's content is the table of signature details, one row per signature.
            TableView<DocumentSignedData> tableDet = onFx(() -> (TableView<DocumentSignedData>) dp.getContent());
            assertEquals(1, onFx(() -> tableDet.getItems().size()));
            assertEquals(TestPki.CN, onFx(() -> tableDet.getItems().get(0).getStrNam()));
            ok();
            run.get(10, TimeUnit.SECONDS);

            // QUITAR in the four-button cell; ok() confirms the removal, which leaves the table
            // empty.
            Button btQuitar = rowButton(tvTable, "QUITAR", 4);
            run = later(() -> {
                btQuitar.fire();
                return null;
            });
            ok();
            run.get(10, TimeUnit.SECONDS);
            assertTrue(onFx(() -> tvTable.getItems().isEmpty()));

            // the signed document (action 13) cannot be acused when closing it
            chooseFile(before, signed, later(() -> {
                ((Button) lookup(root, "btnSLC")).fire();
                return null;
            }));
            // Selects the row and the preset at index 1 before pressing btnCNL.
            onFx(() -> {
                tvTable.getSelectionModel().select(0);
                ((ComboBox<?>) lookup(root, "cbSigns")).getSelectionModel().select(1);
                return null;
            });
            // Two dialogs: the confirmation, then the refusal for the already signed file.
            assertTrue(press((Button) lookup(root, "btnCNL"), 2).startsWith("El documento seleccionado no puede ser acusado."));
            assertEquals("PENDIENTE", onFx(() -> tvTable.getItems().get(0).getFileStat()));
            // No new signed copy is written when the action is refused.
            assertFalse(new File(pki.dir, "convenio_Firmado2.pdf").exists());
        } finally {
            later(() -> {
                stage.close();
                return null;
            });
        }
    }
}
