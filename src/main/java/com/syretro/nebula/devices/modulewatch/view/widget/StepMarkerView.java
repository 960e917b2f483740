/*
 * Popup marker for an MPAndroidChart chart that shows a step count, a date and an optional time
 * for the highlighted entry. Beans arrive through setMarkerMap, keyed by entry x. refreshContent
 * finds the bean for the highlighted x, toggles and fills the time, fills the count and date, then
 * hands over to the library to measure the view. getOffset centres the marker horizontally above
 * its anchor, and draw keeps it at the top of the chart.
 */
package com.syretro.nebula.devices.modulewatch.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.model.StepMarkerBean;

import java.util.LinkedHashMap;
import java.util.Map;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Custom implementation of the MarkerView.
 */
public final class StepMarkerView extends MarkerView {
    /**
     * Looked up with the entry's exact x as a Float key, so x values must match keys exactly.
     */
    public final LinkedHashMap mMarkerMap;
    @Nullable
    public TextView tv_step_date;
    @Nullable
    public TextView tv_step_num;

    @Nullable
    public TextView tv_step_time;

    public StepMarkerView(@Nullable Context context) {
        super(context, R.layout.watch_layout_step_marker_view);
        this.mMarkerMap = new LinkedHashMap();
        this.tv_step_time = (TextView) this.findViewById(R.id.tv_step_time);
        this.tv_step_num = (TextView) this.findViewById(R.id.tv_step_num);
        this.tv_step_date = (TextView) this.findViewById(R.id.tv_step_date);
    }

    @Override
    public final void draw(float posX, @NotNull Canvas canvas, float posY) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        MPPointF offset = this.getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        // The canvas is not moved vertically, so the marker is always drawn at the top whatever
        // posY is.
        canvas.translate(posX + offset.x, 0.0F);
        this.draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    @NotNull
    public MPPointF getOffset() {
        MPPointF offset = new MPPointF(0);
        // Centres horizontally and lifts by the full height: a 120-wide, 50-high marker gets
        // offset (-60, -50).
        offset.x = -(this.getWidth() / 2.0F);
        offset.y = -(float) this.getHeight();
        return offset;
    }

    @Override
    public final void refreshContent(@Nullable Entry entry, @Nullable Highlight highlight) {
        StepMarkerBean markerBean = (StepMarkerBean) this.mMarkerMap.get(entry.getX());
        // If no bean matches, the old texts and time visibility stay in place.
        if (markerBean != null) {
            // The views are found again when the time view is null.
            if (this.tv_step_time == null) {
                this.tv_step_time = (TextView) this.findViewById(R.id.tv_step_time);
                this.tv_step_num = (TextView) this.findViewById(R.id.tv_step_num);
                this.tv_step_date = (TextView) this.findViewById(R.id.tv_step_date);
            }

            TextView textView = this.tv_step_time;
            if (textView != null) {
                // A hidden time takes no space, though its text is still updated below.
                textView.setVisibility(markerBean.showTime ? View.VISIBLE : View.GONE);
            }

            textView = this.tv_step_time;
            if (textView != null) {
                textView.setText(markerBean.timeStr);
            }

            textView = this.tv_step_num;
            if (textView != null) {
                textView.setText(markerBean.stepNum);
            }

            textView = this.tv_step_date;
            if (textView != null) {
                textView.setText(markerBean.date);
            }

        }

        // Runs last so the measured size reflects the texts and visibility just set.
        super.refreshContent(entry, highlight);
    }

    public final void setMarkerMap(@NotNull Map<Float, StepMarkerBean> markerMap) {
        Intrinsics.checkNotNullParameter(markerMap, "markerMap");
        LinkedHashMap map = this.mMarkerMap;
        // Clearing first drops the beans from the previous map instead of merging with them.
        map.clear();
        map.putAll(markerMap);
    }
}
