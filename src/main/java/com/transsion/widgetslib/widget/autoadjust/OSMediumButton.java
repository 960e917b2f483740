/*
 * Hosts two single-line OSBigButton children inside an inflated linear layout and switches that
 * inner layout between side-by-side and stacked arrangements depending on whether both texts fit.
 * The constructor runs init to inflate and wire the children, then applies XML attributes for
 * texts, enabled states and a shared color and background scheme. Each button's measure listener
 * records whether its text overflows one line and calls judgeButtonLayout, which posts an
 * orientation change. mIsVertical tracks the current orientation so that a measure pass matching
 * the current arrangement posts nothing.
 */
package com.transsion.widgetslib.widget.autoadjust;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OSBigButton;

public class OSMediumButton extends LinearLayout {
    private OSBigButton mFirstButton;
    private OSBigButton mSecondButton;
    /**
     * Set by the first button's measure listener when its text cannot fit on one line; cleared
     * once a switch to vertical is scheduled.
     */
    private boolean mIsLeftButtonOverLimit;
    private boolean mIsRightButtonOverLimit;
    /**
     * Mirrors mRootLayout's orientation, but only changes when a posted update runs, so it can lag
     * a pending switch.
     */
    private boolean mIsVertical;
    private LinearLayout mRootLayout;
    /**
     * Its width is treated as the gap between the buttons when testing whether a stacked layout
     * could return to side-by-side.
     */
    private View mOccupyingSpace;

    public OSMediumButton(Context context) {
        this(context, null);
    }

