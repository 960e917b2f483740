/*
 * Handles the reply to an account-info request for PalmPrevActivity. A non-null result is saved
 * through AccountStore with the application context, and it is shown on screen only if the
 * activity's tokenFetcher has a delegate. onRetry does nothing.
 */
package app.palm.auth;

import app.palm.util.AccountStore;

import android.content.Context;

import com.transsion.xuanniao.account.auth.view.PalmPrevActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;

import account.network.ApiCallback;

/**
 * 账号信息更新回调
 */
public final class PrevAccountCallback extends ApiCallback {

    public final PalmPrevActivity activity;
    /**
     * Holds the appContext argument, which is used for saving. The hostContext argument only goes
     * to the base class.
     */
    public final Context context;

    public PrevAccountCallback(PalmPrevActivity activity, Context hostContext, Context appContext) {
        super(hostContext, AccountRes.class, null);
        this.activity = activity;
        this.context = appContext;
    }

    @Override
    public final void onRetry() {
    }

    @Override
    public final void onSuccess(Object data, String extra) {
        AccountRes accountData = (AccountRes) data;
        if (accountData != null) {
            AccountStore.client.saveAccount(this.context, accountData);
            PalmPrevActivity actv = this.activity;
            // Saving happens even when no delegate is present, so only the display depends on this
            // check.
            if (actv.tokenFetcher.hasDelegate()) {
                actv.showProfile(accountData);
            }
        }
    }
}
