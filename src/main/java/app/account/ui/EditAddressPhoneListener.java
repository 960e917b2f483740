/*
 * Holds an EditAddressActivity for use as a FocusListener, fixed at construction and held
 * strongly.
 */
package app.account.ui;

import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.comm.widget.FocusListener;

public final class EditAddressPhoneListener implements FocusListener {
    public final EditAddressActivity activity;

    public EditAddressPhoneListener(EditAddressActivity editAddressActivity) {
        this.activity = editAddressActivity;
    }
}
