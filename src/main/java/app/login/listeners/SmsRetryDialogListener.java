/*
 * Positive-button handler for the SMS reminder dialog shown by LoginSmsAction. With id 0 it runs
 * the same request as the no-dialog path: start SmsRetriever for type-3 account input, then call
 * presenter.getSmsCode. Other ids do nothing.
 */
package app.login.listeners;


import account.helper.ResultNotifier;

import android.content.DialogInterface;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.transsion.xuanniao.account.login.view.LoginActivity;

import so.AddressRepository;

public final class SmsRetryDialogListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final LoginActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.classId) {
            case 0:
                if (this.activity.accountInput.getType() == 3) {
                    Task<Void> task = SmsRetriever.getClient(this.activity).startSmsRetriever();
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AddressRepository());
                    task.addOnFailureListener(new ResultNotifier());
                }
                // The code is requested for every input type. Only the retriever start depends on
                // type 3.
                this.activity.presenter.getSmsCode();
                return;
            default:
                return;
        }
    }

    public SmsRetryDialogListener(LoginActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }
}
