/*
 * Forwards list-item selection to a SearchView or a ListPopupWindow, chosen by $r8$classId. Id 0
 * passes the position to the SearchView's onItemSelected$1. Any other id treats the target as a
 * ListPopupWindow and unhides its drop-down selection. onNothingSelected does nothing.
 */
package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectedHandler implements AdapterView.OnItemSelectedListener {
    public final int $r8$classId;
    public final Object target;

    public ItemSelectedHandler(Object obj, int i) {
        this.$r8$classId = i;
        this.target = obj;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        Object obj = this.target;
        switch (this.$r8$classId) {
            case 0:
                ((SearchView) obj).onItemSelected$1(position);
                return;
            default:
                // Position -1 is AdapterView's invalid position, so nothing is unhidden for it. A
                // null drop-down list is skipped as well.
                if (position != -1) {
                    DropDownListView dropDownListView = ((ListPopupWindow) obj).mDropDownList;
                    if (dropDownListView != null) {
                        dropDownListView.setListSelectionHidden(false);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
