// Stand-in for the outside TWAIN library: the frame of the page about to be transferred, in inches.
package uk.co.telvera.device.twain;

public class TwainImageLayout {
    private final TwainSource source;
    private double right;
    private double bottom;

    public TwainImageLayout(TwainSource source) {
        this.source = source;
    }

    public void get() {
        if (source.page != null) {
            right = source.page.getWidth() / source.getResolution();
            bottom = source.page.getHeight() / source.getResolution();
        }
    }

    public String toString() {
        return "frame 0,0 - " + right + "," + bottom + " in";
    }
}
