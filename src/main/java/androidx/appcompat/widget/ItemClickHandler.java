package androidx.appcompat.widget;

import app.account.ui.MultiTypeAdapter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.transsion.xuanniao.account.center.view.ClearDataActivity;
import com.transsion.xuanniao.account.model.data.CloudItem;

import java.util.ArrayList;

/**
 * Item-click listener that dispatches on `$r8$classId`. The target type depends on the id.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int $r8$classId;
    public final KeyEvent.Callback target;

    public ItemClickHandler(KeyEvent.Callback callback, int i) {
        this.$r8$classId = i;
        this.target = callback;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.$r8$classId) {
            case 0:
                ((SearchView) this.target).onItemClicked(position);
                return;
            case 1:
                Object selectedItem;
                // A negative position means no adapter row was given. The popup's current
                // selection is used instead, or null when the popup is hidden.
                if (position < 0) {
                    ListPopupWindow popup = ((MaterialAutoCompleteTextView) this.target).modalListPopup;
                    if (!popup.mPopup.isShowing()) {
                        selectedItem = null;
                    } else {
                        selectedItem = popup.mDropDownList.getSelectedItem();
                    }
                } else {
                    selectedItem = ((MaterialAutoCompleteTextView) this.target).getAdapter().getItem(position);
                }
                MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView) this.target;
                // The field is updated from the chosen item before the user's listener runs.
                MaterialAutoCompleteTextView._access$100(materialAutoCompleteTextView, selectedItem);
                AdapterView.OnItemClickListener onItemClickListener = materialAutoCompleteTextView.getOnItemClickListener();
                ListPopupWindow modalListPopup = materialAutoCompleteTextView.modalListPopup;
                if (onItemClickListener != null) {
                    // A missing view or position is replaced by the popup's current selection.
                    // With the popup hidden, view, position and id become null, -1 and
                    // Long.MIN_VALUE, which are AdapterView's invalid values.
                    if (view == null || position < 0) {
                        if (!modalListPopup.mPopup.isShowing()) {
                            view = null;
                        } else {
                            view = modalListPopup.mDropDownList.getSelectedView();
                        }
                        if (!modalListPopup.mPopup.isShowing()) {
                            position = -1;
                        } else {
                            position = modalListPopup.mDropDownList.getSelectedItemPosition();
                        }
                        if (!modalListPopup.mPopup.isShowing()) {
                            id = Long.MIN_VALUE;
                        } else {
                            id = modalListPopup.mDropDownList.getSelectedItemId();
                        }
                    }
                    // The listener receives the dropdown list as its parent, not the adapterView
                    // passed in.
                    onItemClickListener.onItemClick(modalListPopup.mDropDownList, view, position, id);
                }
                // The popup is dismissed whether or not a listener is set.
                modalListPopup.dismiss();
                return;
            default:
                MultiTypeAdapter cloudAdapter = ((ClearDataActivity) this.target).cloudAdapter;
                // Single selection: only the row at position ends up selected. An out-of-range
                // position clears every row.
                for (int i = 0; i < ((ArrayList) cloudAdapter.data).size(); i++) {
                    ((CloudItem) ((ArrayList) cloudAdapter.data).get(i)).select = i == position;
                }
                // All rows are redrawn so that the previously selected row loses its mark.
                cloudAdapter.notifyDataSetChanged();
                return;
        }
    }
}
