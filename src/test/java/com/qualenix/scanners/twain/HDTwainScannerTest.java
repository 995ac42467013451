/*
 * Drives HDTwainScanner through its main method, with the scanner.pages property pointing at two
 * generated page images. scan opens the window, clicks Scan and waits for one trash button per
 * page. The tests then rotate, delete, save or cancel, and check the files and the value that
 * getDataFromScanner reports. Button lookups walk the Swing tree, matching the button text or the
 * description of its ImageIcon, and every click runs on the event thread. darkAt reads a pixel
 * from a page file on disk, so rotations are checked on the files that PrincipalPanel lists.
 */
package com.qualenix.scanners.twain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HDTwainScannerTest {

	/**
	 * Read once when the class loads; the saved PDFs are expected directly under this folder.
	 */
	private static final String TMP = System.getProperty("java.io.tmpdir");

	/** Two pages in the scanner's input folder: a 60x30 page and a 30x50 one, each with a dark block at its top left. */
	@BeforeAll
	static void pages() throws Exception {
		// Each page is white with a black square at the top left: 15 px on the 60x30 page and 10
		// px on the 30x50 page. Every turn moves the square to a corner that a single pixel can
		// probe.
		File dir = Files.createTempDirectory("twain-pages").toFile();
		BufferedImage p1 = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = p1.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 60, 30);
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, 15, 15);
		g.dispose();
		BufferedImage p2 = new BufferedImage(30, 50, BufferedImage.TYPE_INT_RGB);
		g = p2.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 30, 50);
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, 10, 10);
		g.dispose();
		ImageIO.write(p1, "png", new File(dir, "page1.png"));
		ImageIO.write(p2, "png", new File(dir, "page2.png"));
		System.setProperty("scanner.pages", dir.getPath());
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 polls at 50 ms, about 10 seconds, before the assertion fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Collects matches with each parent before its children, so get(i) picks the i-th matching
	 * button in that order.
	 */
	private static List<AbstractButton> buttons(Container c, Predicate<AbstractButton> which) {
		List<AbstractButton> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && which.test((AbstractButton) child)) {
				found.add((AbstractButton) child);
			}
			if (child instanceof Container) {
				found.addAll(buttons((Container) child, which));
			}
		}
		return found;
	}

	private static Predicate<AbstractButton> text(String t) {
		return b -> t.equals(b.getText());
	}

	private static Predicate<AbstractButton> icon(String name) {
		// Matches only buttons whose icon is an ImageIcon with exactly this description; names are
		// used as spelled, such as "Rigth".
		return b -> b.getIcon() instanceof ImageIcon && name.equals(((ImageIcon) b.getIcon()).getDescription());
	}

	private static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Opens the window through main and scans the two pages with the device's own scan button. */
	private static Container scan(String docName) throws Exception {
		HDTwainScanner.main(new String[] {docName});
		HDTwainScanner tws = HDTwainScanner.instance();
		// Waits until main has built and shown the frame. The empty invokeAndWait then lets events
		// already queued on the event thread run before the title and buttons are read.
		await(() -> tws.SA != null && tws.SA.isShowing());
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("HDS Scan App", tws.SA.getTitle());
		Container frame = tws.SA.getContentPane();
		click(buttons(frame, text("Scan")).get(0));
		// Two trash buttons, one per page, show that both pages were scanned.
		await(() -> buttons(frame, icon("trash")).size() == 2);
		return frame;
	}

	private static boolean darkAt(File f, int x, int y) {
		try {
			// & 0xff keeps the blue channel, and a value below 128 counts as dark. A read error
			// returns false, so await keeps polling while a page file is being rewritten.
			return (ImageIO.read(f).getRGB(x, y) & 0xff) < 128;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	void scanTwoPagesAndSaveGivesTwoPagePdf() throws Exception {
		Container frame = scan("twain-job");
		// PrincipalPanel.getListScans holds the page file paths in page order.
		assertEquals(2, PrincipalPanel.getListScans().size());
		click(buttons(frame, text("Guardar")).get(0));
		HDTwainScanner tws = HDTwainScanner.instance();
		// An empty string means no result yet. Saving must then report TMP/twain-job.pdf with two
		// pages and leave HDSAgent/config.properties in the home folder.
		await(() -> !"".equals(tws.getDataFromScanner()));

		File pdf = new File(TMP, "twain-job.pdf");
		assertEquals(pdf.getAbsolutePath(), tws.getDataFromScanner());
		try (PDDocument doc = PDDocument.load(pdf)) {
			assertEquals(2, doc.getNumberOfPages());
		}
		assertTrue(new File(System.getProperty("user.home"), "HDSAgent/config.properties").isFile());
		await(() -> !tws.SA.isVisible());
	}

	@Test
	void rotateDeleteAndOcrSave() throws Exception {
		Container frame = scan("rep-regula-impl");
		File page1 = new File(PrincipalPanel.getListScans().get(0));
		// left: 60x30 turns to 30x60 and the top-left block goes to the bottom left
		click(buttons(frame, icon("Left")).get(0));
		// The file is now 30x60, so the probe is at x 5, y 55. await allows for the file being
		// rewritten after the click returns.
		await(() -> darkAt(page1, 5, 55));
		// right turns it back, 180 moves the block to the bottom right
		click(buttons(frame, icon("Rigth")).get(0));
		await(() -> darkAt(page1, 5, 5));
		click(buttons(frame, icon("Mirror")).get(0));
		// On the 60x30 page, the 15 px square turned 180 covers x 45 to 59 and y 15 to 29. So 55,
		// 25 is dark and 5, 5 no longer is.
		await(() -> darkAt(page1, 55, 25) && !darkAt(page1, 5, 5));

		// delete the second page: its file and thumbnail go
		File page2 = new File(PrincipalPanel.getListScans().get(1));
		// Index 1 is the second page's trash button; its file must be gone as soon as the click
		// returns.
		click(buttons(frame, icon("trash")).get(1));
		assertFalse(page2.exists());
		assertEquals(1, PrincipalPanel.getListScans().size());
		assertEquals(1, buttons(frame, icon("trash")).size());

		// this document name sends the PDF through OCR sorting: the page lands in the additional documents
		click(buttons(frame, text("Guardar")).get(0));
		HDTwainScanner tws = HDTwainScanner.instance();
		await(() -> !"".equals(tws.getDataFromScanner()));
		File other = new File(TMP, "Documentaci\u00f3n Adicional.pdf");
		// The single page of the additional-documents PDF is 60 wide and dark at 55, 25, so the
		// saved image keeps the 180 turn.
		assertEquals(other.getAbsolutePath(), tws.getDataFromScanner());
		try (PDDocument doc = PDDocument.load(other)) {
			assertEquals(1, doc.getNumberOfPages());
			PDResources res = doc.getPage(0).getResources();
			COSName name = res.getXObjectNames().iterator().next();
			BufferedImage img = ((PDImageXObject) res.getXObject(name)).getImage();
			assertEquals(60, img.getWidth());
			assertTrue((img.getRGB(55, 25) & 0xff) < 128);
		}
	}

	@Test
	void rotatesTheShownPageAfterAnEarlierOneIsDeleted() throws Exception {
		Container frame = scan("twain-selected");
		// page 2 is shown, page 1 deleted, then 180: the block of page 2 goes to its bottom right
		click(buttons(frame, b -> b.getIcon() instanceof ImageIcon && ((ImageIcon) b.getIcon()).getDescription() == null).get(1));
		click(buttons(frame, icon("trash")).get(0));
		// Once page 1 is deleted, page 2 moves to index 0 of the list.
		File page2 = new File(PrincipalPanel.getListScans().get(0));
		click(buttons(frame, icon("Mirror")).get(0));
		// On the 30x50 page, the 10 px square turned 180 covers x 20 to 29 and y 40 to 49, so 25,
		// 45 is dark.
		await(() -> darkAt(page2, 25, 45) && !darkAt(page2, 5, 5));

		click(buttons(frame, text("Guardar")).get(0));
		HDTwainScanner tws = HDTwainScanner.instance();
		await(() -> !"".equals(tws.getDataFromScanner()));
		try (PDDocument doc = PDDocument.load(new File(tws.getDataFromScanner().toString()))) {
			assertEquals(1, doc.getNumberOfPages());
			PDResources res = doc.getPage(0).getResources();
			BufferedImage img = ((PDImageXObject) res.getXObject(res.getXObjectNames().iterator().next())).getImage();
			// The saved page keeps page 2's 30 px width and its dark pixel at 25, 45.
			assertEquals(30, img.getWidth());
			assertTrue((img.getRGB(25, 45) & 0xff) < 128);
		}
	}

	@Test
	void deleteAfterForwardWithFewPagesRedrawsTheThumbnails() throws Exception {
		Container frame = scan("twain-forward");
		// two pages: ">" keeps the first window, and deleting page 2 then drops its thumbnail
		click(buttons(frame, text(">")).get(0));
		click(buttons(frame, icon("trash")).get(1));
		assertEquals(1, PrincipalPanel.getListScans().size());
		assertEquals(1, buttons(frame, icon("trash")).size());
	}

	@Test
	void cancelHandsBackFalse() throws Exception {
		Container frame = scan("twain-cancel");
		click(buttons(frame, text("Cancelar")).get(0));
		HDTwainScanner tws = HDTwainScanner.instance();
		// Cancel reports the string "false" rather than a path, and the window must be hidden
		// afterwards.
		await(() -> "false".equals(tws.getDataFromScanner()));
		await(() -> !tws.SA.isVisible());
	}
}
