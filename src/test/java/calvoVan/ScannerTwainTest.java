/*
 * Checks that ScannerTwain writes each PNG page found through scanner.pages as a numbered JPEG in
 * java.io.tmpdir, both when started by main and when scanning again through the same app.
 */
package calvoVan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ScannerTwainTest {

	@Test
	void mainAndScanearWriteEachPageAsJpeg() throws Exception {
		File pages = Files.createTempDirectory("pages").toFile();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", new File(pages, "a.png"));
		ImageIO.write(new BufferedImage(25, 35, BufferedImage.TYPE_INT_ARGB), "png", new File(pages, "b.png"));
		System.setProperty("scanner.pages", pages.getPath());
		for (int run = 0; run < 2; run++) {
			// The scan through scanear goes on with document_3 and document_4.
			File doc1 = new File(System.getProperty("java.io.tmpdir"), "document_" + (2 * run + 1) + ".jpg");
			File doc2 = new File(System.getProperty("java.io.tmpdir"), "document_" + (2 * run + 2) + ".jpg");
			// Deleting old files keeps a stale JPEG from passing the checks.
			doc1.delete();
			doc2.delete();
			if (run == 0) {
				ScannerTwain.main(new String[0]);
			} else {
				ScannerTwain.app.scanear();
			}
			// After the scan ends, width 40 identifies page a and height 35 page b.
			ScannerTwain.app.escaner.waitToExit();
			assertEquals(40, ImageIO.read(doc1).getWidth());
			assertEquals(35, ImageIO.read(doc2).getHeight());
		}
	}
}
