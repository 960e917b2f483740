// The rest of FocusChangeHandler (FocusChangeHandler.java): the focus roles R8 merged in from Material's
// package-private end-icon delegates (classId 1 and 2), which cannot compile outside their library.
package androidx.appcompat.widget;

import android.view.View;

import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int classId;
    public final Object target;

    public FocusChangeHandler(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        Object obj = this.target;
        switch (this.classId) {
            case 1:
                ClearTextEndIconDelegate clearTextEndIconDelegate = (ClearTextEndIconDelegate) obj;
                // hasFocus is not used here. The icon state comes from the delegate's own helper.
                clearTextEndIconDelegate.animateIcon(ClearTextEndIconDelegate._access$000(clearTextEndIconDelegate));
                return;
            case 2:
                DropdownMenuEndIconDelegate dropdownMenuEndIconDelegate = (DropdownMenuEndIconDelegate) obj;
                dropdownMenuEndIconDelegate.textInputLayout.setEndIconActivated(hasFocus);
                // Losing focus also unchecks the end icon and clears dropdownPopupDirty. Gaining
                // focus only activates the icon.
                if (!hasFocus) {
                    dropdownMenuEndIconDelegate.setEndIconChecked(false);
                    dropdownMenuEndIconDelegate.dropdownPopupDirty = false;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
