/*
 * Abstract base holding typed references to a router-setup dialog's close icon, tip text and link
 * text, which a subclass supplies after mapping the layout.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Bind Dialog Configure Router data
 */
public abstract class DialogConfigureRouterBinding extends ViewDataBinding {

    public final ImageView ivClose;
    public final TextView tvConfigureTip;
    public final TextView tvLink;

    public DialogConfigureRouterBinding(Object obj, View view, ImageView ivClose, TextView tvConfigureTip, TextView tvLink) {
        // Zero tells ViewDataBinding that there are no observable local fields to track.
        super(obj, view, 0);
        this.ivClose = ivClose;
        this.tvConfigureTip = tvConfigureTip;
        this.tvLink = tvLink;
    }
}
