/*
 * Popup marker for an MPAndroidChart chart that shows a sleep start time, end time and date for
 * the highlighted entry. setMarkerMap supplies beans keyed by entry x value. refreshContent copies
 * the matching bean's three texts into the layout's text views before the library measures the
 * marker. getOffset and draw together place the marker centred on the highlighted x at the top of
 * the chart.
 */
package com.syretro.nebula.devices.modulewatch.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.model.SleepMarkerBean;

import java.util.LinkedHashMap;
import java.util.Map;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Custom implementation of the MarkerView.
 */
public final class SleepMarkerView extends MarkerView {
    /**
     * Boxed Float keys; an entry's x must equal a key exactly for its bean to be found.
     */
    public final LinkedHashMap mMarkerMap;
    public TextView tv_date;
    public TextView tv_sleep_end;
    public TextView tv_sleep_start;

    public SleepMarkerView(@Nullable Context context) {
        super(context, R.layout.watch_layout_sleep_marker_view);
        this.mMarkerMap = new LinkedHashMap();
        this.tv_sleep_start = (TextView) this.findViewById(R.id.tv_sleep_start);
        this.tv_sleep_end = (TextView) this.findViewById(R.id.tv_sleep_end);
        this.tv_date = (TextView) this.findViewById(R.id.tv_date);
    }

    @Override
    public final void draw(float posX, @NotNull Canvas canvas, float posY) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        MPPointF offset = this.getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        // Translating only along x pins the marker to the top edge; the vertical part of the
        // offset is unused.
        canvas.translate(posX + offset.x, 0.0F);
        this.draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    @NotNull
    public MPPointF getOffset() {
        MPPointF offset = new MPPointF(0);
        // Centres the marker horizontally and lifts it by its full height: width 160 and height 60
        // give (-80, -60).
        offset.x = -(this.getWidth() / 2.0F);
        offset.y = -(float) this.getHeight();
        return offset;
    }

    @Override
    public final void refreshContent(@Nullable Entry entry, @Nullable Highlight highlight) {
        SleepMarkerBean markerBean = (SleepMarkerBean) this.mMarkerMap.get(entry.getX());
        // With no bean for this x, the texts keep the previous entry's values.
        if (markerBean != null) {
            // When the start view is null the three views are found again, and then all three are
            // filled from the bean.
            if (this.tv_sleep_start == null) {
                this.tv_sleep_start = (TextView) this.findViewById(R.id.tv_sleep_start);
                this.tv_sleep_end = (TextView) this.findViewById(R.id.tv_sleep_end);
                this.tv_date = (TextView) this.findViewById(R.id.tv_date);
            }

            TextView textView = this.tv_sleep_start;
            if (textView != null) {
                textView.setText(markerBean.beginTime);
            }

            textView = this.tv_sleep_end;
            if (textView != null) {
                textView.setText(markerBean.endTime);
            }

            textView = this.tv_date;
            if (textView != null) {
                textView.setText(markerBean.date);
            }

        }

        // Kept last so the library measures the marker with the new texts.
        super.refreshContent(entry, highlight);
    }

    public final void setMarkerMap(@NotNull Map<Float, SleepMarkerBean> markerMap) {
        Intrinsics.checkNotNullParameter(markerMap, "markerMap");
        // Replaces the previous map rather than merging with it.
        this.mMarkerMap.clear();
        this.mMarkerMap.putAll(markerMap);
    }
}
