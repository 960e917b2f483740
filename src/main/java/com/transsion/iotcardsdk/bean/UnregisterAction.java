/*
 * Unregister action carrying a pid string. It is built from a Bundle's key_pid entry and written
 * back with action type 3, the same value getActionType returns.
 */
package com.transsion.iotcardsdk.bean;

import android.os.Bundle;

public final class UnregisterAction extends ControlAction {
    public final String pid;

    public UnregisterAction(Bundle bundle) {
        bundle.getInt("key_action_type");
        // A missing key_pid yields a null pid, which getDataBundle writes back as null.
        this.pid = bundle.getString("key_pid");
    }

    @Override // com.transsion.iotcardsdk.bean.ControlAction
    public final Bundle getDataBundle() {
        Bundle bundleOf = new Bundle();
        // The type is fixed at 3 regardless of the value in the source bundle, matching
        // getActionType.
        bundleOf.putInt("key_action_type", 3);
        bundleOf.putString("key_pid", this.pid);
        return bundleOf;
    }

    @Override // com.transsion.iotcardsdk.bean.ControlAction
    public final int getActionType() {
        return 3;
    }
}
