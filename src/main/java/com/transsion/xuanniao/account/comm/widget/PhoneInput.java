/*
 * Builds a composite phone-number field: it inflates its layout into itself, applies hint, divider
 * visibility and length limit from InputView attributes, and shows a clickable country-code label
 * beside the number field. A click on the label goes through ClickDispatcher with classId 0, which
 * calls the InputListener set with setInputListener, if there is one. setPhoneAndCC splits a
 * combined value into code and number, and setCc also adjusts the label's padding to the code's
 * length.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.BidiFormatter;
import android.text.InputFilter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.FocusChangeHandler;

import com.syretro.nebula.R;

import mifi.logging.DisplayUtils;

public class PhoneInput extends FrameLayout {

    public final TextView countryCodeView;
    public final BidiFormatter bidiFormatter;

    public FocusListener focusListener;
    public EditText editText;

    public InputListener inputListener;

    public PhoneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.xn_phone_input, this, true);

        // Attributes are read by index: 1 is the hint, 4 is whether the line shows (default true),
        // and 3 is the maximum length (default -1, which adds no filter). The array is recycled
        // once they are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.transsion.xuanniao.account.R.styleable.InputView);
        String title = ta.getString(1);
        boolean isShowLine = ta.getBoolean(4, true);
        View viewLine = findViewById(R.id.line);
        viewLine.setVisibility(isShowLine ? VISIBLE : INVISIBLE);
        editText = findViewById(R.id.edit);
        if (title != null && !title.isEmpty()) {
            editText.setHint(title);
        }

        int maxLength = ta.getInteger(3, -1);

        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        ta.recycle();

        bidiFormatter = BidiFormatter.getInstance();
        editText = findViewById(R.id.edit);
        editText.addTextChangedListener(new EmptyTextWatcher());
        countryCodeView = findViewById(R.id.cc);
        countryCodeView.setOnClickListener(new ClickDispatcher(this, 0));

        editText.setOnFocusChangeListener(new FocusChangeHandler(this, 13));
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setEditFocus(FocusListener activity) {
        this.focusListener = activity;
    }

    /**
     * Returns the label text as setCc left it, which is the bidi-wrapped form, not the raw
     * argument.
     */
    public String getCc() {
        return countryCodeView.getText().toString();
    }

    public void setCc(String cc) {
        countryCodeView.setText(bidiFormatter.unicodeWrap(cc, TextDirectionHeuristics.LTR));
        // The code is wrapped as left-to-right text before display. Blank or whitespace-only codes
        // are still shown but leave the padding unchanged.
        if (!TextUtils.isEmpty(cc) && !TextUtils.isEmpty(cc.trim())) {
            // Padding depends on how many characters the country code has.
            switch (cc.trim().length()) {
                // Shorter codes get wider left and right padding. For example, "+12" trims to
                // length 3 and gets 10 dp on the left and 8 dp on the right; lengths outside 2 to
                // 5 keep the current padding.
                case 5:
                    countryCodeView.setPadding(DisplayUtils.dip2px(1), 0, DisplayUtils.dip2px(0), 0);
                    break;
                case 4:
                    countryCodeView.setPadding(DisplayUtils.dip2px(5), 0, DisplayUtils.dip2px(4), 0);
                    break;
                case 3:
                    countryCodeView.setPadding(DisplayUtils.dip2px(10), 0, DisplayUtils.dip2px(8), 0);
                    break;
                case 2:
                    countryCodeView.setPadding(DisplayUtils.dip2px(16), 0, DisplayUtils.dip2px(10), 0);
                    break;
                default:
                    break;
            }
        }
    }

    public void setText(String text) {
        editText.setText(text);
        CharSequence etext = editText.getText();
        editText.setSelection(etext.length());
    }

    /**
     * "12-345678" puts 345678 in the field and "+12" in the label. Null, a value without a dash,
     * more than one dash, or "12-" (split drops the trailing empty part, leaving one element)
     * leaves both unchanged.
     */
    public void setPhoneAndCC(String text) {
        if (text != null && text.contains("-")) {
            String[] phoneAndCcArr = text.split("-");
            if (phoneAndCcArr.length == 2) {
                setText(phoneAndCcArr[1]);
                setCc("+" + phoneAndCcArr[0]);
            }
        }
    }

    public EditText getEdit() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }
}
