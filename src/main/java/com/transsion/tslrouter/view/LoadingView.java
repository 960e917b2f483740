/*
 * Shows a loading panel with a message line inflated from a fixed layout; the message is set from
 * a string or resource id.
 */
package com.transsion.tslrouter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syretro.nebula.R;

public class LoadingView extends LinearLayout {
    public final TextView messageView;

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.router_common_loading_layout, this);
        messageView = view.findViewById(R.id.router_loading_message);
        com.transsion.widgetslib.view.LoadingView animView = view.findViewById(R.id.router_loading_anim);
        // Clickable and focusable so touches and focus land on this panel instead of passing to
        // views beneath it while it is visible.
        setClickable(true);
        setFocusable(true);
    }

    public void setLoadingMessage(String message) {
        messageView.setText(message);
    }

    public void setLoadingMessage(int resId) {
        messageView.setText(resId);
    }
}
