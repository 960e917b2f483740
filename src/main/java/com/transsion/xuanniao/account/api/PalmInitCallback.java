/*
 * Handles the response of a network call: on success it records, through the shared account store,
 * that the key was uploaded for the target context kept by the constructor; the start hook does
 * nothing.
 */
package com.transsion.xuanniao.account.api;

import app.palm.util.AccountStore;

import account.network.ApiCallback;

import android.content.Context;

import com.transsion.xuanniao.account.comm.mvpbase.BaseData;

public final class PalmInitCallback extends ApiCallback {
    public final Context context;

    public PalmInitCallback(Context context, Context targetContext) {
        super(context, BaseData.class, "");
        this.context = targetContext;
    }

    @Override
    public final void onSuccess(Object data, String requestTag) {
        AccountStore.client.markKeyUploaded(this.context);
    }

    public final void onStart() {
    }
}
