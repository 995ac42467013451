package uk.co.telvera.application.imageviewer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class ImageUploaderTest {

	@Test
	void uploadPostsFormAndDeletesFileWhenServerAnswersOne() throws Exception {
		StringBuilder received = new StringBuilder();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", ex -> {
			received.append(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			ex.sendResponseHeaders(200, 1);
			ex.getResponseBody().write('1');
			ex.close();
		});
		server.start();
		try {
			File file = Files.createTempFile("page", ".jpg").toFile();
			Files.writeString(file.toPath(), "IMAGE-BYTES");
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";

			assertTrue(new ImageUploader(url, file.getPath(), "42").upload());
			assertFalse(file.exists());
			String body = received.toString();
			assertTrue(body.contains("name=\"key\""));
			assertTrue(body.matches("(?s).*name=\"id\".*\r\n\r\n42\r\n.*"));
			assertTrue(body.matches("(?s).*name=\"attachment\"; filename=\"" + file.getName() + "\".*IMAGE-BYTES.*"));
		} finally {
			server.stop(0);
		}
	}
}
