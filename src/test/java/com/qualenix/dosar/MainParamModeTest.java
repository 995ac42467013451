/*
 * Drives Main end to end in parameter mode. A comma-separated first argument names a PDF, a
 * folder, a service base URL and some numbers; the app loads that piece into the table, and the
 * test types the key password, fires the sign button and then inspects the file the service
 * received. A local service, TSA server and OCSP responder, each on a free port, back the run. The
 * PKI writes the config that points OCSP at that responder. The finally block resets the static
 * controller parameters and the SignerManager singleton, which other tests in the same JVM share.
 */
package com.qualenix.dosar;

import static com.qualenix.dosar.FxSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.qualenix.dosar.model.File2Sign;
import com.qualenix.dosar.model.SignerManager;
import com.qualenix.dosar.model.TestPki;
import com.qualenix.dosar.view.SignDocController;
import com.qualenix.hdsolve.model.expedientes.ws.PersonalExpedientWsStandIn;

import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TableView;
import javafx.stage.Stage;
import standin.OcspResponder;
import standin.TsaServer;

class MainParamModeTest {

    @TempDir
    Path dir;

    @Test
    void signsThePieceFromTheServiceAndUploadsIt() throws Exception {
        // Brings up the JavaFX platform through FxSupport; a Stage can only be created once the
        // toolkit runs.
        start();
        TestPki pki = new TestPki(dir.toFile());
        // Kept so the report page can be checked for the SHA-256 hex of the unsigned bytes.
        byte[] original = Files.readAllBytes(pki.pdf("pieza.pdf").toPath());
        PersonalExpedientWsStandIn ws = new PersonalExpedientWsStandIn(pki.dir);
        // Port 0 lets the service take a free port; the returned base URL goes into the first
        // argument.
        String base = ws.start(0);
        TsaServer tsa = new TsaServer(0);
        OcspResponder ocsp = new OcspResponder(0, pki.ca, pki.caKey);
        // Only the signer certificate is registered as good, so the OCSP check passes for the
        // certificate in the config.
        ocsp.good(pki.signer);
        pki.writeConfig("1", ocsp.getPort(), new File(pki.dir, "cdd.properties"));
        // Five arguments. The first packs the file name, output folder, service base URL and the
        // numbers 7, 8, 9, 42 and 0. The second is 1, the third is the TSA URL and the last two
        // are empty. The same 42 and 7, 8, 9 are used below to find the uploaded file.
        String[] args = {"pieza.pdf," + dir + "," + base + ",7,8,9,42,0", "1", "http://127.0.0.1:" + tsa.getPort() + "/", "", ""};
        try {
            Scene scene = onFx(() -> {
                // Main.instance() afterwards returns this running instance, whose primary stage
                // holds the scene.
                new Main().start(new Stage(), args);
                return Main.instance().getPrimaryStage().getScene();
            });
            TableView<File2Sign> tv = lookup(scene.getRoot(), "tvTable");
            // The piece from the arguments is already the first row before any user action.
            assertEquals("PENDIENTE", onFx(() -> tv.getItems().get(0).getFileStat()));

            onFx(() -> {
                ((PasswordField) lookup(scene.getRoot(), "pwdFldPWD")).setText(TestPki.PWD);
                return null;
            });
            // Fired through later rather than onFx because the action opens a result dialog, which
            // ok() must answer while the action is still pending.
            later(() -> {
                ((Button) lookup(scene.getRoot(), "btnSGN")).fire();
                return null;
            });
            // ok() answers the success dialog and yields its message.
            assertEquals("Se ha firmado el documento", ok());
            assertEquals("FIRMADO", onFx(() -> tv.getItems().get(0).getFileStat()));
            assertEquals(TestPki.RFC, tv.getItems().get(0).getFileSgnD());

            // uploaded finds the file the service stored for the 42 and 7, 8, 9 given in the first
            // argument.
            File up = PersonalExpedientWsStandIn.uploaded(pki.dir, "42", 7, 8, 9);
            PdfReader r = new PdfReader(Files.readAllBytes(up.toPath()));
            // Page 1 is the piece and page 2 is the verification report added while signing.
            assertEquals(2, r.getNumberOfPages());
            assertTrue(new PdfTextExtractor(r).getTextFromPage(1).contains("Contrato de prueba"));
            // The first signature is checked and described on the report page; merging the pages
            // into a new document leaves its appearance only, so the second one is the file's signature.
            String StrReport = new PdfTextExtractor(r).getTextFromPage(2);
            assertTrue(StrReport.contains("Estatus de Firma:Valida"));
            assertTrue(StrReport.contains(DigestUtils.sha256Hex(original)));
            AcroFields af = r.getAcroFields();
            List<String> names = af.getSignedFieldNames();
            assertEquals(List.of("SignatureField1"), names);
            assertTrue(af.verifySignature(names.get(0)).verify());
            assertNotNull(af.verifySignature(names.get(0)).getTimeStampToken(), "TSA on: the file's signature is timestamped");
            // Covering the whole document means nothing was appended after the signature, the
            // upload included.
            assertTrue(af.signatureCoversWholeDocument(names.get(0)));
            // Worked value: take SHA-256 over the UTF-8 bytes of the lowercase 64-character hex
            // SHA-256 of the original PDF, then upper-case it, giving 64 hex characters again.
            String hash = Hex.encodeHexString(MessageDigest.getInstance("SHA-256")
                    .digest(DigestUtils.sha256Hex(original).getBytes(StandardCharsets.UTF_8))).toUpperCase();
            // Reason layout, tab separated: 1, the first preset text aStrV[0], 13, and that hash.
            assertEquals("1\t" + SignDocController.aStrV[0] + "\t13\t" + hash, af.verifySignature(names.get(0)).getReason());

            // Read by reflection: the bridge must have recorded a successful signature and stored
            // the service reply verbatim.
            assertEquals(true, field("bSign"));
            assertEquals("{ok:true}", field("StrResponse"));
        } finally {
            // Static state outlives the test, so the controller parameters are cleared and
            // SignerManager is reloaded with five nulls to drop this TSA URL.
            SignDocController.setParams(null);
            SignerManager.instance().loadConfig(new String[5]);
            later(() -> {
                Main.instance().getPrimaryStage().close();
                return null;
            });
            ws.stop();
            tsa.stop();
            ocsp.stop();
        }
    }

    /**
     * Reads a private instance field of JSFSImplementation.instance() by name; setAccessible is
     * required because getDeclaredField returns non-public fields too.
     */
    private static Object field(String name) throws Exception {
        Field f = JSFSImplementation.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(JSFSImplementation.instance());
    }
}
