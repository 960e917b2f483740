package com.transsion.palmsdk;

import app.palm.util.AccountStore;

import android.content.Context;

import com.transsion.xuanniao.account.comm.mvpbase.BaseData;

import account.network.ApiCallback;

/**
 * Marks the key uploaded after a successful apply-key request; onFinish does nothing.
 */
public final class BaseDataCallback extends ApiCallback {
    public final Context appContext;

    public BaseDataCallback(Context context, Context appContext) {
        super(context, BaseData.class, "");
        this.appContext = appContext;
    }

    @Override
    public final void onSuccess(Object result, String msg) {
        // Records the uploaded key through the context stored here, not the one handed to super.
        AccountStore.client.markKeyUploaded(this.appContext);
    }

    public final void onFinish() {
    }
}
