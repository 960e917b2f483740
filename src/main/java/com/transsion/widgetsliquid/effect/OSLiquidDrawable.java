/*
 * Holds the drawing settings for a liquid-style effect: a stroke paint for the outline and a fill
 * paint for the background. The constructor only sets up these two paints; the corner radius,
 * gradient stops and colours are public fields that other code reads and assigns directly.
 */
package com.transsion.widgetsliquid.effect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;

/**
 * 液态效果的绘制参数：描边画笔与背景画笔
 */
public final class OSLiquidDrawable {
    public final String TAG = "OSLiquidDrawable";
    public final float distanceGap = 1;

    public final RectF rectClip = new RectF();

    // 斜方向的渐变，例如从左上角到右下角
    public LinearGradient gradientLeftTop;

    // 圆角半径
    public float cornerRadius = 90;
    // 描边画笔
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 背景画笔
    public final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int mDefaultBgColor;
    public boolean mShowOutLine = true;
    public int actualWidth = -1;
    public final int actualHeight = -1;

    // 渐变位置与渐变色
    public float[] positionsLT = new float[]{0f, 1f};
    /**
     * Both colours are white in ARGB: alpha 0x33 (51/255, about 20%) at stop 0 and alpha 0x0d
     * (13/255, about 5%) at stop 1, one colour for each entry of positionsLT.
     */
    public int[] colors = new int[]{0x33ffffff,
            0x0dffffff
    };

    public OSLiquidDrawable(Context context) {
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(6);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(Color.WHITE);
        // BlendMode exists only from Android Q (API 29), so older releases skip this call and draw
        // the outline with the paint's default blending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shadowPaint.setBlendMode(BlendMode.PLUS);
        }
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
    }
}
