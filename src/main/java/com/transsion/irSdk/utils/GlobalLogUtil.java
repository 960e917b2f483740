/*
 * Base for tagged loggers: e and i write to Android's Log under the instance's TAG, but only while
 * the static mOpenLog flag, shared by every instance, is true.
 */
package com.transsion.irSdk.utils;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public abstract class GlobalLogUtil {
    public static boolean mOpenLog;
    public String TAG;

    public final void e(String mes) {
        Intrinsics.checkNotNullParameter(mes, "mes");
        if (mOpenLog) {
            Log.e(this.TAG, mes);
        }
    }

    public final void i(String mes) {
        Intrinsics.checkNotNullParameter(mes, "mes");
        if (mOpenLog) {
            Log.i(this.TAG, mes);
        }
    }
}
