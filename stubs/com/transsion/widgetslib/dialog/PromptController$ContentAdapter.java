package com.transsion.widgetslib.dialog;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.transsion.widgetslib.adapter.RecyclerAdapter;
import com.transsion.widgetslib.adapter.RecyclerAdapter$Holder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Item list of a prompt dialog. mChoiceMode 1 marks the controller's checked item, 2 clears all
 * marks and 6 draws a divider under every row but the last (see RecyclerAdapter's binding).
 */
public final class PromptController$ContentAdapter extends RecyclerAdapter<CharSequence> {
    public final WeakReference<PromptController> mWeakReference;
    public final int mChoiceMode;

    public PromptController$ContentAdapter(PromptController controller, List<CharSequence> items, int choiceMode) {
        super(items);
        mWeakReference = new WeakReference<>(controller);
        mChoiceMode = choiceMode;
    }

    @Override
    public RecyclerAdapter$Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckedTextView text = new CheckedTextView(parent.getContext());
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f,
                parent.getResources().getDisplayMetrics());
        text.setPadding(0, pad, 0, pad);
        if (mChoiceMode == 1 || mChoiceMode == 2) {
            TypedValue mark = new TypedValue();
            int attr = mChoiceMode == 1 ? android.R.attr.listChoiceIndicatorSingle
                    : android.R.attr.listChoiceIndicatorMultiple;
            if (parent.getContext().getTheme().resolveAttribute(attr, mark, true)) {
                text.setCheckMarkDrawable(mark.resourceId);
            }
        }
        row.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View divider = null;
        if (mChoiceMode == 6) {
            divider = new View(parent.getContext());
            divider.setBackgroundColor(0x1F000000);
            row.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        PromptController$ContentHolder holder = new PromptController$ContentHolder(row, text, divider);
        holder.setSetOnClickListener(true);
        return holder;
    }
}
