/*
 * Plain text field inflated from xn_normal_input that reads the hint, the bottom-line visibility
 * and an optional maximum length from the InputView attributes. The maximum length is enforced by
 * a single length filter on the EditText. setText and setTextMoveCursorLast both replace the text
 * and put the cursor at its end.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syretro.nebula.R;

public class NormalInput extends FrameLayout {

    public final EditText editText;

    public NormalInput(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xn_normal_input, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                com.transsion.xuanniao.account.R.styleable.InputView);
        // InputView attribute 1 is the hint, attribute 4 whether the bottom line is shown
        String hint = typedArray.getString(1);
        boolean showLine = typedArray.getBoolean(4, true);
        // INVISIBLE rather than GONE keeps the line's space in the layout, so hiding the line does
        // not shift the field.
        findViewById(R.id.line).setVisibility(showLine ? VISIBLE : INVISIBLE);
        EditText editText = findViewById(R.id.edit);
        if (hint != null && !hint.isEmpty()) {
            editText.setHint(hint);
        }
        // InputView attribute 3 is the maximum length; negative means no limit
        int maxLength = typedArray.getInteger(3, -1);
        // Zero passes this check and then blocks all input; with 20, any typed or set text beyond
        // 20 characters is cut.
        if (maxLength >= 0) {
            // setFilters replaces any filters the layout declared, so the length filter becomes
            // the only one.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        typedArray.recycle();
        this.editText = findViewById(R.id.edit);
        this.editText.setOnFocusChangeListener((v, hasFocus) -> {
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
        // The length is read back from the EditText rather than from s, so it matches what was
        // actually stored.
        editText.setSelection(editable.length());
    }

    /**
     * Places the cursor at the end of the stored text, which the length filter may have cut short;
     * s must be non-null.
     */
    public void setTextMoveCursorLast(@NonNull String s) {
        editText.setText(s);
        editText.setSelection(editText.getText().length());
    }
}
