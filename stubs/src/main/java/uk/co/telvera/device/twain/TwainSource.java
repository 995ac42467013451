// Stand-in for the outside TWAIN library: the data source, holding the settings made during negotiation.
package uk.co.telvera.device.twain;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.TreeMap;

import uk.co.telvera.device.scanner.ScannerDevice;

public class TwainSource implements ScannerDevice {
    static final int PIXEL_TYPE = 257;

    private final TwainIdentity identity;
    private final Map<Integer, Number> capabilities = new TreeMap<Integer, Number>();
    private double resolution = 100.0;
    private boolean showUserInterface = true;
    private boolean showProgressBar = true;
    BufferedImage page;

    public TwainSource(TwainIdentity identity) {
        this.identity = identity;
    }

    public void setResolution(double dpi) {
        resolution = dpi;
    }

    public void setShowUserInterface(boolean show) {
        showUserInterface = show;
    }

    public void setShowProgressBar(boolean show) {
        showProgressBar = show;
    }

    /**
     * Any id and value are stored with no check, and only id 257 (pixel type) changes the pages. A
     * real TWAIN source can refuse a capability or value it doesn't support.
     */
    public void setCapability(int id, int value) {
        capabilities.put(id, value);
    }

    public void setCapability(int id, double value) {
        capabilities.put(id, value);
    }

    public TwainCapability[] getCapabilities() {
        TwainCapability[] list = new TwainCapability[capabilities.size()];
        int i = 0;
        for (Map.Entry<Integer, Number> e : capabilities.entrySet()) {
            list[i++] = new TwainCapability(e.getKey(), e.getValue());
        }
        return list;
    }

    /** 0 black/white, 1 grey, 2 colour (the default). */
    int getPixelType() {
        Number n = capabilities.get(PIXEL_TYPE);
        return n == null ? 2 : n.intValue();
    }

    double getResolution() {
        return resolution;
    }

    public String toString() {
        return identity + " (" + resolution + " dpi, user interface " + showUserInterface
                + ", progress bar " + showProgressBar + ")";
    }
}
