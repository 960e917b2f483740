/*
 * Applies a new account id typed into the id-change dialog. It logs a confirm event, reads the
 * input text, dismisses the dialog if it is showing, stores the text on the person-info presenter,
 * and calls the presenter's update 200 ms later on the main thread. Everything after the event
 * runs only when the controller's callback is a non-null PersonInfoRef.
 */
package com.transsion.xuanniao.account.center.view;


import app.ui.listeners.SafeClickListener;

import app.account.verify.AccountSecurityController;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.comm.widget.AccountIdInput;

import tech.belraria.lib.athena.AthenaImpl;
import tech.belraria.lib.utils.ThreadUtils;

public final class ModifyIdClickListener extends SafeClickListener {

    public final AccountSecurityController holder;

    public final Context context;

    public ModifyIdClickListener(AccountSecurityController holder, PersonInfoActivity activity) {
        this.holder = holder;
        this.context = (Context) activity;
    }

    @Override
    public final void onSafeClick(View v) {
        Bundle params = new Bundle();
        params.putString("button", "confirm");
        AthenaImpl.getInstance(this.context).trackAccountEvent(params, "modify_id_cl");
        // A null callback means only the analytics event is sent.
        PersonInfoRef personView = (PersonInfoRef) (this.holder.callback);
        if (personView != null) {
            final String content = ((AccountIdInput) this.holder.accountIdInput).getText();
            AccountSecurityController accountInput = personView.activity.stateProvider;
            Dialog dialog = (PromptDialog) accountInput.dialog;
            if (dialog != null && dialog.isShowing()) {
                ((PromptDialog) accountInput.dialog).dismiss();
            }
            personView.activity.presenter.username = content;
            // The follow-up sends the new id.
            Runnable runnable = () -> personView.activity.presenter.updateUsername();
            // The shared main-thread handler is created here if nothing has set it yet.
            if (ThreadUtils.sMainThreadHandler == null) {
                ThreadUtils.sMainThreadHandler = new Handler(Looper.getMainLooper());
            }
            ThreadUtils.sMainThreadHandler.postDelayed(runnable, 200L);
        }
    }
}
