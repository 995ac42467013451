// Stand-in: replacement for the iText 7 Border; NO_BORDER (null) draws nothing.
package com.itextpdf.layout.borders;

import com.itextpdf.kernel.colors.DeviceRgb;

public abstract class Border {
    public static final Border NO_BORDER = null;

    private final DeviceRgb color;
    private final float width;

    protected Border(DeviceRgb color, float width) {
        this.color = color;
        this.width = width;
    }

    public DeviceRgb getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
