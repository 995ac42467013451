/*
 * Scans pages through the Scanner library's default device and saves each acquired image as a JPEG
 * in the system temporary directory. Each constructor takes the device, registers the new object
 * as its listener and starts acquisition at once, after which the library drives update with
 * negotiate, image, state and error events. Negotiation turns off the device's own interface and
 * progress bar and sets 100 dpi. File numbers come from the static indice, advanced by j before
 * each file and by one after it.
 */
package calvoVan;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import uk.co.telvera.device.scanner.Scanner;
import uk.co.telvera.device.scanner.ScannerDevice;
import uk.co.telvera.device.scanner.ScannerIOException;
import uk.co.telvera.device.scanner.ScannerIOMetadata;
import uk.co.telvera.device.scanner.ScannerListener;

public class ScannerTwain implements ScannerListener {
    /**
     * Holds the most recent instance created by main or scanear.
     */
    static ScannerTwain app;
    Scanner escaner;
    // Shared by every scan, so a scan started by scanear goes on after the earlier one's files.
    static int indice = 1;
    int j;
    public ScannerTwain(int j) throws ScannerIOException {
    	this.j=j;
        escaner = Scanner.getDevice();
        escaner.addListener(this);
        escaner.acquire();
    }
    /**
     * args are not read, so j stays 0 and file numbers step by one.
     */
    public ScannerTwain(String[] args) throws ScannerIOException {
        escaner = Scanner.getDevice();
        escaner.addListener(this);
        escaner.acquire();
    }
    public void update(ScannerIOMetadata.Type type, ScannerIOMetadata metadata) {
        if (type.equals(ScannerIOMetadata.ACQUIRED)) {
            BufferedImage imagen = metadata.getImage();
            try {
                // With indice 1 and j 3 the file is document_4.jpg and indice becomes 5; the next
                // image gives document_8.jpg.
                indice+=j;
                ImageIO.write(imagen, "jpg", new File(System
                        .getProperty("java.io.tmpdir")
                        + System.getProperty("file.separator")
                        + "document_" + (indice++) + ".jpg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals(ScannerIOMetadata.NEGOTIATE)) {
        	ScannerDevice dispositivo = metadata.getDevice();
            try {
                dispositivo.setShowUserInterface(false);
                dispositivo.setShowProgressBar(false);
                dispositivo.setResolution(100.0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals(ScannerIOMetadata.STATECHANGE)) {
            if (metadata.isFinished()) {
                System.out.println("-------------------------------------");
                System.out.println("FINALIZO EL SCANEO");
                System.out.println("-------------------------------------");
            }
        } else if (type.equals(ScannerIOMetadata.EXCEPTION)) {
            metadata.getException().printStackTrace();
        }
    }
    /**
     * Starts another scan with a new instance carrying the same step j; a failure to get or start
     * the device is only printed.
     */
    public void scanear(){
        try {
            app = new ScannerTwain(j);
        } catch (Exception e) {
            e.printStackTrace();
        }
    	
    }
  public static void main(String[] args) throws ScannerIOException {
      app = new ScannerTwain(args);
    }
}
