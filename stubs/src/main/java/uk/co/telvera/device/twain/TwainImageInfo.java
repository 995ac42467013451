// Stand-in for the outside TWAIN library: size, resolution and pixel type of the page about to be transferred.
package uk.co.telvera.device.twain;

public class TwainImageInfo {
    private final TwainSource source;
    private int width;
    private int height;
    private double resolution;
    private int pixelType;

    public TwainImageInfo(TwainSource source) {
        this.source = source;
    }

    public void get() {
        width = source.page == null ? 0 : source.page.getWidth();
        height = source.page == null ? 0 : source.page.getHeight();
        resolution = source.getResolution();
        pixelType = source.getPixelType();
    }

    public String toString() {
        return width + "x" + height + " pixels, " + resolution + " dpi, pixel type " + pixelType;
    }
}
