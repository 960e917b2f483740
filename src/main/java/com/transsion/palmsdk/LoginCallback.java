/*
 * Turns the bundled response of a remote authorization call into callbacks on the owning
 * AuthTask's listener, then records an "sdk_start_auth_callback" analytics event with the outcome.
 * A response counts as success only when it contains "token_info"; it is then wrapped in a
 * PalmAuthResult, logged-state listeners are told, and any "linked_bd" value is saved through the
 * store manager. Otherwise "error_code", defaulting to 0, and "error_message" are reported as a
 * failure.
 */
package com.transsion.palmsdk;

import BrideVik.MultiTypeHolder;

import android.os.Bundle;

import com.transsion.athenacust.AthenaCust;
import com.transsion.palmsdk.auth.IPalmAuthResponse.PalmAuthResponseStub;
import com.transsion.palmsdk.data.PalmAuthResult;

import hyperion.hap.IStoreManager;

public final class LoginCallback extends PalmAuthResponseStub {
    public final AuthTask outer;
    public final Bundle extras;

    public LoginCallback(AuthTask controller, Bundle bundle) {
        super();
        outer = controller;
        extras = bundle;
    }

    @Override
    public final void onCancel() {
        outer.listener.onCancel();
        // The outcome is written into the task's shared bundle so the event carries it.
        outer.bundle.putString("ti_s_result", "cancel");
        AthenaCust cust = new AthenaCust("sdk_start_auth_callback", PalmDefaultImpl.ATHENA_APP_ID);
        cust.trackCommon(outer.bundle);
        cust.submit();
    }

    @Override
    public final void onResult(Bundle resultData) {
        // Pending extras are merged into the response once and then cleared, so a second onResult
        // does not merge them again.
        if (extras.size() > 0) {
            resultData.putAll(extras);
            extras.clear();
        }
        if (resultData.containsKey("token_info")) {
            outer.listener.onSuccess(new PalmAuthResult(resultData));
            outer.palmImpl.notifyLoggedListener(true);
            String linked_bd = resultData.getString("linked_bd");
            if (linked_bd != null) {
                ((IStoreManager) MultiTypeHolder.getInstance(outer.palmImpl.mContext).target).saveString("linked_bd", linked_bd);
            }
            outer.bundle.putString("ti_s_result", "success");
            AthenaCust cust = new AthenaCust("sdk_start_auth_callback", PalmDefaultImpl.ATHENA_APP_ID);
            cust.trackCommon(outer.bundle);
            cust.submit();
        } else {
            // A missing "error_code" reaches the listener as 0, and a missing message as null.
            int errCode = resultData.getInt("error_code", 0);
            String errMessage = resultData.getString("error_message");
            outer.listener.onFailure(errCode, errMessage);
            outer.bundle.putString("ti_s_result", "failure");
            outer.bundle.putInt("errcode", errCode);
            AthenaCust cust = new AthenaCust("sdk_start_auth_callback", PalmDefaultImpl.ATHENA_APP_ID);
            cust.trackCommon(outer.bundle);
            cust.submit();
        }
    }
}
