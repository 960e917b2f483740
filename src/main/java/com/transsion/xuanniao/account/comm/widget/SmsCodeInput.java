/*
 * SMS code field with a get-code button that drives a resend countdown. The countdown length comes
 * from CloudConfigRes.getCount in seconds. startCountDown hands that length to a CountdownTask,
 * which is created once and kept until resetCountDown discards it. setGetCodeEnable picks the
 * button's label and text style from firstRequest, from counting, and from whether the label fits
 * in 120dp at 12sp. resumeCountDown restarts an earlier countdown from its start time.
 */
package com.transsion.xuanniao.account.comm.widget;

import app.ui.listeners.CountdownTask;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.model.data.CloudConfigRes;

import mifi.logging.DisplayUtils;

public class SmsCodeInput extends FrameLayout {

    /**
     * Countdown length in milliseconds; the constructor and resetCountDown both replace this
     * default.
     */
    public long millisInFuture = 100 * 1000;
    public long countDownInterval = 1000;
    public final EditText smsEdit;
    public SmsCodeListener smsCodeListener;
    public EditFocusListener editFocus;
    public final TextView getCodeView;
    public CountdownTask countDownTimer;
    /**
     * Set by startCountDown; while it is true, disabling the button keeps the button's current
     * text.
     */
    public boolean counting = false;
    /**
     * True until the first startCountDown; it chooses between the get-code and resend labels.
     */
    public boolean firstRequest = true;
    public final Paint paint = new Paint();
    public final int maxTextWidth;

    public SmsCodeInput(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xn_view_sms_input, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
            com.transsion.xuanniao.account.R.styleable.InputView);
        // InputView attribute 1 is the hint, attribute 4 whether the bottom line is shown
        String hint = typedArray.getString(1);
        boolean showLine = typedArray.getBoolean(4, true);
        findViewById(R.id.smsLine).setVisibility(showLine ? VISIBLE : INVISIBLE);
        if (hint != null && !hint.isEmpty()) {
            EditText hintText = findViewById(R.id.edit);
            hintText.setHint(hint);
        }
        typedArray.recycle();
        // Converts seconds to milliseconds, e.g. 60 gives 60000.
        millisInFuture = CloudConfigRes.getCount(context) * 1000;
        maxTextWidth = DisplayUtils.dip2px(120f);
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics();
        // 12sp in pixels, rounded by adding 0.5 before truncating; e.g. with scaledDensity 3, 12 x
        // 3 + 0.5 = 36.5 truncates to 36.
        paint.setTextSize((int) (12 * (displayMetrics == null ? -1f : displayMetrics.scaledDensity) + 0.5f));
        smsEdit = findViewById(R.id.smsEdit);
        smsEdit.setOnFocusChangeListener((v, hasFocus) -> {
        });
        getCodeView = findViewById(R.id.getCode);
        getCodeView.setOnClickListener(new ClickDispatcher(this, 15));
    }

    /**
     * interval is compared with the current time, so it acts as a start timestamp in milliseconds.
     * With a 60000 ms length started 20000 ms ago, 40000 ms remain and the countdown restarts;
     * once the full length has passed, nothing happens.
     */
    public final void resumeCountDown(long interval) {
        if (millisInFuture + interval > System.currentTimeMillis()) {
            setMillisInFuture(interval + millisInFuture - System.currentTimeMillis());
            setGetCodeEnable(false);
            // startCountDown builds a new task only when none is held, so the shortened length
            // takes effect only if countDownTimer is null.
            startCountDown();
        }
    }

    public final void startCountDown() {
        // Clearing firstRequest switches later labels to resend.
        firstRequest = false;
        counting = true;
        smsEdit.requestFocus();
        // A task keeps the length it was built with; later setMillisInFuture calls have no effect
        // on it until resetCountDown clears it.
        if (countDownTimer == null) {
            countDownTimer = new CountdownTask(this,
                millisInFuture,
                countDownInterval,
                1);
        }
        countDownTimer.start();
    }

    public long getCountDownInterval() {
        return countDownInterval;
    }

    public EditText getEdit() {
        return smsEdit;
    }

    public EditFocusListener getEditFocus() {
        return editFocus;
    }

    public long getMillisInFuture() {
        return millisInFuture;
    }

    public String getText() {
        return smsEdit.getText().toString();
    }

    public void setCountDownInterval(long interval) {
        countDownInterval = interval;
    }

    public void setEditFocus(EditFocusListener editFocus) {
        this.editFocus = editFocus;
    }

    public void setGetCodeEnable(boolean mode) {
        getCodeView.setEnabled(mode);
        String string = getContext().getString(firstRequest ? R.string.xn_get_code : R.string.xn_resend);
        // The small style is chosen when the label, measured at 12sp, is wider than 120dp.
        boolean over = paint.measureText(string) > maxTextWidth;
        if (mode) {
            getCodeView.setTextAppearance(over ? R.style.font_get_code_small : R.style.font_get_code_medium);
            getCodeView.setText(string);
        } else {
            if (!counting) {
                String text = string;
                getCodeView.setText(text);
                getCodeView.setTextAppearance(over ? R.style.font_get_code_disable_small : R.style.font_get_code_disable_medium);
            } else {
                // During a countdown the text is left as it is and only the medium disabled style
                // is applied, whatever the label's width.
                getCodeView.setTextAppearance(R.style.font_get_code_disable_medium);
            }
        }
    }

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public void setSmsCodeListener(SmsCodeListener smsCodeListener) {
        this.smsCodeListener = smsCodeListener;
    }

    public void setText(String s) {
        smsEdit.setText(s);
        Editable editable = smsEdit.getText();
        smsEdit.setSelection(editable.length());
    }

    public final void resetCountDown() {
        // Dropping the task makes the next startCountDown build a fresh one with the length
        // reloaded below.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        millisInFuture = CloudConfigRes.getCount(getContext()) * 1000;
    }
}
