/*
 * Drives the Swing panels ReaderPanel and ReaderPanelMin against a document reader whose current
 * document is picked by a system property naming a sample resource folder. It checks the field
 * strings the panels build and the HTTP requests they send. Helpers find buttons by their text
 * anywhere in the component tree, poll a condition for about ten seconds, and run code on the
 * event dispatch thread and hand back its value. Tests that post nothing use port 1 on loopback as
 * the URL, while the upload test starts a local HttpServer that records each request.
 */
package com.ralnevio.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnevio.reader.ReaderWrapper;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ReaderPanelTest {

	static String sample(String name) throws Exception {
		// The sample is resolved through the class path to a file path, so it must sit in a
		// folder, not in a jar; a missing name fails with a NullPointerException because
		// getResource gives null.
		return new File(ReaderPanelTest.class.getResource("/com/ralnevio/test/" + name).toURI()).getPath();
	}

	/**
	 * Depth-first search: each component is checked before the search descends into it, and the
	 * first JButton with exactly this text wins; null means no match.
	 */
	static JButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && text.equals(((JButton) k).getText()))
				return (JButton) k;
			if (k instanceof Container) {
				JButton b = button((Container) k, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** Puts the sample document on the reader and presses Scan once the reader is connected. */
	static void scan(JPanel panel, String document) throws Exception {
		// The property is set before the wait, so the scan pressed below reads this sample.
		System.setProperty(ReaderWrapper.DOCUMENT_DIR, sample(document));
		waitFor(() -> button(panel, "Scan").isEnabled());
		SwingUtilities.invokeAndWait(() -> button(panel, "Scan").doClick());
	}

	/** A ReaderPanel on an empty reader, with Autoscan off so that only Scan reads. */
	static ReaderPanel panel(String url, Properties session) throws Exception {
		System.clearProperty(ReaderWrapper.DOCUMENT_DIR);
		return onEdt(() -> {
			ReaderPanel p = new ReaderPanel(url, session);
			// Autoscan is looked for only among the direct children of the panel's first
			// component; if none matches, the panel keeps its default.
			for (Component c : ((Container) p.getComponent(0)).getComponents())
				if (c instanceof JCheckBox && "Autoscan".equals(((JCheckBox) c).getText()))
					((JCheckBox) c).setSelected(false);
			return p;
		});
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls up to 500 times at 20 ms, about ten seconds, then calls the condition once more
		// inside assertTrue so that a timeout fails the test.
		for (int i = 0; i < 500 && !done.call(); i++)
			Thread.sleep(20);
		assertTrue(done.call());
	}

	static <T> T onEdt(java.util.concurrent.Callable<T> c) throws Exception {
		// The list carries the value out of the lambda; invokeAndWait blocks until the lambda has
		// run, so the list holds one element when read. A checked exception is wrapped and comes
		// out of invokeAndWait as an InvocationTargetException.
		List<T> out = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				out.add(c.call());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return out.get(0);
	}

	/**
	 * Two tests use this as the sendData string expected after the passport sample is read.
	 */
	static final String PASSPORT = "{ok:true,tipo:'Passport',id:'G12345678',nombre:'ANA MARIA',apellidos:'GARCIA LOPEZ',curp:'',fecha:'12.03.1985'}";

	@Test
	void votingCardSideBKeepsSideAFieldsAndAPassportStartsAfresh() throws Exception {
		ReaderPanel panel = panel("http://127.0.0.1:1/", new Properties());
		scan(panel, "votingA");
		assertEquals("{ok:true,tipo:'Voting Card Side A',id:'',nombre:'JUAN',apellidos:'GARCIA LOPEZ',curp:'GALJ850312HDFRPN09',fecha:'850312'}",
				onEdt(panel::sendData));
		// Side B is expected to keep nombre, apellidos, curp and fecha from side A while tipo
		// changes; the passport scan that follows is expected to carry none of them over.
		scan(panel, "votingB");
		assertEquals("{ok:true,tipo:'Voting Card Side B',id:'',nombre:'JUAN',apellidos:'GARCIA LOPEZ',curp:'GALJ850312HDFRPN09',fecha:'850312'}",
				onEdt(panel::sendData));
		scan(panel, "passport");
		assertEquals(PASSPORT, onEdt(panel::sendData));
	}

	@Test
	void pumpScansAPlacedDocumentAndConnectsAgainAfterGuardar() throws Exception {
		System.clearProperty(ReaderWrapper.DOCUMENT_DIR);
		// Autoscan stays as built here and the document is placed after construction, so the poll
		// waits for the panel to read it without Scan being pressed.
		ReaderPanel panel = onEdt(() -> new ReaderPanel("http://127.0.0.1:1/", new Properties()));
		System.setProperty(ReaderWrapper.DOCUMENT_DIR, sample("passport"));
		waitFor(() -> onEdt(panel::sendData).equals(PASSPORT));

		JFrame frame = onEdt(() -> new JFrame());
		SwingUtilities.invokeAndWait(() -> { frame.add(panel); frame.pack(); frame.setVisible(true); });
		SwingUtilities.invokeAndWait(() -> button(panel, "Guardar").doClick());
		// Guardar is expected to leave Conectar enabled; hiding and showing the frame is then
		// expected to bring Scan back.
		waitFor(() -> button(panel, "Conectar").isEnabled());
		// shown again, the window connects again
		SwingUtilities.invokeAndWait(() -> { frame.setVisible(false); frame.setVisible(true); });
		waitFor(() -> button(panel, "Scan").isEnabled());
		// The count is checked only on a direct child named RFID groups, which is expected to hold
		// 18 components.
		for (Component c : ((Container) panel.getComponent(0)).getComponents())
			if ("RFID groups".equals(c.getName()))
				assertEquals(18, ((Container) c).getComponentCount());
	}

	@Test
	void minPanelHandsOverAfterReadingSideBAndStartsOtherDocumentsAfresh() throws Exception {
		ReaderPanelMin min = onEdt(() -> new ReaderPanelMin("http://127.0.0.1:1/", new Properties()));
		// ReaderDemo.instance() is shared, so it is cleared first; the empty value after side A
		// shows that ReaderPanelMin hands nothing over until side B is read.
		ReaderDemo.instance().setDataFromScanner("");
		scan(min, "votingA");
		assertEquals("", ReaderDemo.instance().getDataFromScanner());

		scan(min, "votingB");
		String data = (String) ReaderDemo.instance().getDataFromScanner();
		assertTrue(data.startsWith("{ok:true,validate:'1',tipo:'Voting Card',id:'',nombre:'JUAN',apellidos:'GARCIA LOPEZ',curp:'GALJ850312HDFRPN09',rfc:'GALJ850312',"), data);
		assertTrue(data.endsWith("fecha:'850312'}"), data);
		// The record combines both sides: validate '1', the portrait from side A, and the white
		// light page and fingerprint from side B, each as Base64 of its sample file.
		assertTrue(data.contains("gf_Portrait:'" + b64("votingA", "graphic_1.jpg") + "'"), data);
		assertTrue(data.contains("LightWhiteFull0:'" + b64("votingB", "image_6.jpg") + "'"), data);
		assertTrue(data.contains("gf_Fingerprint:'" + b64("votingB", "graphic_3.jpg") + "'"), data);

		// The forged side B sample is expected to give validate '0' with the same layout.
		scan(min, "votingBForged");
		data = (String) ReaderDemo.instance().getDataFromScanner();
		assertTrue(data.startsWith("{ok:true,validate:'0',tipo:'Voting Card',id:'',nombre:'JUAN',"), data);

		scan(min, "passport");
		data = onEdt(min::sendData);
		assertTrue(data.contains(",curp:'',rfc:'',"), data);
		// split gives one more piece than there are matches, so length minus 1 counts the
		// gf_Portrait keys; one key means no voting card portrait is left over.
		assertEquals(1, data.split("gf_Portrait:").length - 1, data);
	}

	static String b64(String document, String file) throws Exception {
		// Base64 of a sample file, in the form the panels are expected to embed in their strings.
		return Base64.getEncoder().encodeToString(Files.readAllBytes(new File(sample(document), file).toPath()));
	}

	@Test
	void sendFilesPostsTheFieldsAndEachImageToThePanelUrl() throws Exception {
		List<String> uris = new ArrayList<>();
		List<String> bodies = new ArrayList<>();
		// Port 0 lets the system pick a free port. The body is decoded as ISO-8859-1 so that each
		// byte maps to one char and JPEG bytes can be matched as text.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			uris.add(ex.getRequestURI().toString());
			bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			// A length of -1 sends the 200 status with no body.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
			Properties session = new Properties();
			session.setProperty("idsesion", "S1");
			session.setProperty("tarea", "T7");
			session.setProperty("sub", "U2");
			session.setProperty("t136c002", "D9");
			String page = new String(Files.readAllBytes(new File(sample("votingA"), "image_6.jpg").toPath()), StandardCharsets.ISO_8859_1);

			ReaderPanel panel = panel(url, session);
			scan(panel, "votingA");
			SwingUtilities.invokeAndWait(panel::sendFiles);
			// Three requests are expected. The first carries the session id as a jsessionid path
			// parameter, tarea as task, t136c002 as iddoc and the scanned fields in the query.
			// Then one multipart upload per image goes to the URL with jsessionid only.
			assertEquals(List.of("/upload;jsessionid=S1?task=T7&sub=U2&iddoc=D9&tipo=Voting+Card+Side+A&id=&nombre=JUAN&apellidos=GARCIA+LOPEZ"
					+ "&curp=GALJ850312HDFRPN09&rfc=GALJ850312&fecha=850312&direccion=C+5+NUM+10+COL+CENTRO",
					"/upload;jsessionid=S1", "/upload;jsessionid=S1"), uris);
			assertTrue(bodies.get(1).contains("filename=\"Light White Full.jpg\"\r\n\r\n" + page + "\r\n"), bodies.get(1));
			assertTrue(bodies.get(1).contains("name=\"tarea\";\r\n\r\nT7\r\n"), bodies.get(1));
			assertTrue(bodies.get(2).contains("filename=\"gf_Portrait.jpg\""), bodies.get(2));

			uris.clear();
			bodies.clear();
			ReaderPanelMin min = onEdt(() -> new ReaderPanelMin(url, session));
			scan(min, "votingA");
			SwingUtilities.invokeAndWait(min::sendFiles);
			assertEquals(3, uris.size(), uris.toString());
			// ReaderPanelMin's query is decoded before the checks, so they read with plain spaces.
			String query = URLDecoder.decode(URI.create(uris.get(0)).getRawQuery(), StandardCharsets.UTF_8);
			assertTrue(query.startsWith("task=T7&sub=U2&iddoc=D9&tipo=Voting Card Side A&"), query);
			assertTrue(query.contains("&nombre=JUAN&apellidos=GARCIA LOPEZ&"), query);
			assertTrue(query.endsWith("&direccion=C 5 NUM 10 COL CENTRO"), query);
			assertTrue(bodies.get(1).contains("filename=\"Light White Full.jpg\"\r\n\r\n" + page + "\r\n"), bodies.get(1));
		} finally {
			server.stop(0);
		}
	}
}
