/*
 * Handles the choice made in an address's options list. Item 0 copies the address text to the
 * clipboard and confirms with a toast. Any other item opens a delete confirmation whose positive
 * button is an AddressDeleteClickListener for the same address.
 */
package app.account.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.center.view.MyAddressActivity;
import com.transsion.xuanniao.account.model.data.AddressesListRes;

public final class AddressOptionsClickListener implements DialogInterface.OnClickListener {
    public final MyAddressActivity activity;
    public final AddressesListRes.Address address;

    public AddressOptionsClickListener(MyAddressActivity myAddressActivity, AddressesListRes.Address address) {
        this.activity = myAddressActivity;
        this.address = address;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String string;
        AddressesListRes.Address address = this.address;
        MyAddressActivity myAddressActivity = this.activity;
        // Any index other than 0, including unexpected ones, leads to the delete prompt.
        if (i != 0) {
            myAddressActivity.getClass();
            PromptDialog.Builder builder = new PromptDialog.Builder(myAddressActivity, R.style.dialog_soft_input);
            builder.P.mMessage = myAddressActivity.getString(R.string.xn_address_delete);
            builder.setPositiveButton(myAddressActivity.getString(R.string.xn_delete), new AddressDeleteClickListener(myAddressActivity, address));
            builder.setNegativeButton(myAddressActivity.getString(R.string.xn_cancel), null);
            // Index -1 is DialogInterface.BUTTON_POSITIVE, the delete button, which is tinted with
            // the error colour; show() has to run first because the button is only reachable once
            // the dialog is shown.
            builder.show().getButton(-1).setTextColor(myAddressActivity.getColor(R.color.xn_error_text));
            // The delete path leaves string null so no toast appears; only the copy path confirms
            // with a toast.
            string = null;
        } else {
            ((ClipboardManager) myAddressActivity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("address", address.address));
            string = myAddressActivity.getString(R.string.xn_address_copy);
        }
        if (string != null) {
            myAddressActivity.showToast(string);
        }
    }
}
