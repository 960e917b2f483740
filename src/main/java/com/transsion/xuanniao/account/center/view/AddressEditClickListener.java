/*
 * Handles taps on a row's edit area by logging an analytics event and opening the address editor
 * for that row's entry. The row position comes from the view tag that the adapter sets when
 * binding. The editor's result returns to the activity's onActivityResult through the activity's
 * requestCode.
 */
package com.transsion.xuanniao.account.center.view;

import android.content.Intent;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.model.data.AddressesListRes;

import tech.belraria.lib.athena.AthenaImpl;

public final class AddressEditClickListener implements View.OnClickListener {
    public final AddressAdapter adapter;

    public AddressEditClickListener(AddressAdapter adapterRef) {
        this.adapter = adapterRef;
    }

    @Override
    public final void onClick(View v) {
        // The tag is the Integer position set in onBindViewHolder, read back through its string
        // form.
        int addressPosition = Integer.parseInt(String.valueOf(v.getTag()));
        ActivityRef activityRef = this.adapter.activityRef;
        if (activityRef != null) {
            AddressesListRes.Address selectedAddress = null;
            if (this.adapter.addresses != null) {
                selectedAddress = adapter.addresses.get(addressPosition);
            }
            MyAddressActivity activity = activityRef.activity;
            AthenaImpl.getInstance(activity).trackAccountEvent(null, "address_edit_cl");
            Intent intent = new Intent(activity, EditAddressActivity.class);
            intent.putExtra("title", R.string.xn_address_edit);
            intent.putExtra("address", selectedAddress);
            activity.startActivityForResult(intent, activity.requestCode);
        }
    }
}
