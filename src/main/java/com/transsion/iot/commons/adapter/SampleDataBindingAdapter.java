/*
 * Uses one layout resource for every row, so subclasses only implement onBindItem. getLayoutResId
 * ignores viewType and always returns layoutId, which gives a single view type.
 */
package com.transsion.iot.commons.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

abstract public class SampleDataBindingAdapter extends BaseDataBindingAdapter {
    @LayoutRes
    public final int layoutId;

    public SampleDataBindingAdapter(@NonNull Context context, @LayoutRes int layoutId, @NonNull DiffUtil.ItemCallback diffCallback) {
        super(context, diffCallback);
        this.layoutId = layoutId;
    }

    @Override
    public final int getLayoutResId(int viewType) {
        return layoutId;
    }
}
