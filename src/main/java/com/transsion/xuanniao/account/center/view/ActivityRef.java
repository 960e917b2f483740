/*
 * Holds the address activity so adapter listeners can reach it.
 */
package com.transsion.xuanniao.account.center.view;

public final class ActivityRef {
    public final MyAddressActivity activity;

    public ActivityRef(MyAddressActivity activity) {
        this.activity = activity;
    }
}
