/*
 * Builds a bottom bar of icon-and-label items inside an inner LinearLayout, either from an
 * inflated menu resource or from icon and name arrays, and reports taps to an
 * OnFootOptBarClickListener by item index. In the action-bar mode, a menu longer than the visible
 * limit keeps its first items as tabs, adds a trailing more item, and moves the rest into a
 * ListPopupWindow whose adapter maps each row back to its full index. In the other mode every item
 * is a tab with a selected state, a delayed press overlay and optional badge views. Showing and
 * hiding run alpha animations guarded by mShow and mAnim, and a one-shot pre-draw listener replays
 * the shown state after first layout or a rotation. Background colour, optional dynamic blur,
 * curved-edge padding and per-count horizontal padding are recomputed from resources and shared
 * fields when items are rebuilt or the view is measured.
 */
package com.transsion.widgetslib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;

import com.syretro.nebula.R;
import com.transsion.widgetslib.blur.DynamicBlur;
import com.transsion.widgetslib.util.Utils;
import com.transsion.widgetslib.view.BadgeView;
import com.transsion.widgetslib.widget.timepicker.wheel.EaseCubicInterpolator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mifi.logging.AndroidUtils;
import mifi.logging.CoroutineScopeFactory;

/**
 * Footer operation bar.
 */
public class FootOperationBar extends RelativeLayout {
    private static final String TAG = FootOperationBar.class.getSimpleName();

    /**
     * Tab count limits for the action-bar mode: the configured maximum is raised to at least 3,
     * and any maximum above 5 is treated as 5 when tabs are split from the popup.
     */
    private static final int DEFAULT_MAX_VISIBLE_TAB_COUNT = 5;
    private static final int DEFAULT_MIN_VISIBLE_TAB_COUNT = 3;

    /**
     * Letter spacing values in ems tried by adjustTextItem, first 0 and then a tightening of -0.05
     * em.
     */
    private static final float MAX_LETTER_SPACING = 0.0f;
    private static final float MIN_LETTER_SPACING = -0.05f;

    /**
     * Serves both as the delay before a held press counts as a tap and as the duration of each
     * press-overlay alpha fade.
     */
    private final int PRESS_RESPONSE_TIME = 100;
    private final int PRESS_ANIMATION_DURATION = 100;

    /**
     * Inner row that holds every item view, including the more item when present; all index-based
     * getters read its children.
     */
    private LinearLayout mContainer;
    private OnFootOptBarClickListener mItemClickListener;
    private FootPopupAdapter mPopAdapter;
    private ListPopupWindow mPopup;
    private View mMoreView;
    /**
     * Titles of the items moved into the popup, in menu order starting at mVisibleTabCount; a
     * non-empty list is what tells getItemCount that a more item occupies one container slot.
     */
    private List<String> mPopupItems;
    /**
     * Enabled flag per popup row, in the same order and of the same length as mPopupItems; the
     * adapter reads it each time it builds a row.
     */
    private boolean[] mMenuEnables;

    /**
     * Number of leading items shown as tabs when a popup exists; popup row p corresponds to full
     * item index mVisibleTabCount + p.
     */
    private int mVisibleTabCount;
    /**
     * Popup height cap in pixels; 0 or less leaves the popup at its natural height.
     */
    private int mPopupMaxHeight;

    /**
     * Together with mSelectedIndex these drive isFastClick; an interval of 0 turns the check off.
     */
    private long mLastClickTime = 0;
    private long mClickInterval = 0;
    /** The press runnable reported this touch's click, so the click listener skips it once. */
    private boolean mPressClicked = false;

    /**
     * mShow is the requested visible state and mAnim is set while a show or hide fade runs; both
     * guard openFootOperationBar and closeFootOperationBar against overlapping calls.
     */
    private boolean mShow = false;
    private boolean mAnim = false;
    private boolean mInitShow = false;
    private boolean mImmersive = false;

    /**
     * When set, the pre-draw listener is not registered at construction, so the bar is not hidden
     * and replayed on its first draw.
     */
    private boolean isOnlyScreenPortrait;
    /**
     * Gates both the icon and text colour state lists and the selection animations; when false,
     * items keep the colours their layouts define.
     */
    private boolean needChangeImgColor = true;

    /**
     * Item views created for tabs, in index order; the more item is not in this list, so the list
     * can be shorter than the container's child count.
     */
    private List<View> mFootItemViews = new ArrayList<>();

    private int mItemBackgroundRes;
    private int mTintColor = Color.WHITE;
    /**
     * Normal and pressed-or-selected colours fed into each item's ColorStateList; the public
     * setters store new values and reapply them to every child.
     */
    private int mNormalImageTintColor;
    private int mClickImageTintColor;
    private int mTextColor;
    private int mClickTextColor;
    /**
     * Item count last passed to setContainerWidth, read by adaptSafeInsets to double the side
     * margins when there are exactly two items.
     */
    private int mCurrentItemCount;
    /**
     * Fraction from 0 to 1 applied to the alpha of mBgColor for the container overlay while blur
     * is active; 0.8 turns an alpha of 255 into 204.
     */
    private float mBlurAlp = 0.8f;
    private int mBgColor;
    private boolean mHaveTextColor;

    private boolean mHaveNormalImageTintColor;
    private boolean mHaveClickImageTintColor;
    private int mMoreIconRes;
    /**
     * Index of the selected tab, or -1 when none; setItemSelectState uses it to skip reselecting,
     * and isFastClick uses it so only repeated taps on the same item are throttled.
     */
    private int mSelectedIndex = -1;
    /**
     * Chooses between the action-bar mode (pressed-state colours, overflow popup, no badges) and
     * the tab mode (selected-state colours, press overlay, badges).
     */
    private boolean isFootActionBar;
    private boolean mIsLandscape;

    private DynamicBlur mDynamicBlur;

    /**
     * Pixel insets for touch delegates: a tab's hit rectangle is widened by mTabHitDelegateExpend
     * on each side, or in expanded mode spans the parent minus mTabParentHitDelegateInsert on each
     * side.
     */
    private final int mTabHitDelegateExpend;
    private final int mTabParentHitDelegateInsert;
    private final MyOnPreDrawListener mMyOnPreDrawListener;
    /**
     * Orientation seen at the last check; onConfigurationChanged compares against it to decide
     * whether to replay the shown state.
     */
    private int mOrientation;
    private int mMaxVisibleTabCount;
    /**
     * Kept so setLandscape can rebuild the items; arrays passed to changeItems are not stored, so
     * items built from them are not rebuilt this way.
     */
    private MenuBuilder mMenuBuilder;

    private Context mContext;

    /**
     * Source-only marker for the type value passed through to BadgeView.setRedPointType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RedPointType {
    }

    /**
     * Holds the bar through a WeakReference, so a listener still registered on the view tree
     * observer does not by itself keep the bar reachable.
     */
    public static class MyOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private final WeakReference<FootOperationBar> mFootOperationBar;

        public MyOnPreDrawListener(FootOperationBar actionBar) {
            mFootOperationBar = new WeakReference<FootOperationBar>(actionBar);
        }

