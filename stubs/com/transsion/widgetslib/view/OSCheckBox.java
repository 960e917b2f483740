package com.transsion.widgetslib.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The OS check box: a plain check box whose box takes the checked fill colour when checked.
 */
public class OSCheckBox extends AppCompatCheckBox {
    private ColorStateList mDefaultTint;

    public OSCheckBox(Context context) {
        this(context, null);
    }

    public OSCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.checkboxStyle);
    }

    public OSCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultTint = getButtonTintList();
    }

    /** Colour of the box when checked; unchecked it keeps the theme's colour. */
    public void setCheckedFillColor(int color) {
        int unchecked = mDefaultTint != null ? mDefaultTint.getDefaultColor() : 0xFF9E9E9E;
        setButtonTintList(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{color, unchecked}));
    }
}
