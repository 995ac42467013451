package com.qualenix.dosar.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.ws.WebServiceException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.qualenix.hdsolve.model.expedientes.ws.PersonalExpedientWsStandIn;

class FileFromWsTest {

    @TempDir
    Path dir;
    private PersonalExpedientWsStandIn service;
    private String baseUrl;

    @BeforeEach
    void start() throws Exception {
        service = new PersonalExpedientWsStandIn(dir.toFile());
        baseUrl = service.start(0);
    }

    @AfterEach
    void stop() {
        service.stop();
    }

    @Test
    void downloadsThePieceAndUploadsUnderTheSameIds() throws Exception {
        byte[] pdf = "%PDF-1.4 pieza".getBytes();
        Files.write(dir.resolve("pieza.pdf"), pdf);
        FileFromWs ffws = new FileFromWs(baseUrl);

        assertArrayEquals(pdf, ffws.downloadPze(7, 8, 9, "pieza.pdf"));
        assertTrue(ffws.uploadPze("42", "firmado".getBytes()));

        File up = PersonalExpedientWsStandIn.uploaded(dir.toFile(), "42", 7, 8, 9);
        assertArrayEquals("firmado".getBytes(), Files.readAllBytes(up.toPath()));
    }

    @Test
    void missingPieceFailsTheDownload() {
        FileFromWs ffws = new FileFromWs(baseUrl);
        assertThrows(WebServiceException.class, () -> ffws.downloadPze(1, 2, 3, "falta.pdf"));
    }
}
