/*
 * Handles clicks on the two buttons of the consent screen. Each click first sends a tracking event
 * with the requesting app's id, a version string and which button was pressed. Allow then posts
 * the currently selected scopes with the loading prompt shown, while reject cancels the pending
 * request and closes the activity. It reads the activity's authData, which is assigned before
 * initScopeList attaches these listeners.
 */
package com.transsion.xuanniao.account.auth.view;

import android.os.Bundle;
import android.view.View;

import com.transsion.athenacust.AthenaCust;

public final class AuthButtonListener
        implements View.OnClickListener {
    public final PalmAuthActivity2 activity;
    // 0 = allow button, anything else = reject button
    public final int buttonId;

    public AuthButtonListener(PalmAuthActivity2 activity, int buttonId) {

        this.buttonId = buttonId;
        this.activity = activity;
    }

    @Override // View.OnClickListener
    public final void onClick(View view) {

        PalmAuthActivity2 palmAuthActivity2;
        switch (this.buttonId) {

            // Allow goes through submitAuthorization, which cancels instead of posting when no
            // scope is selected.
            case 0:
                palmAuthActivity2 = this.activity;
                Bundle bundle = new Bundle();
                bundle.putString("appid", palmAuthActivity2.authRequest.getAuthParam().getAppid());
                bundle.putString("version", "2.0.0.61");
                bundle.putString("button", "allow");
                AthenaCust athenaCust = new AthenaCust("sdk_auth_cl", 7710);
                athenaCust.trackCommon(bundle);
                athenaCust.submit();
                palmAuthActivity2.submitAuthorization(palmAuthActivity2.authData.getSelectedScopes(), true);
                return;
            default:
                palmAuthActivity2 = this.activity;
                Bundle bundle2 = new Bundle();
                bundle2.putString("appid", palmAuthActivity2.authRequest.getAuthParam().getAppid());
                bundle2.putString("version", "2.0.0.61");
                bundle2.putString("button", "reject");
                AthenaCust athenaCust2 = new AthenaCust("sdk_auth_cl", 7710);
                athenaCust2.trackCommon(bundle2);
                athenaCust2.submit();
                // Reject reports cancellation on the caller's request, then closes the screen.
                palmAuthActivity2.authRequest.onCancel();
                palmAuthActivity2.finish();
                return;
        }
    }
}
