// Stand-in for Android-PickerView's OptionsPickerView (the picker library is not served): one
// wheel (the platform NumberPicker) above the builder's custom layout, in a dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * One platform NumberPicker wheel above the builder's inflated custom layout, in a Dialog only if
 * the builder asked; otherwise show does nothing, unlike the library, which attaches its picker to
 * the window; options2 and options3 always report 0.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final NumberPicker wheel;
    private final Dialog dialog;
    private final View content;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        wheel = new NumberPicker(builder.context);
        wheel.setWrapSelectorWheel(false);
        root.addView(wheel);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        content = root;
        dialog = builder.dialog ? new Dialog(builder.context) : null;
        if (dialog != null) {
            dialog.setContentView(root);
        }
    }

    /** The items of the wheel, shown by their text. */
    public void setPicker(List<? extends T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, names.length - 1));
        if (names.length > 0) {
            wheel.setDisplayedValues(names);
        }
    }

    public void setSelectOptions(int option1) {
        wheel.setValue(option1);
    }

    /** Hands the current selection to the builder's select listener. */
    public void returnData() {
        if (builder.listener != null) {
            builder.listener.onOptionsSelect(wheel.getValue(), 0, 0, content);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
