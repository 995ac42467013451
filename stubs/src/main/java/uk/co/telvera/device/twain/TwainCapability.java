// Stand-in for the outside TWAIN library: one capability of a source and its value.
package uk.co.telvera.device.twain;

public class TwainCapability {
    private final int id;
    private final Number value;

    public TwainCapability(int id, Number value) {
        this.id = id;
        this.value = value;
    }

    public String toString() {
        return "capability " + id + " = " + value;
    }
}
