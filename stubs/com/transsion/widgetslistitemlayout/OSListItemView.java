package com.transsion.widgetslistitemlayout;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.transsion.widgetslib.view.BadgeView;

/**
 * A settings list row of the OS style: an optional left image, a title with an optional
 * subtitle, and on the right a describe text with a badge, an icon-font arrow and an optional
 * switch. The subtitle and the describe text stay hidden while empty.
 */
public class OSListItemView extends LinearLayout {
    /** Row type; types 0 and 2 may show the left image. */
    public int mItemType;
    /** Whether layoutViews() builds the left image; its size in px, 0 for the default. */
    public boolean mIsShowLeftDrawable;
    public int mLeftDrawableDimen;

    public OSSmoothRoundCorner mViewLeftImage;
    /** The left image's art, from the layout (android:icon). */
    private android.graphics.drawable.Drawable mLeftDrawable;
    public LinearLayout mTitleLayout;
    public TextView mViewTitle;
    public TextView mViewSubtitle;
    public LinearLayout mRightLayout;
    public LinearLayout mDescribeLayout;
    public TextView mViewDescribeTitle;
    private BadgeView mBadgeView;
    public TextView mRightImageView;
    public Switch mSwitch;

    public OSListItemView(Context context) {
        this(context, null);
    }

    public OSListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(56f));
        int pad = dp(16f);
        setPaddingRelative(pad, dp(8f), pad, dp(8f));
        setClickable(true);

        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setOrientation(VERTICAL);
        mViewTitle = new TextView(context);
        mViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        mViewSubtitle = new TextView(context);
        mViewSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        mViewSubtitle.setVisibility(GONE);
        mTitleLayout.addView(mViewTitle);
        mTitleLayout.addView(mViewSubtitle);
        addView(mTitleLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightLayout.setPaddingRelative(dp(8f), 0, 0, 0);
        mDescribeLayout = new LinearLayout(context);
        mDescribeLayout.setOrientation(HORIZONTAL);
        mDescribeLayout.setGravity(Gravity.CENTER_VERTICAL);
        mViewDescribeTitle = new TextView(context);
        mViewDescribeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        mViewDescribeTitle.setMaxLines(1);
        mViewDescribeTitle.setEllipsize(TextUtils.TruncateAt.END);
        mViewDescribeTitle.setVisibility(GONE);
        mDescribeLayout.addView(mViewDescribeTitle);
        mRightLayout.addView(mDescribeLayout, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The arrow is the icon font's "next" glyph; callers recolour and resize it.
        mRightImageView = new TextView(context);
        mRightImageView.setText("\u203A");
        mRightImageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        mRightImageView.setPaddingRelative(dp(4f), 0, 0, 0);
        mRightLayout.addView(mRightImageView);
        addView(mRightLayout, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showWhenNotEmpty(mViewSubtitle);
        showWhenNotEmpty(mViewDescribeTitle);
        // The row's title and left image come from the layout (android:title, android:icon).
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        mViewTitle.setText(a.getText(0));
        a.recycle();
        a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.icon});
        mLeftDrawable = a.getDrawable(0);
        a.recycle();
    }

    /** Keeps view hidden while its text is empty. */
    private static void showWhenNotEmpty(final TextView view) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                view.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Builds the left image when mIsShowLeftDrawable is set and the row type allows it. */
    public void layoutViews() {
        if (mIsShowLeftDrawable && (mItemType == 0 || mItemType == 2) && mViewLeftImage == null) {
            mViewLeftImage = new OSSmoothRoundCorner(getContext());
            mViewLeftImage.setImageDrawable(mLeftDrawable);
            int size = mLeftDrawableDimen > 0 ? mLeftDrawableDimen : dp(40f);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMarginEnd(dp(12f));
            addView(mViewLeftImage, 0, lp);
        }
    }

    public TextView getViewTitle() {
        return mViewTitle;
    }

    public TextView getViewSubtitle() {
        return mViewSubtitle;
    }

    public TextView getViewDescribeTitle() {
        return mViewDescribeTitle;
    }

    public TextView getRightImageView() {
        return mRightImageView;
    }

    /** The badge beside the describe text, made (hidden) on first use. */
    public BadgeView getBadgeView() {
        if (mBadgeView == null) {
            mBadgeView = new BadgeView(getContext(), null);
            mBadgeView.setVisibility(GONE);
            mDescribeLayout.addView(mBadgeView);
        }
        return mBadgeView;
    }

    /** Shows or hides the badge beside the describe text. */
    public void setRedDotVisible(boolean visible) {
        if (visible || mBadgeView != null) {
            getBadgeView().setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** The row's switch, made on first use in place of the arrow. */
    public CompoundButton getSwitch() {
        if (mSwitch == null) {
            mSwitch = new Switch(getContext());
            mRightImageView.setVisibility(GONE);
            mRightLayout.addView(mSwitch);
        }
        return mSwitch;
    }
}
