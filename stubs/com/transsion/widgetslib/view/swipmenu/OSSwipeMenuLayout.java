package com.transsion.widgetslib.view.swipmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * List row that slides sideways to reveal a menu view beside its content. The row scrolls itself:
 * the menu sits just past the content's edge, on the right when isRtlSwipe is set (a
 * right-to-left swipe opens it), on the left otherwise. Only one row is open at a time.
 */
public class OSSwipeMenuLayout extends FrameLayout {

    /** Called when the revealed menu is tapped. */
    public interface OnMenuItemClickListener {
        /**
         * @param position     the row's adapter position, or -1 outside a RecyclerView
         * @param menuPosition the index of the tapped menu item; a single menu view is item 0
         */
        void onMenuItemClick(View parent, int position, int menuPosition);
    }

    private static final long ANIM_DURATION = 250L;

    /** The row whose menu is open, if any. */
    private static WeakReference<OSSwipeMenuLayout> sOpenLayout;

    /** Paints of the menu's icon and delete items; callers reset their alpha on each bind. */
    public final Paint mMenuImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint mMenuImageDelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Opacity of the menu and of its delete item, 0 to 255; the lower one is the menu view's. */
    public int mAnimateAlpha = 255;
    public int mAnimateDelAlpha = 255;
    /** Share of the menu's opacity shown, 0 to 1. */
    public float mAnimateRatio = 1f;

    private final SwipeMenu mSwipeMenu = new SwipeMenu();
    private Horizontal mSwipeController;
    private boolean mRtlSwipe = true;
    private boolean mSwipeEnable = true;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDownScrollX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public OSSwipeMenuLayout(Context context) {
        this(context, null);
    }

    public OSSwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OSSwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        resetCurrentSwipeController();
    }

    /** Closes the open row at once and forgets it, e.g. when its screen goes away. */
    public static void release() {
        OSSwipeMenuLayout layout = sOpenLayout == null ? null : sOpenLayout.get();
        if (layout != null) {
            layout.cancelAnimation();
            layout.scrollTo(0, 0);
        }
        sOpenLayout = null;
    }

    public boolean isRtlSwipe() {
        return mRtlSwipe;
    }

    /** Takes effect at the next resetCurrentSwipeController(). */
    public void setRtlSwipe(boolean rtlSwipe) {
        mRtlSwipe = rtlSwipe;
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    /** Rebuilds the swipe controller for the current isRtlSwipe and closes the menu. */
    public void resetCurrentSwipeController() {
        mSwipeController = new LeftHorizontal(mRtlSwipe ? 0 : 1, mSwipeMenu);
        cancelAnimation();
        scrollTo(0, 0);
    }

    /**
     * Sets the menu view (a menu creator's view) shown beside the content; it replaces the
     * previous one. Tapping it calls the OnMenuItemClickListener with menu position 0.
     */
    public void setMenuCreator(View menuView) {
        View old = mSwipeMenu.getMenuView();
        if (old != null) {
            removeView(old);
        }
        mSwipeMenu.setMenuView(menuView);
        if (menuView != null) {
            if (menuView.getParent() instanceof ViewGroup) {
                ((ViewGroup) menuView.getParent()).removeView(menuView);
            }
            menuView.setOnClickListener(v -> performMenuItemClick(0));
            addView(menuView);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public boolean isMenuOpen() {
        return mSwipeController.isMenuOpen(getScrollX());
    }

    public void smoothOpenMenu() {
        animateTo(mSwipeController.getMenuWidth() * mSwipeController.getDirection());
        sOpenLayout = new WeakReference<>(this);
    }

    public void smoothCloseMenu() {
        animateTo(0);
    }

    private void performMenuItemClick(int menuPosition) {
        OnMenuItemClickListener listener = mOnMenuItemClickListener;
        smoothCloseMenu();
        if (listener != null) {
            listener.onMenuItemClick(this, adapterPosition(), menuPosition);
        }
    }

    private int adapterPosition() {
        View child = this;
        ViewParent parent = getParent();
        while (parent instanceof View) {
            if (parent instanceof RecyclerView) {
                return ((RecyclerView) parent).getChildAdapterPosition(child);
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        return -1;
    }

    private View menuView() {
        return mSwipeMenu.getMenuView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View menu = menuView();
        if (menu == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The menu is left out of the row's own size: measure the content alone, then the menu
        // at its own width and the row's height.
        menu.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        menu.setVisibility(VISIBLE);
        ViewGroup.LayoutParams lp = menu.getLayoutParams();
        int widthSpec = lp != null && lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        menu.measure(widthSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View menu = menuView();
        if (menu != null) {
            menu.setVisibility(GONE);
        }
        super.onLayout(changed, left, top, right, bottom);
        if (menu != null) {
            menu.setVisibility(VISIBLE);
            int width = right - left;
            int menuWidth = menu.getMeasuredWidth();
            int menuLeft = mSwipeController.getDirection() > 0 ? width : -menuWidth;
            menu.layout(menuLeft, 0, menuLeft + menuWidth, bottom - top);
            menu.setAlpha(mAnimateRatio * Math.min(mAnimateAlpha, mAnimateDelAlpha) / 255f);
        }
        mSwipeController.setScreenWidth(right - left);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable || menuView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                closeOtherOpenRow();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    mDragging = true;
                    requestParentDisallowIntercept();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable || menuView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && isHorizontalDrag(ev)) {
                    mDragging = true;
                    requestParentDisallowIntercept();
                }
                if (mDragging) {
                    scrollTo(clamp(mDownScrollX + (int) (mDownX - ev.getX())), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int open = mSwipeController.getMenuWidth() * mSwipeController.getDirection();
                    if (open != 0 && Math.abs(getScrollX()) * 2 >= Math.abs(open)) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    return true;
                }
                if (isMenuOpen() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on the content of an open row closes it.
                    smoothCloseMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        cancelAnimation();
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownScrollX = getScrollX();
        mDragging = false;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        return dx > mTouchSlop && dx > dy;
    }

    private void requestParentDisallowIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void closeOtherOpenRow() {
        OSSwipeMenuLayout open = sOpenLayout == null ? null : sOpenLayout.get();
        if (open != null && open != this) {
            open.smoothCloseMenu();
            sOpenLayout = null;
        }
    }

    private int clamp(int scrollX) {
        int open = mSwipeController.getMenuWidth() * mSwipeController.getDirection();
        return Math.max(Math.min(0, open), Math.min(Math.max(0, open), scrollX));
    }

    private void animateTo(int targetX) {
        cancelAnimation();
        if (getScrollX() == targetX) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), targetX);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        OSSwipeMenuLayout open = sOpenLayout == null ? null : sOpenLayout.get();
        if (open == this) {
            sOpenLayout = null;
        }
        super.onDetachedFromWindow();
    }
}
