/*
 * Builds a two-page PDF where each page shows an all-black image, then runs OCRProcessor on it
 * with java.io.tmpdir pointed at a fresh folder. It checks that both pages end up in one
 * additional-documents PDF and that each page's image was extracted as a numbered JPEG. It also
 * checks that the input PDF is no longer held open by the process.
 */
package com.qualenix.scanners.ocr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.Test;

class OCRProcessorTest {

	@Test
	void unrecognisedImagesGoToAdditionalDocumentsPdf() throws Exception {
		File dir = Files.createTempDirectory("ocr").toFile();
		File pdf = new File(dir, "scan.pdf");
		try (PDDocument doc = new PDDocument()) {
			// pages wide enough for every header crop of the identification and address checks
			for (int i = 0; i < 2; i++) {
				PDPage page = new PDPage();
				doc.addPage(page);
				// A new TYPE_INT_RGB image is all black. Drawing 1800x300 pixels into 600x100
				// points puts three pixels on each point.
				PDImageXObject img = JPEGFactory.createFromImage(doc, new BufferedImage(1800, 300, BufferedImage.TYPE_INT_RGB));
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.drawImage(img, 0, 0, 600, 100);
				}
			}
			doc.save(pdf);
		}

		String tmp = System.getProperty("java.io.tmpdir");
		// The outputs are expected under java.io.tmpdir, so it points at dir for the run; the old
		// value is restored in finally even if processing throws.
		System.setProperty("java.io.tmpdir", dir.getPath());
		String[] files;
		try {
			OCRProcessor.startOCREngine();
			files = new OCRProcessor().processFile(pdf);
		} finally {
			System.setProperty("java.io.tmpdir", tmp);
		}

		File other = new File(dir, "Documentaci\u00f3n Adicional.pdf");
		assertArrayEquals(new String[] {other.getAbsolutePath()}, files);
		try (PDDocument doc = PDDocument.load(other)) {
			assertEquals(2, doc.getNumberOfPages());
		}
		assertTrue(new File(dir, "extracted-image-001.jpg").isFile());
		assertTrue(new File(dir, "extracted-image-002.jpg").isFile());
		// the input PDF is closed again
		String open = "";
		// Lists this process's open descriptors through the Linux /proc/self/fd folder and
		// resolves each link to its target. Links that vanish or cannot be read are skipped. The
		// result is compared with the canonical path because the links hold resolved paths.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				open += Files.readSymbolicLink(fd.toPath()) + "\n";
			} catch (Exception e) {
			}
		}
		assertFalse(open.contains(pdf.getCanonicalPath()), open);
	}
}
