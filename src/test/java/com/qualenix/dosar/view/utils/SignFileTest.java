/*
 * Drives the SignFile window end to end against a test PKI. setUp starts the JavaFX support and
 * writes the signer config once for all tests. signFile launches SignFile on a file, fills the
 * form and presses OK, and signed names the output file that the tests then inspect. The tests
 * chain signings on one file's outputs to check the codes stored in the first signature's reason.
 * They also check that unreadable input or an unreachable TSA leaves no output file.
 */
package com.qualenix.dosar.view.utils;

import static com.qualenix.dosar.FxSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.qualenix.dosar.model.SignerManager;
import com.qualenix.dosar.model.TestPki;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.PasswordField;
import javafx.scene.layout.GridPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SignFileTest {

    /**
     * Created once in setUp and shared by every test; its dir holds the cdd.properties config
     * written there.
     */
    private static TestPki pki;

    @BeforeAll
    static void setUp() throws Exception {
        start();
        pki = new TestPki(new File("target/signfile-test"));
        pki.writeConfig("0", 1, new File(pki.dir, "cdd.properties"));
    }

    /** Runs SignFile on the file and answers its dialog; returns null when nothing more was shown. */
    static String signFile(File f, int iReason, boolean bClose, String... answers) throws Exception {
        var run = launch(SignFile.class, "aStrArgs", f.getAbsolutePath());
        DialogPane dp = dialog();
        // Sets the whole form in one pass on the JavaFX thread. Every combo box gets index
        // iReason, every check box is fired only when bClose is set, and every password field gets
        // the test PKI password. The lambda returns null because onFx expects a value.
        onFx(() -> {
            for (Node n : ((GridPane) dp.getContent()).getChildren()) {
                if (n instanceof ComboBox)
                    ((ComboBox<?>) n).getSelectionModel().select(iReason);
                if (n instanceof CheckBox && bClose)
                    ((CheckBox) n).fire();
                if (n instanceof PasswordField)
                    ((PasswordField) n).setText(TestPki.PWD);
            }
            return null;
        });
        press(dp, ButtonData.OK_DONE);
        // The entries of answers only count how many extra dialogs to dismiss; their text is never
        // read. With no answers the result stays null, and with several only the last header is
        // kept.
        String StrHeader = null;
        for (String StrAnswer : answers)
            StrHeader = ok();
        run.get(60, TimeUnit.SECONDS);
        return StrHeader;
    }

    /** The file SignFile writes for version iVers of the unsigned PDF in. */
    static File signed(File in, int iVers) {
        // For example, acta.pdf with iVers 1 gives acta_Firmado1.pdf in the same folder. Every
        // ".pdf" in the name is replaced, not only the last one.
        return new File(in.getParentFile(), in.getName().replace(".pdf", "_Firmado" + iVers + ".pdf"));
    }

    @Test
    void signsThePdfWithTheSavedCertificate() throws Exception {
        File in = pki.pdf("acta.pdf");
        signFile(in, 0, false);
        // The test expects the first signature's reason to split into "1", the reason text and
        // "13" for a plain signature with reason index 0.
        String[] aReason = TestPki.firstReason(signed(in, 1));
        assertEquals("1", aReason[0]);
        assertEquals("Firmado electrónico", aReason[1]);
        assertEquals("13", aReason[2]);
    }

    @Test
    void followsTheActionCodeRules() throws Exception {
        File in = pki.pdf("oficio.pdf");
        // Reason index 1 on an unsigned file is refused with an alert and writes no _Firmado1
        // file. Index 0 then signs the file, and index 2 on that output writes version 2 with "5"
        // in slot 2. A plain signature on version 2 is refused.
        assertEquals("El documento seleccionado no puede ser acusado.", signFile(in, 1, false, "alert"));
        assertFalse(signed(in, 1).exists());

        signFile(in, 0, false);
        signFile(signed(in, 1), 2, false);
        assertEquals("5", TestPki.firstReason(signed(in, 2))[2]);
        assertEquals("El documento seleccionado no puede ser firmado.", signFile(signed(in, 2), 0, false, "alert"));

        // With bClose set, the check box is fired and one confirm dialog is answered. This writes
        // version 3 with "3" and "2" in its reason. After that, any further signing is refused as
        // closed and no version 4 appears.
        signFile(signed(in, 2), 2, true, "confirm");
        String[] aReason = TestPki.firstReason(signed(in, 3));
        assertEquals("3", aReason[0]);
        assertEquals("2", aReason[2]);
        assertEquals("El documento seleccionado ha sido cerrado", signFile(signed(in, 3), 0, false, "alert"));
        assertFalse(signed(in, 4).exists());
    }

    @Test
    void showsWhyAnUnreadablePdfWasNotSigned() throws Exception {
        File roto = new File(pki.dir, "roto.pdf");
        Files.writeString(roto.toPath(), "no es un PDF");
        assertEquals("El documento no fue firmado.", signFile(roto, 0, false, "alert"));
        assertFalse(signed(roto, 1).exists());
    }

    @Test
    void warnsWhenTheTsaCannotBeReached() throws Exception {
        int iPort;
        // Binding port 0 and closing the socket gives a free local port with nothing listening, so
        // the request sent to that URL cannot connect.
        try (ServerSocket ss = new ServerSocket(0)) {
            iPort = ss.getLocalPort();
        }
        SignerManager.instance().loadConfig(new String[] {"", "1", "http://127.0.0.1:" + iPort + "/", "", ""});
        try {
            File memo = pki.pdf("memo.pdf");
            assertEquals("El documento no fue firmado.", signFile(memo, 0, false, "alert"));
            assertFalse(signed(memo, 1).exists());
        } finally {
            // finally reloads a config with "0" in slot 1 and an empty slot 2, so the unreachable
            // URL does not carry over into later tests.
            SignerManager.instance().loadConfig(new String[] {"", "0", "", "", ""});
        }
    }
}
