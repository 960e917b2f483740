/*
 * Wraps one KKACManagerV2 instance for reading and changing remote state. kKACInit must run first:
 * it initializes IRUtil, loads the IrData and then restores a state string of the kind getACState
 * returns. The other methods then act on that loaded state.
 */
package com.transsion.irSdk.utils;

import com.hzy.tvmao.KKACManagerV2;
import com.kookong.app.data.IrData;

public final class IRStateUtil {

    public final KKACManagerV2 mKKACManagerV2 = new KKACManagerV2();

    /**
     * Exceptions are logged and swallowed, so a failed toggle is silent to the caller.
     */
    public final void changePowerState() {
        try {
            this.mKKACManagerV2.changePowerState();
        } catch (Exception e) {
            LogUtil.INSTANCE.e("changePowerState error:" + e);
        }
    }

    /**
     * Returns whatever increaseTime or decreaseTime reports for fid, with up choosing which one;
     * the request and the result are both logged.
     */
    public final int changeTiming(int fid, boolean up) {
        LogUtil.INSTANCE.i("changeTiming:up:" + up + "  fid:" + fid);
        KKACManagerV2 kKACManagerV2 = this.mKKACManagerV2;
        int intValue = up ? Integer.valueOf(kKACManagerV2.increaseTime(fid)).intValue() : Integer.valueOf(kKACManagerV2.decreaseTime(fid)).intValue();
        LogUtil.INSTANCE.i("changeTiming:timing:" + intValue);
        return intValue;
    }

    public final String getACIRPattern() {
        String aCIRPattern = this.mKKACManagerV2.getACIRPattern();
        return aCIRPattern == null ? "" : aCIRPattern;
    }

    /**
     * A null from the manager becomes an empty string, and a thrown exception is logged and also
     * yields an empty string, so callers never receive null.
     */
    public final String getACState() {
        String str = "";
        try {
            String aCStateV2InString = this.mKKACManagerV2.getACStateV2InString();
            return aCStateV2InString == null ? "" : aCStateV2InString;
        } catch (Exception e) {
            LogUtil.INSTANCE.e("getACState error:" + e);
            return str;
        }
    }

    /**
     * True only when the manager reports 0; the manager is queried twice, once for the log and
     * once for the result.
     */
    public final boolean getPowerState() {
        LogUtil.INSTANCE.i("getPowerState:" + this.mKKACManagerV2.getPowerState());
        return this.mKKACManagerV2.getPowerState() == 0;
    }

    public final void kKACInit(IrData irData, String ACState) {
        IRUtil.INSTANCE.init();
        this.mKKACManagerV2.initIRData(irData);
        this.mKKACManagerV2.setACStateV2FromString(ACState);
    }
}
