/*
 * Inflates an error layout and shows a message in its error text view through setErrorText.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syretro.nebula.R;

public class ErrorView extends FrameLayout {

    public final TextView errorText;

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xn_error_view, this, true);
        errorText = findViewById(R.id.error);

    }

    public void setErrorText(String msg) {
        // A layout without the error view makes this method do nothing instead of failing.
        if (errorText != null) {
            errorText.setText(msg);
        }
    }
}
