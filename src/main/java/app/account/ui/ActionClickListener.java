/*
 * Dialog button handler that folds several unrelated click behaviours into one class. classId
 * chooses which behaviour runs when the button is pressed, and target holds the object that
 * behaviour acts on. Each case casts target to the type it expects, so the id and target given to
 * the constructor must match; a mismatch fails with ClassCastException on the click, not at
 * construction. Depending on the case, a click records a cancel event through ValueHelpers.track,
 * runs a callback, closes a screen or opens the system app details page.
 */
package app.account.ui;

import app.support.ValueHelpers;

import account.address.AddressHolder;

import app.account.verify.AccountSecurityController;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.transsion.http.support.DelegatingHandler;
import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.pwd.view.SettingVerifyPwdActivity;



import kotlin.jvm.functions.Function0;

import tech.belraria.lib.athena.AthenaImpl;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Ids 0 to 6 have their own cases; any other value falls through to closing a
     * SettingVerifyPwdActivity.
     */
    public final int classId;
    public final Object target;

    public ActionClickListener(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int classId = this.classId;
        Object target = this.target;
        switch (classId) {
            case 0:
                // The gender dialog holder's frameWriter is used as the Context that the tracker
                // instance is obtained from.
                ValueHelpers.track(AthenaImpl.getInstance((Context) ((GenderDialogHolder) target).frameWriter), "button", "cancel", "modify_sexual_cl");
                return;
            case 1:
                ValueHelpers.track(AthenaImpl.getInstance((BaseActivity) target), "button", "cancel", "modify_autograph_cl");
                return;
            case 2:
                ((PersonInfoHolder) ((AccountSecurityController) target).accountIdInput).getClass();
                return;
            case 3:
                // A null callback is ignored, so case 3 can be built with no action and the button
                // then only closes the dialog.
                Function0 function0 = (Function0) target;
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            case 4:
                ((EditAddressActivity) target).finish();
                return;
            case 5:
                DelegatingHandler delegatingHandler = (DelegatingHandler) target;
                Activity activity = (Activity) delegatingHandler.target;
                // NEW_TASK plus a package URI built from the activity's own package name opens
                // this app's page in system settings.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                ((Activity) delegatingHandler.target).startActivity(intent);
                return;
            case 6:
                Object pickerDialog = ((AddressHolder) target).pickerDialog;
                return;
            default:
                ((SettingVerifyPwdActivity) target).finish();
                return;
        }
    }
}
