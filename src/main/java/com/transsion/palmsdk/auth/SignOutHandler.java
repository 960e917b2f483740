package com.transsion.palmsdk.auth;

import app.palm.util.PalmUtils;

import android.content.Context;

import com.transsion.palmsdk.account.XNManager;
import com.transsion.palmsdk.account.ManagerHolder;

/** Handles the account service's sign-in check: a signed-out or relinked account drops the stored token. */
public final class SignOutHandler {
    public final Context source;

    public SignOutHandler(Context context) {
        this.source = context;
    }

    /**
     * Other statuses, including -109 from connection failures, are only logged. With no provider
     * registered, nothing is cleared.
     */
    public final void onSignOut(int status) {
        PalmUtils.logger.d("onSignOut status = " + status);
        // these statuses clear the stored token
        if (status == -102 || status == -104) {
            XNManager.AccountProvider provider = ManagerHolder.manager.accountProvider;
            if (provider != null) {
                provider.setToken(this.source, "", "");
            }
        }
    }
}
