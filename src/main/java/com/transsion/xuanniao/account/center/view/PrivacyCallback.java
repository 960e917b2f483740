/*
 * Wraps the user-center activity and is handed to the privacy dialog helper.
 */
package com.transsion.xuanniao.account.center.view;

public final class PrivacyCallback {
    public final UserCenterActivity activity;
    public PrivacyCallback(UserCenterActivity activity) {
        this.activity = activity;
    }
}
