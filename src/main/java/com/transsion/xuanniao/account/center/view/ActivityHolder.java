/*
 * Carries a ClearDataActivity as ClearTask's holder, cast back in onActivityResult.
 */
package com.transsion.xuanniao.account.center.view;

public final class ActivityHolder {

    public final ClearDataActivity activity;

    public ActivityHolder(ClearDataActivity activity) {
        this.activity = activity;
    }
}
