// Stand-in for the account SDK's XNManager (com.transsion.palmsdk.account, not served by any
// registry): the process-wide account manager that forwards to the AccountProvider the host
// installs (the app's AccountProviderImpl), and that provider's interface.
package com.transsion.palmsdk.account;

import android.content.Context;

import com.transsion.palmsdk.PalmID;

public class XNManager {

    /** Installed by the host at SDK start-up; null until then. */
    public AccountProvider accountProvider;

    /** False while no provider is installed. */
    public boolean isLogged(Context context) {
        AccountProvider provider = accountProvider;
        return provider != null && provider.isLogged(context);
    }

    /** The stored profile JSON, or null while no provider is installed. */
    public String getAccountInfo(Context context) {
        AccountProvider provider = accountProvider;
        return provider != null ? provider.getAccountInfo(context, false) : null;
    }

    /** Account storage and session operations of the host's account implementation. */
    public interface AccountProvider {
        void applyKey(Context context, int serverMode, String appid);

        void silentLogin(Context context, String authRequestId);

        void silentLogout(Context context, boolean isManual);

        boolean isLogged(Context context);

        void setAccountInfo(Context context, String accountInfoJson);

        String getAccountInfo(Context context, boolean isRefreshed);

        String getToken(Context context);

        void setToken(Context context, String token, String expireTime);

        boolean refreshToken(Context context, String bizStr, PalmID.IPalmApiListener listener);
    }
}
