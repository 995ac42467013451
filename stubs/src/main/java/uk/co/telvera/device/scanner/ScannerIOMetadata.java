// Stand-in for the outside scanner library: one event of an acquisition and what it carries.
package uk.co.telvera.device.scanner;

import java.awt.image.BufferedImage;
import java.io.File;

public class ScannerIOMetadata {
    public static class Type {
        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    public static final Type ACQUIRED = new Type("ACQUIRED");
    public static final Type FILE = new Type("FILE");
    public static final Type NEGOTIATE = new Type("NEGOTIATE");
    public static final Type STATECHANGE = new Type("STATECHANGE");
    public static final Type INFO = new Type("INFO");
    public static final Type EXCEPTION = new Type("EXCEPTION");

    private static final String[] STATES = {"", "Pre-Session", "Source Manager Loaded",
            "Source Manager Open", "Source Open", "Source Enabled", "Transfer Ready", "Transferring"};

    private final ScannerDevice device;
    private final int state;
    private final boolean finished;
    private BufferedImage image;
    private File file;
    private String info;
    private Exception exception;

    public ScannerIOMetadata(ScannerDevice device, int state, boolean finished) {
        this.device = device;
        this.state = state;
        this.finished = finished;
    }

    public ScannerIOMetadata withImage(BufferedImage image) {
        this.image = image;
        return this;
    }

    public ScannerIOMetadata withException(Exception exception) {
        this.exception = exception;
        this.info = exception.getMessage();
        return this;
    }

    public ScannerDevice getDevice() {
        return device;
    }

    public BufferedImage getImage() {
        return image;
    }

    public File getFile() {
        return file;
    }

    public String getInfo() {
        return info;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isState(int n) {
        return state == n;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getStateStr() {
        return state + " " + STATES[state] + (finished ? " (finished)" : "");
    }
}
