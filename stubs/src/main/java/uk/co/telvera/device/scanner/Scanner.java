// Stand-in for the outside scanner library: the scanner device, whose pages come from a folder of images.
package uk.co.telvera.device.scanner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import uk.co.telvera.device.twain.TwainScanner;

public abstract class Scanner {
    /** System property naming the folder whose image files are the pages fed to the scanner. */
    public static final String PAGES_PROPERTY = "scanner.pages";

    protected final List<ScannerListener> listeners = new CopyOnWriteArrayList<ScannerListener>();
    private JPanel gui;

    public static Scanner getDevice() {
        return new TwainScanner();
    }

    public void addListener(ScannerListener listener) {
        listeners.add(listener);
    }

    public abstract void acquire() throws ScannerIOException;

    public abstract void waitToExit();

    protected void fire(ScannerIOMetadata.Type type, ScannerIOMetadata metadata) {
        for (ScannerListener listener : listeners) {
            try {
                listener.update(type, metadata);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** The device's own small panel: one button that starts an acquisition. */
    public JComponent getScanGUI() {
        if (gui == null) {
            gui = new JPanel();
            JButton scan = new JButton("Scan");
            scan.addActionListener(e -> {
                try {
                    acquire();
                } catch (ScannerIOException ex) {
                    ex.printStackTrace();
                }
            });
            gui.add(scan);
        }
        return gui;
    }
}
