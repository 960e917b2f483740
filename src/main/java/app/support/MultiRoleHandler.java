/*
 * Each instance serves one role, picked by the int classId, and keeps one untyped target that
 * every callback casts to the type its role expects. Role 21, the no-arg default, holds a
 * CountDownLatch of count 1 that is released when a Play services task succeeds, fails or is
 * cancelled, so a waiting thread resumes on any outcome. onFinish branches on classId to open a
 * contact picker, open the country chooser from the address or account-verify screen, or end the
 * password screen's countdown. The id and target must be paired by the caller, since a mismatched
 * target fails at its cast.
 */
package app.support;

import app.ui.listeners.CountdownCallback;

import app.storage.StringResultCallback;

import account.pwd.PwdView;

import account.pwd.SetPwdPresenter;

import android.content.Intent;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.transsion.widgetslib.dialog.InputDialog;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.util.InputDialogFoldEngineWrapper;
import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.comm.widget.AccountInput$InputListener;
import com.transsion.xuanniao.account.comm.widget.ContactInput$ContactClickListener;
import com.transsion.xuanniao.account.comm.widget.InputListener;
import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;

import java.util.concurrent.CountDownLatch;

import tech.belraria.lib.athena.AthenaImpl;

public class MultiRoleHandler
        implements ContactInput$ContactClickListener, InputListener, CountdownCallback, AccountInput$InputListener,
        OnSuccessListener, OnFailureListener, OnCanceledListener, PromptDialog.CallBack, StringResultCallback {
    public static volatile MultiRoleHandler mInstance;
    // Selects which of the roles below this instance serves
    public int classId;
    /**
     * Its type depends on classId: a latch, an activity, a presenter, a dialog or the quirk lookup
     * result.
     */
    public Object target;

    /**
     * Role 21, so one countDown call from any task callback opens the latch.
     */
    public MultiRoleHandler() {
        this(21);
    }

    public MultiRoleHandler(int id) {
        classId = id;
        // Only id 21 gets a latch; every other id gets whatever DeviceQuirks returns for
        // SmallDisplaySizeQuirk.
        switch (id) {
            case 21:
                target = new CountDownLatch(1);
                return;
            default:
                target = DeviceQuirks.get(SmallDisplaySizeQuirk.class);
        }
    }

    /**
     * target stays null here, so it must be assigned before any callback that casts and uses it.
     */
    public MultiRoleHandler(int index, int i0) {
        classId = index;
    }

    /**
     * The target's type must match what the callbacks of role i cast it to.
     */
    public MultiRoleHandler(Object target, int i) {
        classId = i;
        this.target = target;
    }

    /**
     * Role 27, an InputDialog's status listener: the dialog's fold engine places the window when
     * the dialog starts and lets go of it when the dialog stops (both do nothing off a fold-flip
     * device).
     */
    @Override
    public void onPromptDialogStatusChanged(boolean showing) {
        InputDialogFoldEngineWrapper engineWrapper = ((InputDialog) target).mInputDialogFoldEngineWrapper;
        if (showing) {
            engineWrapper.onShow();
        } else {
            engineWrapper.release();
        }
    }

    @Override
    public void onFinish() {
        switch (this.classId) {
            case 0:
                BindingEmergencyContactActivity contactActivity = (BindingEmergencyContactActivity) target;
                // The select event is tracked before the permission check, so it is recorded even
                // when no picker opens.
                AthenaImpl.getInstance(contactActivity).trackAccountEvent(null, "add_emergency_select_cl");
                // The picker opens only when the contacts permission check passes.
                if (((BindingEmergencyContactActivity) target).dispatcher.checkContactsPermission()) {
                    ((BindingEmergencyContactActivity) target).dispatcher.pickContact();
                }
                return;
            case 2:
                Intent addressIntent = new Intent((EditAddressActivity) target, CountrySelectActivity.class);
                // The current code and name go along so the chooser can start from them; the pick
                // returns under requestCodeCountry.
                addressIntent.putExtra("countryCode", ((EditAddressActivity) target).addressState.getCachedCountryCode());
                addressIntent.putExtra("countryName", ((EditAddressActivity) target).addressState.selectedCountry);
                EditAddressActivity addressActivity = (EditAddressActivity) target;
                addressActivity.startActivityForResult(addressIntent, addressActivity.requestCodeCountry);
                return;
            case 3:
                // Without a delegate the view is not touched; otherwise it gets 0 ms left with
                // false, where onTick sends the live time with true.
                if (((SetPwdPresenter) target).hasDelegate()) {
                    ((SetPwdActivity) (PwdView) ((SetPwdPresenter) target).view).updateVerifyLimit(0L, false);
                }
                return;
            // Every id other than 0, 2 and 3 lands here and needs a VerifyAccountActivity target.
            default:
                Intent intent =
                        new Intent((VerifyAccountActivity) target, CountrySelectActivity.class);
                intent.putExtra("countryCode", ((VerifyAccountActivity) target).presenter.getCountryCode());
                VerifyAccountActivity activity = (VerifyAccountActivity) target;
                activity.startActivityForResult(intent, activity.requestCode);
                return;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Same delegate guard as onFinish role 3, so ticks are dropped while no view is attached.
        if (!((SetPwdPresenter) target).hasDelegate()) {
            return;
        }
        ((SetPwdActivity) (PwdView) ((SetPwdPresenter) target).view).updateVerifyLimit(millisUntilFinished, true);
    }

    /**
     * Failure opens the latch just as success does, so the waiter must check the task itself to
     * tell outcomes apart.
     */
    @Override
    public void onFailure(Exception e) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public void onSuccess(Object data) {
        // Role 21 only; the JieLi OTA exit-update result (other ids) is in MultiRoleHandler.2.java.
        ((CountDownLatch) target).countDown();
    }

    @Override
    public void onResult(String string) {
        ((PersonInfoActivity) target).deleteTempPhoto();
    }
}
