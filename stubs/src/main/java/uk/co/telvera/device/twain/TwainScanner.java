// Stand-in for the outside TWAIN library: a scanner whose pages are the image files of the folder named by -Dscanner.pages.
package uk.co.telvera.device.twain;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import uk.co.telvera.device.scanner.Scanner;
import uk.co.telvera.device.scanner.ScannerIOException;
import uk.co.telvera.device.scanner.ScannerIOMetadata;

public class TwainScanner extends Scanner {
    private Thread worker;

    static File pagesFolder() {
        return new File(System.getProperty(PAGES_PROPERTY,
                System.getProperty("user.home") + File.separator + "scanner-pages"));
    }

    public TwainIdentity[] getIdentities() {
        return new TwainIdentity[] {new TwainIdentity("Folder scanner " + pagesFolder().getAbsolutePath())};
    }

    public synchronized void acquire() throws ScannerIOException {
        if (worker != null && worker.isAlive()) {
            throw new ScannerIOException("Scanner is busy");
        }
        worker = new Thread(this::run, "scanner");
        worker.start();
    }

    private void run() {
        TwainSource source = new TwainSource(getIdentities()[0]);
        fire(ScannerIOMetadata.NEGOTIATE, new TwainIOMetadata(source, 4, false));
        File[] files = pagesFolder().listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
        }
        int pages = 0;
        for (int i = 0; files != null && i < files.length; i++) {
            BufferedImage read;
            try {
                read = ImageIO.read(files[i]);
            } catch (Exception e) {
                read = null;
            }
            if (read == null) {
                continue;
            }
            // Each page keeps the pixel size of its image file whatever resolution was negotiated.
            // Here setResolution only changes the dpi that TwainImageInfo and TwainImageLayout
            // report, whereas a real TWAIN source scans at the negotiated resolution.
            source.page = toPixelType(read, source.getPixelType());
            if (pages++ == 0) {
                fire(ScannerIOMetadata.STATECHANGE, new TwainIOMetadata(source, 6, false));
            }
            fire(ScannerIOMetadata.ACQUIRED, new TwainIOMetadata(source, 7, false).withImage(source.page));
        }
        if (pages == 0) {
            fire(ScannerIOMetadata.STATECHANGE, new TwainIOMetadata(source, 6, false));
            fire(ScannerIOMetadata.EXCEPTION, new TwainIOMetadata(source, 6, false).withException(
                    new ScannerIOException("No pages in " + pagesFolder().getAbsolutePath())));
        }
        fire(ScannerIOMetadata.STATECHANGE, new TwainIOMetadata(source, 4, true));
    }

    /** An RGB copy of the page (no alpha), turned grey or black/white when the pixel type asks for it. */
    private static BufferedImage toPixelType(BufferedImage in, int pixelType) {
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                int argb = in.getRGB(x, y);
                int a = argb >>> 24, r = argb >> 16 & 255, g = argb >> 8 & 255, b = argb & 255;
                r = (r * a + 255 * (255 - a)) / 255;
                g = (g * a + 255 * (255 - a)) / 255;
                b = (b * a + 255 * (255 - a)) / 255;
                if (pixelType < 2) {
                    int grey = (r * 299 + g * 587 + b * 114) / 1000;
                    r = g = b = pixelType == 0 ? (grey < 128 ? 0 : 255) : grey;
                }
                out.setRGB(x, y, r << 16 | g << 8 | b);
            }
        }
        return out;
    }

    public void waitToExit() {
        Thread t = worker;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
