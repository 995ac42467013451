// Stand-in: replacement for the iText 7 SolidBorder.
package com.itextpdf.layout.borders;

import com.itextpdf.kernel.colors.DeviceRgb;

public class SolidBorder extends Border {
    public SolidBorder(DeviceRgb color, float width) {
        super(color, width);
    }
}
