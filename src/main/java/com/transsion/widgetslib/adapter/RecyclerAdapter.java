/*
 * Generic RecyclerView adapter whose bind step fills a prompt dialog's content rows and wires
 * their click handlers. The data list is kept as given, and the item count is 0 when the list is
 * null. Binding casts the adapter and holder to the prompt controller's content types, so only
 * those subclasses can be bound. It sets each row's text from its item, applies check state or
 * divider visibility by choice mode, and then attaches handlers as the holder's flags request.
 */
package com.transsion.widgetslib.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.widgetslib.dialog.PromptController;
import com.transsion.widgetslib.dialog.PromptController$ContentAdapter;
import com.transsion.widgetslib.dialog.PromptController$ContentHolder;

import java.lang.ref.Reference;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter$Holder> {
    /**
     * 数据集
     */
    public final List<T> mDataList;
    /**
     * Listener
     */
    public AdapterView.OnItemClickListener mOnItemClickListener;

    public RecyclerAdapter(List<T> data) {
        mDataList = data;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 设置 item 点击 Listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerAdapter$Holder holder, int position) {
        // A null item returns before any binding, so the reused row keeps the text and handlers it
        // had before.
        final T data = mDataList.get(position);
        if (data == null) {
            return;
        }

        // Binds a row of the prompt dialog's content list
        PromptController$ContentAdapter adapter = (PromptController$ContentAdapter) this;
        PromptController$ContentHolder contentHolder = (PromptController$ContentHolder) holder;
        // The item is cast to CharSequence, so list items must be text.
        contentHolder.mCheckedTextView.setText((CharSequence) data);
        Reference<?> weakReference = adapter.mWeakReference;
        // Check state and dividers are updated only while the weak reference still holds its
        // target; otherwise the row keeps its previous state.
        if (weakReference != null && weakReference.get() != null) {
            CheckedTextView checkedTextView = contentHolder.mCheckedTextView;
            int choiceMode = adapter.mChoiceMode;
            // Mode 1 checks only the row whose position equals the referent's mCheckedItem, mode 2
            // clears every row, mode 6 changes only the divider, and other modes leave the row
            // unchanged.
            if (choiceMode == 1) {
                checkedTextView.setChecked(adapter.mWeakReference.get().mCheckedItem == position);
            } else if (choiceMode == 2) {
                checkedTextView.setChecked(false);
            } else if (choiceMode == 6) {
                View dividerView = contentHolder.mDividerView;
                if (dividerView != null) {
                    // no divider below the last row
                    dividerView.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);
                }
            }
        }

        final View itemView = holder.itemView;

        if (holder.mIsSetOnClickListener) {
            // A new listener is created on each bind so it captures the current position; when the
            // flag is off, a listener attached earlier stays on the reused view.
            itemView.setOnClickListener(new RecyclerAdapter$1(this, itemView, data, position));
        }

        if (holder.mIsSetOnLongClickListener) {
            itemView.setOnLongClickListener(new RecyclerAdapter$2(this, itemView, data, position));
        }

    }
}
