/*
 * Draws a horizontal seek bar: an unfilled track, a filled part from the left edge up to the
 * thumb, and a round thumb, for a float progress between min and max. Setup goes through the
 * builder: the constructor applies builder defaults via build, which calls config, then reads min,
 * max, progress and enabled from XML and normalizes them again. onMeasure fixes the track ends
 * mLeft, mRight and mTrackLength; onDraw uses them to turn progress into a thumb x, and touch
 * handling turns a finger x back into progress. A listener hears progress changes and the start
 * and end of each drag. In RTL the view turns itself 180 degrees when it has no rotation yet.
 */
package com.transsion.widgetslib.widget.seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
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

public class OSMultiSeekBar extends View {

    private final Paint mCirclePaint;
    private final Paint mPaint;
    private final Context mContext;
    private int mSecondTrackColor;
    private int mTrackColor;
    private int mThumbColor;
    private float mLeft;
    private float mRight;
    private int mThumbWidth;
    private float mTrackWidth;
    private float mSecondTTrackWidth;
    private float mProgress;
    private float mMin;
    private float mMax;
    private int mProcessMarginTopBottow;
    private float mTrackLength;
    private float mDelta;
    private float mThumbCenterX;
    private OSMultiSeekBarBuilde mOSMultiSeekBarBuilde;
    private float mTouchXDown;
    private boolean mHasInvalidate;
    private float mPreThumbCenterX;
    private float mTouchXMove;
    private boolean isThumbOnDragging;
    private OnProgressChangedListener mProgressListener;
    private long mStartTounchTime = 0;
    private long mStopTounchTime = 0;

    public OSMultiSeekBar(Context context) {
        this(context, null);
    }

