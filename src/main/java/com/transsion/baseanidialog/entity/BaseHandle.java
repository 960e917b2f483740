/*
 * Forwards a power-entity change to the optional Function1 listener in mPowerChange. It first logs
 * the entity and the listener under the tag "baseAniDialog", so with no listener set the change is
 * only logged.
 */
package com.transsion.baseanidialog.entity;

import android.util.Log;

import kotlin.jvm.functions.Function1;

import oneid.Intrinsics;

public abstract class BaseHandle {

    public Function1 mPowerChange;

    public final void changePower(BasePowerEntity basePowerEntity) {
        Intrinsics.checkNotNullParameter(basePowerEntity, "powerEntity");
        String format =
                "changePower:" + basePowerEntity + ",mPowerChange:" + this.mPowerChange;
        Intrinsics.checkNotNullParameter(format, "content");
        Log.i("baseAniDialog", format);
        Function1 function1 = this.mPowerChange;
        if (function1 != null) {
            function1.invoke(basePowerEntity);
        }
    }
}