    public OSMediumButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OSMediumButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run before the attribute loop, because the loop writes to the child buttons
        // that init looks up.
        init();
        TypedArray array = context.obtainStyledAttributes(attrs, com.transsion.widgetslib.R.styleable.MediumButton);
        int xmlCount = array.getIndexCount();
        for (int idx = 0; idx < xmlCount; ++idx) {
            int attr = array.getIndex(idx);
            // Styleable indices are compared as raw numbers: 1 and 3 set texts, 4 picks one scheme
            // for both buttons, and 0 and 2 set enabled state.
            if (attr == 1) {
                mFirstButton.setText(array.getString(attr));
            } else if (attr == 3) {
                mSecondButton.setText(array.getString(attr));
            } else if (attr == 4) {
                int type = array.getInt(attr, 0);
                // Any other type value leaves the colors and backgrounds from the inflated layout
                // unchanged.
                switch (type) {
                    case 1:
                        mFirstButton.setTextColor(ContextCompat.getColorStateList(context, R.color.os_platform_basic_color_selector));
                        mFirstButton.setBackgroundResource(R.drawable.os_btn_big_gray);
                        mSecondButton.setTextColor(ContextCompat.getColorStateList(context, R.color.os_platform_basic_color_selector));
                        mSecondButton.setBackgroundResource(R.drawable.os_btn_big_gray);
                        break;
                    case 2:
                        mFirstButton.setTextColor(ContextCompat.getColorStateList(context, R.color.os_platform_red_color_selector));
                        mFirstButton.setBackgroundResource(R.drawable.os_btn_big_gray);
                        mSecondButton.setTextColor(ContextCompat.getColorStateList(context, R.color.os_platform_red_color_selector));
                        mSecondButton.setBackgroundResource(R.drawable.os_btn_big_gray);
                        break;
                    case 3:
                        mFirstButton.setTextColor(ContextCompat.getColorStateList(context, R.color.os_button_on_color_outline_selector));
                        mFirstButton.setBackgroundResource(R.drawable.os_btn_big_outline_white);
                        mSecondButton.setTextColor(ContextCompat.getColorStateList(context, R.color.os_button_on_color_outline_selector));
                        mSecondButton.setBackgroundResource(R.drawable.os_btn_big_outline_white);
                        break;
                }
            } else if (attr == 0) {
                mFirstButton.setEnabled(array.getBoolean(attr, true));
            } else if (attr == 2) {
                mSecondButton.setEnabled(array.getBoolean(attr, true));
            }
        }
        array.recycle();
    }

    private void init() {
        inflate(getContext(), R.layout.os_view_auto_adjust_double_botton_layout_base, this);
        setGravity(Gravity.CENTER);
        mFirstButton = findViewById(R.id.os_auto_aj_left_btn);
        mSecondButton = findViewById(R.id.os_auto_aj_right_btn);
        mRootLayout = findViewById(R.id.os_auto_aj_linear_layout);
        mOccupyingSpace = findViewById(R.id.os_auto_aj_occupation);
        post(() -> updateLayoutToHorizontal());
        // Together with the following steps, this pins max height to min height and min text size
        // to max text size. The buttons then cannot shrink text or grow taller, so overflow can
        // only be resolved by changing orientation.
        mFirstButton.setMaxTextLine(1);
        mSecondButton.setMaxTextLine(1);
        mFirstButton.setMaxButtonHeightDp(mFirstButton.getMinButtonHeightDp());
        mSecondButton.setMaxButtonHeightDp(mSecondButton.getMinButtonHeightDp());
        mFirstButton.setMinTextSizeSp(mFirstButton.getMaxTextSizeSp());
        mSecondButton.setMinTextSizeSp(mSecondButton.getMaxTextSizeSp());
        // The test uses the button's measured width, max text size, minimum letter spacing and one
        // line; a false result marks overflow.
        mFirstButton.mMeasureListener = (width, height) -> {
            mIsLeftButtonOverLimit = !mFirstButton.isTextFullyVisibleInButton(
                    mFirstButton.getText(),
                    mFirstButton.getMaxTextSizeSp(),
                    mFirstButton.getMinLetterSpacing(),
                    1,
                    mFirstButton.getMeasuredWidth());
            judgeButtonLayout();
        };
        mSecondButton.mMeasureListener = (width, height) -> {
            mIsRightButtonOverLimit = !mSecondButton.isTextFullyVisibleInButton(
                    mSecondButton.getText(),
                    mSecondButton.getMaxTextSizeSp(),
                    mSecondButton.getMinLetterSpacing(),
                    1,
                    mSecondButton.getMeasuredWidth());
            judgeButtonLayout();
        };
    }

    public OSBigButton getFirstButton() {
        return mFirstButton;
    }

    public OSBigButton getSecondButton() {
        return mSecondButton;
    }

    /**
     * In horizontal mode, any overflow schedules the vertical switch. In vertical mode with no
     * overflow, it estimates the width each button would get side by side and schedules a return
     * only if both texts fit that width.
     */
    public void judgeButtonLayout() {
        if (mIsLeftButtonOverLimit || mIsRightButtonOverLimit) {
            if (!mIsVertical) {
                // Posting moves the orientation change out of the measure callback that triggered
                // it.
                post(() -> updateLayoutToVertical());//文字单行显示不全则垂直显示
                // Clearing here means the next measure pass starts from fresh results for the
                // stacked widths.
                mIsLeftButtonOverLimit = false;
                mIsRightButtonOverLimit = false;
            }
        } else {
            if (mIsVertical) {
                int buttonMaxBaseWidth = mFirstButton.getPaddingLeft() + mFirstButton.getPaddingRight() + mOccupyingSpace.getWidth();
                // Example: padding 16+16 and gap 8 give a base of 40; with a button width of 600,
                // availableWidth = (600 - 40 - 8) / 2 = 276, since the gap is counted twice.
                int availableWidth = (mFirstButton.getWidth() - buttonMaxBaseWidth - mOccupyingSpace.getWidth()) / 2;
                if (mFirstButton.isTextFullyVisibleInButton(
                        mFirstButton.getText(),
                        mFirstButton.getMaxTextSizeSp(),
                        mFirstButton.getMinLetterSpacing(),
                        1,
                        availableWidth)
                        && mSecondButton.isTextFullyVisibleInButton(
                        mSecondButton.getText(),
                        mSecondButton.getMaxTextSizeSp(),
                        mSecondButton.getMinLetterSpacing(),
                        1,
                        availableWidth)) {
                    post(() -> updateLayoutToHorizontal());
                }
            }
        }
    }

    public void updateLayoutToHorizontal() {
        mIsVertical = false;
        mRootLayout.setOrientation(HORIZONTAL);
    }

    public void updateLayoutToVertical() {
        mIsVertical = true;
        mRootLayout.setOrientation(VERTICAL);
    }
}
