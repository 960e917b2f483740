/*
 * Centre gravity overrides any gravity given in XML.
 */
package com.transsion.widgetslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shows an icon-font glyph, centred.
 */
public class OSIconTextView extends AppCompatTextView {
    public OSIconTextView(Context context) {
        this(context, null);
    }

    public OSIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
