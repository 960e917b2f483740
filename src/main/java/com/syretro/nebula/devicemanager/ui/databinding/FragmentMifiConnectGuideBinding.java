/*
 * Declares the binding type for a connect-guide layout that exposes only the guide image view;
 * passing 0 to the superclass means it observes no fields.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentMifiConnectGuideBinding extends ViewDataBinding {
    public FragmentMifiConnectGuideBinding(Object _bindingComponent, View _root,
                                              ImageView ivGuidePic) {
        super(_bindingComponent, _root, 0);
        this.ivGuidePic = ivGuidePic;
    }

    public final ImageView ivGuidePic;
}