        @Override
        public boolean onPreDraw() {
            FootOperationBar footOpt = this.mFootOperationBar.get();
            if (footOpt != null) {
                // Removing itself first makes the listener one-shot; onConfigurationChanged
                // re-adds it after a rotation and closeAnimator removes it if still pending.
                footOpt.getViewTreeObserver().removeOnPreDrawListener(this);
                footOpt.setVisibility(View.GONE);
                // When mShow is already true, openFootOperationBar returns at its guard, so the
                // bar just becomes visible again without a fade; when only mInitShow is set, the
                // bar fades in.
                if (footOpt.mInitShow || footOpt.mShow) {
                    footOpt.setVisibility(View.VISIBLE);
                    footOpt.openFootOperationBar();
                }
            }
            // Returning true lets the current frame draw.
            return true;
        }
    }

    /**
     * Inflates the root layout into this view and reads styled attributes in an order that
     * matters: colours and the tab limit first, then initDefaultParameter, then the optional menu,
     * so items created by inflateMenu pick up the tint colours and find mContainer ready.
     */
    public FootOperationBar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        LayoutInflater.from(ctx).inflate(R.layout.os_foot_opt_bar_root, this);
        mContainer = (LinearLayout) findViewById(R.id.os_foot_opt_bar_container);
        mPopupItems = new ArrayList<>();

        TypedArray ta = ctx.obtainStyledAttributes(attrs, com.transsion.widgetslib.R.styleable.FootOperationBar);
        isFootActionBar = ta.getBoolean(12, false);
        isOnlyScreenPortrait = ta.getBoolean(13, false);

        needChangeImgColor = ta.getBoolean(8, true);
        mItemBackgroundRes = ta.getResourceId(4, R.drawable.os_foot_option_bar_item_bg);

        mTintColor = ta.getColor(5,
                Utils.getAttrColor(mContext, R.attr.os_icon_secondary, R.color.os_icon_secondary_hios));
        TypedArray typedArray = ctx.obtainStyledAttributes(
                new int[]{R.attr.os_platform_basic_color, R.attr.os_foot_more});
        // Platform colour from the theme with a resource fallback; used only as the default when
        // mClickTextColor is read from the styled attributes below.
        int selectBlueColor = typedArray.getColor(0,
                getResources().getColor(R.color.os_platform_basic_color_hios));
        // Theme-provided icon for the more item, with a drawable fallback.
        mMoreIconRes = typedArray.getResourceId(1, R.drawable.os_ic_foot_more_hios);
        typedArray.recycle();

        // Theme defaults differ per mode: the action bar tints pressed icons and text with the
        // normal colour at alpha 0.2 × 255 = 51, while the tab mode uses the platform basic colour
        // for both selected icons and selected text.
        if (isFootActionBar) {
            mNormalImageTintColor = Utils.getAttrColor(mContext, R.attr.os_icon_secondary,
                    R.color.os_icon_secondary_hios);
            mClickImageTintColor = Color.argb((int) (0.2 * 255), Color.red(mNormalImageTintColor),
                    Color.green(mNormalImageTintColor), Color.blue(mNormalImageTintColor));
            mTextColor = Utils.getAttrColor(mContext, R.attr.os_text_primary, R.color.os_text_primary_hios);
            mClickTextColor = Color.argb((int) (0.2 * 255), Color.red(mTextColor),
                    Color.green(mTextColor), Color.blue(mTextColor));
        } else {
            mNormalImageTintColor = Utils.getAttrColor(mContext, R.attr.os_comp_color_tab_icon,
                    R.color.os_comp_color_tab_icon_hios);
            mClickImageTintColor = Utils.getOsPlatformBasicColor(mContext);
            mTextColor = Utils.getAttrColor(mContext, R.attr.os_text_info, R.color.os_text_info_hios);
            mClickTextColor = mClickImageTintColor;
        }

        // Each explicit attribute overrides the theme default; the assignment inside the condition
        // also records in the mHave flags whether it was present.
        if (mHaveClickImageTintColor = ta.hasValue(0)) {
            mClickImageTintColor = ta.getColor(0, Color.WHITE);
        }
        if (mHaveNormalImageTintColor = ta.hasValue(9)) {
            mNormalImageTintColor = ta.getColor(9, Color.RED);
        }
        if (mHaveTextColor = ta.hasValue(11)) {
            mTextColor = ta.getColor(11, mTextColor);
        }
        if (ta.hasValue(1)) {
            mClickTextColor = ta.getColor(1, selectBlueColor);
        }

        // A configured maximum below 3 is raised to 3, so the split in setMenu never keeps fewer
        // than 2 tabs beside the more item.
        mMaxVisibleTabCount = ta.getInt(7, DEFAULT_MAX_VISIBLE_TAB_COUNT);
        if (mMaxVisibleTabCount < DEFAULT_MIN_VISIBLE_TAB_COUNT) {
            mMaxVisibleTabCount = DEFAULT_MIN_VISIBLE_TAB_COUNT;
        }
        mIsLandscape = ta.getBoolean(6, false);
        initDefaultParameter(ctx);

        if (ta.hasValue(10)) {
            inflateMenu(ta.getResourceId(10, 0));
        }

        mInitShow = ta.getBoolean(3, false);
        mImmersive = ta.getBoolean(2, false);
        ta.recycle();

        boolean isGestureNavigationBarOn = Utils.isGestureNavigationBarOn(ctx);

        Log.d(TAG, "FootOperationBar: isGestureNavigationBarOn ==" + isGestureNavigationBarOn +", mImmersive==" +mImmersive);
        // The listener is attached before inflate() because ViewStub calls it during inflate; it
        // adds the stub's height to the fob_root height, so a 56 px root with a 24 px stub becomes
        // 80 px.
        if (mImmersive && isGestureNavigationBarOn) {
            ViewStub immersiveContainer = findViewById(R.id.os_fob_immersive);
            if (immersiveContainer != null) {
                immersiveContainer.setOnInflateListener(new ViewStub.OnInflateListener() {
                    @Override
                    public void onInflate(ViewStub stub, View inflated) {
                        int immersiveHeight = inflated.getLayoutParams().height;
                        LinearLayout footBarRoot = findViewById(R.id.fob_root);
                        ViewGroup.LayoutParams params = footBarRoot.getLayoutParams();
                        params.height = params.height + immersiveHeight;
                        Log.d(TAG,"onInflate: params.height = "+ params.height +" ,immersiveHeight = "+ immersiveHeight);
                        footBarRoot.setLayoutParams(params);
                    }
                });
                immersiveContainer.inflate();
            }
        }

        // The listener is created in every case so closeAnimator and onConfigurationChanged can
        // use the same instance, but it is registered here only when the portrait-only flag is
        // off.
        mMyOnPreDrawListener = new MyOnPreDrawListener(this);

        if (!isOnlyScreenPortrait) {
            getViewTreeObserver().addOnPreDrawListener(mMyOnPreDrawListener);
        }

        // Being clickable makes the bar consume touches that land between items instead of passing
        // them to views behind it.
        setClickable(true);

        // 12 dp and 6 dp converted to pixels once; at a density of 3 these are 36 px and 18 px.
        mTabParentHitDelegateInsert = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, getResources().getDisplayMetrics());
        mTabHitDelegateExpend = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, getResources().getDisplayMetrics());
        mOrientation = getResources().getConfiguration().orientation;

        //Add press animation
        mPressAnimator = ValueAnimator.ofFloat();
        // Keyframes under the PRESS_TIME name take the value from 0 to 1 over
        // PRESS_ANIMATION_DURATION.
        mPressAnimator.setValues(PropertyValuesHolder.ofKeyframe(PRESS_TIME, Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(1, 1)));
        mPressAnimator.setDuration(PRESS_ANIMATION_DURATION);
    }

    /**
     * Applies only when Utils.isSecondHome accepts the context and the view's layout params
     * support margins; the inset is doubled for a two-item bar, so an 8 px dimension becomes 16 px
     * on each side.
     */
    private void adaptSafeInsets(View view) {
        if (Utils.isSecondHome(getContext()) && view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (!(params instanceof MarginLayoutParams)) {
                return;
            }
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.os_foot_bar_item_safe_inset);
            MarginLayoutParams lp = (MarginLayoutParams) params;
            padding = mCurrentItemCount == 2 ? padding << 1 : padding;
            lp.setMarginStart(padding);
            lp.setMarginEnd(padding);
        }
    }

    /**
     * Recreates the first count menu items as views; clearing mFootItemViews first keeps list
     * indices equal to menu indices, and the caller has already emptied the container.
     */
    @SuppressLint("RestrictedApi")
    private void addItemView(MenuBuilder menu, int count) {
        mFootItemViews.clear();
        for (int i = 0; i < count; i++) {
            MenuItem item = menu.getItem(i);
            View itemView = getMenuItem(item.getIcon(), item.getTitle().toString());
            addItemView(itemView, i);
        }
    }

    // Tightens the letter spacing only when that lets the text fit the item width.
    private void adjustTextItem(TextView text, RelativeLayout layout) {
        // Three outcomes: text that fits at 0 keeps 0; text that fits only at -0.05 em gets -0.05
        // em; text that fits at neither goes back to 0, since tightening would not make it fit.
        if (text == null || layout == null) return;
        if (AndroidUtils.isTextFullyVisibleOffset(getContext(), text.getText(), text.getTextSize(),
                MAX_LETTER_SPACING, layout.getWidth())) {
            text.setLetterSpacing(MAX_LETTER_SPACING);
        } else if (AndroidUtils.isTextFullyVisibleOffset(getContext(), text.getText(), text.getTextSize(),
                MIN_LETTER_SPACING, layout.getWidth())) {
            text.setLetterSpacing(MIN_LETTER_SPACING);
        } else {
            text.setLetterSpacing(MAX_LETTER_SPACING);
        }
    }

    /**
     * Called after each measure pass; adjustTextItem skips any item where either the text view or
     * its root layout is not found.
     */
    private void adjustTextLayout() {
        for (int i = 0; i < mFootItemViews.size(); i++) {
            TextView text = mFootItemViews.get(i).findViewById(R.id.os_foot_opt_bar_item_text);
            RelativeLayout layout = mFootItemViews.get(i).findViewById(R.id.os_foot_opt_bar_item_root_layout);
            adjustTextItem(text, layout);
        }
    }

    /**
     * Fades alpha from 1 to 0 over ANIM_TIME; only at the end does the bar become GONE, mAnim
     * clear and the more item re-enable, so an open or close requested during the fade is rejected
     * by the mAnim guard. Removing the pre-draw listener keeps a pending replay from showing the
     * bar again after it has been closed.
     */
    private void closeAnimator() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        anim.setInterpolator(new EaseCubicInterpolator(0.33f, 0.00f, 0.66f, 1f));
        anim.setDuration(ANIM_TIME);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FootOperationBar.this.setVisibility(View.GONE);
                mAnim = false;
                if (mMoreView != null) {
                    mMoreView.setEnabled(true);
                }
                if (mMyOnPreDrawListener != null) {
                    getViewTreeObserver().removeOnPreDrawListener(mMyOnPreDrawListener);
                }
            }
        });
        anim.start();
    }

    /**
     * Posted to the parent so both hit rectangles are read after layout; in both modes the
     * rectangle is stretched to the parent's full height.
     */
    private void expendTabTouchDelegate(final View hitView, final View parent, final boolean isExpend) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect tabRect = new Rect();
                hitView.getHitRect(tabRect);
                Rect bounds = new Rect();
                parent.getHitRect(bounds);
                tabRect.top = 0;
                tabRect.bottom = bounds.height();
                // Expanded mode spans the parent's width minus the 12 dp inset on each side;
                // otherwise the tab's own rectangle is widened by 6 dp on each side, so a tab at
                // 40..100 px with 18 px widening becomes 22..118 px.
                if (isExpend) {
                    tabRect.left = mTabParentHitDelegateInsert;
                    tabRect.right = bounds.width() - mTabParentHitDelegateInsert;
                } else {
                    tabRect.left -= mTabHitDelegateExpend;
                    tabRect.right += mTabHitDelegateExpend;
                    // Stored on the hit view so restoreTabTouchDelegate can reinstate this
                    // rectangle after an expansion.
                    hitView.setTag(tabRect);
                }
                parent.setTouchDelegate(new TouchDelegate(tabRect, hitView));
            }
        });
    }

    /**
     * Estimates the natural popup height as two background margins plus one item height per popup
     * row; 3 rows of 48 px with 8 px margins give 16 + 144 = 160 px.
     */
    private int getPopupHeight() {
        int menuBackgroundMargin = getResources().getDimensionPixelOffset(R.dimen.os_popup_menu_bg_margin);
        int itemHeight = getResources().getDimensionPixelOffset(R.dimen.os_foot_bar_popup_item_height);
        int popupHeight = menuBackgroundMargin * 2;
        if (mMenuEnables != null) {
            popupHeight += mMenuEnables.length * itemHeight;
        }
        return popupHeight;
    }

    /**
     * Runs from the constructor and from every onMeasure. The background branch runs only while no
     * background is set, and setBackgroundColor then sets one, so the theme colour and top line
     * are applied once; the curved-screen padding is recomputed on every call.
     */
    private void initDefaultParameter(Context ctx) {
        if (ctx == null) return;
        if (getBackground() == null) {
            if (isFootActionBar) {
                mBgColor = Utils.getAttrColor(mContext, R.attr.os_comp_color_actionbar_bg,
                        R.color.os_comp_color_actionbar_bg_hios);
            } else {
                mBgColor = Utils.getAttrColor(mContext, R.attr.os_comp_color_tab_bg,
                        R.color.os_comp_color_tab_bg_hios);
            }
            // The top line stub is inflated only in tab mode on the OS type matching
            // Utils.mOsType[0]; inflating removes the stub from the hierarchy, so later lookups
            // return null and the null check skips it.
            if (Utils.mOsType[0].equalsIgnoreCase(Utils.getOsType()) && !isFootActionBar) {
                ViewStub topLineStub = (ViewStub) findViewById(R.id.os_fob_top_line_stub);
                if (topLineStub != null) {
                    topLineStub.inflate();
                }
            }
            setBackgroundColor(mBgColor);
        }
        //add for curve screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Utils.isWaterfallScreen(mContext)) {
            int rotation = mContext.getDisplay().getRotation();
            int paddingLeft = mContainer.getPaddingLeft();
            int paddingTop = mContainer.getPaddingTop();
            int paddingRight = mContainer.getPaddingRight();
            int paddingBottom = mContainer.getPaddingBottom();

            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    //add for curve surface
                    paddingLeft = getResources().getDimensionPixelSize(R.dimen.os_foot_bar_padding)
                            + mContext.getResources().getDimensionPixelSize(R.dimen.os_curve_land);
                    paddingRight = paddingLeft;
                    break;
                case Surface.ROTATION_90:
                    paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.os_curve_land);
                    paddingRight = 0;
                    setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.os_foot_bar_min_height_curve_land));
                    break;
                case Surface.ROTATION_270:
                    paddingLeft = 0;
                    paddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.os_curve_land);
                    setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.os_foot_bar_min_height_curve_land));
                    break;
                default:
                    break;
            }
            mContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // Copies the bar's minimum height, including any curved-landscape value set above, onto
        // the container.
        mContainer.setMinimumHeight(getMinimumHeight());
    }

    /**
     * Throttles only repeated taps on the currently selected index. With a 500 ms interval, a tap
     * on the selected item 300 ms after the last recorded tap is rejected and mLastClickTime is
     * not updated, so the window still counts from the earlier tap; a tap on any other item is
     * accepted and restarts the window.
     */
    private boolean isFastClick(int index) {
        if (mClickInterval == 0) return false;
        long now = System.currentTimeMillis();
        if (mSelectedIndex == index && Math.abs(now - mLastClickTime) < mClickInterval) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    /**
     * Runs from the delayed press runnable. It restores the overlay alpha and can report the click
     * before the finger is lifted. The later onClick of the same touch then reports nothing.
     */
    private void onItemTapped(View v, int itemPosition) {
        startAlphaAnimation(v, 1);
        if (mItemClickListener != null && !isFastClick(itemPosition)) {
            mItemClickListener.onItemClick(itemPosition);
            mPressClicked = true;
            // Passing true animates the selection instead of setting the selected flags directly.
            setItemSelectState(itemPosition, true);
        }
    }

    /**
     * Same steps as onItemTapped; this is the runnable target bound by resetClickListener.
     */
    private void onResetItemTapped(View v, int itemPosition) {
        startAlphaAnimation(v, 1);
        if (mItemClickListener != null && !isFastClick(itemPosition)) {
            mItemClickListener.onItemClick(itemPosition);
            mPressClicked = true;
            setItemSelectState(itemPosition, true);
        }
    }

    /**
     * Fades alpha from 0 to 1; the bar is made VISIBLE in onAnimationStart, after the alpha has
     * been set to 0, and mAnim clears only at the end.
     */
    private void openAnimator() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        anim.setInterpolator(new EaseCubicInterpolator(0.33f, 0.00f, 0.66f, 1f));
        anim.setDuration(ANIM_TIME);
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAnim = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                FootOperationBar.this.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }

    /**
     * Only shrinks: with the 160 px estimate above and a 120 px cap the popup becomes 120 px tall,
     * while a cap of 0 or a taller cap leaves it unchanged.
     */
    private void popupAdjustMaxHeight() {
        int menuHeight = getPopupHeight();
        if (mPopupMaxHeight > 0 && menuHeight > mPopupMaxHeight) {
            if (mPopup != null) {
                mPopup.setHeight(mPopupMaxHeight);
            }
        }
    }

    /**
     * A badge that is not visible is left alone. After fading to 0 and shrinking to half size, the
     * end listener hides it and restores scale and alpha to 1, so a later setVisibility(VISIBLE)
     * shows it at full size.
     */
    private void redPointHideAnim(final View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        v.animate()
                .alpha(0f)
                .scaleX(0.5f)
                .scaleY(0.5f)
                .setInterpolator(new EaseCubicInterpolator(0.4f, 0.00f, 1f, 1f))
                .setDuration(ANIM_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        v.setVisibility(View.GONE);
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        v.setAlpha(1f);
                    }
                })
                .start();
    }

    /**
     * Recomputes the selection after items are inserted or removed, since the old index may now
     * point at a different item: the first item whose icon is selected gives the index, or -1 if
     * none is.
     */
    private void resetSelectedIndex() {
        mSelectedIndex = -1;
        for (View item : mFootItemViews) {
            View img = item.findViewById(R.id.os_foot_opt_bar_item_icon);
            if (img.isSelected()) {
                mSelectedIndex = mFootItemViews.indexOf(item);
                break;
            }
        }
    }

    /**
     * Builds the translucent overlay from mBgColor scaled by mBlurAlp. With gesture navigation it
     * is a flat colour; otherwise a vertical gradient runs from the translucent colour at the top
     * to mBgColor itself at the bottom, posted because the gradient needs the bar's measured
     * height.
     */
    private void setContainerBgColor() {
        int alpha = (int) (Color.alpha(mBgColor) * mBlurAlp);
        int newColor = Color.argb(alpha, Color.red(mBgColor),
                Color.green(mBgColor), Color.blue(mBgColor));
        if (Utils.isGestureNavigationBarOn(mContext)) {
            mContainer.setBackgroundColor(newColor);
        } else {
            ShapeDrawable bgBlur = new ShapeDrawable();
            Paint paint = bgBlur.getPaint();
            post(new Runnable() {
                @Override
                public void run() {
                    int height = getMeasuredHeight();
                    CoroutineScopeFactory.v(TAG, "setContainerBgColor, gesture navigation off, fob height: " + height);
                    paint.setShader(new LinearGradient(0,0,0,height,newColor, mBgColor, Shader.TileMode.CLAMP));
                    mContainer.setBackground(bgBlur);
                }
            });
        }
    }

    /**
     * Picks symmetric horizontal padding by item count and orientation and records the count for
     * adaptSafeInsets. 4 items always get 14 dp, which is 42 px at density 3; 1 item gets 99 dp in
     * portrait and 210 dp in landscape. Counts outside 1 to 5, including 0, use the 5-item value
     * plus the curve inset on curved screens.
     */
    private void setContainerWidth(int itemCount) {
        mCurrentItemCount = itemCount;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int horizontalPadding;
        switch (itemCount) {
            case 1:
                horizontalPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, mIsLandscape ? 210 : 99, dm);
                break;
            case 2:
                horizontalPadding = mIsLandscape ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, dm)
                        : mContext.getResources().getDimensionPixelSize(R.dimen.os_foot_bar_padding_2);
                break;
            case 3:
                horizontalPadding = mIsLandscape ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm)
                        : mContext.getResources().getDimensionPixelSize(R.dimen.os_foot_bar_padding_3);
                break;
            case 4:
                horizontalPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 14, dm);
                break;
            case 5:
                horizontalPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, mIsLandscape ? 17 : 10, dm);
                break;
            default:
                horizontalPadding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, mIsLandscape ? 17 : 10, dm);
                if (Utils.isWaterfallScreen(mContext)) {
                    horizontalPadding += mContext.getResources().getDimensionPixelSize(R.dimen.os_curve_land);
                }
                break;
        }
        // Width is always reset to MATCH_PARENT, so only the padding narrows the item area.
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mContainer.setLayoutParams(lp);
        mContainer.setPadding(horizontalPadding, mContainer.getPaddingTop(), horizontalPadding, mContainer.getPaddingBottom());
    }

    /**
     * Creates a fresh adapter and popup on each call, which is how setPopupMaxHeight and
     * setPopupFullScreenMaxHeight apply a new cap. Content width comes from measuring the
     * adapter's widest row; the popup is modal and anchored to the container at its end edge.
     */
    private void setFootPopupWindow() {
        mPopAdapter = new FootPopupAdapter();
        mPopup = new ListPopupWindow(getContext(), null, 0, R.style.OsFootOptPopupEdgeStyle);
        mPopup.setAdapter(mPopAdapter);

        int adapterMeasureWidth = Utils.measureAdapterMaxWidth(mContext, mPopAdapter);
        mPopup.setContentWidth(adapterMeasureWidth);
        mPopup.setModal(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the selected state the more item's click listener set before showing the
                // popup.
                mMoreView.setSelected(false);
            }
        });
        mPopup.setAnchorView(mContainer);
        mPopup.setDropDownGravity(Gravity.END);
        // In landscape on Q and later the offset is set in a posted runnable, after the view can
        // report its display; shifting left by the right safe inset moves the popup off a
        // right-side cutout.
        int requestedOrientation = getResources().getConfiguration().orientation;
        if (requestedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Display display = getDisplay();
                        if (display == null) {
                            return;
                        }
                        DisplayCutout cutout = display.getCutout();
                        if (cutout == null) {
                            return;
                        }
                        if (mPopup == null) {
                            return;
                        }
                        mPopup.setHorizontalOffset(-cutout.getSafeInsetRight());
                    }
                });
            }
        }

        // add for curve screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Utils.isWaterfallScreen(mContext)) {
            int rotation = mContext.getDisplay().getRotation();
            Drawable background;
            int arrowRight;
            switch (rotation) {
                case Surface.ROTATION_90:
                    background = ContextCompat.getDrawable(mContext, R.drawable.os_foot_opt_popup_background_curse_90);
                    arrowRight = mContext.getResources().getDimensionPixelSize(R.dimen.os_curse_offset_land);
                    break;
                case Surface.ROTATION_270:
                    background = ContextCompat.getDrawable(mContext, R.drawable.os_foot_opt_popup_background_curse_270);
                    arrowRight = mContext.getResources().getDimensionPixelSize(R.dimen.os_curse_offset_land);
                    break;
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                default:
                    background = ContextCompat.getDrawable(mContext, R.drawable.os_foot_opt_popup_background_curse_0_180);
                    arrowRight = mContext.getResources().getDimensionPixelSize(R.dimen.os_curse_offset_portrait);
                    break;
            }
            mPopup.setContentWidth(adapterMeasureWidth + arrowRight);
            mPopup.setBackgroundDrawable(background);
        }

        popupAdjustMaxHeight();
    }

    /**
     * ColorStateList uses the first matching state set, so the empty set at index 1 is the
     * fallback: action bars tint pressed icons with mClickImageTintColor, tab bars tint selected
     * icons with it, and every other state gets mNormalImageTintColor.
     */
    private void setImageColorStateList(ImageView img) {
        if (needChangeImgColor) {
            int[][] states = new int[2][];
            if (isFootActionBar) {
                states[0] = new int[]{android.R.attr.state_pressed};
            } else {
                states[0] = new int[]{android.R.attr.state_selected};
            }
            states[1] = new int[]{};
            int[] colors = new int[]{mClickImageTintColor, mNormalImageTintColor};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            img.setImageTintList(colorStateList);
        }
    }

    /**
     * Rebuilds all items from a menu: clears the container, popup titles, popup and selection,
     * sets padding for the full item count, then either shows every item or splits off a popup.
     * Only the action-bar mode splits; the tab mode shows every item however many there are.
     */
    @SuppressLint("RestrictedApi")
    private void setMenu(MenuBuilder menu) {
        mContainer.removeAllViews();
        mPopupItems.clear();
        mPopup = null;
        mSelectedIndex = -1;

        int itemCount = menu.size();
        setContainerWidth(itemCount);

        if (isFootActionBar) {
            // With the default maximum of 5, a 7-item menu shows items 0 to 3, then the more item,
            // and puts items 4 to 6 in the popup; with a maximum of 3, only items 0 and 1 stay as
            // tabs.
            if (itemCount <= Math.min(mMaxVisibleTabCount, DEFAULT_MAX_VISIBLE_TAB_COUNT)) {
                addItemView(menu, itemCount);
            } else {
                mVisibleTabCount = (mMaxVisibleTabCount > DEFAULT_MAX_VISIBLE_TAB_COUNT
                        ? DEFAULT_MAX_VISIBLE_TAB_COUNT - 1 : mMaxVisibleTabCount - 1);
                addItemView(menu, mVisibleTabCount);
                View moreItem = getMenuItem(mMoreIconRes,
                        mContext.getResources().getString(R.string.os_foot_opt_bar_more));
                // The listener sits on the more item's inner layout, the same view enableMore and
                // closeFootOperationBar enable or disable.
                mMoreView = moreItem.findViewById(R.id.os_fob_layout);
                mMoreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMoreView.setSelected(true);
                        mPopup.show();
                        if (mItemClickListener != null) {
                            mItemClickListener.onMoreClick();
                        }
                    }
                });
                mContainer.addView(moreItem);
                // setPopupItems computes mVisibleTabCount the same way and builds the popup
                // window.
                setPopupItems(menu, itemCount);
            }
        } else {
            addItemView(menu, itemCount);
        }
    }

    /**
     * Copies the titles of items mVisibleTabCount to itemCount - 1 into the popup list, marks each
     * row enabled, then creates the popup window.
     */
    @SuppressLint("RestrictedApi")
    private void setPopupItems(MenuBuilder menu, int itemCount) {
        mVisibleTabCount = (mMaxVisibleTabCount > DEFAULT_MAX_VISIBLE_TAB_COUNT
                ? DEFAULT_MAX_VISIBLE_TAB_COUNT - 1 : mMaxVisibleTabCount - 1);
        mMenuEnables = new boolean[itemCount - mVisibleTabCount];
        for (int i = mVisibleTabCount; i < itemCount; i++) {
            MenuItem mi = menu.getItem(i);
            mPopupItems.add(mi.getTitle().toString());
            mMenuEnables[i - mVisibleTabCount] = true;
        }
        setFootPopupWindow();
    }

    /**
     * Same state mapping as the icon list, using mClickTextColor and mTextColor;
     * ViewExtsKt.resetAnimTag is applied to the text view before the new list is set.
     */
    private void setTextColorStateList(TextView text) {
        if (needChangeImgColor) {
            int[][] states = new int[2][];
            if (isFootActionBar) {
                states[0] = new int[]{android.R.attr.state_pressed};
            } else {
                states[0] = new int[]{android.R.attr.state_selected};
            }
            states[1] = new int[]{};

            int[] colors = new int[]{mClickTextColor, mTextColor};
            ViewExtsKt.resetAnimTag(text);
            ColorStateList colorStateList = new ColorStateList(states, colors);
            text.setTextColor(colorStateList);
        }
    }

    /**
     * Animates from the view's current alpha, so a fade back to 0 that starts part-way through the
     * fade to 1 continues from where it is; used on the press overlay with 1 when a held press
     * fires and 0 on release or cancel.
     */
    private void startAlphaAnimation(View view, float backAlpha) {
        if (view == null) return;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), backAlpha);
        alpha.setDuration(PRESS_RESPONSE_TIME);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.start();
    }

    /**
     * Prefers the inner os_fob_layout so tab items disable their clickable area; popup rows, which
     * lack it, are disabled directly. Disabled views are drawn at 40% alpha.
     */
    private void viewEnable(View v, boolean enable) {
        if (v == null) return;
        View view = v.findViewById(R.id.os_fob_layout);
        if (view == null) {
            v.setEnabled(enable);
            v.setAlpha(enable ? 1.0f : 0.4f);
        } else {
            view.setEnabled(enable);
            view.setAlpha(enable ? 1.0f : 0.4f);
        }
    }

    /**
     * addSingleItemView.
     */
    public void addSingleItemView(int imgResId, int textStringId, int index) {
        View view = getMenuItem(imgResId, mContext.getResources().getString(textStringId));
        if (index < mFootItemViews.size()) {
            mFootItemViews.add(index, view);
        } else {
            mFootItemViews.add(view);
        }
        resetClickListener();
        // This check runs after the list grew, so appending at an index equal to the old size goes
        // through addView(view, index) and lands at that same position.
        if (index < mFootItemViews.size()) {
            this.mContainer.addView(view, index);
        } else {
            this.mContainer.addView(view);
        }
        resetSelectedIndex();
    }

    /**
     * changeFootItem.
     */
    public void changeFootItem(int index, Drawable icon, String text) {
        ImageView img = getItemImageView(index);
        if (img != null && icon != null) {
            img.setImageDrawable(null);
            img.setImageDrawable(icon);
        }
        TextView textView = getItemTextView(index);
        if (textView != null && text != null) {
            textView.setText(text);
        }
    }

    /**
     * changeItemEnable.
     */
    public void changeItemEnable(int index, boolean enable) {
        if (mPopup == null) {
            viewEnable(mContainer.getChildAt(index), enable);
        } else {
            if (index < mVisibleTabCount) {
                viewEnable(mContainer.getChildAt(index), enable);
            } else {
                mMenuEnables[index - mVisibleTabCount] = enable;
                if (mPopAdapter != null) {
                    mPopAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * changeItems.
     */
    public void changeItems(int[] iconIds, int[] nameIds) {
        String[] names = new String[nameIds.length];
        for (int i = 0; i < nameIds.length; i++) {
            names[i] = mContext.getResources().getString(nameIds[i]);
        }
        changeItems(iconIds, names);
    }

    /**
     * changeItemsEnable.
     */
    public void changeItemsEnable(boolean[] enables) {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        int minLength = Math.min(enables.length, getItemCount());
        for (int i = 0; i < minLength; i++) {
            changeItemEnable(i, enables[i]);
        }
    }

    /**
     * changePopAdapter.
     */
    public void changePopAdapter(int[] iconIds, int[] nameIds) {
        String[] names = new String[nameIds.length];
        for (int i = 0; i < nameIds.length; i++) {
            names[i] = mContext.getResources().getString(nameIds[i]);
        }
        changePopAdapter(iconIds, names);
    }

    /**
     * Stops and drops the blur; setContainerBackgroundColor then no longer updates the container
     * overlay until getDynamicBlur creates a new one.
     */
    public void closeDynamicBlur() {
        if (mDynamicBlur != null) {
            mDynamicBlur.stopBlurred();
            mDynamicBlur = null;
        }
    }

    /**
     * Reapplies mBgColor to the bar after the blur is gone; with no blur, the container overlay is
     * not touched.
     */
    public void closeDynamicBlurWithRestoreBackground() {
        closeDynamicBlur();
        setContainerBackgroundColor(mBgColor);
    }

    /**
     * close current foot bar.
     */
    public void closeFootOperationBar() {
        if (mAnim || !mShow) {
            return;
        }
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        if (mMoreView != null) {
            mMoreView.setEnabled(false);
        }
        mAnim = true;
        mShow = false;
        closeAnimator();
    }

    /**
     * enableMore.
     */
    public void enableMore(boolean enable) {
        if (mMoreView != null) {
            viewEnable(mMoreView, enable);
            if (!enable && mPopup != null && mPopup.isShowing()) {
                mPopup.dismiss();
            }
        }
    }

    /**
     * get DynamicBlur.
     */
    public DynamicBlur getDynamicBlur() {
        if (mDynamicBlur == null) {
            mDynamicBlur = new DynamicBlur(mContext);
            TypedValue typedValue = new TypedValue();
            mDynamicBlur.setEraseColor(mContext.getTheme().resolveAttribute(R.attr.OsBgPrimary, typedValue, true)
                    ? mContext.getColor(typedValue.resourceId) : Color.WHITE);
            mDynamicBlur.setBlurView(this);
        }
        return mDynamicBlur;
    }

    /**
     * Counts items, not views: when a popup exists the more item takes one container child, so it
     * is subtracted. 4 tabs plus the more item are 5 children, and with 3 popup titles the count
     * is 5 + 3 - 1 = 7.
     */
    public int getItemCount() {
        return mPopupItems.size() > 0 ? (mContainer.getChildCount() + mPopupItems.size() - 1) : mContainer.getChildCount();
    }

    /**
     * getItemImageView.
     */
    @Nullable
    public ImageView getItemImageView(int index) {
        View itemContainerView = getItemView(index);
        if (itemContainerView == null) {
            return null;
        }
        return (ImageView) itemContainerView.findViewById(R.id.os_foot_opt_bar_item_icon);
    }

    /**
     * Only the tab mode has badges. The badge stub is inflated the first time an index is asked
     * for and the result is cached in the text view's tag, so later calls return the same
     * BadgeView; a tag of any other type yields null.
     */
    @Nullable
    public BadgeView getItemRedPoint(int itemIndex) {
        if (mFootItemViews != null && !isFootActionBar) {
            int maxIndex = mFootItemViews.size() - 1;
            if (itemIndex < 0 || itemIndex > maxIndex) {
                //check boundary
                return null;
            }
            TextView text = mFootItemViews.get(itemIndex).findViewById(R.id.os_foot_opt_bar_item_text);
            Object tag = text.getTag();
            BadgeView redPoint = null;
            if (tag == null) {
                ViewStub redPointStub = mFootItemViews.get(itemIndex).findViewById(R.id.os_stub_fpb_red_point);
                redPoint = (BadgeView) redPointStub.inflate();
                text.setTag(redPoint);
            } else if (tag instanceof BadgeView) {
                redPoint = (BadgeView) tag;
            }
            return redPoint;
        }

        return null;
    }

    /**
     * getItemTextView
     */
    @Nullable
    public TextView getItemTextView(int index) {
        View v = getItemView(index);
        if (v == null) {
            return null;
        }
        return v.findViewById(R.id.os_foot_opt_bar_item_text);
    }

    /**
     * getItemView.
     */
    @Nullable
    public View getItemView(int index) {
        return this.mContainer.getChildAt(index);
    }

    public int getPopupMaxHeight() {
        return mPopupMaxHeight;
    }

    /**
     * Null until a popup has been built, and reset to null whenever items or the popup list are
     * rebuilt.
     */
    public ListPopupWindow getPopupMenuWindow() {
        return mPopup;
    }

    /**
     * Reads the cached badge without inflating one, so an index never given a badge reports false.
     */
    public boolean hasItemRedPoint(int itemIndex) {
        if (mFootItemViews != null && !isFootActionBar) {
            int maxIndex = mFootItemViews.size() - 1;
            if (itemIndex < 0 || itemIndex > maxIndex) {
                //check boundary
                return false;
            }
            TextView text = mFootItemViews.get(itemIndex).findViewById(R.id.os_foot_opt_bar_item_text);
            Object tag = text.getTag();
            if (tag instanceof BadgeView) {
                return ((BadgeView) tag).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    /**
     * inflateMenu.
     */
    @SuppressLint("RestrictedApi")
    public void inflateMenu(int menuResId) {
        MenuInflater menuInflater = new MenuInflater(getContext());
        mMenuBuilder = new MenuBuilder(getContext());
        menuInflater.inflate(menuResId, mMenuBuilder);
        setMenu(mMenuBuilder);
    }

    /**
     * Read only by the pre-draw listener, so it takes effect at the next pre-draw while that
     * listener is registered.
     */
    public void initShow(boolean show) {
        mInitShow = show;
    }

    /**
     * Reapplies padding and closes the popup; if the bar is shown and the orientation changed, the
     * one-shot pre-draw listener is registered again so the bar is hidden and restored on the next
     * frame.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateFootBarView();
        if (mShow) {
            int orientation = getResources().getConfiguration().orientation;
            if (mOrientation != orientation) {
                getViewTreeObserver().addOnPreDrawListener(mMyOnPreDrawListener);
            }
            mOrientation = orientation;
        }
    }

    /**
     * Stops and releases the blur when the bar leaves its window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        closeDynamicBlur();
    }

    /**
     * Runs after the normal measure so padding and background follow the current display, and
     * letter spacing is chosen against the item widths from the last layout.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initDefaultParameter(getContext());
        adjustTextLayout();
    }

    /**
     * open current foot bar.
     */
    public void openFootOperationBar() {
        if (mAnim || mShow) {
            return;
        }
        mAnim = true;
        mShow = true;
        openAnimator();
    }

    /**
     * The same index removes from mFootItemViews and from the container, so both must list tabs in
     * the same order. Remaining items get new listeners because their captured indices have
     * shifted.
     */
    public void removeItemView(int index) {
        if (mFootItemViews != null && mFootItemViews.size() > index) {
            mFootItemViews.remove(mFootItemViews.get(index));
            mContainer.removeViewAt(index);
            resetClickListener();
            requestLayout();
            invalidate();
            resetSelectedIndex();
        }
    }

    /**
     * Rebinds every tab's touch delegate, click listener and press listener with its current
     * index; the same wiring as addItemView(View, int) but without adding views.
     */
    public void resetClickListener() {
        for (int i = 0; i < mFootItemViews.size(); i++) {
            final int index = i;
            View actionItem = mFootItemViews.get(index);
            View hitView = actionItem.findViewById(R.id.os_fob_layout);
            expendTabTouchDelegate(hitView, actionItem, false);
            hitView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Skipped when the held-press runnable already reported this touch; the flag
                    // is cleared afterwards for the next touch.
                    if (mItemClickListener != null && !mPressClicked && !isFastClick(index)) {
                        mItemClickListener.onItemClick(index);
                        if (isFootActionBar) {
                            setItemSelectState(index);
                        } else {
                            setItemSelectState(index, true);
                        }
                    }
                    mPressClicked = false;
                }
            });
            if (!isFootActionBar) {
                final View view = actionItem.findViewById(R.id.os_foot_opt_press);
                Runnable runnable = () -> onResetItemTapped(view, index);
                hitView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // The press overlay appears only if the finger is still down after
                                // PRESS_RESPONSE_TIME. Releasing or cancelling earlier removes the
                                // pending runnable, and the overlay then fades to 0. Returning
                                // false leaves the event to the click listener as well, which
                                // reports the click only if the runnable has not.
                                mPressClicked = false;
                                postDelayed(runnable, PRESS_RESPONSE_TIME);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                removeCallbacks(runnable);
                                startAlphaAnimation(view, 0);
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Reverses expendTabTouchDelegate() by reinstating the widened rectangle each tab stored in
     * its tag; items whose tag is not a Rect keep their current delegate.
     */
    public void restoreTabTouchDelegate() {
        for (View item : mFootItemViews) {
            View fobLayout = item.findViewById(R.id.os_fob_layout);
            Object tag = fobLayout.getTag();
            if (tag instanceof Rect) {
                Rect rect = (Rect) tag;
                item.setTouchDelegate(new TouchDelegate(rect, fobLayout));
            }
        }
    }

    /**
     * Sets the fade guard directly; while it stays true, both open and close are ignored.
     */
    public void setAnim(boolean anim) {
        mAnim = anim;
    }

    /**
     * Takes an alpha from 0 to 255 and stores it as a fraction, so 204 gives 0.8; values outside
     * the range are ignored. The new value shows the next time the container overlay is rebuilt.
     */
    public void setBlurAlp(@IntRange(from = 0, to = 255) int percent) {
        if (percent >= 0 && percent <= 255) {
            this.mBlurAlp = percent * 1.0f / 255;
        }
    }

    /**
     * Keeps the current normal tint and reapplies both colours to every item.
     */
    public void setClickImageTintColor(@ColorInt int clickColor) {
        setImageTintColor(mNormalImageTintColor, clickColor);
    }

    /**
     * In milliseconds; 0 disables the fast-click check.
     */
    public void setClickInterval(long intervalMillis) {
        mClickInterval = intervalMillis;
    }

    public void setContainerBackground(@ColorRes int res) {
        setContainerBackgroundNoOverlay(res);
    }

    /**
     * Stores and applies the bar colour; the container overlay is rebuilt only while dynamic blur
     * is active.
     */
    public void setContainerBackgroundColor(@ColorInt int bgColor) {
        mBgColor = bgColor;
        setBackgroundColor(bgColor);
        if (mDynamicBlur != null) {
            setContainerBgColor();
        }
    }

    public void setContainerBackgroundNoOverlay(@ColorRes int color) {
        setContainerBackgroundColor(mContext.getResources().getColor(color));
    }

    /**
     * Keeps the current normal text colour and reapplies both to every item.
     */
    public void setFootOptBarClickTextColor(@ColorInt int colorId) {
        setTextTintColor(mTextColor, colorId);
    }

    /**
     * Keeps the current selected text colour and reapplies both to every item.
     */
    public void setFootOptBarTextColor(@ColorInt int colorId) {
        setTextTintColor(colorId, mClickTextColor);
    }

    /**
     * setFootTextSize.
     */
    public void setFootTextSize(float size) {
        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView itemTextView = getItemTextView(i);
            itemTextView.setTextSize(size);
        }
    }

    /**
     * Stores both colours and rebuilds the icon colour list of every container child, including
     * the more item.
     */
    public void setImageTintColor(@ColorInt int normalColor, @ColorInt int clickColor) {
        mNormalImageTintColor = normalColor;
        mClickImageTintColor = clickColor;
        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = getItemImageView(i);
            setImageColorStateList(imageView);
        }
    }

    /**
     * Creates the badge if needed, changes its type only when it differs, and shows it only when
     * visible is true and num is positive; the number is set only on a shown badge. Hiding here is
     * immediate, unlike the animated hide in updateItemRedPointNum.
     */
    public void setItemRedPointState(int itemIndex, boolean visible, @RedPointType int type, int num) {
        BadgeView redPoint = getItemRedPoint(itemIndex);
        if (redPoint == null) {
            return;
        }

        if (redPoint.getRedPointType() != type) {
            redPoint.setRedPointType(type);
        }

        redPoint.setVisibility(num > 0 && visible ? View.VISIBLE : View.GONE);
        if ((redPoint.getVisibility() == View.VISIBLE)) {
            redPoint.setNum(num);
        }
    }

    /**
     * With shouldTintIcon, the new item and the previously selected item each get animSelected on
     * icon and text; without it, selected flags are set directly, true on the new item and false
     * on the rest. Reselecting the current index does nothing. In action-bar mode the loop returns
     * on reaching any item other than index, and also on index itself when shouldTintIcon is
     * false, and on those paths mSelectedIndex is not updated.
     */
    private void setItemSelectState(int index, boolean shouldTintIcon) {
        if (mFootItemViews == null) {
            return;
        }
        if (mSelectedIndex == index) {
            return;
        }
        for (int i = 0; i < mFootItemViews.size(); i++) {
            TextView text = mFootItemViews.get(i).findViewById(R.id.os_foot_opt_bar_item_text);
            OSMaskImageView img = mFootItemViews.get(i).findViewById(R.id.os_foot_opt_bar_item_icon);
            if (i == index) {
                if (shouldTintIcon) {
                    if (needChangeImgColor) {
                        img.animSelected();
                        ViewExtsKt.animSelected(text);
                    }
                } else {
                    if (isFootActionBar) {
                        return;
                    }
                    img.setSelected(true);
                    text.setSelected(true);
                }
            } else {
                if (isFootActionBar) {
                    return;
                }
                if (shouldTintIcon) {
                    if (needChangeImgColor && mSelectedIndex == i) {
                        img.animSelected();
                        ViewExtsKt.animSelected(text);
                    }
                } else {
                    img.setSelected(false);
                    text.setSelected(false);
                }
            }
        }
        mSelectedIndex = index;
    }

    /**
     * Switches every tab to the expanded touch area; restoreTabTouchDelegate switches them back.
     */
    public void expendTabTouchDelegate() {
        for (View item : mFootItemViews) {
            View hitView = item.findViewById(R.id.os_fob_layout);
            expendTabTouchDelegate(hitView, item, true);
        }
    }

    /**
     * Both arrays must hold at least itemCount entries; clearing mFootItemViews first keeps list
     * indices equal to array indices.
     */
    private void addItemView(int[] iconIds, String[] nameIds, int itemCount) {
        mFootItemViews.clear();
        for (int i = 0; i < itemCount; i++) {
            View itemView = getMenuItem(iconIds[i], nameIds[i]);
            addItemView(itemView, i);
        }
    }

    /**
     * changeItems.
     *
     * @param iconIds ic
     * @param names   string
     */
    public void changeItems(int[] iconIds, String[] names) {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        mContainer.removeAllViews();
        mPopupItems.clear();
        mFootItemViews.clear();
        mPopup = null;
        mSelectedIndex = -1;
        int itemCount = iconIds.length;
        setContainerWidth(itemCount);
        if (isFootActionBar) {
            if (itemCount <= Math.min(mMaxVisibleTabCount,
                    DEFAULT_MAX_VISIBLE_TAB_COUNT)) {
                addItemView(iconIds, names, itemCount);
            } else {
                mVisibleTabCount = (mMaxVisibleTabCount > DEFAULT_MAX_VISIBLE_TAB_COUNT
                        ? DEFAULT_MAX_VISIBLE_TAB_COUNT - 1 : mMaxVisibleTabCount - 1);
                addItemView(iconIds, names, mVisibleTabCount);
                View moreItem = getMenuItem(mMoreIconRes,
                        mContext.getResources().getString(R.string.os_foot_opt_bar_more));
                mMoreView = moreItem.findViewById(R.id.os_fob_layout);
                mMoreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMoreView.setSelected(true);
                        if (mPopup != null && !mPopup.isShowing()) {
                            mPopup.show();
                        }
                        if (mItemClickListener != null) {
                            mItemClickListener.onMoreClick();
                        }
                    }
                });
                mContainer.addView(moreItem);
                setPopupItems(names, itemCount);
            }
        } else {
            addItemView(iconIds, names, itemCount);
        }
    }

    /**
     * Rebuilds only the popup with the current mVisibleTabCount: names from that index up to
     * iconIds.length - 1 become rows, so both arrays cover the whole item list, not only the popup
     * part.
     */
    public void changePopAdapter(int[] iconIds, String[] names) {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        mPopupItems.clear();

        mPopup = null;
        int itemCount = iconIds.length;
        setPopupItems(names, itemCount);
    }

    /**
     * changeFootItem.
     */
    public void changeFootItem(int index, int iconId, String text) {
        // Loads the drawable from the context and delegates to the Drawable overload.
        changeFootItem(index, mContext.getDrawable(iconId), text);
    }

    /**
     * Unlike the MenuBuilder overload, this does not compute mVisibleTabCount, so the caller must
     * have set it first.
     */
    private void setPopupItems(String[] names, int itemCount) {
        mMenuEnables = new boolean[itemCount - mVisibleTabCount];
        for (int i = mVisibleTabCount; i < itemCount; i++) {
            mPopupItems.add(names[i]);
            mMenuEnables[i - mVisibleTabCount] = true;
        }
        setFootPopupWindow();
    }

    /**
     * Registers one tab: adds it to mFootItemViews, gives it a touch delegate 6 dp wider on each
     * side, a click listener bound to index i and, in tab mode, the delayed press overlay, then
     * appends it to the container. Callers add tabs in index order, so i matches the tab's
     * position.
     */
    private void addItemView(View itemView, int i) {
        mFootItemViews.add(itemView);
        View hitView = itemView.findViewById(R.id.os_fob_layout);
        expendTabTouchDelegate(hitView, itemView, false);
        final int index = i;
        hitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null && !mPressClicked && !isFastClick(index)) {
                    mItemClickListener.onItemClick(index);
                    if (isFootActionBar) {
                        setItemSelectState(index);
                    } else {
                        setItemSelectState(index, true);
                    }
                }
                mPressClicked = false;
            }
        });
        if (!isFootActionBar) {
            final View view = itemView.findViewById(R.id.os_foot_opt_press);
            Runnable runnable = () -> onItemTapped(view, index);
            hitView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Cleared on each new touch so a flag left by an earlier press cannot
                            // suppress this touch's click.
                            mPressClicked = false;
                            postDelayed(runnable, PRESS_RESPONSE_TIME);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // An early release or a cancel drops the pending tap, and the overlay
                            // fades back to 0 either way.
                            removeCallbacks(runnable);
                            startAlphaAnimation(view, 0);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        mContainer.addView(itemView);
    }

    /**
     * changeFootItem.
     */
    public void changeFootItem(int index, int iconId, int stringId) {
        changeFootItem(index, iconId, getResources().getString(stringId));
    }

    /**
     * changeFootItem.
     */
    public void changeFootItem(int index, String text) {
        changeFootItem(index, null, text);
    }

    /**
     * changeFootItem.
     */
    public void changeFootItem(int index, Drawable icon) {
        changeFootItem(index, icon, null);
    }

    private View getMenuItem(int imgId, String text) {
        return getMenuItem(mContext.getDrawable(imgId), text);
    }

    /**
     * Builds one item view for the current mode; tab items get an 8 dp rounded grey background on
     * their press overlay, and the icon-and-text layout runs horizontally in landscape and
     * vertically otherwise.
     */
    private View getMenuItem(Drawable iconId, String text) {
        View view;
        if (isFootActionBar) {
            view = ViewExtsKt.createActionItem(getContext());
            adaptSafeInsets(view);
        } else {
            view = ViewExtsKt.createOptItem(getContext());
            View uiGroup = view.findViewById(R.id.os_foot_opt_press);
            adaptSafeInsets(uiGroup);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(ContextCompat.getColor(getContext(), R.color.os_gray_fifth_color));
            shape.setCornerRadius(Utils.dp2px(8, getContext()));
            view.findViewById(R.id.os_foot_opt_press).setBackground(shape);
        }
        LinearLayout ll = view.findViewById(R.id.os_fob_layout);
        ll.setOrientation(mIsLandscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        ImageView img = view.findViewById(R.id.os_foot_opt_bar_item_icon);
        TextView textView = view.findViewById(R.id.os_foot_opt_bar_item_text);

        if (!mIsLandscape) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.os_foot_bar_item_text_size_portrait));
        }

        if (iconId != null) {
            // mutate() gives this drawable its own state, so tinting it does not change other
            // users of the same resource drawable.
            iconId.mutate();
            img.setImageDrawable(iconId);
            setImageColorStateList(img);
        }
        // An empty text leaves the label and its colour list unset.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            setTextColorStateList(textView);
        }
        if (!isFootActionBar) {
            // Posted so measured sizes exist: the Space takes the measured width of the whole
            // layout in landscape or of the icon in portrait, plus the layout's height, and a zero
            // measurement keeps the existing size.
            ll.post(new Runnable() {
                @Override
                public void run() {
                    Space spaceView = view.findViewById(R.id.os_foot_opt_space);
                    if (spaceView == null) {
                        return;
                    }
                    ViewGroup.LayoutParams spaceLp = spaceView.getLayoutParams();
                    int width = mIsLandscape ? ll.getMeasuredWidth() : img.getMeasuredWidth();
                    if (width > 0) {
                        spaceLp.width = width;
                    }
                    int height = ll.getMeasuredHeight();
                    if (height > 0) {
                        spaceLp.height = height;
                    }
                    spaceView.setLayoutParams(spaceLp);
                }
            });
        }

        // Landscape uses a fixed 4 dp left padding between icon and text; portrait reads the left
        // padding from a dimension resource.
        if (mIsLandscape) {
            textView.setPadding(
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()),
                    0, 0, 0);
        } else {
            textView.setPadding(
                    getResources().getDimensionPixelOffset(R.dimen.os_foot_bar_item_text_paddingTop),
                    0, 0, 0);
        }
        return view;
    }

    /**
     * Indices are positions in the full item list, so a popup row reports mVisibleTabCount + row;
     * onMoreClick has an empty default.
     */
    public interface OnFootOptBarClickListener {
        void onItemClick(int itemPosition);

        default void onMoreClick() {
        }
    }

    /**
     * Rebuilds only items that came from inflateMenu; items set through changeItems keep their
     * orientation until they are rebuilt.
     */
    public void setLandscape(boolean val) {
        if (mIsLandscape == val) {
            return;
        }
        mIsLandscape = val;
        if (mMenuBuilder != null) {
            setMenu(mMenuBuilder);
        }
    }

    public void setNormalImageTintColor(@ColorInt int normalColor) {
        setImageTintColor(normalColor, mClickImageTintColor);
    }

    public void setOnFootOptBarClickListener(OnFootOptBarClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Caps the popup at the given height minus the bar's minimum height, so 1000 px with a 56 px
     * minimum gives 944 px; a non-positive value removes the cap and rebuilds an existing popup.
     */
    public void setPopupFullScreenMaxHeight(int footOptHeight) {
        if (footOptHeight > 0) {
            int minHeight = getResources().getDimensionPixelOffset(R.dimen.os_foot_bar_min_height);
            setPopupMaxHeight(footOptHeight - minHeight);
        } else {
            mPopupMaxHeight = 0;
            if (mPopup != null) {
                setFootPopupWindow();
            }
        }
    }

    /**
     * Rebuilding the popup is what applies the cap, through popupAdjustMaxHeight at the end of
     * setFootPopupWindow.
     */
    public void setPopupMaxHeight(int popupHeight) {
        mPopupMaxHeight = popupHeight;
        if (mPopup != null) {
            setFootPopupWindow();
        }
    }

    /**
     * Stores both colours and rebuilds the text colour list of every container child, including
     * the more item.
     */
    public void setTextTintColor(@ColorInt int normalColor, @ColorInt int selectedColor) {
        mTextColor = normalColor;
        mClickTextColor = selectedColor;
        int itemCount = mContainer.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            TextView text = getItemTextView(i);
            setTextColorStateList(text);
        }
    }

    /**
     * Has no effect until initDefaultParameter has inflated the top line stub.
     */
    public void setTopLineVisible(int visibility) {
        View topLine = findViewById(R.id.os_fob_top_line);
        if (topLine != null) {
            topLine.setVisibility(visibility);
        }
    }

    /**
     * Does nothing when Utils.VERSION_T_GO is set or the OS type differs from Utils.mOsType[0];
     * otherwise points the blur at blurredView and rebuilds the container overlay through
     * setContainerBackgroundColor.
     */
    public void toggleDynamicBlur(View blurredView) {
        if (Utils.VERSION_T_GO) {
            return;
        }
        String osType = Utils.getOsType();
        if (Utils.mOsType[0].equalsIgnoreCase(osType)) {
            getDynamicBlur().setBlurredView(blurredView);
            setContainerBackgroundColor(mBgColor);
        }
    }

    /**
     * Chooses from mShow alone, so a call during a fade is dropped by the mAnim guard of whichever
     * method it reaches.
     */
    public void toggleFootOperationBar() {
        if (mShow) {
            closeFootOperationBar();
        } else {
            openFootOperationBar();
        }
    }

    /**
     * Recomputes padding from the current child count, in which the more item counts as one child,
     * and closes an open popup.
     */
    public void updateFootBarView() {
        int itemCount = mContainer.getChildCount();
        setContainerWidth(itemCount);
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /**
     * A count of 0 or less animates the badge out; a positive count makes it visible if needed and
     * sets the number.
     */
    public void updateItemRedPointNum(int itemIndex, int num) {
        BadgeView redPoint = getItemRedPoint(itemIndex);
        if (redPoint == null) {
            return;
        }

        if (num <= 0) {
            redPointHideAnim(redPoint);
        } else {
            if (redPoint.getVisibility() != View.VISIBLE) {
                redPoint.setVisibility(View.VISIBLE);
            }
            redPoint.setNum(num);
        }
    }

    /**
     * Sets the selected flags directly, without animation.
     */
    public void setItemSelectState(int index) {
        setItemSelectState(index, false);
    }

    /**
     * Reads mPopupItems and mMenuEnables from the enclosing bar, so the two must stay the same
     * length.
     */
    public class FootPopupAdapter extends BaseAdapter {

        private FootPopupAdapter() {
        }

        @Override
        public int getCount() {
            return mPopupItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mPopupItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.os_foot_opt_bar_popup_item,
                                viewGroup, false);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.os_foot_opt_bar_popup_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(mPopupItems.get(position));
            viewEnable(convertView, mMenuEnables[position]);
            final int index = mVisibleTabCount + position;
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null && !isFastClick(index)) {
                        mItemClickListener.onItemClick(index);
                    }
                    mPopup.dismiss();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            private TextView title;

            private ViewHolder() {
            }
        }
    }

    ValueAnimator mPressAnimator;
    private static final String PRESS_TIME = "PRESS_TIME";
    /**
     * Duration in milliseconds of the show, hide and badge-hide animations.
     */
    private static final int ANIM_TIME = 150;

}
