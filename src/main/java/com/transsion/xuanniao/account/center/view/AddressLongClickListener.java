/*
 * On a long press of an address row, opens a two-item prompt dialog titled with the
 * operating-address string. An options listener bound to the pressed address handles the dialog's
 * choices. Nothing happens when the adapter has no activity reference.
 */
package com.transsion.xuanniao.account.center.view;

import app.account.ui.AddressOptionsClickListener;

import android.view.View;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.model.data.AddressesListRes;

public final class AddressLongClickListener implements View.OnLongClickListener {

    public final AddressAdapter adapter;

    /**
     * The entry is captured at bind time, so the dialog acts on the entry that was shown when the
     * row was bound.
     */
    public final AddressesListRes.Address address;


    public AddressLongClickListener(AddressAdapter adapterRef, AddressesListRes.Address addressItem) {
        this.adapter = adapterRef;
        this.address = addressItem;
    }

    @Override
    public final boolean onLongClick(View v) {
        ActivityRef activityRef = this.adapter.activityRef;
        if (activityRef != null) {
            MyAddressActivity activity = activityRef.activity;
            String[] items = {activity.getString(R.string.xn_edit_address_list_1), activity.getString(R.string.xn_edit_address_list_2)};
            PromptDialog.Builder builder = new PromptDialog.Builder(activity, R.style.dialog_soft_input);
            PromptParams params = builder.P;
            params.mTitle = activity.getString(R.string.xn_operating_address);
            AddressOptionsClickListener listener = new AddressOptionsClickListener(activity, address);
            params.mItems = items;
            params.mOnClickListener = listener;
            builder.show();
        }
        // Returning false reports the long press to the view framework as not consumed.
        return false;
    }


}
