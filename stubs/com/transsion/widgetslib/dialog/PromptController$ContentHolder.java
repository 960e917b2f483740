package com.transsion.widgetslib.dialog;

import android.view.View;
import android.widget.CheckedTextView;

import com.transsion.widgetslib.adapter.RecyclerAdapter$Holder;

/**
 * Row of a prompt dialog's item list: a checkable text and an optional divider below it.
 */
public final class PromptController$ContentHolder extends RecyclerAdapter$Holder {
    public final CheckedTextView mCheckedTextView;
    public final View mDividerView;

    public PromptController$ContentHolder(View itemView, CheckedTextView checkedTextView, View dividerView) {
        super(itemView);
        mCheckedTextView = checkedTextView;
        mDividerView = dividerView;
    }
}
