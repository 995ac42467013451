package com.qualenix.dosar.model;

import static org.junit.jupiter.api.Assertions.*;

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
    void missingPieceFailsTheDownload() {
        FileFromWs ffws = new FileFromWs(baseUrl);
        assertThrows(WebServiceException.class, () -> ffws.downloadPze(1, 2, 3, "falta.pdf"));
    }
}
