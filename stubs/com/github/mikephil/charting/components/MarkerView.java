// Stand-in for MPAndroidChart's MarkerView (the chart library is not served): a view inflated from a
// layout that a chart draws at a highlighted value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {
    private final MPPointF mOffset = new MPPointF();
    private java.lang.ref.WeakReference<com.github.mikephil.charting.charts.Chart<?>> mWeakChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    /** The chart that draws this marker. */
    public com.github.mikephil.charting.charts.Chart<?> getChartView() {
        return mWeakChart == null ? null : mWeakChart.get();
    }

    public void setChartView(com.github.mikephil.charting.charts.Chart<?> chart) {
        mWeakChart = chart == null ? null : new java.lang.ref.WeakReference<>(chart);
    }

    /** Offset of the marker's top left corner from the value's point; none by default. */
    public MPPointF getOffset() {
        return mOffset;
    }

    /** The offset at the point: the one of {@link #getOffset()}. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        return new MPPointF(offset.x, offset.y);
    }

    @Override
    /** Called before drawing with the highlighted entry: measures and lays the marker out again. */
    public void refreshContent(Entry entry, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    /** Draws the marker at the point, moved by its offset. */
    public void draw(float posX, Canvas canvas, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
