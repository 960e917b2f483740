package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * The cases R8 merged into ItemClickHandler.onItemClick from the libraries' own item-click
 * listeners (SearchView's suggestion list, MaterialAutoCompleteTextView's drop-down): they read
 * those libraries' private members, and no code of the app creates an ItemClickHandler with these
 * classIds. ItemClickHandler keeps the account SDK's cloud-data list (ClearDataActivity).
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int classId;
    public final Object target;

    public ItemClickHandler(Object target, int i) {
        this.classId = i;
        this.target = target;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.classId) {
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
                return;
        }
    }
}
