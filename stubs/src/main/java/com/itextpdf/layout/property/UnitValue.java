// Stand-in: replacement for the iText 7 UnitValue (percent values only).
package com.itextpdf.layout.property;

public class UnitValue {
    private final float value;

    private UnitValue(float value) {
        this.value = value;
    }

    /** Column widths as percents of the whole, in the given proportions. */
    public static UnitValue[] createPercentArray(float[] values) {
        float sum = 0;
        for (float v : values) {
            sum += v;
        }
        UnitValue[] result = new UnitValue[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = new UnitValue(values[i] * 100 / sum);
        }
        return result;
    }

    public float getValue() {
        return value;
    }
}
