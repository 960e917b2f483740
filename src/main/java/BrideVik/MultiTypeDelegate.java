/*
 * Routes picker, captcha and countdown callbacks to the activity or presenter held in target.
 * onFileSelected and onResult always cast target to one fixed activity type. onFinish and onTick
 * switch on classId to choose the cast, so target must match the id given to the constructor.
 */
package BrideVik;


import app.ui.listeners.CountdownCallback;

import account.login.LoginPresenter;

import Elvotor.VerifyAccountPresenter;


import android.text.TextUtils;


import com.syretro.nebula.R;
import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.center.view.FileCallback;
import com.transsion.xuanniao.account.center.view.InputCallback;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput$CaptchaCodeListener;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

import java.io.File;



import tech.belraria.lib.athena.AthenaImpl;

public final class MultiTypeDelegate implements InputCallback, CaptchaCodeInput$CaptchaCodeListener, CountdownCallback, FileCallback {
    // Selects which of the merged behaviours this instance provides; target is cast accordingly.
    public int classId;
    /**
     * Held as Object and cast on every callback, so a target whose type does not suit the callback
     * or classId throws ClassCastException only when that callback fires.
     */
    public final Object target;

    /**
     * The extension is always "jpg" whatever the chosen file is; the size sent is the file's
     * length in bytes.
     */
    @Override
    public final void onFileSelected(File file) {
        ((PersonInfoActivity) this.target).presenter.uploadAvatar("jpg", Long.valueOf(file.length()));
    }

    /**
     * Each field is written only when its value is non-empty, so an empty or null value leaves the
     * current input text unchanged.
     */
    @Override
    public final void onResult(String name, String phone, String email) {
        if (!TextUtils.isEmpty(name)) {
            ((BindingEmergencyContactActivity) this.target).nameInput.setText(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            // A leading "+<country code>" is split off into the country code field.
            if (phone.contains("+") && phone.indexOf("+") == 0) {
                // Hyphens become spaces so the first separator marks the end of the code, for
                // example "+86-138-0000" becomes "+86 138 0000".
                phone = phone.replace("-", " ");
                int indexOf = phone.indexOf(" ");
                // The "+" sits at index 0, so this fails only when no separator exists; then the
                // number keeps its "+" and no country code is set.
                if (indexOf > 0) {
                    ((BindingEmergencyContactActivity) this.target).contactModel.countryCode = phone.substring(1, indexOf);
                    BindingEmergencyContactActivity bindingEmergencyContactActivity = (BindingEmergencyContactActivity) this.target;
                    bindingEmergencyContactActivity.phoneInput.setCc(bindingEmergencyContactActivity.contactModel.getCountryCode());
                    // With the example above, indexOf is 3, countryCode becomes "86" and phone
                    // becomes " 138 0000".
                    phone = phone.substring(indexOf);
                }
            }
            ((BindingEmergencyContactActivity) this.target).phoneInput.setText(phone.replaceAll("[\\s\\p{Punct}&&[^+]]", ""));
        }
        if (!TextUtils.isEmpty(email)) {
            ((BindingEmergencyContactActivity) this.target).emailInput.setText(email);
        }
    }

    /** The captcha image was tapped (ids 0, 3, 5) or the rate-limit countdown ended (id 4, default). */
    @Override
    public final void onFinish() {
        switch (this.classId) {
            case 0: {
                VerifyPhoneActivity verifyPhoneActivity = (VerifyPhoneActivity) this.target;
                // The loading prompt is shown before the captcha request starts.
                verifyPhoneActivity.showPrompt(verifyPhoneActivity.getString(R.string.xn_loading));
                ((VerifyPhoneActivity) this.target).presenter.requestCaptcha();
                return;
            }
            case 3: {
                BindingPhoneActivity bindingPhoneActivity = (BindingPhoneActivity) this.target;
                bindingPhoneActivity.showPrompt(bindingPhoneActivity.getString(R.string.xn_loading));
                ((BindingPhoneActivity) this.target).presenter.requestCaptcha();
                return;
            }
            case 4:
                // The limit state is forwarded only while the presenter reports a delegate; the
                // view is cast to LoginActivity here.
                if (((LoginPresenter) this.target).hasDelegate()) {
                    ((LoginActivity) ((LoginPresenter) this.target).view).onCaptchaLimit(0L, false);
                }
                return;
            case 5: {
                LoginActivity loginActivity = (LoginActivity) this.target;
                // The tap is tracked only when the login presenter is in password mode.
                if (loginActivity.presenter.usePassword) {
                    AthenaImpl.getInstance(loginActivity).trackAccountEvent(null, "pic_verify_cl");
                }
                // A tap during a running countdown does nothing, so no new request is sent while
                // the limit is active.
                if (!((LoginActivity) this.target).presenter.isCountingDown()) {
                    LoginActivity currentActivity = (LoginActivity) this.target;
                    currentActivity.showPrompt(currentActivity.getString(R.string.xn_loading));
                    ((LoginActivity) this.target).presenter.requestAction(null);
                }
                return;
            }
            // Any classId not listed, such as 1 or 2, lands here, so target must then be a
            // VerifyAccountPresenter.
            default:
                if (((VerifyAccountPresenter) this.target).hasDelegate()) {
                    ((VerifyAccountActivity) ((VerifyAccountPresenter) this.target).view).updateFrequencyLimit(0L, false);
                }
                return;
        }
    }

    @Override
    public final void onTick(long remaining) {
        // Each tick passes the remaining time with true; onFinish later passes 0 and false for the
        // same view.
        switch (this.classId) {
            case 4:
                if (((LoginPresenter) this.target).hasDelegate()) {
                    ((LoginActivity) ((LoginPresenter) this.target).view).onCaptchaLimit(remaining, true);
                }
                return;
            default:
                if (((VerifyAccountPresenter) this.target).hasDelegate()) {
                    ((VerifyAccountActivity) ((VerifyAccountPresenter) this.target).view).updateFrequencyLimit(remaining, true);
                }
                return;
        }
    }

    /**
     * Neither argument is checked; classId stays public and can be changed after construction.
     */
    public MultiTypeDelegate(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }
}
