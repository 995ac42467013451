/*
 * Drives FingerPrintScanner and CaptureThread, with the uareu.image system property naming the
 * file that the reader list shows. open shows the window, refreshes the reader list and selects
 * its single entry. The first two tests then press Scan and either save or cancel, and check what
 * getDataFromScanner hands back. click, find and all search the Swing tree by button text or by
 * type. The last test uses the reader API directly to cancel a capture while another capture keeps
 * the reader busy.
 */
package com.qualenix.scanners.fingerprint.uareu;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.digitalpersona.uareu.Fid;
import com.digitalpersona.uareu.Reader;
import com.digitalpersona.uareu.ReaderCollection;
import com.digitalpersona.uareu.UareUGlobal;

/**
 * Each test fails after 30 seconds, so a capture that never ends cannot block the run.
 */
@Timeout(30)
class FingerPrintScannerTest {

	/**
	 * Static, so one folder is shared by all tests. Names never written into it, such as
	 * no-finger.png, give paths with no file.
	 */
	@TempDir
	static Path dir;

	/** Shows the window, points the reader at the file, reloads the list and selects the reader. */
	private FingerPrintScanner open(File input) throws Exception {
		// Set before the list is refreshed. The list must then hold exactly one reader whose text
		// contains the file name.
		System.setProperty("uareu.image", input.getPath());
		FingerPrintScanner[] fps = new FingerPrintScanner[1];
		SwingUtilities.invokeAndWait(() -> {
			fps[0] = FingerPrintScanner.instance();
			fps[0].startScannerUI();
			click(fps[0], "Actulizar lista");
			JList<?> list = find(fps[0], JList.class);
			assertEquals(1, list.getModel().getSize());
			assertTrue(list.getModel().getElementAt(0).toString().contains(input.getName()));
			list.setSelectedIndex(0);
		});
		return fps[0];
	}

	@Test
	void savedFingerprintIsBase64PngOfTheCapture() throws Exception {
		// A 30x20 grayscale image, zero everywhere except a sample of 200 at x 3, y 4, so a
		// lossless round trip can be checked pixel by pixel.
		BufferedImage in = new BufferedImage(30, 20, BufferedImage.TYPE_BYTE_GRAY);
		in.getRaster().setSample(3, 4, 0, 200);
		File file = dir.resolve("finger.png").toFile();
		ImageIO.write(in, "png", file);
		FingerPrintScanner fps = open(file);

		SwingUtilities.invokeAndWait(() -> click(fps, "Scan"));
		ImagePanel[] panel = new ImagePanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = find(fps, ImagePanel.class));
		// Polls for captured data up to 100 times at 50 ms, about 5 seconds.
		for (int i = 0; i < 100 && panel[0].getFingerData() == null; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(300); // let the background encoding finish, as a user waits for the image
		SwingUtilities.invokeAndWait(() -> click(fps, "Guardar Huella"));

		// The saved data is a Base64 string of a PNG. Decoding it must give the same 30x20 size
		// and the 200 sample, and saving must hide the window.
		BufferedImage out = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode((String) fps.getDataFromScanner())));
		assertEquals(30, out.getWidth());
		assertEquals(20, out.getHeight());
		assertEquals(200, out.getRaster().getSample(3, 4, 0));
		assertFalse(fps.isVisible());
	}

	@Test
	void cancelledCaptureHandsBackDash() throws Exception {
		FingerPrintScanner fps = open(dir.resolve("no-finger.png").toFile());

		// no finger: the capture stays pending until the window cancels it
		SwingUtilities.invokeAndWait(() -> click(fps, "Scan"));
		SwingUtilities.invokeAndWait(() -> click(fps, "Cerrar/Cancelar"));

		// Cancel hands back "-" and hides the window. Every CaptureThread still present must end
		// within 2 seconds of the join.
		assertEquals("-", fps.getDataFromScanner());
		assertFalse(fps.isVisible());
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof CaptureThread) {
				t.join(2000);
				assertFalse(t.isAlive(), "capture thread still waiting");
			}
		}
	}

	@Test
	void cancelWhileTheReaderIsBusyEndsTheCapture() throws Exception {
		// absent.png is never written, the same as no-finger.png in the previous test.
		System.setProperty("uareu.image", dir.resolve("absent.png").toString());
		ReaderCollection rc = UareUGlobal.GetReaderCollection();
		rc.GetReaders();
		Reader reader = rc.get(0);
		reader.Open(Reader.Priority.COOPERATIVE);
		// another capture keeps the reader busy until the cancel below ends it
		new Thread(() -> {
			try {
				// Any exception from this capture is ignored; the test only needs the reader to
				// report BUSY.
				reader.Capture(Fid.Format.ANSI_381_2004, Reader.ImageProcessing.IMG_PROC_DEFAULT, 500, -1);
			} catch (Exception e) {
			}
		}).start();
		// Polls every 10 ms until the other capture has made the reader BUSY, so the CaptureThread
		// starts against a busy reader.
		while (reader.GetStatus().status != Reader.ReaderStatus.BUSY) {
			Thread.sleep(10);
		}
		CaptureThread ct = new CaptureThread(reader, false, Fid.Format.ANSI_381_2004, Reader.ImageProcessing.IMG_PROC_DEFAULT);
		// The empty listener ignores capture events; the result is read afterwards through
		// getLastCaptureEvent.
		ct.start(e -> { });
		Thread.sleep(50);
		// Cancels 50 ms after the start. The thread must then end within 2 seconds, and its last
		// event must have quality CANCELED.
		ct.cancel();
		ct.join(2000);

		assertFalse(ct.isAlive(), "capture started after the cancel");
		assertEquals(Reader.CaptureQuality.CANCELED, ct.getLastCaptureEvent().crResult.quality);
	}

	private static void click(Container root, String text) {
		// Clicks only the first button, in depth-first order, whose text matches. fail ends the
		// test when no button matches.
		for (AbstractButton b : all(root, AbstractButton.class, new java.util.ArrayList<>())) {
			if (text.equals(b.getText())) {
				b.doClick();
				return;
			}
		}
		fail("no button " + text);
	}

	private static <T> T find(Container root, Class<T> type) {
		// Returns the first match in depth-first order; an empty result makes get(0) throw
		// IndexOutOfBoundsException.
		return all(root, type, new java.util.ArrayList<>()).get(0);
	}

	private static <T> java.util.List<T> all(Container root, Class<T> type, java.util.List<T> found) {
		// Adds matches to found with each component before its children, and returns the same
		// list.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				all((Container) c, type, found);
			}
		}
		return found;
	}
}
