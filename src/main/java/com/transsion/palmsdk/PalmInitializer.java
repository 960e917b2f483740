package com.transsion.palmsdk;

import android.content.Context;
import android.util.Log;

import com.transsion.palmsdk.account.ManagerHolder;

import mifi.auth.AccountProviderImpl;

/**
 * Extends PalmDefaultImpl. palmInitialize installs an AccountProviderImpl into the shared
 * ManagerHolder only when the online flag is set, and reports success either way.
 */
public final class PalmInitializer extends PalmDefaultImpl {
    @Override
    public final boolean palmInitialize(boolean mTNCAccountOnlineFlag) {
        Log.d("com.palm.id.log", "palmInitialize");
        if (mTNCAccountOnlineFlag) {
            ManagerHolder.instance.accountProvider = new AccountProviderImpl(7, null);
        }
        return true;
    }

    public PalmInitializer(Context context, PalmAuthParam palmAuthParam) {
        super(context, palmAuthParam);
    }
}
