/*
 * Password field inflated from xn_password_input_layout, with a bottom line, an optional hint, a
 * logo image and an eye button that toggles between masked and visible text. The openEye flag
 * records the current mode, and each eye tap reads it to pick the next mode. Input passes first
 * through PasswordFilter, which checks characters only after setNeedCheck(true), and then through
 * a 16-character length filter.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.syretro.nebula.R;

public class PasswordInput extends FrameLayout {

    /**
     * PasswordFilter reads this on every insertion; while it is false, any character gets through.
     */
    public boolean needCheck = false;
    /**
     * False means masked; it must match the current transformation method, because each eye tap
     * flips the mode based on this flag.
     */
    public boolean openEye = false;
    public final AppCompatImageView eyeView;
    public final EditText passwordView;
    public final AppCompatImageView pwdLogo;
    public FocusChangeListener focusChange;

    public PasswordInput(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xn_password_input_layout, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                com.transsion.xuanniao.account.R.styleable.InputView);
        // InputView attribute 1 is the hint, attribute 4 whether the bottom line is shown
        String hint = typedArray.getString(1);
        boolean showLine = typedArray.getBoolean(4, true);
        findViewById(R.id.line).setVisibility(showLine ? VISIBLE : INVISIBLE);
        EditText editText = findViewById(R.id.password_view);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        typedArray.recycle();
        eyeView = findViewById(R.id.eyeView);
        passwordView = findViewById(R.id.password_view);
        pwdLogo = findViewById(R.id.pwdLogo);
        eyeView.setOnClickListener(view -> {
            if (openEye) {
                openEye = false;
                // Masks the text again, showing dots in place of characters.
                passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                openEye = true;
                passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Reapplies the sans-serif face set at construction after switching to visible
                // text.
                passwordView.setTypeface(Typeface.SANS_SERIF);
            }
        });
        passwordView.setTypeface(Typeface.SANS_SERIF);
        passwordView.setOnFocusChangeListener((v, hasFocus) -> {
        });
        // PasswordFilter runs before the 16-character cap and holds this view, so it reads
        // needCheck fresh on each edit.
        passwordView.setFilters(new InputFilter[]{new PasswordFilter(this),
            new InputFilter.LengthFilter(16)});
    }

    public EditText getEdit() {
        return passwordView;
    }

    public FocusChangeListener getFocusChange() {
        return focusChange;
    }

    public String getText() {
        return passwordView.getText().toString();
    }

    public void setFocusChange(FocusChangeListener focusChange) {
        this.focusChange = focusChange;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    /**
     * Changes only the flag, not how the text is shown; the next eye tap switches to the opposite
     * of this value.
     */
    public void setOpenEye(boolean openEye) {
        this.openEye = openEye;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setPwdLogoVisible(int visible) {
        pwdLogo.setVisibility(visible);
    }

    public void setText(String s) {
        passwordView.setText(s);
        Editable editable = passwordView.getText();
        // Places the cursor after the last stored character.
        passwordView.setSelection(editable.length());
    }
}
