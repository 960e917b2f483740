/*
 * Confirm button of the delete-address prompt. On click it asks the activity's addressModel to
 * delete the address captured at construction, by its id, whatever button index is passed.
 */
package app.account.ui;

import android.content.DialogInterface;

import com.transsion.xuanniao.account.center.view.MyAddressActivity;
import com.transsion.xuanniao.account.model.data.AddressesListRes;

public final class AddressDeleteClickListener implements DialogInterface.OnClickListener {
    public final MyAddressActivity activity;
    public final AddressesListRes.Address address;

    public AddressDeleteClickListener(MyAddressActivity myAddressActivity, AddressesListRes.Address address) {
        this.activity = myAddressActivity;
        this.address = address;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.addressModel.deleteAddress(this.address.id);
    }
}
