/*
 * Keeps an EditAddressActivity for the contact input's edit-focus callback it implements.
 */
package app.account.ui;

import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.comm.widget.ContactInput$ContactEditFocusListener;

public final class EditAddressContactListener implements ContactInput$ContactEditFocusListener {
    public final EditAddressActivity activity;

    /**
     * The activity is held strongly for as long as this listener lives.
     */
    public EditAddressContactListener(EditAddressActivity editAddressActivity) {
        this.activity = editAddressActivity;
    }
}
