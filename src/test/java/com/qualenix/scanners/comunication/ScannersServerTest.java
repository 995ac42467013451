/*
 * Exercises the scanner server against the ReaderDemo window, with ReaderWrapper.DOCUMENT_DIR
 * pointed at the bundled passport resources. The tests cover a full socket round trip through
 * ScannersServer.main and ClientDummy, direct handleRequest calls for the busy and closed-window
 * cases, and the port prompt of ScannersHandler. find locates Swing controls, waitFor polls a
 * condition, and answer fills an input dialog. Every click runs on the event thread through
 * invokeAndWait.
 */
package com.qualenix.scanners.comunication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualenix.scanners.comunication.messages.StartRegulaMessage;
import com.qualenix.tcpcom.Message;
import com.ralnevio.reader.ReaderWrapper;
import com.ralnevio.test.ReaderDemo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScannersServerTest {

	/**
	 * Depth-first search that returns the first component of the given type. A null text matches
	 * any such component; otherwise the button text must equal text.
	 */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((JButton) k).getText())))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about 10 seconds, then fails with "timed out" if the
		// condition still does not hold.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(done.getAsBoolean(), "timed out");
	}

	@Test
	void pingAndStartRoundTripThroughTheReaderWindow(@TempDir File work) throws Exception {
		// Port 0 yields a free port. The socket is closed so the server can bind that port, read
		// from the properties file written below.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File conf = new File(work, "HDScannersServer");
		conf.mkdirs();
		Files.writeString(new File(conf, "HDScannersServer.properties").toPath(), "port=" + port);
		// Set before the server starts, so any scan it triggers uses the passport test resources.
		System.setProperty(ReaderWrapper.DOCUMENT_DIR,
				new File(getClass().getResource("/com/ralnevio/test/passport").toURI()).getPath());
		Thread server = new Thread(() -> ScannersServer.main(new String[] { work.getPath() }));
		server.setDaemon(true);
		server.start();
		// A successful connect shows the server is listening; only then is the client started.
		waitFor(() -> {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});

		// System.out is swapped for a buffer because the client's answers are checked from what it
		// prints. The original stream is restored in finally, even when a wait fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Thread client = new Thread(() -> ClientDummy.main(new String[] { "127.0.0.1", "" + port }));
			client.start();
			ReaderDemo rd = ReaderDemo.instance();
			waitFor(rd::isShowing);
			// Scan and Guardar are clicked in one event-thread task, so both happen in order
			// before the client is joined.
			SwingUtilities.invokeAndWait(() -> {
				find(rd.getContentPane(), JButton.class, "Scan").doClick();
				find(rd.getContentPane(), JButton.class, "Guardar").doClick();
			});
			client.join(10000);
			waitFor(() -> !rd.isShowing());
		} finally {
			System.setOut(out);
		}
		String s = printed.toString();
		// The first printed answer is the ping result, and the second is the scan data for the
		// passport sample.
		assertTrue(s.contains("Respuesta _> true"), s);
		assertTrue(s.contains("Respuesta  > {ok:true,tipo:'Passport',id:'G12345678',nombre:'ANA MARIA',apellidos:'GARCIA LOPEZ',curp:'',fecha:'12.03.1985'}"), s);
	}

	static FutureTask<Message> start() {
		// handleRequest does not return until the window is saved or closed, so it runs on its own
		// thread and the caller waits on the FutureTask.
		FutureTask<Message> f = new FutureTask<>(() -> new ScannerComunicationListener(null).handleRequest(new StartRegulaMessage()));
		new Thread(f).start();
		return f;
	}

	@Test
	void startWhileAScanRunsIsBusyAndClosingTheWindowEndsTheScan() throws Exception {
		System.setProperty(ReaderWrapper.DOCUMENT_DIR,
				new File(getClass().getResource("/com/ralnevio/test/passport").toURI()).getPath());
		ReaderDemo rd = ReaderDemo.instance();
		FutureTask<Message> first = start();
		waitFor(rd::isShowing);
		// While the first request still holds the window, a second request must answer "Scanner is
		// bussy" within 5 seconds instead of waiting.
		assertEquals("Scanner is bussy", start().get(5, TimeUnit.SECONDS).data());
		SwingUtilities.invokeAndWait(() -> {
			find(rd.getContentPane(), JButton.class, "Scan").doClick();
			find(rd.getContentPane(), JButton.class, "Guardar").doClick();
		});
		assertTrue(first.get(10, TimeUnit.SECONDS).data().toString().contains("id:'G12345678'"));

		// the window closed without data answers an empty one
		FutureTask<Message> next = start();
		waitFor(rd::isShowing);
		// Posting WINDOW_CLOSING acts as the user closing the frame; the pending request must then
		// answer an empty string.
		SwingUtilities.invokeAndWait(() -> rd.dispatchEvent(new WindowEvent(rd, WindowEvent.WINDOW_CLOSING)));
		assertEquals("", next.get(5, TimeUnit.SECONDS).data());
	}

	@Test
	void missingPortIsAskedForUntilValidAndStored(@TempDir File work) throws Exception {
		ScannersHandler handler = new ScannersHandler();
		handler.setWorkDir(work);
		// getPort shows input dialogs and waits until a valid port is typed, so it runs on another
		// thread while answer fills them in. "abc" is refused and asked for again; 18305 is
		// returned and written as port=18305 to the properties file under the work folder.
		FutureTask<Integer> port = new FutureTask<>(handler::getPort);
		new Thread(port).start();
		answer("abc");
		answer("18305");
		assertEquals(18305, port.get(10, TimeUnit.SECONDS));
		assertTrue(Files.readString(new File(work, "HDScannersServer/HDScannersServer.properties").toPath()).contains("port=18305"));
	}

	/** Types the text into the shown input dialog and presses its first button (OK). */
	static void answer(String text) throws Exception {
		JDialog[] dialog = new JDialog[1];
		// Keeps the last showing JDialog found; the one-element array lets the lambda store it.
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog[0] = (JDialog) w;
			return dialog[0] != null;
		});
		SwingUtilities.invokeAndWait(() -> {
			find(dialog[0], JTextField.class, null).setText(text);
			find(dialog[0], JButton.class, null).doClick();
		});
		// Waiting for the dialog to close keeps the next answer call from finding this same dialog
		// again.
		waitFor(() -> !dialog[0].isShowing());
	}
}
