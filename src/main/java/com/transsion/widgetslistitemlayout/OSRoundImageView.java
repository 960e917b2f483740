/*
 * Image view that clips its drawing to a rounded rectangle with one radius on all four corners.
 * The radius comes from the first styleable attribute or from setRadius, and draw rebuilds the
 * clip path from the current size on every call.
 */
package com.transsion.widgetslistitemlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.Arrays;

/**
 * Class: OSRoundImageView
 *
 */
public class OSRoundImageView extends AppCompatImageView {
    public final Path mPath = new Path();
    public final RectF mRectF = new RectF();
    public float mRadius;
    public final float[] mRadii = new float[8];
    public boolean mIsNeedClip;

    public OSRoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, com.transsion.widgetslib.R.styleable.OSRoundImageView);
            int count = typedArray.getIndexCount();
            for (int index = 0; index < count; index++) {
                int attr = typedArray.getIndex(index);
                // 圆角半径属性
                if (attr == 0) {
                    mRadius = typedArray.getDimension(attr, 0f);
                }
            }
            typedArray.recycle();
        }
        // Clipping turns on only for a positive radius; zero or an absent attribute leaves drawing
        // unclipped.
        mIsNeedClip = mRadius > 0;
        if (mIsNeedClip) {
            Arrays.fill(mRadii, mRadius);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (mIsNeedClip) {
            // Rebuilt on each draw so the clip follows size changes; mRadii holds eight values, an
            // x and a y radius for each corner.
            mPath.reset();
            mRectF.set(0, 0, getWidth(), getHeight());
            mPath.addRoundRect(mRectF, mRadii, Path.Direction.CCW);
            canvas.clipPath(mPath);
        }
        super.draw(canvas);
    }

    public void setRadius(float radius) {
        // Negative radii are ignored; zero is accepted and turns clipping on, which then clips to
        // the plain view bounds.
        if (radius < 0) {
            return;
        }
        mIsNeedClip = true;
        mRadius = radius;
        Arrays.fill(mRadii, mRadius);
        invalidate();
    }
}
