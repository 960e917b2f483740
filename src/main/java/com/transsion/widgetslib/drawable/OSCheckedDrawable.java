/*
 * Draws an animated checkbox centered on its bounds. The unchecked frame is a tinted alpha mask of
 * one bitmap, the checked fill comes from a second bitmap, and an optional border shadow and a
 * stroked tick path sit on top. The constructor rasterizes the resource drawables, builds the
 * shadow ring and the tick geometry, then calls setChecked to set the state fields to their
 * resting values. draw reads those fields on every frame; setChecked snaps them, while start runs
 * a ValueAnimator whose listener rewrites them and invalidates. Of the setters, only
 * setPictureMode invalidates itself.
 */
package com.transsion.widgetslib.drawable;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.Transition$2;

import com.syretro.nebula.R;
import com.transsion.widgetslib.util.Utils;

import mifi.logging.LogUtil;

import oneid.OneIdUtils;

public final class OSCheckedDrawable extends Drawable implements ReversibleDrawable {
    /**
     * Scale of the outer frame rect relative to half the bounds: 1 at rest, and it peaks at 1.2 a
     * third of the way through an animation.
     */
    public float mCurrentFrameScale;
    /**
     * Alpha-only copies of the two bitmaps, made on first use in draw and recycled in finalize.
     */
    public Bitmap mExtractAlphaCheckedBg;
    public Bitmap mExtractAlphaNormalBitmap;
    public int mUncheckedFillAlpha;
    public Bitmap mCheckedBg;
    public Bitmap mNormalBitmap;
    public int mCurrentAlpha;
    public int mCurrentLeft;
    public float mCurrentRadius;
    /**
     * 0 when unchecked and 1 when checked; it scales both the checked-fill rect and the tick in
     * draw.
     */
    public float mCurrentScale;
    public int mCurrentTop;
    public final float[] mPointEnd;
    public final float[] mPointStart;
    public float mPathPointStartLength;
    public final float[] mTanPointEnd;
    public final float[] mTanPointStart;
    public float mTickLength;
    public int mCheckedFillColor;
    public final Context mContext;
    public final float mDeltaPathPointStartLength;
    public final float mDeltaTickLength;
    public final boolean mIsSmallScreen;
    public final float mPadding;
    public final float mPaddingRadius;
    public final Paint mPaintTick;
    public final Path mPathBorder;
    public final Path mPathTick;
    public final float mRadius;
    public int mUncheckedBorderAlpha;
    public final ValueAnimator mValueAnimator;
    /**
     * Last animated fraction, read by another drawable's start to size its duration; it starts at
     * 1, so a first animation runs the full 300 ms.
     */
    public float mExecFraction = 1.0f;
    public final RectF mRectF = new RectF();
    public Bitmap mBitmapShader;
    public final PathMeasure mMeasurePathFullTick;
    public final PathMeasure mMeasurePathPointStart;
    public boolean mChecked;
    public final RectF mRectFrame = new RectF();
    public boolean mIsShowBorderShadow;
    /**
     * -1 means setAlpha was never called, and draw then uses each color's own alpha unscaled.
     */
    public int mDrawableAlpha = -1;
    public final Paint mPaint = new Paint(1);
    public int mUncheckedFillColor = 0;
    public int mTickColor = -1;
    public int mUncheckedBorderColor;

