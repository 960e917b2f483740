package com.transsion.widgetslib.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.transsion.hubsdk.api.graphics.TranCanvas;

/**
 * Background of the smooth-corner views: rectF filled with mPaint, its corners rounded by
 * mRadius (through the hub's canvas helper when one is set).
 */
public class OsSmoothCornerDrawable extends Drawable {
    public RectF rectF;
    public float mRadius;
    public Paint mPaint;
    public TranCanvas mCanvas;

    public OsSmoothCornerDrawable() {
    }

    public OsSmoothCornerDrawable(RectF rectF, float radius, Paint paint) {
        this.rectF = rectF;
        this.mRadius = radius;
        this.mPaint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        if (rectF == null || mPaint == null) {
            return;
        }
        if (mCanvas != null) {
            mCanvas.drawRRect(canvas, rectF.left, rectF.top, rectF.right, rectF.bottom, mRadius, TranCanvas.CornerFlag.ALL, mPaint);
        } else {
            canvas.drawRoundRect(rectF, mRadius, mRadius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mPaint != null) {
            mPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mPaint != null) {
            mPaint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
