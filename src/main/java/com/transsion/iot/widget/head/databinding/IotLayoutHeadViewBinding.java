/*
 * Declares the head view binding's public surface: the five bound child views, fixed at
 * construction, and the head data that drives them. Subclasses supply setHeadData, which stores
 * the data and triggers a rebind.
 */
package com.transsion.iot.widget.head.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.transsion.iot.widget.head.IOTHeadView$HeadData;

public abstract class IotLayoutHeadViewBinding extends ViewDataBinding {
    public IOTHeadView$HeadData mHeadData;
    @NonNull
    public final CheckBox cbSelect;
    @NonNull
    public final ImageView ivLeftImg;
    @NonNull
    public final ImageView ivRightImg;
    @NonNull
    public final TextView tvRightText;
    @NonNull
    public final TextView tvTitle;
    
    public IotLayoutHeadViewBinding(Object obj, View view, CheckBox cbSelect, ImageView ivLeftImg, ImageView ivRightImg, TextView tvRightText, TextView tvTitle) {
        // Passes 0 observable fields, so no field change ever triggers a rebind on its own; only
        // setHeadData does.
        super(obj, view, 0);
        this.cbSelect = cbSelect;
        this.ivLeftImg = ivLeftImg;
        this.ivRightImg = ivRightImg;
        this.tvRightText = tvRightText;
        this.tvTitle = tvTitle;
    }
    
    /**
     * Returns whatever setHeadData stored last, which is null until it is first called.
     */
    @Nullable
    public IOTHeadView$HeadData getHeadData() {
        return mHeadData;
    }

    public abstract void setHeadData(@Nullable IOTHeadView$HeadData headData);
}
