/*
 * Base type for the network optimization screen binding. It exposes the included action bar
 * binding, the icon image, the title text and the action button, and holds the five bound values
 * (ActionBar, description, button text, hidden flag and icon drawable) that a subclass writes into
 * those views.
 */
package com.transsion.tslrouter.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.transsion.tslrouter.bean.ActionBar;

public abstract class FragmentNetworkOptimizationBinding extends ViewDataBinding {

    public ActionBar mActionBar;
    public String mDescription;
    public String mButtonText;
    public boolean mHidden;
    public Drawable mIconDrawable;

    public final RouterCommonActionBarLayoutBinding mActionBarLayout;

    public final ShapeableImageView mIconImage;
    public final TextView mTitleText;
    public final Button mActionButton;

    public abstract void setActionBar(ActionBar actionBar);

    public abstract void setDescription(String description);
    public abstract void setButtonText(String buttonText);
    public abstract void setHidden(boolean hidden);
    public abstract void setIconDrawable(Drawable iconDrawable);

    public FragmentNetworkOptimizationBinding(Object obj, View view, RouterCommonActionBarLayoutBinding commonActionBar,
                                         ShapeableImageView iconImage, TextView titleText, Button actionButton) {
        // The 1 is the number of observable local field slots this binding can register.
        super(obj, view, 1);
        mActionBarLayout = commonActionBar;
        mIconImage = iconImage;
        mTitleText = titleText;
        mActionButton = actionButton;
    }
}
