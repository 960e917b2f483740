package so;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.tupdate.UpdateManager;
import com.cloud.tupdate.impl.PreCheckRequest;
import com.cloud.tupdate.impl.UpdateChecker$$ExternalSyntheticLambda1;
import com.cloud.tupdate.interfaces.IPreCheckListener;

import com.google.android.gms.tasks.OnSuccessListener;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.AddAddressReq;
import com.transsion.xuanniao.account.model.data.CommReq;

import java.util.LinkedHashMap;
import java.util.Map;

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

    /**
     * The update check's headers: the caller's, plus the white-list id and the request scene of the
     * check.
     */
    public static LinkedHashMap<String, String> packageHeaders(UpdateManager manager, Map<String, String> headers) {
        LinkedHashMap<String, String> packaged = new LinkedHashMap<>();
        if (headers != null) {
            packaged.putAll(headers);
        }
        if (!TextUtils.isEmpty(manager.getMWhiteListId())) {
            packaged.put("whiteListId", manager.getMWhiteListId());
        }
        packaged.put("updateRequestType", manager.updateRequestType);
        return packaged;
    }

    /** The pre-check (or manual check): its result goes to the listener. */
    public final void checkUpdate(String url, LinkedHashMap<String, String> headers, Map<String, String> params,
                                  IPreCheckListener listener, UpdateManager manager, boolean isManual) {
        new PreCheckRequest(url, headers, params, listener, manager, isManual, this).run();
    }

    /** The automatic check at start: a new version is prompted as the SDK's rules allow. */
    public final void checkUpdate(String url, LinkedHashMap<String, String> headers, Map<String, String> params,
                                  UpdateManager manager) {
        new UpdateChecker$$ExternalSyntheticLambda1(url, headers, params, this, manager, 0).run();
    }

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
