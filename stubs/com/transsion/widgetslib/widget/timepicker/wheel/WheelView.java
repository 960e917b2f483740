package com.transsion.widgetslib.widget.timepicker.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Vertical wheel picker: the items scroll past a centre slot, the centred one is the selection.
 * It is drawn larger and in the select colour, the others in the second colour. A drag or fling
 * ends snapped to an item and tells the OnWheelChangedListener.
 */
public class WheelView extends View {

    public interface OnWheelChangedListener {
        void onWheelItemChanged(int oldIndex, int newIndex);

        /** The scroll offset in pixels while the wheel moves. */
        void onWheelScroll(int offsetY);

        /** SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_FLING. */
        void onWheelScrollStateChanged(int state);

        /** The item the wheel came to rest on. */
        void onWheelSelected(int index);
    }

    /** Told when the wheel asks its dialog to close. */
    public interface OnDialogDismissListener {
        void onDismiss();
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_FLING = 2;

    private final List<Object> mData = new ArrayList<>();
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSecondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private OnWheelChangedListener mListener;
    private OnDialogDismissListener mDialogDismissListener;
    /** Past the last item the first follows, and before the first the last. */
    private boolean mCyclic;
    private boolean mEditingEnabled;
    private boolean mYearWheel;
    private boolean mMonthDayWheel;
    private boolean mDayWheel;
    private boolean mHourWheel;
    private boolean mMinuteWheel;
    private boolean mAmPmWheel;
    private boolean m24HoursFormat;
    private boolean mNeedMaxPullLimit;
    private boolean mSoundEffect;
    private int mSoundEffectResource;
    /** The year whose days the month-day wheel shows, as month name and day. */
    private Calendar mYearDays;
    private List<String> mMonthList;
    private int mVisibleItems = 5;
    private int mItemHeight;
    /** Scroll offset in pixels; item i is centred at offset i * mItemHeight. */
    private int mOffsetY;
    private int mSelected;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSelectPaint.setTextAlign(Paint.Align.CENTER);
        mSelectPaint.setTextSize(20 * density);
        // The selection in the theme's text colour, so it reads on the dialog or page of that theme.
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        mSelectPaint.setColor(theme.getColor(0, Color.BLACK));
        theme.recycle();
        mSecondPaint.setTextAlign(Paint.Align.CENTER);
        mSecondPaint.setTextSize(16 * density);
        mSecondPaint.setColor(Color.GRAY);
        mItemHeight = (int) (48 * density);
        mScroller = new OverScroller(context);
    }

    public void setData(List<?> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mSelected = Math.max(0, Math.min(mSelected, mData.size() - 1));
        mOffsetY = mSelected * mItemHeight;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int visibleItems) {
        mVisibleItems = Math.max(1, visibleItems);
        requestLayout();
    }

    public void setTextSizeSelect(int px) {
        mSelectPaint.setTextSize(px);
        invalidate();
    }

    public void setTextSizeSecond(int px) {
        mSecondPaint.setTextSize(px);
        invalidate();
    }

    public void setTextSelectColor(int color) {
        mSelectPaint.setColor(color);
        invalidate();
    }

    public void setTextSecondColor(int color) {
        mSecondPaint.setColor(color);
        invalidate();
    }

