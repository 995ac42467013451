package com.qualenix.dosar.view;

import static com.qualenix.dosar.FxSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.qualenix.dosar.Main;
import com.qualenix.dosar.model.TestPki;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import standin.OcspResponder;

class SignDocControllerTest {

    /** Presses the button and closes the dialog it shows; returns the dialog's header and content. */
    static String press(Button btn, int iDialogs) throws Exception {
        var run = later(() -> {
            btn.fire();
            return null;
        });
        String StrText = null;
        for (int i = 0; i < iDialogs; i++) {
            DialogPane dp = dialog();
            StrText = onFx(() -> dp.getHeaderText() + " " + dp.getContentText());
            ok();
        }
        run.get(30, TimeUnit.SECONDS);
        assertFalse(onFx(btn::isDisabled), "the buttons are enabled again");
        return StrText;
    }

    @Test
    void checksTheCertificateTheKeyAndOcspBeforeSigning() throws Exception {
        start();
        TestPki pki = new TestPki(new File("target/signdoc-test"));
        OcspResponder ocsp = new OcspResponder(0, pki.ca);
        ocsp.good(pki.signer);
        ocsp.revoke(pki.revoked);
        pki.writeConfig("1", ocsp.getPort(), new File(pki.dir, "cdd.properties"));
        Stage stage = onFx(() -> {
            Stage s = new Stage();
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
            assertEquals(pki.cer.getAbsolutePath(), onFx(txtFldCER::getText), "the saved certificate path");
            assertEquals(pki.key.getAbsolutePath(), onFx(() -> ((TextField) lookup(root, "txtFldKEY")).getText()));
            onFx(() -> {
                cbSigns.getSelectionModel().select(2);
                return null;
            });
            assertEquals(SignDocController.aStrV[2], onFx(txtFldRZN::getText));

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
            assertTrue(press(btnCNL, 2).startsWith("Debe seleccionar un documento"), "after the confirmation");
            onFx(() -> {
                txtFldCER.setText(pki.revokedCer.getAbsolutePath());
                return null;
            });
            assertTrue(press(btnSGN, 1).contains("estatus revocado"));
            onFx(() -> {
                txtFldCER.setText(pki.expiredCer.getAbsolutePath());
                return null;
            });
            assertTrue(press(btnSGN, 1).startsWith("Error de vigencia"));
        } finally {
            ocsp.stop();
            onFx(() -> {
                stage.close();
                return null;
            });
        }
    }
}
