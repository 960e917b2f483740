/*
 * Builds its two children in code: a 40 dp square back view and a single-line EditText taking the
 * remaining width by weight 1.
 */
package com.transsion.widgetslib.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The OS search bar: a back icon followed by a single-line search field.
 */
public class SearchBar extends LinearLayout {
    private final TextView mBackView;
    private final EditText mEditText;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mBackView = new TextView(context);
        mBackView.setText("\u2190");
        mBackView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        mBackView.setGravity(Gravity.CENTER);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(mBackView, new LayoutParams(size, size));
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setBackClickListener(OnClickListener listener) {
        mBackView.setOnClickListener(listener);
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void addTextWatcher(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }
}
