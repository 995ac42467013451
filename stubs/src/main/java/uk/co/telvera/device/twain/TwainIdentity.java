// Stand-in for the outside TWAIN library: the name of a data source.
package uk.co.telvera.device.twain;

public class TwainIdentity {
    private final String productName;

    public TwainIdentity(String productName) {
        this.productName = productName;
    }

    public String toString() {
        return productName;
    }
}
