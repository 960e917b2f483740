// Stand-in for MPAndroidChart's BarDataSet (the chart library is not served).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    /** A data set without a label (the legend is off on every chart that uses it). */
    public BarDataSet(List<BarEntry> yVals) {
        this(yVals, "");
    }

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public boolean isStacked() {
        for (BarEntry e : mEntries) if (e.isStacked()) return true;
        return false;
    }
}
