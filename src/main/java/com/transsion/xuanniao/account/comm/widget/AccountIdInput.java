/*
 * Builds a compound account-ID field by inflating its layout into this frame, then applies the XML
 * hint and divider visibility from the InputView attributes. Taps on the clear button, focus
 * changes and text edits each go to a handler object that is given this view, so those handlers
 * can reach the public editText, deleteAllButton and numberText fields. setText replaces the
 * content and moves the cursor to its end.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.FocusChangeHandler;

import com.syretro.nebula.R;

import mifi.dialog.ClickAction;
import mifi.dialog.InputWatcher;

public class AccountIdInput extends FrameLayout {

    public final EditText editText;
    public final View deleteAllButton;
    public final TextView numberText;

    public AccountIdInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xn_account_id_input, this, true);
        // Index 1 is read as the hint string and index 4 as the divider flag, which defaults to
        // true, so a missing attribute leaves the line visible.
        TypedArray array = context.obtainStyledAttributes(attrs, com.transsion.xuanniao.account.R.styleable.InputView);
        String inputHint = array.getString(1);
        boolean lineShow = array.getBoolean(4, true);
        findViewById(R.id.line).setVisibility(lineShow ? VISIBLE : INVISIBLE);

        // A null or empty hint keeps whatever hint the layout itself defines.
        if (inputHint != null && !inputHint.isEmpty()) {
            ((EditText) findViewById(R.id.edit)).setHint(inputHint);
        }
        // Recycled right after the last read; the array must not be touched past this point.
        array.recycle();

        deleteAllButton = findViewById(R.id.xn_delete_all);
        deleteAllButton.setOnClickListener(new ClickAction(this, 24));
        numberText = findViewById(R.id.num);
        editText = findViewById(R.id.edit);
        editText.setOnFocusChangeListener(new FocusChangeHandler(this, 5));

        editText.addTextChangedListener(new InputWatcher(this, 15));

    }

    public EditText getEdit() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String accountId) {
        editText.setText(accountId);
        CharSequence text = editText.getText();
        // Uses the length read back from the field, so the cursor stays in range even if input
        // filters shortened accountId.
        editText.setSelection(text.length());
    }
}
