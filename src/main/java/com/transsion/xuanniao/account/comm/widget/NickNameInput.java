/*
 * Builds a single-line text field from the xn_nickname_input layout, with a bottom line, an
 * optional hint from the InputView attributes and a clear-all button. A focus listener and a text
 * watcher both control whether the clear button is visible. setText moves the cursor to the end of
 * the new text.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syretro.nebula.R;

public class NickNameInput extends FrameLayout {

    public final View deleteAllView;
    public final EditText editText;

    public NickNameInput(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xn_nickname_input, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                com.transsion.xuanniao.account.R.styleable.InputView);
        // InputView attribute 1 is the hint, attribute 4 whether the bottom line is shown
        String hint = typedArray.getString(1);
        boolean showLine = typedArray.getBoolean(4, true);
        findViewById(R.id.line).setVisibility(showLine ? VISIBLE : INVISIBLE);

        if (hint != null && !hint.isEmpty()) {
            EditText editText = findViewById(R.id.edit);
            editText.setHint(hint);
        }
        // Recycled only after every attribute has been read, since a recycled TypedArray must not
        // be read again.
        typedArray.recycle();

        deleteAllView = findViewById(R.id.xn_delete_all);
        // Clearing the text triggers the watcher below, which hides the button while the field has
        // focus.
        deleteAllView.setOnClickListener(view -> getEdit().setText(""));
        editText = findViewById(R.id.edit);
        // Here focus alone decides visibility: gaining focus shows the button even when the field
        // is empty, and losing focus hides it.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                deleteAllView.setVisibility(View.VISIBLE);
            } else {
                deleteAllView.setVisibility(View.GONE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only while the field has focus, so text set on an unfocused field never
                // reveals the button; e.g. typing "a" shows it and deleting back to "" hides it.
                if (editText.hasFocus()) {
                    deleteAllView.setVisibility(s.length() >= 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public EditText getEdit() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String s) {
        editText.setText(s);
        Editable editable = editText.getText();
        // The cursor goes after the last character, e.g. setText("Tom") leaves it at index 3.
        editText.setSelection(editable.length());
    }
}
