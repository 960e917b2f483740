/*
 * Generic RecyclerView adapter combining ListAdapter with data binding. Subclasses choose a layout
 * for each view type and fill each row's binding in onBindItem. DiffUtil works out the changes
 * between submitted lists using the callback passed to the constructor. View holders keep no
 * state; the binding is looked up from the row's root view on every bind.
 */
package com.transsion.iot.commons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc :通用data binding adapter
 */
abstract public class BaseDataBindingAdapter extends ListAdapter {
    public final Context mContext;

    public BaseDataBindingAdapter(Context mContext, @NonNull DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), getLayoutResId(viewType), parent, false);
        return new RecyclerView.ViewHolder(binding.getRoot()) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        onBindItem(binding, this.getItem(position), holder);
        if (binding != null) {
            // Applies the values set in onBindItem now rather than on the next frame, so the row
            // is measured with its final content.
            binding.executePendingBindings();
        }
    }

    /**
     * 提交数据的时候会复制一份新的List,不再使用原来的List
     *
     * @param list 数据
     */
    @Override
    public final void submitList(@Nullable List list) {
        // ListAdapter ignores a list that is the same instance as its current one, so copying
        // makes a list that was changed and resubmitted still get diffed. A null list becomes an
        // empty one, which removes every row.
        super.submitList(list != null ? new ArrayList<>(list) : new ArrayList<>());
    }

    abstract public void onBindItem(ViewDataBinding binding, Object item, RecyclerView.ViewHolder holder);

    abstract public int getLayoutResId(int viewType);

    public interface OnItemClickListener {
        void onClick(View v, Object item);
    }
}
