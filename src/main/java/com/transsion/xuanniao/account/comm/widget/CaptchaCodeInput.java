/*
 * Builds a captcha field: an edit box beside an image that callers fill from a bitmap or a
 * drawable resource. The XML hint and divider setting come from the InputView attributes, while
 * taps on the image and focus changes go to handler objects given this view. The listener stored
 * by setCaptchaListener is read back through getCaptchaListener. setText fills the box and puts
 * the cursor at its end.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.FocusChangeHandler;

import com.syretro.nebula.R;

public class CaptchaCodeInput extends FrameLayout {

    public final EditText editText;
    public final ImageView captchaImage;
    public CaptchaCodeInput$CaptchaCodeListener captchaListener;

    public CaptchaCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xn_view_captcha_input, this, true);
        // Index 1 is read as the hint and index 4 as the divider flag, visible unless set false.
        TypedArray array = context.obtainStyledAttributes(attrs, com.transsion.xuanniao.account.R.styleable.InputView);
        String inputHint = array.getString(1);
        boolean lineShow = array.getBoolean(4, true);
        findViewById(R.id.line).setVisibility(lineShow ? VISIBLE : INVISIBLE);

        if (inputHint != null && !inputHint.isEmpty()) {
            ((EditText) findViewById(R.id.edit)).setHint(inputHint);
        }
        array.recycle();

        editText = findViewById(R.id.edit);
        captchaImage = findViewById(R.id.captcha);
        captchaImage.setOnClickListener(new ClickDispatcher(this, 13));

        editText.setOnFocusChangeListener(new FocusChangeHandler(this, 7));
        // The image hugs the end side of the row in either direction: left-aligned in
        // right-to-left layouts, right-aligned otherwise.
        if (getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            captchaImage.setScaleType(ImageView.ScaleType.FIT_START);
        } else {
            captchaImage.setScaleType(ImageView.ScaleType.FIT_END);
        }

    }

    public CaptchaCodeInput$CaptchaCodeListener getCaptchaListener() {
        return captchaListener;
    }

    public EditText getEdit() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setCaptchaListener(CaptchaCodeInput$CaptchaCodeListener op) {
        captchaListener = op;
    }

    public void setImageBitmap(Bitmap bitmap) {
        captchaImage.setImageBitmap(bitmap);
    }

    public void setImageResource(int res) {
        captchaImage.setImageResource(res);
    }

    public void setText(String code) {
        editText.setText(code);
        CharSequence text = editText.getText();
        // The cursor position comes from the text actually stored, which may be shorter than code
        // if input filters trimmed it.
        editText.setSelection(text.length());
    }
}
