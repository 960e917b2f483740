// Stand-in for MPAndroidChart's BarChart (the chart library is not served): bars, stacked bars in segments.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Fills each entry's bar, or stacks its segments in value order, then draws its label; unlike
 * MPAndroidChart, negative segments are not stacked apart from positive ones and a highlight is a
 * grey line, not a shaded bar.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }

    @Override
    protected float xSpace() { return mData == null ? 0.5f : mData.getBarWidth() / 2f; }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPx(e.getX() - half), right = toPx(e.getX() + half);
                float[] vals = e.getYVals();
                if (vals == null) vals = new float[]{e.getY()};
                float base = 0f;
                for (int k = 0; k < vals.length; k++) {
                    mPaint.setColor(set.getColor(vals.length > 1 ? k : i));
                    float top = toPy(base + vals[k], set.getAxisDependency());
                    float bottom = toPy(base, set.getAxisDependency());
                    canvas.drawRect(left, Math.min(top, bottom), right, Math.max(top, bottom), mPaint);
                    base += vals[k];
                }
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setColor(set.getValueTextColor());
                    mTextPaint.setTextSize(set.getValueTextSize());
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    String label = set.getValueFormatter() != null
                            ? set.getValueFormatter().getBarLabel(e) : String.valueOf(e.getY());
                    float y = toPy(e.getY(), set.getAxisDependency()) + (mDrawValueAboveBar ? -dp(2) : dp(12));
                    canvas.drawText(label, (left + right) / 2f, y, mTextPaint);
                }
            }
        }
    }
}
