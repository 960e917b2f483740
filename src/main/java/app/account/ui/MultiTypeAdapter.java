/*
 * Feeds a list view from one of three row kinds picked by classId, and reuses recycled rows
 * through a view holder stored as the row's tag. The two-argument constructor fixes classId 0. The
 * three-argument one copies the list for types 0 and 1. For type 2 it keeps the caller's list in
 * context and a LayoutInflater in data, so every method casts context and data according to
 * classId. getUnselectedCategories reads data as CloudItems, so it fits type 0 only.
 */
package app.account.ui;

import app.auth.state.TokenState;

import app.ui.listeners.OptionViewHolder;

import CysaNix.CheckChangeListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.auth.view.ScopeViewHolder;
import com.transsion.xuanniao.account.model.data.CloudItem;
import com.transsion.xuanniao.account.model.data.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with three row layouts chosen by classId: 0 for cloud items with check boxes, 1 for
 * option names, 2 for scope rows backed by TokenState entries. For type 2, context holds the item
 * list and data holds the LayoutInflater.
 */
public final class MultiTypeAdapter extends BaseAdapter {
    public final int classId;
    public final Object context;
    public final Object data;

    /**
     * Collects the category of each CloudItem whose select flag is false, in list order, in two
     * passes: filter into a temporary list, then copy into an array of that size. With A
     * (selected, category 3) and B (unselected, category 7) the result is [7]; an all-selected
     * list gives an empty array.
     */
    public final int[] getUnselectedCategories() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < ((ArrayList) this.data).size(); i++) {
            if (!((CloudItem) ((ArrayList) this.data).get(i)).select) {
                arrayList.add((CloudItem) ((ArrayList) this.data).get(i));
            }
        }
        int[] iArr = new int[arrayList.size()];
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            iArr[i2] = ((CloudItem) arrayList.get(i2)).category;
        }
        return iArr;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        switch (this.classId) {
            case 0:
                ArrayList arrayList = (ArrayList) this.data;
                if (arrayList != null) {
                    return arrayList.size();
                }
                return 0;
            case 1:
                ArrayList arrayList2 = (ArrayList) this.data;
                if (arrayList2 != null) {
                    return arrayList2.size();
                }
                return 0;
            default:
                List list = (List) this.context;
                if (list != null) {
                    return list.size();
                }
                return 0;
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // Types 0 and 1 return null when data is null; type 2 reads the list in context directly.
        switch (this.classId) {
            case 0:
                ArrayList arrayList = (ArrayList) this.data;
                if (arrayList != null) {
                    return (CloudItem) arrayList.get(position);
                }
                return null;
            case 1:
                ArrayList arrayList2 = (ArrayList) this.data;
                if (arrayList2 != null) {
                    return arrayList2.get(position);
                }
                return null;
            default:
                return ((List) this.context).get(position);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        switch (this.classId) {
            case 0:
                return position;
            case 1:
                return position;
            default:
                return position;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        switch (this.classId) {
            case 0:
                View view2 = view;
                if (view2 == null) {
                    // Inflating with a null parent drops the layout params declared on the row's
                    // root, unlike types 1 and 2, which pass viewGroup without attaching.
                    view2 = LayoutInflater.from((Context) this.context).inflate(R.layout.xn_item_cloud, (ViewGroup) null, false);
                    CloudItemViewHolder cloudItemViewHolder = new CloudItemViewHolder();
                    cloudItemViewHolder.checkBox = (CheckBox) view2.findViewById(R.id.selectCheck);
                    cloudItemViewHolder.label = (TextView) view2.findViewById(R.id.label);
                    view2.setTag(cloudItemViewHolder);
                }
                CloudItemViewHolder cloudItemViewHolder2 = (CloudItemViewHolder) view2.getTag();
                cloudItemViewHolder2.label.setText(((CloudItem) ((ArrayList) this.data).get(position)).resId);
                // The listener is removed before setChecked so restoring a recycled row does not
                // fire the previous position's listener; it is reattached after the position is
                // stored in the check box tag.
                cloudItemViewHolder2.checkBox.setOnCheckedChangeListener(null);
                cloudItemViewHolder2.checkBox.setChecked(((CloudItem) ((ArrayList) this.data).get(position)).select);
                cloudItemViewHolder2.checkBox.setTag(Integer.valueOf(position));
                cloudItemViewHolder2.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
                return view2;
            case 1:
                View view3 = view;
                if (view3 == null) {
                    view3 = LayoutInflater.from((Context) this.context).inflate(R.layout.xn_item_option, viewGroup, false);
                    OptionViewHolder optionViewHolder = new OptionViewHolder();
                    optionViewHolder.optionText = (TextView) view3.findViewById(R.id.optionItem);
                    view3.setTag(optionViewHolder);
                }
                OptionViewHolder optionViewHolder2 = (OptionViewHolder) view3.getTag();
                OptionItem optionItem = (OptionItem) ((ArrayList) this.data).get(position);
                // A null item or empty name leaves the text as it was, so a recycled row keeps the
                // previous row's text.
                if (optionItem != null && !TextUtils.isEmpty(optionItem.optionName)) {
                    optionViewHolder2.optionText.setText(optionItem.optionName);
                }
                return view3;
            default:
                ScopeViewHolder scopeViewHolder = null;
                View view4 = view;
                if (view == null) {
                    view4 = ((LayoutInflater) this.data).inflate(R.layout.xn_item_scope, viewGroup, false);
                    scopeViewHolder = new ScopeViewHolder();
                    scopeViewHolder.titleView = (TextView) view4.findViewById(R.id.tvTitle);
                    scopeViewHolder.checkBox = (CheckBox) view4.findViewById(R.id.cbChecked);
                    view4.setTag(scopeViewHolder);
                } else {
                    scopeViewHolder = (ScopeViewHolder) view4.getTag();
                }
                TokenState tokenState = (TokenState) ((List) this.context).get(position);
                scopeViewHolder.titleView.setText(tokenState.accessToken);
                // Cleared first so setEnabled and setChecked do not reach the previous row's
                // listener.
                scopeViewHolder.checkBox.setOnCheckedChangeListener(null);
                // A valid token shows checked and locked; otherwise the box is enabled and checked
                // only when expired is set. For example, valid false and expired true gives an
                // enabled, checked box.
                scopeViewHolder.checkBox.setEnabled(!tokenState.valid);
                scopeViewHolder.checkBox.setChecked(tokenState.valid || tokenState.expired);
                scopeViewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(tokenState, 4));
                return view4;
        }
    }

    /**
     * Stores the caller's list as is, so the adapter sees its later changes, and a null list gives
     * zero rows.
     */
    public MultiTypeAdapter(Context context, ArrayList arrayList) {
        this.classId = 0;
        this.context = context;
        this.data = arrayList;
    }

    /**
     * For types 0 and 1 the list is copied, so later changes to the caller's list do not show;
     * addAll throws if list is null.
     */
    public MultiTypeAdapter(Context context, List list, int classId) {
        this.classId = classId;
        if (classId != 2) {
            this.context = context;
            this.data = new ArrayList();
            ((ArrayList) this.data).addAll(list);
            return;
        }
        // type 2 keeps the inflater in data and the item list in context
        this.data = LayoutInflater.from(context);
        this.context = list;
    }
}
