/*
 * ShapeDrawable for a rounded, shadowed background whose settings come either from resources when
 * inflated from XML or from fixed numbers in setDefaultShadow. Both paths set top and bottom
 * padding, a rounded rectangle with equal outer corners, a fill colour and a shadow layer offset
 * downward.
 */
package com.transsion.widgetthemes.drawable;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import com.transsion.widgetsliquid.R;
import com.transsion.widgetslib.util.Utils;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 带圆角与阴影的背景
 *
 * @noinspection ALL
 */
public class OSShadowDrawable extends ShapeDrawable {
    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        super.inflate(r, parser, attrs, theme);

        final int padding = r.getDimensionPixelOffset(R.dimen.os_popup_menu_bg_margin);
        setPadding(0, padding, 0, padding);
        float[] outerR = new float[8];
        Arrays.fill(outerR, r.getDimensionPixelOffset(R.dimen.os_popup_menu_bg_radius));

        // 外圆角 outerR，内矩形为空，内圆角全部为 0
        setShape(new RoundRectShape(outerR, new RectF(), new float[8]));

        String osType = Utils.getOsType();
        // Matching the first entry of Utils.mOsType, ignoring case, only chooses which shadow
        // colour resource is read below.
        boolean isHiOS = Utils.mOsType[0].equalsIgnoreCase(osType);

        getPaint().setColor(r.getColor(R.color.os_altitude_secondary_color, theme));
        // 阴影颜色按系统类型区分
        int shadowColor = r.getColor(isHiOS ? R.color.os_shadow_color_level3_hios : R.color.os_shadow_color_level3_xos, theme);
        int shadowDy = r.getDimensionPixelOffset(R.dimen.os_shadow_dy_level3);
        int shadowRadius = r.getDimensionPixelOffset(R.dimen.os_shadow_radius_level3);
        // Arguments are blur radius, x offset and y offset, so the shadow blurs by shadowRadius
        // and shifts down by shadowDy pixels with no sideways shift.
        getPaint().setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
    }


    /**
     * 使用固定的默认值设置圆角与阴影
     */
    public void setDefaultShadow() {
        // Fixed pixel values: 27 top and bottom padding, 36 radius on every corner, 48 blur and 24
        // downward offset; the shadow colour is black with alpha 0x10, about 6% opacity.
        setPadding(0, 27, 0, 27);
        float[] outerR = new float[8];
        Arrays.fill(outerR, 36);

        // 外圆角 outerR，内矩形为空，内圆角全部为 0
        setShape(new RoundRectShape(outerR, new RectF(), new float[8]));

        getPaint().setColor(Color.parseColor("#FFFFFF"));
        int shadowColor = Color.parseColor("#10000000");
        int shadowDy = 24;
        int shadowRadius = 48;
        getPaint().setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
    }
}
