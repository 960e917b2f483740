/*
 * Builds a labeled text-input container from a fixed layout that holds an edit field, an optional
 * label, an error line and a character counter. The field background is a rounded
 * GradientDrawable, and a red stroke on it marks an error. The constructor reads the styling
 * attributes before init() runs, so init() can use them to set visibility, radius, padding and the
 * optional rounded root background. The view listens to the edit field's text only while attached
 * to a window. Each edit refreshes the counter enabled by setInputNum and then notifies the
 * listener, and setError and the counter both drive the same stroke through updateUnderlineView.
 */
package com.transsion.widgetslib.widget.editext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.syretro.nebula.R;
import com.transsion.widgetslib.util.Utils;

/**
 * 自定义带标签 EditText
 */
public class OSMaterialEditField extends RelativeLayout implements TextWatcher {
    private int mNormalColor;
    private boolean mIsHios = true;
    private OnInputNumListener mOnInputNumListener;
    private TextView mNumText;
    /**
     * Holds the maximum length passed to setInputNum, or -1 when that call hid the counter.
     */
    private int mTextNum;
    private Toast mToast;
    private Context mContext;
    private GradientDrawable mBackgroundGradientDrawable;
    private TextView mLabel;
    private String mLabelText;
    private ExtendedEditText mEditText;
    private View mRootLayout;
    private View mBGLayout;
    private GradientDrawable mGradientDrawable;
    private TextView mErrorText;
    private String mTipInputMax;
    private boolean mShowError;
    private int mErrorColor;
    private int mBGRadius;
    private boolean mShowBackgroundRound;
    private int mBackgroundRoundCornerColor;
    private Drawable mBgDrawable;

    public OSMaterialEditField(@NonNull Context context) {
        this(context, null);
    }

