/*
 * Shows a load-failure panel inflated from a fixed layout, with a message, a description, an
 * animation view and a retry button. Texts are set directly through the setters, and the retry
 * click listener passed in decides whether the retry button appears at all.
 */
package com.transsion.tslrouter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.syretro.nebula.R;

public class LoadingFailView extends LinearLayout {
    public final TextView messageView;
    public final TextView retryView;
    public final LottieAnimationView animView;
    public final TextView descView;

    public LoadingFailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.router_common_loading_fail_layout, this);
        messageView = view.findViewById(R.id.router_loading_fail_message);
        retryView = view.findViewById(R.id.router_loading_fail_retry);
        // Nothing in this class starts or stops the animation; it is reachable only through the
        // public field.
        animView = view.findViewById(R.id.router_loading_fail_anim);
        descView = view.findViewById(R.id.router_loading_fail_desc);
    }

    public void setLoadingFailMessage(String message) {
        messageView.setText(message);
    }

    public void setLoadingFailMessage(int resId) {
        messageView.setText(resId);
    }

    /**
     * A null listener hides the button with GONE and also clears any earlier listener, since the
     * same value is passed to setOnClickListener below.
     */
    public void setLoadingFailRetry(OnClickListener retryClickListener) {
        if (retryClickListener == null) {
            retryView.setVisibility(GONE);
        } else {
            retryView.setVisibility(VISIBLE);
        }
        retryView.setOnClickListener(retryClickListener);
    }

    public void setLoadingFailDesc(String desc) {
        descView.setText(desc);
    }

    public void setLoadingFailDesc(int resId) {
        descView.setText(resId);
    }
}
