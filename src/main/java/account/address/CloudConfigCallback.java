/*
 * Stores the remote client configuration when it arrives and then reacts to it. A non-null result
 * with configs is stamped with the current time, turned into JSON with Gson and written under
 * key_cloud_config in the private AccountPrefs preferences. The privacy check and an analytics
 * event follow.
 */
package account.address;

import android.content.Context;
import app.support.ValueHelpers;

import account.network.ApiCallback;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.model.data.CloudConfigRes;

import tech.belraria.lib.athena.AthenaImpl;

public final class CloudConfigCallback extends ApiCallback {
    public final AccountPresenter presenter;

    public CloudConfigCallback(AccountPresenter accountPresenter, UserCenterActivity userCenterActivity) {
        super(userCenterActivity, CloudConfigRes.class);
        this.presenter = accountPresenter;
    }

    /**
     * There is no retry: a failed config fetch is not repeated.
     */
    @Override // account.network.ApiCallback
    public final void onRetry() {
    }

    @Override // account.network.ApiCallback
    public final void onSuccess(Object data, String msg) {
        CloudConfigRes cloudConfigRes = (CloudConfigRes) data;
        AccountPresenter accountPresenter = this.presenter;
        // A null response or a null config list leaves the stored value untouched.
        if (accountPresenter.hasDelegate() && cloudConfigRes != null && cloudConfigRes.cloudClientConfigs != null) {
            // The stamp is set before serialising, so the saved JSON carries the time it was
            // received.
            cloudConfigRes.timeStamp = System.currentTimeMillis();
            Gson gson = new Gson();
            SharedPreferences sharedPreferences = accountPresenter.getActivity().getApplicationContext()
                    .getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
            String json = gson.toJson(cloudConfigRes);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("key_cloud_config", json);
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // getString below already returns this JSON.
            edit.apply();
            if (CloudConfigRes.privacyNeedAgree(accountPresenter.getActivity())) {
                accountPresenter.getActivity().checkPrivacyAgreement();
            }
            ValueHelpers.track(AthenaImpl.getInstance(accountPresenter.getActivity()), "content",
                    sharedPreferences.getString("key_cloud_config", ""), "remote_config_received");
        }
    }
}
