package com.transsion.widgetslib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that, once setUpOverScroll() is called, lets its content be pulled past the
 * top and bottom with resistance and springs it back on release.
 */
public class OverBoundNestedScrollView extends NestedScrollView {
    /** Share of the finger's travel the content follows past an edge. */
    private static final float DAMPING = 0.4f;

    private boolean mOverScrollEnabled;
    private float mLastY;
    private boolean mPulling;

    public OverBoundNestedScrollView(Context context) {
        this(context, null);
    }

    public OverBoundNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverBoundNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Turns the elastic edges on; the platform's edge glow is turned off. */
    public void setUpOverScroll() {
        mOverScrollEnabled = true;
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mOverScrollEnabled || getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        View child = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                float translation = child.getTranslationY();
                if ((atTop && (dy > 0 || translation > 0)) || (atBottom && (dy < 0 || translation < 0))) {
                    float next = translation + dy * DAMPING;
                    // Pulling back never crosses the rest position.
                    if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
                        next = 0;
                    }
                    child.setTranslationY(next);
                    mPulling = next != 0;
                    if (mPulling) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (child.getTranslationY() != 0) {
                    child.animate().translationY(0).setDuration(250L).start();
                }
                if (mPulling) {
                    mPulling = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
