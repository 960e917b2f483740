/*
 * Drives the address list screen. loadAddresses fetches through AddressRepository, and
 * deleteAddress posts straight to the remove route. Each reply lands in its own callback, which
 * updates the shared addresses list and the MyAddressActivity view.
 */
package account.address;

import android.content.Context;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.MyAddressActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.auth.result.LogHelper;

import app.support.ActionDispatcher;

import account.network.NetworkProxy;
import account.network.RouteBuilder;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

import so.AddressRepository;

import okhttp3.Callback;

public final class AddressListPresenter extends BasePresenter<MyAddressView> {
    /**
     * Raw list holding AddressesListRes.Address entries; null until a load stores one.
     */
    public ArrayList addresses;

    public AddressRepository api;

    public AddressListPresenter(int i) {
        super(i);
    }

    public final void loadAddresses(boolean isForced) {
        // Only a forced load shows the loading prompt; retries pass false.
        if (isForced) {
            getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        }
        try {
            api.fetchAddresses(getActivity(), new AddressListLoadCallback(this, getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    public final MyAddressActivity getActivity() {
        return (MyAddressActivity) view;
    }

    public final void deleteAddress(String id) {
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        BaseActivity activity = getActivity();
        MyAddressActivity act = getActivity();
        AddressDeleteCallback callback = new AddressDeleteCallback(this, act, id);

        // The request body holds a single id field.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        // The loading prompt is already up, so the offline branch must dismiss it before showing
        // the no-network dialog.
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            NetworkProxy.postJson((Context) activity, RouteBuilder.buildUrl("/app/address/remove"), (Object) params, (Callback) callback);
            return;
        }
        activity.dismissPromptDialog();
        dispatcher.showNoNetworkDialog(activity);
    }
}
