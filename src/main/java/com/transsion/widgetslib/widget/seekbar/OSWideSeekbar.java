/*
 * Draws a thick horizontal seek bar as two round-capped lines: a full-width background track and a
 * progress track that runs from the left end to the thumb position. Range, progress, widths and
 * colours come from a builder whose build() pushes them into config(), and XML attributes read in
 * the constructor then override the range and progress. onMeasure fixes the track ends, onDraw
 * maps progress to an x position, and onTouchEvent maps finger x back to progress and notifies a
 * listener. Pressing animates both track widths up to 1.6 times their resting size, and releasing
 * animates them back.
 */
package com.transsion.widgetslib.widget.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.syretro.nebula.R;
import com.transsion.widgetslib.util.Utils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class OSWideSeekbar extends View {

    private static final long MIN_INTERVAL_TIME = 0;
    private final Context mContext;
    private OSSectionSeekBarBuilder mOSSectionSeekBarBuilder;

    /**
     * Resting stroke widths in pixels as set by the builder; the press animations scale from
     * these, and onMeasure and onDraw size the view around the second one.
     */
    private float mSourceTrackWidth;
    private float mSourceSecondTTrackWidth;
    /**
     * Stroke widths actually drawn, rewritten on every animation frame; e.g. with a 30px resting
     * width a finished press leaves 48px.
     */
    private float mCurrentTrackWidth;
    private float mCurrentSecondTrackWidth;
    private int mSecondTrackColor;
    private int mTrackColor;
    private float mProgress;

    // indicates min value of progress
    private float mMin;
    // indicates max value of progress
    private float mMax;
    /**
     * Pixel x of the two track ends, set in onMeasure; progress min maps to mLeft and max to
     * mRight.
     */
    private float mLeft;
    private float mRight;
    private final Paint mPaint;
    private OnProgressChangedListener mProgressListener;
    private final Rect mRectText;
    private final int mTextSpace;
    /**
     * Max minus min, never zero once initConfigByPriority has run, since equal bounds are reset to
     * 0..100.
     */
    private float mDelta;
    private float mTrackLength;
    // the X coordinate of the thumb center.
    private float mThumbCenterX;
    private float padding = dp2px(2);
    private boolean isThumbOnDragging;
    private float mTouchXDown;
    private float mTouchXMove;
    private long mStartTounchTime = 0;
    private long mStopTounchTime =0;
    /**
     * Last thumb x applied from a touch; a move that lands on the same x is skipped without
     * redrawing or notifying.
     */
    private float mPreThumbCenterX;
    private ValueAnimator pressValueAnimator;
    private ValueAnimator unPressValueAnimator;

    public OSWideSeekbar(Context context) {
        this(context, null);
    }

    public OSWideSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OSWideSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init default config
        getConfigBuilder().build();
        // Styleable entries are read by index: 2 is min, 1 max, 3 progress (defaulting to min) and
        // 0 enabled; these replace the builder defaults applied just above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.transsion.widgetslib.R.styleable.OSWideSeekbar, defStyleAttr, 0);
        mMin = typedArray.getFloat(2, 0);
        mMax = typedArray.getFloat(1, 100);
        mProgress = typedArray.getFloat(3, mMin);
        // setEnabled also picks the progress colour (theme colour or gray), replacing the
        // builder's colour, and it reads mContext, so mContext must already be assigned.
        setEnabled(typedArray.getBoolean(0, isEnabled()));
        typedArray.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mRectText = new Rect();
        mTextSpace = dp2px(2);
        // Validates the XML range a second time and clamps progress into it.
        initConfigByPriority();
        // Rotating the whole view by 180 degrees mirrors both the drawing and the touch
        // coordinates the view receives, so the left-to-right math elsewhere serves right-to-left
        // layouts unchanged; a rotation already set is left alone.
        if (Utils.isRtl() && (getRotation() == 0)) {
            setRotation(180);
        }
    }


    /**
     * Copies every builder value, normalises the range, notifies the listener with fromUser false,
     * then drops the builder, so the next getConfigBuilder call starts again from defaults
     * (0..100, progress 0, 10dp widths) rather than current values; a caller changing only max
     * must set everything it wants to keep.
     */
    public void config(OSSectionSeekBarBuilder mOSSectionSeekBarBuilder) {
        mMin = mOSSectionSeekBarBuilder.min;
        mMax = mOSSectionSeekBarBuilder.max;
        mProgress = mOSSectionSeekBarBuilder.progress;
        mCurrentTrackWidth = mOSSectionSeekBarBuilder.trackWidth;
        mCurrentSecondTrackWidth = mOSSectionSeekBarBuilder.secondTrackWidth;
        mTrackColor = mOSSectionSeekBarBuilder.trackColor;
        mSecondTrackColor = mOSSectionSeekBarBuilder.secondTrackColor;
        mSourceTrackWidth = mOSSectionSeekBarBuilder.trackWidth;
        mSourceSecondTTrackWidth = mOSSectionSeekBarBuilder.secondTrackWidth;

        initConfigByPriority();
        if (mProgressListener != null) {
            mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
        }
        this.mOSSectionSeekBarBuilder = null;
        // Widths may have changed, and onMeasure derives both the height and the track ends from
        // them.
        requestLayout();
    }

    public OSSectionSeekBarBuilder getConfigBuilder() {
        if (mOSSectionSeekBarBuilder == null) {
            mOSSectionSeekBarBuilder = new OSSectionSeekBarBuilder(this);
        }
        return mOSSectionSeekBarBuilder;
    }

    public float getMax() {
        return mMax;
    }

    public float getMin() {
        return mMin;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return mProgressListener;
    }

    /**
     * Rounds half up, so 24.5 reports 25 and 24.4 reports 24.
     */
    public int getProgress() {
        return Math.round(mProgress);
    }

    public float getProgressFloat() {
        return this.mProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float drawStartX = mLeft;
        float drawEndX = mRight;
        // Track centre line: top padding plus 0.6 of the resting progress width plus twice the
        // text space; e.g. a 30px width and 6px space give paddingTop + 30.
        float startY = (getPaddingTop() + mSourceSecondTTrackWidth * 0.6f + mTextSpace * 2);

        // While dragging, the touch handler owns mThumbCenterX; otherwise it is derived from
        // progress, e.g. min 0, max 100, progress 25, mLeft 20 and track length 400 give 25 * 4 +
        // 20 = 120.
        if (!isThumbOnDragging) {
            mThumbCenterX = (mProgress - mMin) * (mTrackLength / mDelta) + mLeft;
        }


        mPaint.setColor(mTrackColor);
        mPaint.setStrokeWidth(mCurrentTrackWidth);
        canvas.drawLine(drawStartX, startY, drawEndX, startY, mPaint);


        // draw the progress line
        mPaint.setColor(mSecondTrackColor);
        mPaint.setStrokeWidth(mCurrentSecondTrackWidth);
        // Drawn second so it covers the background from the left end up to the thumb; at progress
        // equal to min it has zero length.
        canvas.drawLine(drawStartX, startY, mThumbCenterX, startY, mPaint);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height leaves room for the progress track at its 1.6x pressed width plus padding and
        // twice the text space; width asks for 180dp, limited or replaced by the parent's spec.
        int height = (int) (mSourceSecondTTrackWidth * 1.6) + getPaddingTop() + getPaddingBottom() + mTextSpace * 2;
        setMeasuredDimension(resolveSize(dp2px(180), widthMeasureSpec), height);
        // Ends are inset by the current track width as well as padding and text space, which keeps
        // the round caps inside the view; the inset uses the width at measure time, so a measure
        // during an animation gives a different track length.
        mLeft = getPaddingLeft() + mTextSpace + mCurrentTrackWidth;
        mRight = getMeasuredWidth() - getPaddingRight() - mTextSpace - mCurrentTrackWidth;
        mTrackLength = mRight - mLeft;
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle built by onSaveInstanceState carries the saved progress; anything else
        // goes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mProgress = bundle.getFloat("progress");
            super.onRestoreInstanceState(bundle.getParcelable("save_instance"));
            // Reapplies the progress so the listener hears it with fromUser false and the view
            // redraws.
            setProgress(mProgress);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("save_instance", super.onSaveInstanceState());
        bundle.putFloat("progress", mProgress);
        return bundle;
    }

    @Override
    public void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout request is posted rather than made here, since onSizeChanged runs inside a
        // layout pass; the new measure recomputes the track ends for the new width.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                performClick();
                // Asks the parent not to intercept the rest of this gesture, so a scrolling
                // container does not take over a horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                isThumbOnDragging = this.isEnabled();

                if (isThumbOnDragging) {
                    // A press outside the track ends is rejected by returning false, so this view
                    // receives no further events for that gesture.
                    if (event.getX() >= mLeft && event.getX() <= mRight) {
                        mTouchXDown = event.getX();
                        mStartTounchTime = System.currentTimeMillis();

                        // Cancelling a running release animation lets the press animation start
                        // from the current width ratio, e.g. 1.3 rather than 1, so the track does
                        // not jump.
                        if (unPressValueAnimator != null && unPressValueAnimator.isRunning()) {
                            unPressValueAnimator.cancel();
                        }
                        pressValueAnimator = createPressValueAnimator();
                        pressValueAnimator.start();

                        if (mProgressListener != null) {
                            mProgressListener.onStartTrackingTouch(this);
                        }
                    } else {
                        isThumbOnDragging = false;
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStopTounchTime = System.currentTimeMillis();
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isThumbOnDragging) {
                    
                    // Up sets progress from the release point even if the finger never moved past
                    // the 1dp threshold, so a tap jumps progress; e.g. a tap at x 220 with mLeft
                    // 20, track length 400 and range 0..100 gives 50.
                    mThumbCenterX = mPreThumbCenterX = calThumbCxWhenSeekStepSection(event.getX());
                    mProgress = calculateProgress();

                    if (mProgressListener != null) {
                        mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
                    }
                }

                if (pressValueAnimator != null && pressValueAnimator.isRunning()) {
                    pressValueAnimator.cancel();
                }
                unPressValueAnimator = createUnPressValueAnimator();
                unPressValueAnimator.start();

                isThumbOnDragging = false;
                if (mProgressListener != null) {
                    mProgressListener.onStopTrackingTouch(this);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Enabled state is rechecked on each move, so disabling mid-drag stops updates at
                // once.
                isThumbOnDragging = this.isEnabled();
                mStopTounchTime = System.currentTimeMillis();

                if (isThumbOnDragging) {
                    float newThumbCenterX = calThumbCxWhenSeekStepSection(event.getX());
                    // Distance is measured from the touch-down point, not the previous move; once
                    // the clamped thumb is over 1dp from it, each move that changes the thumb x is
                    // applied.
                    mTouchXMove = Math.abs(newThumbCenterX - mTouchXDown);

                    // ignore moves that keep the thumb in place or stay within 1dp of the touch-down point
                    if (newThumbCenterX == mPreThumbCenterX) {
                        break;
                    }

                    if (mTouchXMove > dp2px(1)) {
                        mPreThumbCenterX = newThumbCenterX;
                        mThumbCenterX = newThumbCenterX;
                        mProgress = calculateProgress();

                        invalidate();
                        if (mProgressListener != null) {
                            mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
                        }
                    }
                }
                break;
        }


        // Returns true while a drag is active so the gesture keeps coming here; otherwise the View
        // default decides.
        return isThumbOnDragging || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled bars draw progress in gray; enabling restores the theme colour, discarding any
        // colour set through setSecondTrackColor or the builder.
        if (enabled) {
            mSecondTrackColor = secondTrackColor();
        } else {
            mSecondTrackColor = ContextCompat.getColor(mContext, R.color.os_gray_secondary_color);
        }
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.mProgressListener = onProgressChangedListener;
    }

    /**
     * Stores the value as given, without clamping to min..max, notifies the listener with fromUser
     * false and posts a redraw.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        if (mProgressListener != null) {
            mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
        }
        postInvalidate();
    }

    public void setSecondTrackColor(int color) {
        if (mSecondTrackColor != color) {
            mSecondTrackColor = color;
            invalidate();
        }
    }

    public void setTrackColor(int color) {
        if (mTrackColor != color) {
            mTrackColor = color;
            invalidate();
        }
    }

    /**
     * dp to px
     */
    public static int dp2px(int dpValue) {
        // Uses system display metrics rather than the view's context and truncates, so at density
        // 1.5 one dp gives 1px and 10dp gives 15px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * sp to px
     */
    public static int sp2px(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }

    private ValueAnimator createPressValueAnimator() {
        // Starts from the current ratio of drawn to resting width, so a press interrupting a
        // release resumes from wherever the width is; both tracks share the factor, e.g. 10px
        // resting widths reach 16px after 250ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mCurrentSecondTrackWidth / mSourceSecondTTrackWidth, 1.6F);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentSecondTrackWidth = (float) animation.getAnimatedValue() * mSourceSecondTTrackWidth;
                mCurrentTrackWidth = (float) animation.getAnimatedValue() * mSourceTrackWidth;
                invalidate();
            }
        });
        return valueAnimator;
    }

    private ValueAnimator createUnPressValueAnimator() {
        // Mirror of the press animation, heading back to factor 1 so both widths return to their
        // resting values.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mCurrentSecondTrackWidth / mSourceSecondTTrackWidth, 1f);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentSecondTrackWidth = (float) animation.getAnimatedValue() * mSourceSecondTTrackWidth;
                mCurrentTrackWidth = (float) animation.getAnimatedValue() * mSourceTrackWidth;
                invalidate();
            }
        });
        return valueAnimator;
    }

    /**
     * Normalises in a fixed order: equal bounds become 0..100, reversed bounds are swapped, then
     * progress is clamped, so e.g. min 100, max 10, progress 5 becomes 10..100 with progress 10.
     */
    private void initConfigByPriority() {
        if (mMin == mMax) {
            mMin = 0;
            mMax = 100;
        }

        if (mMin > mMax) {
            float oldMin = mMin;
            float oldMax = mMax;
            mMax = oldMin;
            mMin = oldMax;
        }

        if (mProgress < mMin) {
            mProgress = mMin;
        }

        if (mProgress > mMax) {
            mProgress = mMax;
        }

        mDelta = mMax - mMin;

        // Goes through setProgress so the listener and a redraw see the clamped value.
        setProgress(mProgress);
    }

    private float formatFloat(float value) {
        // Rounds to one decimal with halves going up, e.g. 2.25 becomes 2.3 and 2.24 becomes 2.2.
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    // calculate progress
    private float calculateProgress() {
        // Inverse of the mapping in onDraw; needs the non-zero mTrackLength set by onMeasure.
        return ((mThumbCenterX - mLeft) * mDelta / mTrackLength) + mMin;
    }

    private int secondTrackColor() {
        TypedValue typedValue = new TypedValue();
        // Uses the theme's platform colour when the attribute resolves, otherwise a fixed fallback
        // colour.
        if (!mContext.getTheme().resolveAttribute(R.attr.os_platform_basic_color, typedValue, true)) {
            return ContextCompat.getColor(mContext, R.color.os_platform_basic_color_hios);
        } else {
            return ContextCompat.getColor(mContext, typedValue.resourceId);
        }
    }

    // clamp the thumb center X into [mLeft, mRight]
    private float calThumbCxWhenSeekStepSection(float cx) {
        if (cx <= mLeft) {
            return mLeft;
        }
        if (cx >= mRight) {
            return mRight;
        }
        return cx;
    }

    public static class OSSectionSeekBarBuilder {
        /**
         * Holds the seek bar weakly, so a builder kept by a caller does not keep the view
         * reachable; build does nothing once the view is gone.
         */
        private WeakReference<OSWideSeekbar> osSectionSeekbarWeakReference;
        int trackColor;
        int secondTrackColor;
        float min;
        float max;
        float progress;
        /**
         * Widths are stored in pixels, already converted from dp by the setters.
         */
        int trackWidth;
        int secondTrackWidth;

        /**
         * Starts from fixed defaults, not the view's current values.
         */
        public OSSectionSeekBarBuilder(OSWideSeekbar osSectionSeekbar) {
            if (osSectionSeekbar != null) {
                osSectionSeekbarWeakReference = new WeakReference<>(osSectionSeekbar);
                min = 0;
                max = 100;
                progress = 0;
                trackWidth = dp2px(10);
                secondTrackWidth = dp2px(10);
                trackColor = ContextCompat.getColor(osSectionSeekbar.mContext, R.color.os_gray_tertiary_color);
                secondTrackColor = osSectionSeekbar.secondTrackColor();
            }
        }

        public void build() {
            if (osSectionSeekbarWeakReference.get() != null) {
                osSectionSeekbarWeakReference.get().config(this);
            }
        }

        public OSSectionSeekBarBuilder max(float max) {
            this.max = max;
            return this;
        }

        public OSSectionSeekBarBuilder min(float min) {
            this.min = min;
            // Setting min also moves progress to it, so progress must be set after min to survive.
            this.progress = min;
            return this;
        }

        public OSSectionSeekBarBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public OSSectionSeekBarBuilder secondTrackColor(int color) {
            this.secondTrackColor = color;
            return this;
        }

        /**
         * Takes dp and converts at once, with dp2px truncation.
         */
        public OSSectionSeekBarBuilder secondTrackWidth(int widthDp) {
            this.secondTrackWidth = dp2px(widthDp);
            return this;
        }

        public OSSectionSeekBarBuilder trackColor(int color) {
            this.trackColor = color;
            return this;
        }

        public OSSectionSeekBarBuilder trackWidth(int widthDp) {
            this.trackWidth = dp2px(widthDp);
            return this;
        }
    }

    public interface OnProgressChangedListener {

        /**
         * progress is the rounded progress, progressFloat the raw value, and fromUser is true only
         * for changes from touch.
         */
        void onProgressChanged(OSWideSeekbar osWideSeekbar, int progress, float progressFloat, boolean fromUser);

        /**
         * Called on a press that starts a drag inside the track of an enabled bar.
         */
        void onStartTrackingTouch(OSWideSeekbar osWideSeekbar);

        /**
         * Called on every up or cancel delivered to the view, even if no drag started.
         */
        void onStopTrackingTouch(OSWideSeekbar osWideSeekbar);
    }
}