    public OSMaterialEditField(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OSMaterialEditField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Set before the attributes are read, so the rounded-corner color has a value even when
        // the attribute is absent; attribute index 0 overrides it.
        mBackgroundRoundCornerColor = context.getColor(R.color.os_edittext_hios_bg_color);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.transsion.widgetslib.R.styleable.OSMaterialEditField);
        int indexCount = ta.getIndexCount();
        // 属性按 OSMaterialEditField 样式中的下标读取
        for (int i = 0; i < indexCount; i++) {
            int index = ta.getIndex(i);
            if (index == 1) {
                mLabelText = ta.getString(index);
            } else if (index == 5) {
                mShowError = ta.getBoolean(index, false);
            } else if (index == 2) {
                // The 6 dp fallback only applies when the attribute is present; without it this
                // branch never runs and mBGRadius stays 0, giving square corners.
                mBGRadius = ta.getDimensionPixelSize(index, Utils.dp2px(6, context));
            } else if (index == 0) {
                mBackgroundRoundCornerColor = ta.getColor(index, context.getColor(R.color.os_seekbar_thumbinside_color));
            } else if (index == 4) {
                mShowBackgroundRound = ta.getBoolean(index, false);
            } else if (index == 3) {
                mIsHios = ta.getBoolean(index, true);
            }
        }
        ta.recycle();
        init();
    }

    private void init() {
        View.inflate(mContext, R.layout.os_view_materal_edit_field_layout_base, this);
        //最大输入字符数提示文字
        mTipInputMax = mContext.getString(R.string.os_dialog_input_tip_max);
        //输入框控件
        mEditText = findViewById(R.id.os_ef_edit_field);
        //输入框错误提示文字
        mErrorText = findViewById(R.id.os_ef_edit_text_error_hint);
        // INVISIBLE keeps the error line's space reserved, so showing an error later does not
        // shift the layout; setError uses the same flag when it clears the message.
        if (mShowError) {
            mErrorText.setVisibility(INVISIBLE);
        }
        //根布局
        mRootLayout = findViewById(R.id.os_ef_second_root_layout);
        //背景色布局
        mBGLayout = findViewById(R.id.os_ef_edit_field_bg);
        //错误色
        mErrorColor = mContext.getColor(R.color.os_red_basic_color);
        //正常色
        mNormalColor = Utils.getAttrColor(mContext, R.attr.os_fill_weakest, R.color.os_fill_weakest_hios);
        // One drawable serves for the life of the view; updateUnderlineView changes its stroke in
        // place.
        mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setColor(mNormalColor);
        mGradientDrawable.setCornerRadius(mBGRadius);
        mBGLayout.setBackground(mGradientDrawable);
        //标签文字
        if (!TextUtils.isEmpty(mLabelText)) {
            mLabel = findViewById(R.id.os_ef_edit_text_label);
            mLabel.setText(mLabelText);
            mLabel.setVisibility(VISIBLE);
        }
        //XOS
        if (!mIsHios) {
            // In the non-HIOS style the side padding goes on the inner root layout and the label
            // gets 2 dp side margins; the params are set again so the new margins take effect.
            setRootPaddingRelative(getResources().getDimensionPixelSize(R.dimen.os_text_field_big_icon_magin_xos), 0, getResources().getDimensionPixelSize(R.dimen.os_text_field_big_icon_magin_xos), 0);
            if (mLabel != null) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mLabel.getLayoutParams();
                layoutParams.setMarginStart(Utils.dp2px(2, mContext));
                layoutParams.setMarginEnd(Utils.dp2px(2, mContext));
                mLabel.setLayoutParams(layoutParams);
            }

        }
        // Uses the color resolved in the constructor; a later setBackgroundRoundCornerColor only
        // shows after another showBackgroundRoundCorner call.
        if (mShowBackgroundRound){
            showBackgroundRoundCorner();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter only runs once setInputNum has given a positive limit, which makes mNumText
        // non-null and visible. With limit 10, length 0 shows "0/10" in the quaternary color,
        // length 3 shows "3/10" in the secondary color, and length 10 shows "10/10" in the error
        // color with the red stroke.
        if (mNumText != null && mNumText.getVisibility() == View.VISIBLE) {
            int textLength = s.length();
            if (textLength < mTextNum) {
                mNumText.setText(String.format("%d", textLength) + "/" + String.format("%d", mTextNum));
                // Below the limit the stroke is cleared only when no error message is visible, so
                // the counter does not erase an error set through setError.
                if (mErrorText.getVisibility() != VISIBLE) {
                    updateUnderlineView(false);
                }
                if (textLength > 0) {
                    mNumText.setTextColor(mContext.getColor(R.color.os_text_secondary_color));
                } else if (textLength == 0) {
                    mNumText.setTextColor(mContext.getColor(R.color.os_text_quaternary_color));
                }
            } else if (textLength == mTextNum) {
                mNumText.setText(String.format("%d", mTextNum) + "/" + String.format("%d", mTextNum));
                mNumText.setTextColor(mErrorColor);
                updateUnderlineView(true);
            }
        }
        // The listener is only set by setInputNum, which also assigns mNumText, so numText is
        // non-null here but may be GONE when the limit was zero or less.
        if (null != mOnInputNumListener) {
            mOnInputNumListener.onInputNum(s, mNumText);
        }
    }


    public int getBackgroundRoundCornerColor() {
        return mBackgroundRoundCornerColor;
    }

    public ExtendedEditText getEditText() {
        return mEditText;
    }

    @Nullable
    public TextView getEditTextLabel() {
        return mLabel;
    }

    @Nullable
    public TextView getNumText() {
        return mNumText;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added here and removed on detach, so repeated attach cycles do not register the watcher
        // twice; the direct call then syncs the counter with any text already present.
        mEditText.addTextChangedListener(this);
        afterTextChanged(mEditText.getText());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mEditText.removeTextChangedListener(this);
    }

    public void setBackgroundRoundCornerColor(int color) {
        mBackgroundRoundCornerColor = color;
    }

    /**
     * Non-empty text shows the message and the red stroke. Null or empty text hides the line, as
     * INVISIBLE or GONE depending on mShowError, and clears the stroke even if the counter sits at
     * its limit.
     */
    public OSMaterialEditField setError(CharSequence error) {
        if (!TextUtils.isEmpty(error)) {
            mErrorText.setText(error);
            mErrorText.setVisibility(VISIBLE);
            updateUnderlineView(true);
        } else {
            mErrorText.setText(error);
            mErrorText.setVisibility(mShowError ? INVISIBLE : GONE);
            updateUnderlineView(false);
        }
        return this;
    }

    /**
     * Enables the counter and looks up its view on each call. A positive limit replaces the edit
     * field's input filters with one LengthFilter, so input stops at the limit, and shows the
     * current count at once, e.g. "4/20". Zero or a negative value hides the counter.
     */
    public OSMaterialEditField setInputNum(int textNum, OnInputNumListener onInputNumListener) {
        mNumText = findViewById(R.id.os_ef_num_text);
        if (textNum <= 0) {
            mTextNum = -1;
            mNumText.setVisibility(GONE);
        } else {
            mTextNum = textNum;
            mNumText.setVisibility(VISIBLE);
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textNum)});
            mNumText.setText(String.format("%d", mEditText.getText().length()) + "/" + String.format("%d", textNum));
        }
        mOnInputNumListener = onInputNumListener;
        return this;
    }

    public void setRootPaddingRelative(int start, int top, int end, int bottom) {
        mRootLayout.setPaddingRelative(start, top, end, bottom);
    }

    public OSMaterialEditField setTipInputMax(@StringRes int resId) {
        return setTipInputMax(mContext.getString(resId));
    }

    public OSMaterialEditField setTipInputMax(String tipInputMax) {
        mTipInputMax = tipInputMax;
        return this;
    }

    public void showBackgroundRoundCorner() {
        // Replaces the root layout's background with the smooth-corner drawable, tinted with the
        // current round-corner color.
        mBgDrawable = mContext.getDrawable(R.drawable.os_smooth_corner14);
        mBgDrawable.setTint(mBackgroundRoundCornerColor);
        mRootLayout.setBackground(mBgDrawable);
    }

    /**
     * Sets a 2-pixel stroke in the error color around the whole rounded background of mBGLayout;
     * width 0 removes it.
     */
    public void updateUnderlineView(boolean error) {
        if (error) {
            mGradientDrawable.setStroke(2, mErrorColor);
        } else {
            mGradientDrawable.setStroke(0, 0);
        }
    }

    /**
     * Called after every text change, once the built-in counter has been updated, with the current
     * text and the counter view.
     */
    public interface OnInputNumListener {

        void onInputNum(Editable s, TextView numText);
    }
}