    /** Paint of the items off the centre. */
    public Paint getSecondPaint() {
        return mSecondPaint;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mListener = listener;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        mDialogDismissListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** Whether the value may be typed in (the OS's inline editing). */
    public void setEditingEnabled(boolean enabled) {
        mEditingEnabled = enabled;
    }

    /** Ends inline editing; the typed-in value is whatever the wheel shows. */
    public void finishEditing() {
        abortFinishScroll();
    }

    public void setYearWheel(boolean yearWheel) {
        mYearWheel = yearWheel;
    }

    public void setDayWheel(boolean dayWheel) {
        mDayWheel = dayWheel;
    }

    public void setHourWheel(boolean hourWheel) {
        mHourWheel = hourWheel;
    }

    public void setMinuteWheel(boolean minuteWheel) {
        mMinuteWheel = minuteWheel;
    }

    public void setAmPmWheel(boolean amPmWheel) {
        mAmPmWheel = amPmWheel;
    }

    public void set24HoursFormat(boolean is24Hours) {
        m24HoursFormat = is24Hours;
    }

    /** Keeps a drag from pulling past the first or last item. */
    public void setNeedMaxPullLimit(boolean needMaxPullLimit) {
        mNeedMaxPullLimit = needMaxPullLimit;
    }

    public void setWheelBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Light text on a dark background. */
    public void setBlackMode() {
        mSelectPaint.setColor(Color.WHITE);
        mSecondPaint.setColor(Color.GRAY);
        invalidate();
    }

    /** A click sound each time the selection moves to another item. */
    public void setSoundEffect(boolean soundEffect) {
        mSoundEffect = soundEffect;
        setSoundEffectsEnabled(soundEffect);
    }

    public void setSoundEffectResource(int soundEffectResource) {
        mSoundEffectResource = soundEffectResource;
    }

    /** Item i shows the (i + 1)th day of calendar's year as month name and day of month. */
    public void setYearDays(Calendar calendar, boolean monthDayWheel) {
        mYearDays = (Calendar) calendar.clone();
        mMonthDayWheel = monthDayWheel;
        invalidate();
    }

    public void setMonthList(List<String> monthList) {
        mMonthList = monthList;
        invalidate();
    }

    /** Stops a running scroll where it is and lets the wheel settle on the nearest item. */
    public void abortFinishScroll() {
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
            settle();
        }
    }

    /** Puts the wheel back on its selected item, offset by offsetY pixels, with no scroll running. */
    public void safeResetScrollOffsetY(int offsetY) {
        mScroller.forceFinished(true);
        mOffsetY = mSelected * mItemHeight + offsetY;
        invalidate();
    }

    private String itemText(int index) {
        if (mMonthDayWheel && mYearDays != null && mMonthList != null && mMonthList.size() == 12) {
            Calendar day = (Calendar) mYearDays.clone();
            day.set(Calendar.DAY_OF_YEAR, index + 1);
            return mMonthList.get(day.get(Calendar.MONTH)) + " " + day.get(Calendar.DAY_OF_MONTH);
        }
        return String.valueOf(mData.get(index));
    }

    private int wrap(int index) {
        int size = mData.size();
        return ((index % size) + size) % size;
    }

    public int getSelectedItemPosition() {
        return mSelected;
    }

    /** The selected item, or null when there is no data. */
    public Object getSelectedItemData() {
        return mSelected >= 0 && mSelected < mData.size() ? mData.get(mSelected) : null;
    }

    /** Moves to position without animation and without telling the listener. */
    public void setSelectedItemPosition(int position) {
        if (mData.isEmpty()) {
            return;
        }
        mScroller.forceFinished(true);
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        mOffsetY = mSelected * mItemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mItemHeight * mVisibleItems;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        float centreY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int first = Math.floorDiv(mOffsetY - getHeight() / 2, mItemHeight) - 1;
        int last = Math.floorDiv(mOffsetY + getHeight() / 2, mItemHeight) + 1;
        if (!mCyclic) {
            first = Math.max(0, first);
            last = Math.min(mData.size() - 1, last);
        }
        for (int i = first; i <= last; i++) {
            float y = centreY + i * mItemHeight - mOffsetY;
            Paint paint = i == Math.round(mOffsetY / (float) mItemHeight) ? mSelectPaint : mSecondPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(itemText(wrap(i)), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffsetY = clampOffset(mOffsetY + (int) (mLastY - event.getY()));
                mLastY = event.getY();
                invalidate();
                if (mListener != null) {
                    mListener.onWheelScroll(mOffsetY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mScroller.fling(0, mOffsetY, 0, velocity, 0, 0,
                        mCyclic ? Integer.MIN_VALUE / 2 : 0, mCyclic ? Integer.MAX_VALUE / 2 : maxOffset());
                // The fling ends on an item.
                int end = Math.round(mScroller.getFinalY() / (float) mItemHeight) * mItemHeight;
                mScroller.setFinalY(clampOffset(end));
                postInvalidateOnAnimation();
                if (mListener != null) {
                    mListener.onWheelScrollStateChanged(SCROLL_STATE_FLING);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffsetY = mScroller.getCurrY();
            postInvalidateOnAnimation();
            if (mScroller.isFinished()) {
                settle();
            }
        } else if (mVelocityTracker == null && mOffsetY % mItemHeight != 0) {
            settle();
        }
    }

    private void settle() {
        if (mData.isEmpty()) {
            return;
        }
        int nearest = Math.round(mOffsetY / (float) mItemHeight);
        int index = mCyclic ? wrap(nearest) : Math.max(0, Math.min(nearest, mData.size() - 1));
        mOffsetY = index * mItemHeight;
        if (index != mSelected) {
            int old = mSelected;
            mSelected = index;
            if (mSoundEffect) {
                playSoundEffect(SoundEffectConstants.CLICK);
            }
            if (mListener != null) {
                mListener.onWheelItemChanged(old, index);
            }
        }
        if (mListener != null) {
            mListener.onWheelSelected(index);
            mListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
        }
        invalidate();
    }

    private int maxOffset() {
        return Math.max(0, (mData.size() - 1) * mItemHeight);
    }

    private int clampOffset(int offset) {
        if (mCyclic) {
            return offset;
        }
        return Math.max(0, Math.min(offset, maxOffset()));
    }
}
