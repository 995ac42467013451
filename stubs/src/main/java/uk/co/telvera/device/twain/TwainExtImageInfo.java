// Stand-in for the outside TWAIN library: extended image information; this source supports none of it.
package uk.co.telvera.device.twain;

public class TwainExtImageInfo {
    private final int[] ids;

    public TwainExtImageInfo(TwainSource source, int[] ids) {
        this.ids = ids;
    }

    public String toString() {
        return ids.length + " extended image info items asked, none supported by the source";
    }
}
