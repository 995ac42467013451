/*
 * Signs a generated PDF once, opens CheckSign on the signed copy and reads the single row of its
 * signature table, then changes one byte of that copy and checks the error dialog CheckSign shows
 * instead. Values are read from the pane through onFx before ok() is called. run.get limits the
 * wait for each launched class to 60 seconds.
 */
package com.qualenix.dosar.view.utils;

import static com.qualenix.dosar.FxSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.qualenix.dosar.model.DocumentSignedData;
import com.qualenix.dosar.model.TestPki;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;

class CheckSignTest {

    @Test
    void listsEachSignature() throws Exception {
        start();
        TestPki pki = new TestPki(new File("target/checksign-test"));
        pki.writeConfig("0", 1, new File(pki.dir, "cdd.properties"));
        File in = pki.pdf("carta.pdf");
        SignFileTest.signFile(in, 0, false);

        var run = launch(CheckSign.class, "aStrArgs", SignFileTest.signed(in, 1).getAbsolutePath());
        DialogPane dp = dialog();
        // Both reads run while the pane's table is still its content. The row object is kept so
        // its fields can be asserted after the dialog is dismissed.
        DocumentSignedData dsd = onFx(() -> ((TableView<DocumentSignedData>) dp.getContent()).getItems().get(0));
        int iRows = onFx(() -> ((TableView<?>) dp.getContent()).getItems().size());
        ok();
        run.get(60, TimeUnit.SECONDS);
        assertEquals(1, iRows);
        // The revision only has to match "1/" plus one digit, and the date only the yyyy-MM-dd
        // HH:mm:ss shape, so the exact count and clock value are not fixed.
        assertTrue(dsd.getStrRev().matches("1/\\d"), dsd.getStrRev());
        assertEquals("Firmado electrónico", dsd.getStrRzn());
        assertEquals(TestPki.CN, dsd.getStrNam());
        assertTrue(dsd.getStrDat().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"), dsd.getStrDat());

        // a changed byte in the signed part fails verification, and the window says so
        File bad = new File(in.getParentFile(), "carta_alterada.pdf");
        // The byte at index 7 of the valid copy is incremented, wrapping from 127 to -128 if
        // needed. The altered bytes go to a new file, so the signed copy stays unchanged.
        byte[] ab = Files.readAllBytes(SignFileTest.signed(in, 1).toPath());
        ab[7]++;
        Files.write(bad.toPath(), ab);
        run = launch(CheckSign.class, "aStrArgs", bad.getAbsolutePath());
        DialogPane dpErr = dialog();
        String StrText = onFx(() -> dpErr.getHeaderText() + " " + dpErr.getContentText());
        ok();
        run.get(60, TimeUnit.SECONDS);
        assertTrue(StrText.startsWith("El documento no pudo ser validado") && StrText.contains("no es integra"), StrText);
    }
}
