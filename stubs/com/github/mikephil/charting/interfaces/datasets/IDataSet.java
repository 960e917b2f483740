// Stand-in for MPAndroidChart's IDataSet (the chart library is not served): what a chart reads of a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * What a chart reads of a data set: entries, colors, value formatting, axis, visibility and
 * bounds.
 */
public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    List<T> getEntries();
    String getLabel();
    int getColor();
    int getColor(int index);
    List<Integer> getColors();
    boolean isDrawValuesEnabled();
    void setDrawValues(boolean enabled);
    boolean isHighlightEnabled();
    void setHighlightEnabled(boolean enabled);
    YAxis.AxisDependency getAxisDependency();
    ValueFormatter getValueFormatter();
    void setValueFormatter(ValueFormatter f);
    int getValueTextColor();
    float getValueTextSize();
    boolean isVisible();
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    void calcMinMax();
}