    public OSMultiSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OSMultiSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Widths, margin and track color come from these builder defaults; the XML values read
        // next replace only min, max, progress and the enabled state.
        getConfigBuilder().build();//init default

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.transsion.widgetslib.R.styleable.OSMultiSeekbar, defStyleAttr, 0);
        // TypedArray is read by position in the OSMultiSeekbar styleable, so these indexes depend
        // on that declaration order: 0 enabled, 1 max, 2 min, 3 progress.
        mMin = typedArray.getFloat(2, 0);
        mMax = typedArray.getFloat(1, 100);
        mProgress = typedArray.getFloat(3, mMin);
        boolean enable = typedArray.getBoolean(0, isEnabled());
        // setEnabled also resets the thumb and filled-track colors from the theme, replacing the
        // builder's colors.
        setEnabled(enable);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setTextAlign(Paint.Align.CENTER);

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        mCirclePaint.setTextAlign(Paint.Align.CENTER);
        // Normalizes a second time because the XML values may break the range rules.
        initConfigByPriority();

        if (com.transsion.widgetslib.util.Utils.isRtl() && getRotation() == 0) {
            setRotation(180);
        }
    }

    /**
     * Uses the theme's platform color if the theme defines it, otherwise the bundled fallback
     * color.
     */
    private int secondTrackColor() {
        TypedValue themedValue = new TypedValue();
        if (mContext.getTheme().resolveAttribute(R.attr.os_platform_basic_color,themedValue, true)) {
            return ContextCompat.getColor(mContext, themedValue.resourceId);
        } else {
            return ContextCompat.getColor(mContext, R.color.os_platform_basic_color_hios);
        }
    }

    private int thumbColor() {
        TypedValue themedValue = new TypedValue();
        if (mContext.getTheme().resolveAttribute(R.attr.os_platform_basic_color,themedValue, true)) {
            return ContextCompat.getColor(mContext, themedValue.resourceId);
        } else {
            return ContextCompat.getColor(mContext,R.color.os_platform_basic_color_hios);
        }
    }

    /**
     * Uses the system display metrics and truncates toward zero: 4 dp at density 2.75 gives 11 px.
     */
    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Rounds half up to one decimal place, so 3.14 becomes 3.1 and 3.15 becomes 3.2.
     */
    private float formatFloat(float v){
        return BigDecimal.valueOf(v).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Keeps the rules the drawing math depends on. An equal min and max reset to 0..100 so mDelta
     * is never zero. A reversed pair is swapped: min 50, max 10 becomes 10..50. Progress is
     * clamped into range, so 70 becomes 50. The thumb is kept at least 4 dp wider than the filled
     * track.
     */
    private void initConfigByPriority() {
        if (mMin == mMax) {
            mMin = 0;
            mMax = 100;
        }
        float min = mMin;
        float max = mMax;
        if (min > max) {
            mMax = min;
            mMin = max;
        }

        if (mProgress < mMin) {
            mProgress = mMin;
        }

        if (mProgress > mMax) {
            mProgress = mMax;
        }

        if (mThumbWidth <= mSecondTTrackWidth) {
            mThumbWidth = (int) mSecondTTrackWidth + dp2px(4);
        }
        mDelta = mMax - mMin;
        setProgress(mProgress);//init thumb position
    }

    /**
     * Created on first use. config clears it, so each later call gives a new builder reset to
     * defaults, and any setting not repeated before build goes back to its default.
     */
    public OSMultiSeekBarBuilde getConfigBuilder() {
        if (mOSMultiSeekBarBuilde == null) {
            mOSMultiSeekBarBuilde = new OSMultiSeekBarBuilde(this);
        }
        return mOSMultiSeekBarBuilde;
    }

    //use Priority High
    public void config(OSMultiSeekBarBuilde builde) {
        mMin = builde.min;
        mMax = builde.max;

        mProgress = builde.progress;
        mTrackColor = builde.trackColor;
        mSecondTrackColor = builde.secondTrackColor;
        mTrackWidth = builde.trackWidth;
        mSecondTTrackWidth = builde.secondTrackWidth;
        mThumbWidth = builde.thumbWidth;
        mThumbColor = builde.thumbColor;
        mProcessMarginTopBottow = builde.processMarginTopBottow;

        initConfigByPriority();
        if (mProgressListener != null) {
            mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
        }

        mOSMultiSeekBarBuilde = null;
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xLeft = mLeft;
        float xRight = mRight;
        // Vertical center of the track and thumb: padding, then margin, then half the thumb, which
        // matches the height set in onMeasure.
        float vertical = getPaddingTop() + mProcessMarginTopBottow + mThumbWidth * 0.5f;

        // During a drag the thumb follows the finger; otherwise it comes from progress. With mLeft
        // 10, track length 200, range 0..100 and progress 25, the thumb x is 10 + 200/100*25 = 60.
        if (!isThumbOnDragging) {
            mThumbCenterX = xLeft + mTrackLength / mDelta * (mProgress - mMin);
        }


        mPaint.setColor(mTrackColor);
        mPaint.setStrokeWidth(mTrackWidth);
        // The unfilled track runs from the thumb to the right end; the filled track runs from the
        // left end to the thumb and is drawn after it, so it lies on top.
        canvas.drawLine(mThumbCenterX, vertical, xRight, vertical, mPaint);
        mPaint.setColor(mSecondTrackColor);
        mPaint.setStrokeWidth(mSecondTTrackWidth);
        canvas.drawLine(xLeft, vertical, mThumbCenterX, vertical, mPaint);

        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(mThumbColor);

        canvas.drawCircle(mThumbCenterX, vertical, mThumbWidth * 0.5f, mCirclePaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height fits the thumb plus a margin above and below, inside the padding; width asks for
        // 180 dp unless the parent's spec decides.
        int height = getPaddingTop() + mThumbWidth + mProcessMarginTopBottow * 2 +
                getPaddingBottom();

        int width = resolveSize(dp2px(180), widthMeasureSpec);

        setMeasuredDimension(width, height);

        // The ends are inset by half a thumb so the circle fits at both extremes, and the right
        // end is also shortened by the track width. Width 500, no padding, thumb 22 and track 8
        // give left 11, right 481 and length 470.
        mLeft = getPaddingLeft() + mThumbWidth * 0.5f;
        mRight = getMeasuredWidth() - getPaddingRight() - mTrackWidth - mThumbWidth * 0.5f;

        mTrackLength = mRight - mLeft;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only progress is saved; on restore it goes back in through setProgress, which also
        // notifies the listener.
        Bundle bundle = new Bundle();
        bundle.putParcelable("save_instance", super.onSaveInstanceState());
        bundle.putFloat("progress", mProgress);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mProgress = bundle.getFloat("progress");
            super.onRestoreInstanceState(bundle.getParcelable("save_instance"));
            setProgress(mProgress);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag starts only when the view is enabled and the press falls between mLeft and
        // mRight. Returning false for a press outside that span means this view gets no further
        // events from that gesture. The parent is asked not to intercept until the finger lifts.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                performClick();
                getParent().requestDisallowInterceptTouchEvent(true);
                isThumbOnDragging = isEnabled();
                mHasInvalidate = false;
                if (isThumbOnDragging) {
                    if (event.getX() < mLeft || event.getX() > mRight) {
                        isThumbOnDragging = false;
                        return false;
                    }
                    mTouchXDown = event.getX();
                    mStartTounchTime = System.currentTimeMillis();

                    if (mProgressListener != null) {
                        mProgressListener.onStartTrackingTouch(this);
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Clamps the finger to the track. The thumb does not move until the finger has
                // gone more than 1 dp from the press point; after that, mHasInvalidate lets every
                // new x through, even back near the start.
                isThumbOnDragging = isEnabled();
                mStopTounchTime = System.currentTimeMillis();
                if (isThumbOnDragging) {
                    float xX = event.getX();
                    xX = calThumbCxWhenSeekStepSection(xX);
                    mTouchXMove = Math.abs(xX - mTouchXDown);
                    if (xX != mPreThumbCenterX && (mTouchXMove > dp2px(1) || mHasInvalidate)) {
                        mPreThumbCenterX = xX;
                        mThumbCenterX = xX;
                        mHasInvalidate = true;
                        mProgress = calculateProgress();
                        invalidate();
                        if (mProgressListener != null) {
                            mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStopTounchTime = System.currentTimeMillis();
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isThumbOnDragging) {
                    // The final thumb spot and progress come from the lift position.
                    // onStopTrackingTouch is sent even when no drag was under way, such as when
                    // the view is disabled.
                    mPreThumbCenterX = mThumbCenterX = calThumbCxWhenSeekStepSection(event.getX());
                    mProgress = calculateProgress();
                    invalidate();

                    if (mProgressListener != null) {
                        mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), true);
                    }
                }
                isThumbOnDragging = false;
                if (mProgressListener != null) {
                    mProgressListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Consumes events while dragging; otherwise the default View handling decides.
        return isThumbOnDragging ? true : super.onTouchEvent(event);
    }

    /**
     * Reverse of the onDraw mapping: thumb x 60 with mLeft 10, range 100 and track length 200
     * gives 0 + 50*100/200 = 25.
     */
    private float calculateProgress() {
        float xX = (mThumbCenterX - mLeft);
        return mMin + xX * mDelta / mTrackLength;
    }

    private float calThumbCxWhenSeekStepSection(float xX) {
        if (xX <= mLeft) {
            xX = mLeft;
        } else if (xX >= mRight) {
            xX = mRight;
        }
        return xX;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the layout request runs after the current size change has finished.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * Not clamped here; only initConfigByPriority clamps, so a value outside min..max puts the
     * thumb past the track ends. postInvalidate lets this be called from any thread.
     */
    public void setProgress(float newProgress) {

        mProgress = newProgress;

        if (mProgressListener != null) {
            mProgressListener.onProgressChanged(this, getProgress(), getProgressFloat(), false);
        }

        postInvalidate();
    }

    public void setTrackColor(int trackColor) {
        if (mTrackColor != trackColor) {
            mTrackColor = trackColor;
            invalidate();
        }
    }

    public void setSecondTrackColor(int trackColor) {
        if (mSecondTrackColor != trackColor) {
            mSecondTrackColor = trackColor;
            invalidate();
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.mProgressListener = listener;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return mProgressListener;
    }

    public float getMax() {
        return mMax;
    }

    public float getMin() {
        return mMin;
    }

    /**
     * Rounds to the nearest int with halves going up, so 24.5 reads as 25.
     */
    public int getProgress() {
        return Math.round(mProgress);
    }

    public float getProgressFloat() {
        return mProgress;
    }

    /**
     * Switches the filled track and thumb between the theme accent and gray fills, which
     * overwrites any colors set through the builder.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            mSecondTrackColor = secondTrackColor();
            mThumbColor = thumbColor();
        } else {
            mSecondTrackColor = Utils.getAttrColor(mContext, R.attr.os_fill_weak,R.color.os_fill_weak_hios);
            mThumbColor = Utils.getAttrColor(mContext, R.attr.os_grayfill_base, R.color.os_grayfill_base_hios);
        }
        invalidate();
    }

    /**
     * fromUser is true only for changes made by touch; setProgress and config report false.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(OSMultiSeekBar view, int progress, float progressFloat, boolean fromUser);
        void onStartTrackingTouch(OSMultiSeekBar view);
        void onStopTrackingTouch(OSMultiSeekBar view);
    }

    /**
     * Keeps only a weak reference so a builder that is held on to does not keep the view alive;
     * build applies values only while the view still exists.
     */
    public static class OSMultiSeekBarBuilde {
        private WeakReference<OSMultiSeekBar> osMultiSeekbarWeakReference;
        float min;
        float max;
        float progress;
        int secondTrackColor;
        int trackColor;
        int thumbColor;
        int thumbWidth;
        int trackWidth;
        int secondTrackWidth;
        int processMarginTopBottow;

        public OSMultiSeekBarBuilde(OSMultiSeekBar view) {
            if (view != null) {
                osMultiSeekbarWeakReference = new WeakReference<>(view);
                //init default
                min = 0.0f;
                max = 100.0f;
                progress = 0.0f;
                trackWidth = dp2px(3);
                secondTrackWidth = dp2px(3);
                processMarginTopBottow = dp2px(8);
                trackColor = Utils.getAttrColor(view.mContext, R.attr.os_fill_weak, R.color.os_fill_weak_hios);
                secondTrackColor = view.secondTrackColor();
                thumbWidth = dp2px(8);
                thumbColor = view.thumbColor();
            }
        }

        /**
         * Also moves progress to the new min, so call progress after min to keep a chosen start
         * value.
         */
        public OSMultiSeekBarBuilde min(float val) {
            min = val;
            progress = val;
            return this;
        }

        public OSMultiSeekBarBuilde max(float val) {
            max = val;
            return this;
        }

        public OSMultiSeekBarBuilde progress(float val) {
            progress = val;
            return this;
        }

        public OSMultiSeekBarBuilde trackColor(int color) {
            trackColor = color;
            return this;
        }

        public OSMultiSeekBarBuilde secondTrackColor(int color) {
            secondTrackColor = color;
            return this;
        }

        public OSMultiSeekBarBuilde thumbColor(int color) {
            thumbColor = color;
            return this;
        }

        /**
         * This and the other width and margin setters take dp and convert to pixels right away.
         */
        public OSMultiSeekBarBuilde thumbWidth(int widthDp) {
            thumbWidth = dp2px(widthDp);
            return this;
        }

        public OSMultiSeekBarBuilde trackWidth(int widthDp) {
            trackWidth = dp2px(widthDp);
            return this;
        }

        public OSMultiSeekBarBuilde secondTrackWidth(int widthDp) {
            secondTrackWidth = dp2px(widthDp);
            return this;
        }

        public OSMultiSeekBarBuilde processMarginTopBottow(int heightDp) {
            processMarginTopBottow = dp2px(heightDp);
            return this;
        }

        public void build() {
            if (osMultiSeekbarWeakReference.get() != null) {
                osMultiSeekbarWeakReference.get().config(this);
            }
        }

    }
}
