/*
 * Checks Main's first start on an empty ~/HDSAgent folder. It opens the signing window, writes
 * four CA certificates and a config.properties with OCSP enabled, and the settings controls write
 * each change straight back to that file. The config helper is shared with SignDocControllerTest
 * for reading the file.
 */
package com.qualenix.dosar;

import static com.qualenix.dosar.FxSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.qualenix.dosar.model.SignerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.util.Properties;

import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

public class MainTest {

    /**
     * Loads home/config.properties afresh on each call, so callers see what the app last wrote; it
     * throws if the file does not exist.
     */
    public static Properties config(File home) throws Exception {
        Properties p = new Properties();
        try (InputStream is = new FileInputStream(new File(home, "config.properties"))) {
            p.load(is);
        }
        return p;
    }

    @Test
    void opensTheWindowAndTheSettingsScreenKeepsTheOcspSettings() throws Exception {
        start();
        File home = new File(System.getProperty("user.home"), "HDSAgent");
        // Deletes the real folder under the user home so the app writes its defaults from scratch.
        FileUtils.deleteDirectory(home);
        Stage stage = onFx(() -> {
            Stage s = new Stage();
            new Main().start(s, new String[0]);
            return s;
        });
        Parent root = stage.getScene().getRoot();
        // Main.instance() must hand back the very stage passed to start.
        assertSame(stage, Main.instance().getPrimaryStage());
        assertNotNull(lookup(root, "tvTable"), "the signing view is in the window");

        // Each CA file must parse as an X.509 certificate, not merely exist.
        for (String StrCA : new String[] {"AC3_SAT.cer", "AC4_SAT.cer", "AC5_SAT.cer", "AC6_SAT.cer"})
            try (InputStream is = new FileInputStream(new File(home, StrCA))) {
                assertNotNull(CertificateFactory.getInstance("X.509").generateCertificate(is), StrCA);
            }
        Properties p = config(home);
        assertEquals("1", p.getProperty("sig.ef.cfg.ocsp.active"));
        assertEquals("https://cfdi.sat.gob.mx/edofiel", p.getProperty("sig.ef.cfg.ocsp.url"));
        assertEquals("AC3_SAT.cer", p.getProperty("sig.ef.cfg.ocsp.crt"));
        assertEquals(home.getAbsolutePath(), new File(p.getProperty("sig.ef.cfg.ocsp.crtPath")).getAbsolutePath());

        CheckBox chkOCSP = lookup(root, "chkOCSP");
        TextField txtFldURL = lookup(root, "txtFldURL");
        // The checkbox starts ticked, following active=1 in the file.
        assertTrue(onFx(chkOCSP::isSelected));
        // There is no save step: unticking and typing the URL alone must reach the file, as the
        // reread below shows.
        onFx(() -> {
            chkOCSP.fire();
            txtFldURL.setText("http://127.0.0.1:18899/");
            return null;
        });
        p = config(home);
        assertEquals("0", p.getProperty("sig.ef.cfg.ocsp.active"));
        assertEquals("http://127.0.0.1:18899/", p.getProperty("sig.ef.cfg.ocsp.url"));
        // With OCSP inactive, the singleton reports that no OCSP check is to be made.
        assertFalse(SignerManager.instance().checkOcsp());
        onFx(() -> {
            stage.close();
            return null;
        });
    }
}
