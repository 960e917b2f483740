package com.transsion.palmsdk.auth;

import app.palm.util.PalmUtils;

import android.content.Context;

import com.bumptech.glide.load.model.MediaStoreFileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.transsion.palmsdk.account.XNManager;
import com.transsion.palmsdk.account.ManagerHolder;

public final class SignOutHandler implements ModelLoaderFactory {
    public final Context source;

    public SignOutHandler(Context context) {
        this.source = context;
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        return new MediaStoreFileLoader(this.source, 0);
    }

    /**
     * Other statuses, including -109 from connection failures, are only logged. With no provider
     * registered, nothing is cleared.
     */
    public final void onSignOut(int status) {
        PalmUtils.logger.d("onSignOut status = " + status);
        // these statuses clear the stored token
        if (status == -102 || status == -104) {
            XNManager.AccountProvider provider = (XNManager.AccountProvider) ManagerHolder.manager.confirmButton;
            if (provider != null) {
                provider.setToken(this.source, "", "");
            }
        }
    }
}
