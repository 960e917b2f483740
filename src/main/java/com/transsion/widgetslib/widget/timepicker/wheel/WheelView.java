package com.transsion.widgetslib.widget.timepicker.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: the items scroll past a centre slot, the centred one is the selection.
 * It is drawn larger and in the select colour, the others in the second colour. A drag or fling
 * ends snapped to an item and tells the OnWheelChangedListener.
 */
public class WheelView extends View {

    public interface OnWheelChangedListener {
        void onWheelItemChanged(int oldIndex, int newIndex);
    }

    private final List<Object> mData = new ArrayList<>();
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSecondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private OnWheelChangedListener mListener;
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
        mSelectPaint.setColor(Color.BLACK);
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
        int first = Math.max(0, (mOffsetY - getHeight() / 2) / mItemHeight - 1);
        int last = Math.min(mData.size() - 1, (mOffsetY + getHeight() / 2) / mItemHeight + 1);
        for (int i = first; i <= last; i++) {
            float y = centreY + i * mItemHeight - mOffsetY;
            Paint paint = i == Math.round(mOffsetY / (float) mItemHeight) ? mSelectPaint : mSecondPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(String.valueOf(mData.get(i)), x, y - (fm.ascent + fm.descent) / 2, paint);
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
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffsetY = clampOffset(mOffsetY + (int) (mLastY - event.getY()));
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mScroller.fling(0, mOffsetY, 0, velocity, 0, 0, 0, maxOffset());
                // The fling ends on an item.
                int end = Math.round(mScroller.getFinalY() / (float) mItemHeight) * mItemHeight;
                mScroller.setFinalY(clampOffset(end));
                postInvalidateOnAnimation();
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
        int index = Math.max(0, Math.min(Math.round(mOffsetY / (float) mItemHeight), mData.size() - 1));
        mOffsetY = index * mItemHeight;
        if (index != mSelected) {
            int old = mSelected;
            mSelected = index;
            if (mListener != null) {
                mListener.onWheelItemChanged(old, index);
            }
        }
        invalidate();
    }

    private int maxOffset() {
        return Math.max(0, (mData.size() - 1) * mItemHeight);
    }

    private int clampOffset(int offset) {
        return Math.max(0, Math.min(offset, maxOffset()));
    }
}
