package com.transsion.palmsdk;

import app.palm.util.AccountStore;

import android.content.Context;

import com.transsion.xuanniao.account.comm.mvpbase.BaseData;

import account.network.ApiCallback;

/**
 * Saves the account after a successful request; onFinish does nothing.
 */
public final class BaseDataCallback extends ApiCallback {
    public final Context appContext;

    public BaseDataCallback(Context context, Context appContext) {
        super(context, BaseData.class, "");
        this.appContext = appContext;
    }

    @Override
    public final void onSuccess(Object result, String msg) {
        BaseData baseData = (BaseData) result;
        // Saves through the context stored here, not the one handed to super.
        AccountStore.accountHelper.saveAccount(this.appContext);
    }

    @Override
    public final void onFinish() {
    }
}
