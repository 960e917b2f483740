/*
 * Presenter for the privacy center screen. Its loadPolicy shows a loading prompt and builds query
 * parameters for client type, language and brand. It then either sends a GET to /app/policy/get
 * with a PolicyCallback or, when no network is available, clears the prompt and shows the
 * no-network dialog.
 */
package app.privacy.presenter;

import account.network.NetworkProxy;
import account.network.RouteBuilder;
import app.auth.result.LogHelper;
import app.storage.SafeCenterView;
import app.storage.StorageChecker;
import app.support.ActionDispatcher;
import app.support.ValueHelpers;

import android.text.TextUtils;


import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;

import java.util.HashMap;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

public final class PrivacyPresenter extends BasePresenter {
    public void loadPolicy(String policyType) {
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        BaseActivity activity = getActivity();
        String language = SafeCenterView.getLanguage(getActivity());
        // The type parameter is palmId only when the host package name matches this exact string;
        // every other package reports sdk.
        String clientType = TextUtils.equals(getActivity().getPackageName(), "tech.belraria.id") ? "palmId" : "sdk";
        PrivacyCenterActivity privacyActivity = getActivity();
        // policyType serves as both the request type and the retry type, so a retry repeats the
        // same request.
        PolicyCallback policyCallback = new PolicyCallback(this, privacyActivity, policyType, policyType);
        HashMap params = ValueHelpers.hashMapOf("type", clientType);
        // Plus signs in the language tag become hyphens, so a value such as en+US is sent as
        // en-US.
        params.put("language", language.replaceAll("\\+", "-"));
        params.put("brand", StorageChecker.getBrand());
        ActionDispatcher actionDispatcher = LogHelper.dispatcher;
        // The prompt shown above must be dismissed here, because no callback will run to close it.
        if (!ActionDispatcher.isNetworkAvailable(activity)) {
            activity.dismissPromptDialog();
            actionDispatcher.showNoNetworkDialog(activity);
        } else {
            NetworkProxy.getAsync(activity, RouteBuilder.buildUrl("/app/policy/get"), params, policyCallback);
        }
    }

    public PrivacyCenterActivity getActivity() {
        return (PrivacyCenterActivity) this.view;
    }

    /**
     * Only the first argument reaches BasePresenter; the second is not used.
     */
    public PrivacyPresenter(int value, int ignored) {
        super(value);
    }
}
