// Stand-in for MPAndroidChart's ILineDataSet (the chart library is not served).
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Adds line, circle, fill and mode settings.
 */
public interface ILineDataSet extends IDataSet<Entry> {
    float getLineWidth();
    boolean isDrawCirclesEnabled();
    int getCircleColor(int index);
    float getCircleRadius();
    boolean isDrawFilledEnabled();
    Drawable getFillDrawable();
    int getFillColor();
    LineDataSet.Mode getMode();
    int getHighLightColor();
}
