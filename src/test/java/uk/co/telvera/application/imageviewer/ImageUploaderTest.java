/*
 * Runs ImageUploader against a local HttpServer whose /upload handler stores the request body and
 * replies with a single character. A reply of 1 is expected to count as success and delete the
 * file. A reply of 0 is expected to count as failure, keep the file and show a dialog, which the
 * test closes.
 */
package uk.co.telvera.application.imageviewer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class ImageUploaderTest {

	static HttpServer answering(char reply, StringBuilder received) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", ex -> {
			received.append(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			// The declared length of 1 matches the single byte written next, since write(int)
			// sends only the low byte of the char.
			ex.sendResponseHeaders(200, 1);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		return server;
	}

	@Test
	void uploadPostsFormAndDeletesFileWhenServerAnswersOne() throws Exception {
		StringBuilder received = new StringBuilder();
		HttpServer server = answering('1', received);
		try {
			File file = Files.createTempFile("page", ".jpg").toFile();
			Files.writeString(file.toPath(), "IMAGE-BYTES");
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";

			assertTrue(new ImageUploader(url, file.getPath(), "42").upload());
			assertFalse(file.exists());
			String body = received.toString();
			assertTrue(body.contains("name=\"key\""));
			// (?s) lets . match line breaks so the pattern can span the multipart body; the id
			// part is expected to hold 42 between the blank header line and the closing CRLF.
			assertTrue(body.matches("(?s).*name=\"id\".*\r\n\r\n42\r\n.*"));
			assertTrue(body.matches("(?s).*name=\"attachment\"; filename=\"" + file.getName() + "\".*IMAGE-BYTES.*"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	void failedUploadKeepsTheFile() throws Exception {
		HttpServer server = answering('0', new StringBuilder());
		try {
			File file = Files.createTempFile("page", ".jpg").toFile();
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
			boolean[] result = { true };
			// The upload runs on its own thread because a failure may block on a dialog; the
			// one-element array lets the lambda store the result.
			Thread upload = new Thread(() -> result[0] = new ImageUploader(url, file.getPath(), "42").upload());
			upload.start();
			// Every 100 ms, for up to about ten seconds, each showing JDialog is disposed on the
			// event thread so the upload can return.
			for (int i = 0; i < 100 && upload.isAlive(); i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						SwingUtilities.invokeLater(w::dispose);
			}
			upload.join(1000);
			assertFalse(result[0]);
			assertTrue(file.exists());
		} finally {
			server.stop(0);
		}
	}
}
