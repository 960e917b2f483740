/*
 * Callback object that serves several screens' countdown, SMS code, date picker and action hooks,
 * with classId choosing the behaviour and target holding the screen or presenter it drives.
 * Countdown timers call onTick while running and onFinish at the end. onTick passes the remaining
 * time with true to show a lock or frequency message, and onFinish passes 0 and false to clear it.
 * onCountDownFinished starts SMS auto-read and sends a code, onChange writes a picked date into an
 * address holder, and performAction reuses onFinish.
 */
package app.account.ui;



import emailbind.EmailPresenter;

import account.address.AddressHolder;


import app.account.verify.AccountSecurityController;

import app.ui.listeners.CountdownCallback;
import app.ui.listeners.PerformableAction;

import account.helper.OnlineDialUtil;
import account.helper.ResultNotifier;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;


import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Task;
import com.transsion.widgetslib.dialog.OSDateTimePickerOnChangeListener;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.comm.widget.SmsCodeListener;
import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;

import java.util.Locale;




public final class MultiPurposeHandler implements CountdownCallback, SmsCodeListener, OSDateTimePickerOnChangeListener, PerformableAction {
    // Selects which of the merged behaviours this instance performs.
    public final int classId;
    /**
     * Cast in each method to the type that classId expects, so the two must be set together at
     * construction.
     */
    public final Object target;

    @Override
    public final void onFinish() {
        int classId = this.classId;
        Object target = this.target;
        switch (classId) {
            case 2:
                ((BindingEmailActivity) ((EmailPresenter) target).view).showFrequentError(0L, false);
                return;
            case 3:
                ((AccountSecurityController) target).updateLockState(0L, false);
                return;
            case 4:
                VerifyAccountActivity.updateGetCodeState((VerifyAccountActivity) target);
                return;
            default:
                // Ids other than 2, 3 and 4 open the privacy centre, which is the path
                // performAction relies on.
                LoginActivity loginActivity = (LoginActivity) target;
                loginActivity.startActivity(new Intent(loginActivity, (Class<?>) PrivacyCenterActivity.class));
                return;
        }
    }

    @Override
    public final void onCountDownFinished() {
        VerifyAccountActivity verifyAccountActivity = (VerifyAccountActivity) this.target;
        // Acts only when the entered account passes the activity's check; otherwise no code is
        // sent.
        if (VerifyAccountActivity.checkAccountMatches(verifyAccountActivity)) {
            // When the input type is 3, an SMS retriever is started before sending, with its
            // success callback on the main thread and a ResultNotifier for failure; other types
            // only send the code.
            if (verifyAccountActivity.accountInput.getType() == 3) {
                verifyAccountActivity.getClass();
                Task<Void> startSmsRetriever = SmsRetriever.getClient(verifyAccountActivity).startSmsRetriever();
                OnlineDialUtil onlineDialUtil = new OnlineDialUtil();
                startSmsRetriever.getClass();
                startSmsRetriever.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onlineDialUtil);
                startSmsRetriever.addOnFailureListener(new ResultNotifier());
            }
            verifyAccountActivity.presenter.sendCode();
        }
    }

    @Override // com.transsion.widgetslib.dialog.OSDateTimePickerOnChangeListener
    public final void onChange(int year, int monthIndex, int dayOfMonth, int hourOfDay, int minuteOfHour) {
        ((AddressHolder) this.target).setDate(year, monthIndex + 1, dayOfMonth);
    }

    /**
     * Id 2 shows the remaining time tick on the email-binding screen with true.
     */
    @Override
    public final void onTick(long tick) {
        int classId = this.classId;
        Object target = this.target;
        switch (classId) {
            case 2:
                ((BindingEmailActivity) ((EmailPresenter) target).view).showFrequentError(tick, true);
                return;
            // Every id other than 2 treats target as an AccountSecurityController.
            default:
                ((AccountSecurityController) target).updateLockState(tick, true);
                return;
        }
    }

    public MultiPurposeHandler(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    /** The help link of the login page: opens the privacy centre (the default case of onFinish). */
    @Override
    public final void performAction() {
        onFinish();
    }

    /**
     * Builds a key of the form address-i-i2. For example, a device AA:BB:CC:DD:EE:FF with 3 and 7
     * gives "AA:BB:CC:DD:EE:FF-3-7". A null device falls back to the fixed default address.
     */
    public static String getCacheCommandKey(BluetoothDevice bluetoothDevice, int i, int i2) {
        String address = "00:00:00:00:00:00";
        if (bluetoothDevice != null) {
            address = bluetoothDevice.getAddress();
        }
        Locale locale = Locale.ENGLISH;
        return address + '-' + i + '-' + i2;
    }
}
