/*
 * Builds a full-name field on the fullNameEdit view, with the hint and divider read from the
 * InputView attributes. Focus changes and taps on the logo go to handler objects given this view,
 * while the two listener fields only hold what setEditFocus and setClickContact store. setText
 * fills the field and moves the cursor to the end.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.FocusChangeHandler;

import com.syretro.nebula.R;

public class ContactInput extends FrameLayout {

    public final EditText editText;
    public ContactInput$ContactEditFocusListener editFocusListener;
    public ContactInput$ContactClickListener clickContactListener;

    public ContactInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xn_contact_input, this, true);
        TypedArray array = context.obtainStyledAttributes(attrs, com.transsion.xuanniao.account.R.styleable.InputView);
        String inputHint = array.getString(1);
        boolean lineShow = array.getBoolean(4, true);
        findViewById(R.id.line).setVisibility(lineShow ? VISIBLE : INVISIBLE);

        // The hint goes to fullNameEdit, the same view that is kept as editText below.
        if (inputHint != null && !inputHint.isEmpty()) {
            ((EditText) findViewById(R.id.fullNameEdit)).setHint(inputHint);
        }
        array.recycle();
        editText = findViewById(R.id.fullNameEdit);

        editText.setOnFocusChangeListener(new FocusChangeHandler(this, 8));
        // INVISIBLE hides the logo but keeps its space; an invisible view takes no taps, so its
        // click handler is reached only while the logo is visible.
        findViewById(R.id.logo).setVisibility(INVISIBLE);
        findViewById(R.id.logo).setOnClickListener(new ClickDispatcher(this, 14));
    }

    public EditText getEdit() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setClickContact(ContactInput$ContactClickListener op) {
        clickContactListener = op;
    }

    public void setEditFocus(ContactInput$ContactEditFocusListener op) {
        editFocusListener = op;
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it to the
     * startLogo view.
     */
    public void setStartLogoVisible(int visibility) {
        findViewById(R.id.startLogo).setVisibility(visibility);
    }

    public void setText(String fullName) {
        editText.setText(fullName);
        CharSequence text = editText.getText();
        editText.setSelection(text.length());
    }
}
