// Stand-in for MPAndroidChart's Chart (the chart library is not served): a view that draws its data between axes,
// highlights the value nearest a tap and draws the marker there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A view that recomputes its axis ranges on each draw, lays out a content rectangle inside
 * padding, extra offsets and axis label room, and maps values into it with toPx and toPy;
 * subclasses only fill drawData, and a highlight is drawn as a grey vertical line with the marker.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    /** The default width and height in dp. */
    private static final float DEFAULT_SIZE = 200f;
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private Description mDescription = new Description();
    /**
     * The legend is kept for callers to set up but onDraw never draws it, unlike MPAndroidChart,
     * which draws it by default.
     */
    private final Legend mLegend = new Legend();
    private IMarker mMarker;
    private boolean mDrawMarkers = true;
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTap = true;
    /**
     * Drag and scale flags are only stored; this stub has no panning or zooming gestures.
     */
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private String mNoDataText = "No chart data available.";
    protected Highlight mHighlight;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    protected final RectF mContent = new RectF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { super(context); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public void clear() { mData = null; mHighlight = null; invalidate(); }

    public boolean isEmpty() { return mData == null || mData.getEntryCount() <= 0; }

    /** Recomputes the ranges of the axes from the data. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            calcAxes();
        }
        invalidate();
    }

    private void calcAxes() {
        if (isEmpty()) return;
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        calcY(mAxisLeft, YAxis.AxisDependency.LEFT);
        calcY(mAxisRight, YAxis.AxisDependency.RIGHT);
    }

    public XAxis getXAxis() { return mXAxis; }
    public Description getDescription() { return mDescription; }
    /** Null draws no description. */
    public void setDescription(Description description) { mDescription = description; }
    public Legend getLegend() { return mLegend; }
    public IMarker getMarker() { return mMarker; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public boolean isDrawMarkersEnabled() { return mDrawMarkers; }
    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public boolean isHighlightPerTapEnabled() { return mHighlightPerTap; }
    public void setHighlightPerTapEnabled(boolean enabled) { mHighlightPerTap = enabled; }
    public boolean isDragEnabled() { return mDragEnabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public boolean isScaleEnabled() { return mScaleEnabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left; mExtraTop = top; mExtraRight = right; mExtraBottom = bottom;
    }
    public Highlight[] getHighlighted() { return mHighlight == null ? null : new Highlight[]{mHighlight}; }

    /** Highlights the entry at x of the data set (null or a negative x clears it). */
    public void highlightValue(float x, int dataSetIndex) {
        Entry e = dataSetIndex < 0 || isEmpty() ? null : nearest(mData.getDataSetByIndex(dataSetIndex), x);
        mHighlight = e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex);
        invalidate();
    }

    public void highlightValue(Highlight h) {
        mHighlight = h;
        invalidate();
    }

    private static Entry nearest(IDataSet<? extends Entry> set, float x) {
        Entry best = null;
        if (set == null) return null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        return best;
    }

    protected float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    protected float xMin() { return mXAxis.getAxisMinimum(); }
    protected float xMax() { return mXAxis.getAxisMaximum(); }
    /** The x range is widened by half a bar on each side for bar charts. */
    protected float xSpace() { return 0f; }

    protected float toPx(float x) {
        float min = xMin() - xSpace(), max = xMax() + xSpace();
        return mContent.left + (x - min) / (max - min) * mContent.width();
    }

    protected float toPy(float y, YAxis.AxisDependency dependency) {
        YAxis axis = dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
        float min = axis.getAxisMinimum(), max = axis.getAxisMaximum();
        return mContent.bottom - (y - min) / (max - min) * mContent.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || isEmpty()) return super.onTouchEvent(event);
        // A finger lift highlights the entry whose x lies nearest the touch in pixels, across all
        // highlight-enabled sets and ignoring y; MPAndroidChart also weighs the y distance and
        // runs drag and zoom gestures.
        if (event.getAction() == MotionEvent.ACTION_UP && mHighlightPerTap) {
            Highlight best = null;
            float bestDist = Float.MAX_VALUE;
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
                if (!set.isHighlightEnabled()) continue;
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    float d = Math.abs(toPx(e.getX()) - event.getX());
                    if (d < bestDist) { bestDist = d; best = new Highlight(e.getX(), e.getY(), i); }
                }
            }
            highlightValue(best);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }

    /** A parent that leaves the size open (wrap_content, a scroll view) gets the chart's default size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(DEFAULT_SIZE);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        calcAxes();
        float label = dp(10) + dp(4);
        // Each enabled y axis reserves a fixed 28 dp for its labels, where MPAndroidChart measures
        // the widest label.
        mContent.set(getPaddingLeft() + dp(mExtraLeft) + (mAxisLeft.isEnabled() ? dp(28) : 0),
                getPaddingTop() + dp(mExtraTop) + dp(8),
                getWidth() - getPaddingRight() - dp(mExtraRight) - (mAxisRight.isEnabled() ? dp(28) : 0),
                getHeight() - getPaddingBottom() - dp(mExtraBottom) - (mXAxis.isEnabled() ? label : 0));
        if (mContent.width() <= 0 || mContent.height() <= 0) return;
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);
        drawLimitLines(canvas, true);
        drawData(canvas);
        drawLimitLines(canvas, false);
        if (mHighlight != null) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.GRAY);
            float px = toPx(mHighlight.getX());
            canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
            if (mMarker != null && mDrawMarkers) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
                Entry e = set == null ? null : nearest(set, mHighlight.getX());
                if (e != null) {
                    mMarker.refreshContent(e, mHighlight);
                    mMarker.draw(px, canvas, toPy(e.getY(), set.getAxisDependency()));
                }
            }
        }
        if (mDescription != null && mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), mContent.right, mContent.bottom - dp(2), mTextPaint);
        }
    }

    private void calcY(YAxis axis, YAxis.AxisDependency dependency) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (set.getAxisDependency() != dependency || set.getEntryCount() == 0) continue;
            min = Math.min(min, set.getYMin());
            max = Math.max(max, set.getYMax());
        }
        if (min > max) { min = mData.getYMin(); max = mData.getYMax(); }
        // The axis always reaches down to zero and up by a tenth of the largest value: sets from
        // 20 to 50 pass 0 and 55 to calculate, while MPAndroidChart pads by a share of the range.
        axis.calculate(Math.min(0f, min), max + Math.abs(max) * 0.1f);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        int n = axis.getLabelCount();
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < n; i++) {
            float v = axis.getAxisMinimum() + (axis.getAxisMaximum() - axis.getAxisMinimum()) * i / (n - 1);
            float py = toPy(v, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(axis.getGridColor());
                mPaint.setStrokeWidth(axis.getGridLineWidth());
                mPaint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
                mPaint.setPathEffect(null);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(v), left ? mContent.left - dp(4) : mContent.right + dp(4), py, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            mPaint.setStrokeWidth(axis.getAxisLineWidth());
            float x = left ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        float step = Math.max(mXAxis.getGranularity(), (xMax() - xMin()) / Math.max(1, mXAxis.getLabelCount() - 1));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float v = xMin(); v <= xMax() + step / 1000f; v += step) {
            float px = toPx(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mXAxis.getGridColor());
                mPaint.setStrokeWidth(mXAxis.getGridLineWidth());
                mPaint.setPathEffect(mXAxis.getGridDashPathEffect());
                canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
                mPaint.setPathEffect(null);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                canvas.drawText(mXAxis.getFormattedLabel(v), px, mContent.bottom + dp(4) + dp(mXAxis.getTextSize()), mTextPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behind) {
        YAxis[] axes = {mAxisLeft, mAxisRight};
        for (YAxis axis : axes) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behind) continue;
            for (LimitLine l : axis.getLimitLines()) {
                if (!l.isEnabled()) continue;
                float py = toPy(l.getLimit(), axis.getAxisDependency());
                if (py < mContent.top - 1 || py > mContent.bottom + 1) continue;
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(l.getLineColor());
                mPaint.setStrokeWidth(l.getLineWidth());
                mPaint.setPathEffect(l.getDashPathEffect());
                canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
                mPaint.setPathEffect(null);
                if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                    mTextPaint.setColor(l.getTextColor());
                    mTextPaint.setTextSize(dp(l.getTextSize()));
                    mTextPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(l.getLabel(), mContent.right, py - dp(2), mTextPaint);
                }
            }
        }
        // Limit lines on the x axis get no label and no dash effect here, unlike MPAndroidChart,
        // which draws both.
        for (LimitLine l : mXAxis.getLimitLines()) {
            if (mXAxis.isDrawLimitLinesBehindDataEnabled() != behind || !l.isEnabled()) continue;
            float px = toPx(l.getLimit());
            if (px < mContent.left - 1 || px > mContent.right + 1) continue;
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(l.getLineWidth());
            canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
        }
    }

    /** Draws the data sets inside the content rectangle. */
    protected abstract void drawData(Canvas canvas);
}
