package so;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.AddAddressReq;
import com.transsion.xuanniao.account.model.data.CommReq;

import account.network.ApiCallback;
import account.network.NetworkProxy;
import account.network.RouteBuilder;
import app.auth.result.LogHelper;
import app.palm.util.AccountStore;
import app.support.ActionDispatcher;

/**
 * The account's shipping addresses at the account server: the list, and adding or changing one
 * (encrypted like the other profile writes). Also hears that the SMS retriever started.
 */
public class AddressRepository implements OnSuccessListener<Void> {

    /** Asks for the address list; offline, the no-network dialog shows instead. */
    public final void fetchAddresses(BaseActivity activity, ApiCallback callback) {
        post(activity, "/app/address/list", null, callback);
    }

    public static void saveAddress(BaseActivity activity, AddAddressReq req, ApiCallback callback) throws Exception {
        callback.decryptor = AccountStore.client.createCipherParams();
        post(activity, "/app/address/add-crypt", CommReq.generateReq(activity, callback.decryptor, req), callback);
    }

    public static void updateAddress(BaseActivity activity, AddAddressReq req, ApiCallback callback) throws Exception {
        callback.decryptor = AccountStore.client.createCipherParams();
        post(activity, "/app/address/update-crypt", CommReq.generateReq(activity, callback.decryptor, req), callback);
    }

    static void post(BaseActivity activity, String path, Object body, ApiCallback callback) {
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            NetworkProxy.postJson((Context) activity, RouteBuilder.buildUrl(path), body, callback);
        } else {
            activity.dismissPromptDialog();
            LogHelper.dispatcher.showNoNetworkDialog(activity);
        }
    }

    @Override
    public void onSuccess(Void unused) {
        Log.d("com.palm.id.log", "startSmsRetriever onSuccess");
    }
}
