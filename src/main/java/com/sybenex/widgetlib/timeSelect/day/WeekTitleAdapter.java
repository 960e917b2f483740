/*
 * Shows a row of weekday titles. Each item is a centred TextView built in code without a layout
 * file and wrapped in the shared BaseViewHolder. Binding writes the matching string from mTitles,
 * and the item count is the list's size.
 */
package com.sybenex.widgetlib.timeSelect.day;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.sybenex.widgetlib.timeSelect.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import oneid.Intrinsics;

public final class WeekTitleAdapter extends RecyclerView.Adapter {

    /**
     * Kept as Object and cast back to Context each time a view is created.
     */
    public Object mContext;
    public List mTitles;

    public WeekTitleAdapter(Context context, ArrayList titles) {
        mContext = context;
        mTitles = titles;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView((Context) this.mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(layoutParams);
        // TextView.setTextAppearance(int) requires API level 23 or higher.
        textView.setTextAppearance(R.style.text_33_regular_black);
        return new BaseViewHolder(textView);
    }

    /**
     * Each title must be a CharSequence, or the cast fails during binding.
     */
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((TextView) ((BaseViewHolder)holder ).itemView).setText((CharSequence) this.mTitles.get(position));
    }


    public int getItemCount() {
        return this.mTitles.size();
    }
}
