/*
 * Handles a successful cloud-config response on the login screen, and does nothing on retry. It
 * acts only when the presenter still has its view and the response has a config list. It works out
 * the server clock offset and reads the privacy and user-agreement versions from type-15 items. It
 * then stores those versions, the full response JSON and the offset in the "AccountPrefs"
 * preferences in one batched edit. Last, it sends the same JSON as a "remote_config_received"
 * analytics event.
 */
package account.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.CloudConfigRes;

import account.network.ApiCallback;
import tech.belraria.lib.athena.AthenaImpl;

public final class CloudConfigCallback extends ApiCallback {
    public final LoginPresenter presenter;

    public CloudConfigCallback(LoginPresenter presenter, LoginActivity activity) {
        super(activity, CloudConfigRes.class);
        this.presenter = presenter;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onSuccess(Object data, String tag) {
        CloudConfigRes cloudConfigRes = (CloudConfigRes) data;
        if (presenter.hasDelegate() && cloudConfigRes != null && cloudConfigRes.cloudClientConfigs != null) {
            // The receipt time is set before serializing, so the stored JSON carries it.
            cloudConfigRes.timeStamp = System.currentTimeMillis();
            // Positive means the server clock is ahead of the device. Example: sysTime 10000,
            // local 9000, validPeriod 5000 gives a difference of 1000, which is within the period
            // and is stored as 0.
            long timeDiff = cloudConfigRes.sysTime - System.currentTimeMillis();
            if (Math.abs(timeDiff) <= cloudConfigRes.validPeriod) {
                timeDiff = 0L;
            }
            Context context = presenter.getActivity().getApplicationContext();
            Gson gson = new Gson();
            String configJson = gson.toJson(cloudConfigRes);
            SharedPreferences.Editor editor = null;
            SharedPreferences sp = context.getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
            // Every type-15 item writes the same two keys, so with several such items the last one
            // wins.
            for (CloudConfigRes.ConfigItem configItem : cloudConfigRes.cloudClientConfigs) {
                if (!(configItem == null || configItem.type != 15 || configItem.configMap == null)) {
                    // A null map value becomes the text "null" through String.valueOf.
                    String protocolVersion = String.valueOf(configItem.configMap.get("privacyVersion"));
                    String userAgreementVersion = String.valueOf(configItem.configMap.get("userAgreementVersion"));
                    if (editor == null) {
                        editor = sp.edit();
                    }
                    editor.putString("privacy_version", protocolVersion);
                    if (editor == null) {
                        editor = sp.edit();
                    }
                    editor.putString("user_agreement_version", userAgreementVersion);
                }
            }
            if (editor == null) {
                editor = sp.edit();
            }
            editor.putString("key_cloud_config", configJson);
            if (editor == null) {
                editor = sp.edit();
            }
            editor.putLong("key_time_diff", timeDiff);
            // apply() commits all queued keys together and writes to disk asynchronously.
            if (editor != null) {
                editor.apply();
            }
            AthenaImpl instance = AthenaImpl.getInstance(presenter.getActivity());
            Bundle b = new Bundle();
            b.putString("content", configJson);
            instance.trackAccountEvent(b, "remote_config_received");
        }
    }
}
