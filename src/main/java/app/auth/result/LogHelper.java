package app.auth.result;

import android.content.Context;

import com.google.gson.Gson;
import com.transsion.palmsdk.PalmDefaultImpl;
import com.transsion.palmsdk.PalmID;
import com.transsion.xuanniao.account.model.data.AccountRes;

import app.palm.util.AccountStore;
import app.support.ActionDispatcher;

/**
 * The account pages' shared no-network dialog, and the announcements to the SDK's listeners when
 * the signed-in state or the stored profile changed.
 */
public final class LogHelper {
    /** Shows the one no-network dialog of the account pages (showNoNetworkDialog). */
    public static final ActionDispatcher dispatcher = new ActionDispatcher((Object) null, 0);

    private LogHelper() {
    }

    /** The signed-in state changed (login, logout, session end): the logged listeners hear it. */
    public static void resetCache() {
        PalmID palmID = PalmID.sInstance;
        Context context = PalmID.sAppContext;
        if (palmID instanceof PalmDefaultImpl && context != null) {
            ((PalmDefaultImpl) palmID).notifyLoggedListener(AccountStore.client.getAccountInfo(context) != null);
        }
    }

    /** The stored profile changed: the profile listeners get the new one. */
    public static void notifyAccountChanged() {
        PalmID palmID = PalmID.sInstance;
        Context context = PalmID.sAppContext;
        if (palmID instanceof PalmDefaultImpl && context != null) {
            AccountRes account = AccountStore.client.getAccountInfo(context);
            if (account != null) {
                ((PalmDefaultImpl) palmID).notifyProfileListener(new Gson().toJson(account));
            }
        }
    }
}
