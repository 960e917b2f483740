/*
 * Builds and sends account-profile requests: fetching and updating the profile, binding a phone or
 * email, and asking for an avatar upload URL. Each sender checks connectivity through
 * ActionDispatcher and posts a JSON body to a route from RouteBuilder with the caller's
 * ApiCallback. When offline it closes the activity's prompt dialog and shows a no-network dialog
 * instead of posting. The class also acts as an update-dialog listener that only logs, and as a
 * pass-through Func1.
 */
package account.helper;

import app.palm.util.AccountStore;

import account.network.ApiCallback;


import account.network.NetworkProxy;

import account.network.RouteBuilder;

import app.support.ActionDispatcher;

import app.auth.result.LogHelper;

import android.content.Context;


import com.cloud.tupdate.interfaces.IUpdateListener;
import com.syretro.mine.util.LogUtil;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.BindReq;
import com.transsion.xuanniao.account.model.data.CommReq;

import java.util.HashMap;


import okhttp3.Callback;

import rx.functions.Func1;

public class AccountApiHelper implements IUpdateListener, Func1 {







    @Override
    public void onShow() {
        LogUtil.INSTANCE.d("OsAppUpdateHelper TUpdate update onShow");
    }

    @Override
    public void onDismiss() {
        LogUtil.INSTANCE.d("OsAppUpdateHelper TUpdate update onDismiss");
    }

    @Override
    public boolean shouldShow() {
        // Always allows the update prompt to be shown; no condition is checked.
        return true;
    }

    @Override
    public Object call(Object obj) {
        // Identity mapping: the argument is returned unchanged.
        return obj;
    }




    public AccountApiHelper() {
    }

    public void fetchProfile(Context context, ApiCallback apiCallback) throws Exception {
        // Fresh cipher parameters are created on every call and stored on the callback before
        // CommReq.generateReq receives them, so the request body and the callback hold the same
        // object.
        apiCallback.decryptor = AccountStore.client.createCipherParams();
        HashMap params = new HashMap();
        params.put("sign", "sign");
        params.put("enableBase64Img", "1");
        // The body is built before the connectivity check, so generateReq runs, and may throw,
        // even when the device is offline.
        Object postData = CommReq.generateReq(context, apiCallback.decryptor, params);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(context)) {
            NetworkProxy.postJson(context, RouteBuilder.buildUrl("/sdk/account/get-profile-crypt"), postData, apiCallback);
        } else {
            ((BaseActivity) context).dismissPromptDialog();
            dispatcher.showNoNetworkDialog(context);
        }
    }

    public static void requestAvatarUpload(BaseActivity activity, String ext, Long byteCount, ApiCallback apiCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("extension", ext);
        params.put("byteCount", byteCount);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            // Unlike the other senders, the extension and byte count are posted as a plain map,
            // with no cipher parameters and no CommReq wrapping.
            NetworkProxy.postJson((Context) activity, RouteBuilder.buildUrl("/sdk/account/generate-avatar-url"), (Object) params, (Callback) apiCallback);
        } else {
            activity.dismissPromptDialog();
            dispatcher.showNoNetworkDialog(activity);
        }
    }

    public static void updateProfile(BaseActivity activity, Object params, ApiCallback apiCallback) throws Exception {
        // Same sequence as fetchProfile, but the caller supplies the whole params object instead
        // of the fixed sign and image flags, and the activity is typed, so no cast is needed
        // offline.
        apiCallback.decryptor = AccountStore.client.createCipherParams();
        Object postData = CommReq.generateReq(activity, apiCallback.decryptor, params);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/account/update-profile-crypt"), postData, apiCallback);
        } else {
            activity.dismissPromptDialog();
            dispatcher.showNoNetworkDialog(activity);
        }
    }

    public static void bindPhoneEmail(BaseActivity activity, BindReq req, ApiCallback apiCallback) throws Exception {
        apiCallback.decryptor = AccountStore.client.createCipherParams();
        Object postData = CommReq.generateReq(activity, apiCallback.decryptor, req);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/account/bind-phone-email-crypt"), postData, apiCallback);
        } else {
            activity.dismissPromptDialog();
            dispatcher.showNoNetworkDialog(activity);
        }
    }
}
