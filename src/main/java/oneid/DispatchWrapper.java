/*
 * Adapts one object to three callback interfaces and routes each call to the activity or presenter
 * held in target, chosen by classId. Countdown ticks from login and email verification pass the
 * remaining time to the view. The finish callback either clears that limit or, for the
 * phone-binding and phone-verification screens, opens country selection for a result. The input
 * result fills the address form's contact and phone fields and refreshes their error markers.
 */
package oneid;

import account.login.LoginPresenter;

import account.pwd.VerifyPresenter;

import android.view.View;
import app.ui.listeners.CountdownCallback;

import android.content.Intent;
import android.text.TextUtils;

import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.center.view.InputCallback;
import com.transsion.xuanniao.account.comm.widget.InputListener;
import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

public class DispatchWrapper implements InputListener, CountdownCallback, InputCallback {
    // Selects which of the shared callbacks' behaviours this instance runs.
    public int classId;
    /**
     * The screen or presenter being driven; its concrete type must agree with classId, or the
     * casts below throw ClassCastException.
     */
    public final Object target;

    public DispatchWrapper(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void onFinish() {
        // Ids 1 to 3 each pick a target type; any other id is handled as a VerifyPhoneActivity.
        switch (classId) {
            case 1://BindingPhoneActivity
                BindingPhoneActivity activity_binding = (BindingPhoneActivity) target;
                Intent intent_binding = new Intent(activity_binding, CountrySelectActivity.class);
                intent_binding.putExtra("countryCode", activity_binding.presenter.getCountryCode());
                intent_binding.putExtra("countryName", activity_binding.presenter.countryName);
                // The request code lets the activity recognise the country picker's answer when
                // its result comes back.
                activity_binding.startActivityForResult(intent_binding, activity_binding.countryRequestCode);
                break;
            case 2://LoginPresenter
                LoginPresenter loginPresenter = (LoginPresenter) target;
                // The view is only touched when hasDelegate() is true; 0 and false end the
                // password-limit display.
                if (loginPresenter.hasDelegate()) {
                    ((LoginActivity) loginPresenter.view).onPwdLimit(0L, false);
                }
                break;
            case 3://VerifyPresenter
                VerifyPresenter verifyPresenter = (VerifyPresenter) target;
                // Same guard as the login branch; 0 and false end the email frequency-limit
                // display.
                if (verifyPresenter.hasDelegate()) {
                    ((VerifyEmailActivity) verifyPresenter.view).updateFrequencyLimit(0L, false);
                }
                break;
            default://VerifyPhoneActivity
                VerifyPhoneActivity activity_verify_phone = (VerifyPhoneActivity) target;
                Intent intent_phone = new Intent(activity_verify_phone, CountrySelectActivity.class);
                intent_phone.putExtra("countryCode", activity_verify_phone.presenter.getCountryCode());
                // The presenter keeps the picked country's English name in phone (VerifyPhoneActivity).
                intent_phone.putExtra("countryName", activity_verify_phone.presenter.phone);
                activity_verify_phone.startActivityForResult(intent_phone, activity_verify_phone.requestCode);
        }
    }


    @Override
    public final void onResult(String desty, String dest, String source) {
        // Each non-empty value overwrites its field; an empty or null value leaves that field
        // unchanged.
        if (!TextUtils.isEmpty(desty)) {
            ((EditAddressActivity) target).contactInput.setText(desty);
        }

        if (!TextUtils.isEmpty(dest)) {
            // A leading plus marks an international number. Dashes become spaces, and the digits
            // between '+' and the first space become the cached country code, which is also set on
            // the phone input. Example: "+86-138-0000" becomes "+86 138 0000", i is 3, the code is
            // "86" and the remainder is " 138 0000".
            if (dest.contains("+") && dest.indexOf("+") == 0) {
                dest = dest.replace("-", " ");
                int i = dest.indexOf(" ");
                if (i > 0) {
                    ((EditAddressActivity) target).addressState.cachedCountryCode = dest.substring(1, i);
                    ((EditAddressActivity) target).phoneInput.setCc(((EditAddressActivity) target).addressState.getCountryCodeWithPlus());
                    dest = dest.substring(i);
                }
            }

            // Strips whitespace and every punctuation mark except '+', so the example remainder
            // becomes "1380000". A number with no space after its code, such as "+861380000",
            // keeps its '+'.
            dest = dest.replaceAll("[\\s\\p{Punct}&&[^+]]", "");
            ((EditAddressActivity) target).phoneInput.setText(dest);
        }

        // Errors are re-evaluated from the fields' current text, so an empty callback value still
        // leaves a previously filled field valid. INVISIBLE hides the error but keeps its
        // layout space.
        if (TextUtils.isEmpty(((EditAddressActivity) target).contactInput.getText())) {
            ((EditAddressActivity) target).contactError.setVisibility(View.VISIBLE);
        } else {
            ((EditAddressActivity) target).contactError.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.isEmpty(((EditAddressActivity) target).phoneInput.getText())) {
            ((EditAddressActivity) target).phoneError.setVisibility(View.VISIBLE);
        } else {
            ((EditAddressActivity) target).phoneError.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Only id 2 maps to the login presenter; every other id is treated as a VerifyPresenter.
        switch (classId) {
            case 2://LoginPresenter
                LoginPresenter loginPresenter = (LoginPresenter) target;
                // true keeps the limit shown with the remaining milliseconds, unlike the false
                // sent from onFinish.
                if (loginPresenter.hasDelegate()) {
                    ((LoginActivity) loginPresenter.view).onPwdLimit(millisUntilFinished, true);
                }
                break;
            default://VerifyPresenter
                VerifyPresenter verifyPresenter = (VerifyPresenter) target;
                if (verifyPresenter.hasDelegate()) {
                    ((VerifyEmailActivity) verifyPresenter.view).updateFrequencyLimit(millisUntilFinished, true);
                }
                break;
        }
    }
}