    public OSCheckedDrawable(Context context, boolean checked) {
        this.mPointStart = new float[2];
        this.mTanPointStart = new float[2];
        this.mPointEnd = new float[2];
        this.mTanPointEnd = new float[2];
        this.mContext = context;
        this.mIsSmallScreen = Utils.isSecondHome(context);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Flags 3 turn on anti-aliasing and bitmap filtering; unit 1 in applyDimension below is
        // dp.
        Paint paint = new Paint(3);
        this.mPaintTick = paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(1, 2.0f, dm));
        paint.setColor(this.mTickColor);
        // Created with no values; start installs keyframe holders before every run.
        this.mValueAnimator = ValueAnimator.ofFloat(new float[0]);
        this.mPathBorder = new Path();
        this.mPathTick = new Path();
        this.mMeasurePathFullTick = new PathMeasure();
        Path pathTick = new Path();
        this.mMeasurePathPointStart = new PathMeasure();
        float applyDimension = TypedValue.applyDimension(1, 4.0f, dm);
        this.mRadius = applyDimension;
        this.mUncheckedBorderColor = context.getColor(R.color.os_fill_quaternary_color);
        this.mUncheckedBorderAlpha = Color.alpha(this.mUncheckedBorderColor);
        this.mCheckedFillColor = Utils.getAttrColor(context, R.attr.os_platform_basic_color, R.color.os_platform_basic_color_hios);
        this.mPadding = TypedValue.applyDimension(1, 3.0f, dm);
        this.mPaddingRadius = TypedValue.applyDimension(1, 4.3f, dm);
        Drawable unchecked = ContextCompat.getDrawable(context, R.drawable.os_checked_drawable_unchecked);
        // If the unchecked drawable is missing, all bitmaps stay null, draw returns at once and
        // the intrinsic size falls back to the dimen resource.
        if (unchecked != null) {
            this.mNormalBitmap = OneIdUtils.drawable2Bitmap(unchecked);
            this.mCheckedBg = OneIdUtils.drawable2Bitmap(ContextCompat.getDrawable(context, R.drawable.os_checkbox_checked_bg));
            Drawable borderShadow = ContextCompat.getDrawable(context, R.drawable.os_checked_drawable_shadow);
            Bitmap bitShadow = OneIdUtils.drawable2Bitmap(borderShadow);
            float f = this.mPadding;
            // mNormalBitmap is already set, so getIntrinsicWidth returns its width; for example, a
            // 72 px bitmap and a 9 px padding give a 52 px square (72 - 19.8, truncated).
            Bitmap adjustment = Bitmap.createBitmap((int) (getIntrinsicWidth() - (2.2f * f)), (int) (getIntrinsicHeight() - (2.2f * f)), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(adjustment);
            Paint paintAdjustment = new Paint();
            paintAdjustment.setColor(-1);
            canvas.drawRoundRect(0.0f, 0.0f, adjustment.getWidth(), adjustment.getHeight(), this.mPaddingRadius, this.mPaddingRadius, paintAdjustment);
            this.mBitmapShader = Bitmap.createBitmap(getIntrinsicWidth(), getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(this.mBitmapShader);
            Paint paintShader = new Paint(1);
            // The shadow bitmap is drawn unscaled at the origin of a canvas sized to the unchecked
            // bitmap.
            canvas2.drawBitmap(bitShadow, 0.0f, 0.0f, paintShader);
            // Cut the inner rounded rect out of the shadow so only the border shadow remains
            paintShader.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // The opaque rounded rect, centered, is erased from the shadow by DST_OUT, leaving
            // only a ring around the box.
            canvas2.drawBitmap(adjustment, (this.mBitmapShader.getWidth() - adjustment.getWidth()) / 2.0f, (this.mBitmapShader.getHeight() - adjustment.getHeight()) / 2.0f, paintShader);
            paintShader.setXfermode(null);
            adjustment.recycle();
        }
        Path pathFullTick = new Path();
        // Tick vertices in dp around the origin: the corner at (-1, 2.67) joins a leg of about
        // 7.07 dp and one of about 9.92 dp, about 17 dp in total.
        pathFullTick.moveTo(-TypedValue.applyDimension(1, 6.0f, dm), -TypedValue.applyDimension(1, 2.33f, dm));
        pathFullTick.lineTo(-TypedValue.applyDimension(1, 1.0f, dm), TypedValue.applyDimension(1, 2.67f, dm));
        pathFullTick.lineTo(TypedValue.applyDimension(1, 5.67f, dm), -TypedValue.applyDimension(1, 4.67f, dm));
        this.mMeasurePathFullTick.setPath(pathFullTick, false);
        this.mDeltaTickLength = TypedValue.applyDimension(1, 2.33f, dm);
        pathTick.reset();
        // pathTick keeps only the first 2.33 + 1.5 = 3.83 dp of the tick, and
        // mMeasurePathPointStart measures that piece.
        this.mMeasurePathFullTick.getSegment(0.0f, this.mDeltaTickLength + TypedValue.applyDimension(1, 1.5f, dm), pathTick, true);
        this.mDeltaPathPointStartLength = TypedValue.applyDimension(1, 1.0f, dm);
        this.mMeasurePathPointStart.setPath(pathTick, false);
        // Must stay last: setChecked reads both PathMeasure objects and the intrinsic size set up
        // above.
        setChecked(checked);
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        // Only the two masks created lazily by draw are recycled here.
        Bitmap bitmap = this.mExtractAlphaNormalBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.mExtractAlphaNormalBitmap.recycle();
            this.mExtractAlphaNormalBitmap = null;
        }
        Bitmap bitmap2 = this.mExtractAlphaCheckedBg;
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            this.mExtractAlphaCheckedBg.recycle();
            this.mExtractAlphaCheckedBg = null;
        }
        super.finalize();
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Nothing is drawn without both bitmaps or with empty bounds.
        if (this.mNormalBitmap == null || this.mCheckedBg == null || bounds.isEmpty()) {
            return;
        }
        // The origin moves to the center, so every rect below is symmetric around 0 and the tick
        // path, built around 0, lands in the middle.
        canvas.translate(bounds.centerX(), bounds.centerY());
        if (this.mIsSmallScreen) {
            // When mIsSmallScreen is set, everything drawn afterwards is enlarged by this fixed
            // factor.
            canvas.scale(1.2220833f, 1.2220833f);
        }
        // Both rects are half the bounds times a scale; with 60 px bounds and a frame scale of
        // 1.2, mRectFrame spans -36 to 36.
        this.mRectFrame.set((-bounds.width()) / 2.0f * this.mCurrentFrameScale, (-bounds.height()) / 2.0f * this.mCurrentFrameScale, (bounds.width() / 2.0f) * this.mCurrentFrameScale, (bounds.height() / 2.0f) * this.mCurrentFrameScale);
        this.mRectF.set((-bounds.width()) / 2.0f * this.mCurrentScale, (-bounds.height()) / 2.0f * this.mCurrentScale, (bounds.width() / 2.0f) * this.mCurrentScale, (bounds.height() / 2.0f) * this.mCurrentScale);
        if (this.mIsShowBorderShadow) {
            canvas.drawBitmap(this.mBitmapShader, (Rect) null, this.mRectFrame, (Paint) null);
        }
        Paint paint = this.mPaint;
        paint.setColor(this.mUncheckedFillColor);
        int drawableAlpha = this.mDrawableAlpha;
        // The drawable alpha scales the color's alpha: a fill alpha of 128 with setAlpha(128)
        // gives 128 * 128 / 255 = 64.
        paint.setAlpha(drawableAlpha != -1 ? (this.mUncheckedFillAlpha * drawableAlpha) / 255 : this.mUncheckedFillAlpha);
        RectF rectF = this.mRectFrame;
        float f = rectF.left;
        float f2 = this.mPadding;
        // The unchecked fill sits inside the frame, inset by mPadding on each side.
        canvas.drawRoundRect(f + f2, rectF.top + f2, rectF.right - f2, rectF.bottom - f2, this.mPaddingRadius, this.mPaddingRadius, paint);
        paint.setColor(this.mUncheckedBorderColor);
        int drawableAlpha2 = this.mDrawableAlpha;
        paint.setAlpha(drawableAlpha2 != -1 ? (this.mUncheckedBorderAlpha * drawableAlpha2) / 255 : this.mUncheckedBorderAlpha);
        if (this.mExtractAlphaNormalBitmap == null) {
            // The mask carries only the bitmap's shape, so the paint color set above decides the
            // border's color.
            this.mExtractAlphaNormalBitmap = this.mNormalBitmap.extractAlpha();
        }
        canvas.drawBitmap(this.mExtractAlphaNormalBitmap, (Rect) null, this.mRectFrame, paint);
        // The checked fill goes into a layer clipped to mRectF with mCurrentAlpha; at a scale of 0
        // that rect is empty and nothing shows.
        int count = canvas.saveLayerAlpha(this.mRectF, this.mCurrentAlpha, 31);
        // Resting unchecked, mPathBorder is a full-size rounded rect, so DIFFERENCE hides the fill
        // inside it; when checked or animating the path is empty and nothing is clipped.
        canvas.clipPath(this.mPathBorder, Region.Op.DIFFERENCE);
        paint.setColor(this.mCheckedFillColor);
        int drawableAlpha3 = this.mDrawableAlpha;
        if (drawableAlpha3 == -1) {
            // The checked fill and the tick ignore their colors' alpha and use the drawable alpha,
            // or full opacity if none was set.
            drawableAlpha3 = 255;
        }
        paint.setAlpha(drawableAlpha3);
        if (this.mExtractAlphaCheckedBg == null) {
            this.mExtractAlphaCheckedBg = this.mCheckedBg.extractAlpha();
        }
        canvas.drawBitmap(this.mExtractAlphaCheckedBg, (Rect) null, this.mRectF, paint);
        canvas.restoreToCount(count);
        // Applied after the layer is restored, so only the tick grows with mCurrentScale and
        // collapses to a point at 0.
        canvas.scale(this.mCurrentScale, this.mCurrentScale);
        Paint tickPaint = this.mPaintTick;
        tickPaint.setColor(this.mTickColor);
        tickPaint.setAlpha(drawableAlpha3);
        canvas.drawPath(this.mPathTick, tickPaint);
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        this.mDrawableAlpha = alpha;
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        // PixelFormat.TRANSLUCENT, since the box has transparent corners and an alpha-blended
        // fill.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        Bitmap bitmap = this.mNormalBitmap;
        if (bitmap == null) {
            // Without a bitmap the size comes from the dimen resource, and the same value serves
            // for both width and height.
            return this.mContext.getResources().getDimensionPixelSize(R.dimen.os_ctm_checked_box_wh);
        }
        return bitmap.getWidth();
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        Bitmap bitmap = this.mNormalBitmap;
        if (bitmap == null) {
            return this.mContext.getResources().getDimensionPixelSize(R.dimen.os_ctm_checked_box_wh);
        }
        return bitmap.getHeight();
    }

    public final void setChecked(boolean checked) {
        float f;
        this.mChecked = checked;
        // Unchecked, left and top are minus half the intrinsic size; for a 72 px box that is -36,
        // so the border rect built below spans -36 to 36 around the centered origin.
        this.mCurrentLeft = checked ? 0 : (-getIntrinsicWidth()) / 2;
        this.mCurrentTop = checked ? 0 : (-getIntrinsicHeight()) / 2;
        this.mCurrentAlpha = checked ? 255 : 0;
        this.mCurrentScale = checked ? 1.0f : 0.0f;
        this.mCurrentFrameScale = 1.0f;
        this.mCurrentRadius = checked ? 0.0f : this.mRadius;
        // Checked leaves the border path empty, which turns off the clip in draw.
        this.mPathBorder.reset();
        if (!checked) {
            float f2 = this.mCurrentLeft;
            float f3 = this.mCurrentTop;
            float intrinsicWidth = f2 + getIntrinsicWidth();
            float intrinsicHeight = this.mCurrentTop + getIntrinsicHeight();
            float f4 = this.mCurrentRadius;
            this.mPathBorder.addRoundRect(f2, f3, intrinsicWidth, intrinsicHeight, f4, f4, Path.Direction.CCW);
        }
        float deltaLength = this.mDeltaTickLength;
        // Checked stops the tick at its full length minus 2.33 dp; unchecked gives length 0 and an
        // empty path.
        this.mTickLength = checked ? this.mMeasurePathFullTick.getLength() - deltaLength : 0.0f;
        this.mPathTick.reset();
        if (checked) {
            // The segment runs from 2.33 dp to length minus 2.33 dp, trimming both ends, the same
            // range the animator uses.
            this.mMeasurePathFullTick.getSegment(deltaLength, this.mTickLength, this.mPathTick, true);
        }
        if (checked) {
            // For the 3.83 dp start piece this yields 2.83 dp.
            f = this.mMeasurePathPointStart.getLength() - this.mDeltaPathPointStartLength;
        } else {
            f = 0.0f;
        }
        this.mPathPointStartLength = f;
    }

    public void setUncheckedBorderColor(@ColorInt int color) {
        this.mUncheckedBorderColor = color;
        // The alpha is kept apart because draw calls setColor and then overwrites the paint alpha
        // with this value scaled by the drawable alpha.
        this.mUncheckedBorderAlpha = Color.alpha(color);
    }

    public void setCheckedFillColor(@ColorInt int fillColor) {
        this.mCheckedFillColor = fillColor;
    }

    public void setUncheckedFillColor(@ColorInt int fillColor) {
        this.mUncheckedFillColor = fillColor;
        this.mUncheckedFillAlpha = Color.alpha(fillColor);
    }

    public void setShowBorderShadow(boolean showBorderShadow) {
        this.mIsShowBorderShadow = showBorderShadow;
    }

    public void setTickColor(@ColorInt int color) {
        this.mTickColor = color;
    }

    public void setPictureMode(boolean onPicture) {
        // The flag is passed as enable, with the second argument fixed to true.
        setPictureMode(onPicture, true);
    }

    public final void setPictureMode(boolean enable, boolean onPicture) {
        Context context = this.mContext;
        // Picks one of four border and fill pairs; the fill color 0 used in two branches is fully
        // transparent.
        if (onPicture) {
            if (enable) {
                setUncheckedBorderColor(context.getColor(R.color.os_color_white100));
                setUncheckedFillColor(context.getColor(R.color.os_color_black30));
            } else {
                setUncheckedBorderColor(Utils.getAttrColor(context, R.attr.os_fill_base, R.color.os_fill_base_hios));
                setUncheckedFillColor(0);
            }
        } else if (enable) {
            setUncheckedBorderColor(context.getColor(R.color.os_uncheck_box_pic_border_color));
            // The fill alpha is forced to 128, half opacity, regardless of the gray color's own
            // alpha.
            this.mUncheckedFillColor = context.getColor(R.color.os_color_gray80);
            this.mUncheckedFillAlpha = 128;
        } else {
            setUncheckedBorderColor(Utils.getAttrColor(context, R.attr.os_fill_weaker, R.color.os_fill_weaker_hios));
            setUncheckedFillColor(0);
        }
        invalidateSelf();
    }

    @Override // com.transsion.widgetslib.drawable.ReversibleDrawable
    public void start(ReversibleDrawable reversible) {
        // Any other ReversibleDrawable is ignored and no animation runs.
        if (reversible instanceof OSCheckedDrawable) {
            final ValueAnimator valueAnimator = this.mValueAnimator;
            // Cancelling first stops an earlier run from changing fields while the starting values
            // are captured.
            valueAnimator.cancel();
            OSCheckedDrawable checkedDrawable = (OSCheckedDrawable) reversible;
            // The starting state comes from the given drawable, which may be this one, so an
            // interrupted animation resumes from where it stopped.
            final int currentLeft = checkedDrawable.mCurrentLeft;
            final int currentTop = checkedDrawable.mCurrentTop;
            final float currentRadius = checkedDrawable.mCurrentRadius;
            float tickLength = checkedDrawable.mTickLength;
            float startLength = checkedDrawable.mPathPointStartLength;
            float fraction = checkedDrawable.mExecFraction;
            Rect bounds = getBounds();
            RectF mRectF = this.mRectF;
            // mRectF is reset to the unscaled bounds around the origin to find targets; draw
            // overwrites it on the next frame.
            mRectF.set((-bounds.width()) / 2.0f, (-bounds.height()) / 2.0f, bounds.width() / 2.0f, bounds.height() / 2.0f);
            int centerX = (int) mRectF.centerX();
            int centerY = (int) mRectF.centerY();
            StringBuilder sb = new StringBuilder();
            sb.append("startAnim, centerX: ");
            sb.append(centerX);
            sb.append(", centerY: ");
            sb.append(centerY);
            sb.append(", mRectF: ");
            sb.append(mRectF.toShortString());
            sb.append(", mChecked: ");
            sb.append(this.mChecked);
            sb.append(", execFraction: ");
            sb.append(fraction);
            sb.append(", this:");
            sb.append(this);
            LogUtil.v("OSCheckBox", sb.toString());
            LogUtil.v("OSCheckBox", "startAnim, tickLength: " + tickLength + ", startLength: " + startLength);
            final int deltaLeft;
            final int deltaTop;
            final float deltaRadius;
            if (this.mChecked) {
                // Checking: the border scale stays 0 for the first third, then grows to 1, while
                // the frame pulses 1 to 1.2 to 1; left, top and radius head to the center and 0.
                valueAnimator.setValues(PropertyValuesHolder.ofKeyframe("pvh_border_scale", Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.333f, 0.0f), Keyframe.ofFloat(1.0f, 1.0f)), PropertyValuesHolder.ofKeyframe("pvh_frame_scale", Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.333f, 1.2f), Keyframe.ofFloat(1.0f, 1.0f)));
                deltaRadius = -currentRadius;
                deltaLeft = centerX - currentLeft;
                deltaTop = centerY - currentTop;
            } else {
                // Unchecking: with 60 px bounds, left moves from 0 toward -30 and the radius
                // toward mRadius as the border scale goes 1 to 1.2 to 0.
                deltaLeft = (int) (mRectF.left - currentLeft);
                deltaTop = (int) (mRectF.top - currentTop);
                deltaRadius = this.mRadius - currentRadius;
                valueAnimator.setValues(PropertyValuesHolder.ofKeyframe("pvh_border_scale", Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.333f, 1.2f), Keyframe.ofFloat(1.0f, 0.0f)), PropertyValuesHolder.ofKeyframe("pvh_frame_scale", Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.333f, 1.2f), Keyframe.ofFloat(1.0f, 1.0f)));
            }
            // The duration is shortened by the captured fraction: if the previous run stopped at
            // 0.4, this one takes 120 ms.
            valueAnimator.setDuration((long) (fraction * 300.0f));
            ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public final void onAnimationUpdate(ValueAnimator animator) {
                    float fraction = animator.getAnimatedFraction();
                    // Stored so that a later start call can size its reverse run by this fraction.
                    OSCheckedDrawable.this.mExecFraction = fraction;
                    Object objBorderScale = animator.getAnimatedValue("pvh_border_scale");
                    Object objFrameScale = animator.getAnimatedValue("pvh_frame_scale");
                    if (objBorderScale instanceof Float) {
                        float borderScale = ((Float) objBorderScale).floatValue();
                        // Interpolate from the values captured at animation start
                        OSCheckedDrawable.this.mCurrentLeft = (int) (currentLeft + (deltaLeft * borderScale));
                        OSCheckedDrawable.this.mCurrentTop = (int) (currentTop + (deltaTop * borderScale));
                        OSCheckedDrawable.this.mCurrentAlpha = 255;
                        // The radius is truncated to a whole pixel on every frame.
                        OSCheckedDrawable.this.mCurrentRadius = (int) (currentRadius + (borderScale * deltaRadius));
                        OSCheckedDrawable.this.mCurrentScale = borderScale;
                    }
                    if (objFrameScale instanceof Float) {
                        OSCheckedDrawable.this.mCurrentFrameScale = ((Float) objFrameScale).floatValue();
                    }
                    OSCheckedDrawable.this.mPathTick.reset();
                    // The tick is rebuilt at its full trimmed length; its visible size follows
                    // mCurrentScale in draw.
                    OSCheckedDrawable.this.mMeasurePathFullTick.getSegment(OSCheckedDrawable.this.mDeltaTickLength, OSCheckedDrawable.this.mMeasurePathFullTick.getLength() - OSCheckedDrawable.this.mDeltaTickLength, OSCheckedDrawable.this.mPathTick, true);
                    // An empty border path means the clip in draw hides nothing while the
                    // animation runs.
                    OSCheckedDrawable.this.mPathBorder.reset();
                    OSCheckedDrawable.this.invalidateSelf();
                }
            };
            // A new listener is added on every start call.
            valueAnimator.addUpdateListener(listener);
            valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
            valueAnimator.addListener(new Transition$2(2, this, listener));
            valueAnimator.start();
        }
    }

    @Override // com.transsion.widgetslib.drawable.ReversibleDrawable
    public final void stop() {
        ValueAnimator valueAnimator = this.mValueAnimator;
        if (valueAnimator.isRunning()) {
            valueAnimator.cancel();
            // Snaps the fields to the resting values for the current checked state, so a cancelled
            // run does not leave a half-drawn box.
            setChecked(this.mChecked);
        }
    }
}
