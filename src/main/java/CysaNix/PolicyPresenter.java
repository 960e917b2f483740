/*
 * Holds a policy prompt's activity and widgets, and fetches policy page links. fetchPolicy shows a
 * loading prompt and builds a query of client type, language and brand. It then sends the query
 * asynchronously to /app/policy/get with a PolicyCallback, or dismisses the prompt and shows a
 * no-network dialog when offline. needShowBrandNote decides from stored account flags whether a
 * brand note is due. activity must be set before fetchPolicy runs, because fetchPolicy,
 * PolicyCallback and BackKeyListener all read it.
 */
package CysaNix;

import app.auth.result.LogHelper;
import app.palm.util.AccountStore;
import app.storage.SafeCenterView;
import app.storage.StorageChecker;
import app.support.ActionDispatcher;
import app.support.ValueHelpers;

import account.network.NetworkProxy;
import account.network.RouteBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;

import java.util.HashMap;

public final class PolicyPresenter {
    public BaseActivity activity;
    public Button confirmButton;
    public PromptDialog promptDialog;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;
    public TextView messageView;
    public long selectedCountry = 0;

    /**
     * Returns true only when storage is not restricted, is_logged_in is set, have_agree_brand is
     * not, and the linked brand id is empty or equals the fixed value tested below. Any exception
     * is logged and yields false.
     */
    public static boolean needShowBrandNote(Context context) {
        try {
            if (StorageChecker.isRestricted(context)) {
                return false;
            }
            boolean haveAgreeBrand = context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("have_agree_brand", false);
            boolean loggedIn = context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false);
            if (!haveAgreeBrand && loggedIn) {
                String brandId = AccountStore.client.getLinkedBdId();
                Log.d("com.palm.id.log", "needShowNote brandId = " + brandId);
                if (!TextUtils.isEmpty(brandId) && !"Palm ID".equals(brandId)) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
            return false;
        }
    }

    public final void fetchPolicy(String policyType) {
        BaseActivity baseActivity = this.activity;
        baseActivity.showPrompt(baseActivity.getString(R.string.xn_loading));
        String language = SafeCenterView.getLanguage(baseActivity);
        String clientType;
        // The client type is "palmId" only inside package "tech.belraria.id"; every other host reports
        // "sdk".
        if (TextUtils.equals(baseActivity.getPackageName(), "tech.belraria.id")) {
            clientType = "palmId";
        } else {
            clientType = "sdk";
        }
        // The policy type is both the request tag and the value PolicyCallback.onRetry fetches
        // again.
        PolicyCallback policyCallback = new PolicyCallback(this, this.activity, policyType, policyType);
        HashMap map = ValueHelpers.hashMapOf("type", clientType);
        // Plus signs become hyphens, so a language value "zh+CN" is sent as "zh-CN".
        map.put("language", language.replaceAll("\\+", "-"));
        map.put("brand", StorageChecker.getBrand());
        ActionDispatcher actionDispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(baseActivity)) {
            NetworkProxy.getAsync(baseActivity, RouteBuilder.buildUrl("/app/policy/get"), map, policyCallback);
        } else {
            baseActivity.dismissPromptDialog();
            actionDispatcher.showNoNetworkDialog(baseActivity);
        }
    }
}
