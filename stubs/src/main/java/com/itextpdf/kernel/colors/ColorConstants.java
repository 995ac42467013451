// Stand-in: replacement for the iText 7 ColorConstants.
package com.itextpdf.kernel.colors;

public class ColorConstants {
    public static final DeviceRgb BLUE = new DeviceRgb(0, 0, 255);
    public static final DeviceRgb RED = new DeviceRgb(255, 0, 0);
}
