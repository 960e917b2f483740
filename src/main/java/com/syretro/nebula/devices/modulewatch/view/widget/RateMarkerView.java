/*
 * Popup marker for an MPAndroidChart chart that shows a rate, an optional title and a time for the
 * highlighted entry. Callers fill mMarkerMap through setMarkerMap, keyed by entry x value. When
 * the chart highlights an entry, refreshContent looks up the bean for that x, writes its texts,
 * applies any custom background and rate colour, and then lets the library measure the view.
 * getOffset centres the marker above its anchor, and draw pins it to the top of the canvas at the
 * highlighted x.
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
import com.syretro.nebula.devices.modulewatch.model.RateMarkerBean;

import java.util.LinkedHashMap;
import java.util.Map;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Custom implementation of the MarkerView.
 */
public final class RateMarkerView extends MarkerView {
    /**
     * Keys are boxed Float x values, so a lookup needs the entry's x to equal a key exactly: key
     * 3.0f matches an entry at x 3.0 but not one at 3.0001.
     */
    public final LinkedHashMap mMarkerMap;
    @Nullable
    public TextView tv_rate;
    @Nullable
    public TextView tv_rate_title;
    @Nullable
    public TextView tv_time;

    /** Background and rate text colour of the marker, set by pages that colour it by rate level. */
    @Nullable
    public android.graphics.drawable.Drawable mMarkerBg;
    @Nullable
    public Integer mTextColor;

    public RateMarkerView(@Nullable Context context) {
        // Uses the default rate marker layout.
        this(context, R.layout.watch_layout_rate_marker_view);
    }

    /** A marker laid out by layoutRes, which holds the same three text views. */
    public RateMarkerView(@Nullable Context context, int layoutRes) {
        super(context, layoutRes);
        this.mMarkerMap = new LinkedHashMap();
        this.tv_rate_title = (TextView) this.findViewById(R.id.tv_rate_title);
        this.tv_rate = (TextView) this.findViewById(R.id.tv_rate);
        this.tv_time = (TextView) this.findViewById(R.id.tv_time);
    }

    @Override
    public final void draw(float posX, @NotNull Canvas canvas, float posY) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The library starts from getOffset and may shift the result so the marker stays within
        // the chart.
        MPPointF offset = this.getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        // Only x is translated and y stays at 0, so the marker always sits at the top of the chart
        // whatever posY is. With posX 300 and width 200, its left edge lands at 200.
        canvas.translate(posX + offset.x, 0.0F);
        this.draw(canvas);
        // Restoring to the saved count undoes the translation before the chart draws anything
        // else.
        canvas.restoreToCount(saveId);
    }

    @Override
    @NotNull
    public MPPointF getOffset() {
        MPPointF offset = new MPPointF(0);
        // Moves half the width left and the full height up: a 200 by 80 marker gets offset (-100,
        // -80), which centres it above the point.
        offset.x = -(this.getWidth() / 2.0F);
        offset.y = -(float) this.getHeight();
        return offset;
    }

    @Nullable
    public final TextView getTv_rate() {
        return this.tv_rate;
    }

    @Nullable
    public final TextView getTv_rate_title() {
        return this.tv_rate_title;
    }

    @Nullable
    public final TextView getTv_time() {
        return this.tv_time;
    }

    @Override
    public final void refreshContent(@Nullable Entry entry, @Nullable Highlight highlight) {
        RateMarkerBean markerBean = (RateMarkerBean) this.mMarkerMap.get(entry.getX());
        if (markerBean != null) {
            // The views are looked up again if the title view has been cleared, for example
            // through setTv_rate_title(null).
            if (this.tv_rate_title == null) {
                this.tv_rate_title = (TextView) this.findViewById(R.id.tv_rate_title);
                this.tv_rate = (TextView) this.findViewById(R.id.tv_rate);
                this.tv_time = (TextView) this.findViewById(R.id.tv_time);
            }

            TextView textView = this.tv_rate_title;
            if (textView != null) {
                // A hidden title takes no space and the marker
                // shrinks.
                textView.setVisibility(markerBean.getShowTitle() ? View.VISIBLE : View.GONE);
            }

            textView = this.tv_rate;
            if (textView != null) {
                textView.setText(markerBean.getRate());
            }

            textView = this.tv_time;
            if (textView != null) {
                textView.setText(markerBean.getTime());
            }
        }

        // These steps run even when no bean matches. Setting a field back to null leaves the last
        // applied background or colour in place, since nothing here resets them.
        if (mMarkerBg != null) {
            setBackground(mMarkerBg);
        }
        if (mTextColor != null && this.tv_rate != null) {
            this.tv_rate.setTextColor(mTextColor);
        }
        // Called last because the library measures and lays out the marker here, so the marker
        // sizes itself to the texts and visibility just set.
        super.refreshContent(entry, highlight);
    }

    public final void setMarkerMap(@NotNull Map<Float, RateMarkerBean> markerMap) {
        Intrinsics.checkNotNullParameter(markerMap, "markerMap");
        LinkedHashMap map = this.mMarkerMap;
        // Clearing first makes the new map replace the old entries rather than merge with them.
        map.clear();
        map.putAll(markerMap);
    }

    public final void setTv_rate(@Nullable TextView tv_rate) {
        this.tv_rate = tv_rate;
    }

    public final void setTv_rate_title(@Nullable TextView tv_rate_title) {
        this.tv_rate_title = tv_rate_title;
    }

    public final void setTv_time(@Nullable TextView tv_time) {
        this.tv_time = tv_time;
    }
}
