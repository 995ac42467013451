/*
 * Signs a PDF through SignFileTest, then runs VerifyFile on it twice. Before TestPki.record adds
 * the signed file to the records file, the header reports no valid signature; after it, the header
 * reports success. verify returns the header that ok() yields and waits up to 60 seconds for the
 * run to end.
 */
package com.qualenix.dosar.view.utils;

import static com.qualenix.dosar.FxSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.qualenix.dosar.model.TestPki;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class VerifyFileTest {

    static String verify(File f) throws Exception {
        var run = launch(VerifyFile.class, "StrArgs", f.getAbsolutePath());
        String StrHeader = ok();
        run.get(60, TimeUnit.SECONDS);
        return StrHeader;
    }

    @Test
    void checksTheFinalHashWithTheService() throws Exception {
        start();
        TestPki pki = new TestPki(new File("target/verifyfile-test"));
        File fRecords = new File(pki.dir, "cdd.properties");
        pki.writeConfig("0", 1, fRecords);
        File in = pki.pdf("poder.pdf");
        SignFileTest.signFile(in, 0, false);
        File fSigned = SignFileTest.signed(in, 1);

        assertEquals("El documento no contiene una firma válida para la HCD", verify(fSigned));
        TestPki.record(fRecords, fSigned);
        assertEquals("El documento ha sido verficado correctamente", verify(fSigned));
    }
}
