// Stand-in for MPAndroidChart's MPPointF (the chart library is not served): a mutable point.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    /** Both coordinates set to value. */
    public MPPointF(float value) {
        this(value, value);
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
