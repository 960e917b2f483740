package com.transsion.tslrouter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syretro.nebula.R;

import mifi.dialog.InputWatcher;

/**
 * Input of the router's Wi-Fi name and password dialogs: an edit text with a clear button that is
 * shown while there is text ({@link #b}), and for passwords an eye that shows or hides the text.
 */
public class ClearEditText extends LinearLayout {
    public final EditText editText;
    /** The clear button. */
    public final ImageView b;
    /** The password eye, shown only after setEditEye(true). */
    public final ImageView eye;
    /** Whether the clear button is currently shown. */
    public boolean t;
    /** Whether the clear button was hidden for empty text. */
    public boolean u;
    private boolean passwordVisible;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackgroundColor(Color.TRANSPARENT);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        b = new ImageView(context);
        b.setImageResource(R.drawable.common_ic_input_clear);
        b.setVisibility(View.GONE);
        b.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new InputWatcher(this, 7));
        addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        eye = new ImageView(context);
        eye.setImageResource(R.drawable.tsl_home_password_eye_close);
        eye.setVisibility(View.GONE);
        eye.setOnClickListener(v -> setPasswordVisible(!passwordVisible));
        addView(eye, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        editText.setText(text);
        if (text != null) {
            editText.setSelection(text.length());
        }
        b.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        t = b.getVisibility() == View.VISIBLE;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void setImeOption(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    /** true: a password field with the eye, hidden at first; false: plain text, no eye. */
    public void setEditEye(boolean password) {
        eye.setVisibility(password ? View.VISIBLE : View.GONE);
        if (password) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setPasswordVisible(false);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTransformationMethod(null);
        }
    }

    private void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        eye.setImageResource(visible ? R.drawable.tsl_home_password_eye_open : R.drawable.tsl_home_password_eye_close);
        editText.setTransformationMethod(visible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }
}
