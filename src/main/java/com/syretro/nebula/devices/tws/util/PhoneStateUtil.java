/*
 * Answers two questions about the phone's earphone-finding feature: whether a read-only system
 * property marks it as supported, and whether the user's switch for it is on, read from another
 * app's content provider. The two static methods share no state and can be called in any order.
 * Both log the raw value they read through LogUtil. The switch query returns false instead of
 * propagating any Exception.
 */
package com.syretro.nebula.devices.tws.util;

import android.database.Cursor;
import android.net.Uri;

import com.syretro.nebula.librarybase.app.CommonApplication;
import com.transsion.hubsdk.api.os.TranSystemProperties;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;


import oneid.Intrinsics;
import oneid.LogHelper;

public abstract class PhoneStateUtil {
    public static final String TAG = "PhoneStateUtil";

    public static final boolean getIsFindEarphonesSwitchOn() {
        String tag = TAG;
        Uri uri = Uri.parse("content://tech.belraria.find.common.SwitchProvider/switch_info");
        try {
            // Only the isSwitchOn column is asked for; a null cursor gives false and needs no
            // closing.
            Cursor query = CommonApplication.Companion.getApplication().getContentResolver().query(uri, new String[]{"isSwitchOn"}, null, null, null);
            if (query == null) {
                return false;
            }
            boolean equals;
            try {
                Cursor cursor = query;
                // Only the first row is read; an empty cursor gives false.
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                    // absent, and the outer catch turns that into false.
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("isSwitchOn");
                    String string = cursor.getString(columnIndexOrThrow);
                    LogUtil logUtil = LogUtil.INSTANCE;
                    logUtil.i(tag + " getIsFindEarphonesSwitchOn: " + string);
                    // The match ignores case, so "true" or "TRUE" give true, while "1", any other
                    // text or a null column value give false.
                    equals = StringsKt.equals(string, "true", true);
                } else {
                    equals = false;
                }
            } catch (Throwable th) {
                // Follows Kotlin's use pattern: the cursor is closed with th as the primary
                // failure, then th goes on to the outer catch.
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(query, th);
                    throw th2;
                }
            }
            // On the normal path the cursor is closed here, so both the row and the empty-cursor
            // branches release it.
            CloseableKt.closeFinally(query, null);
            return equals;
        } catch (Exception e) {
            LogUtil.INSTANCE.i(tag + " getIsFindEarphonesSwitchOn: Exception occurred - " + e);
            return false;
        }
    }

    public static final boolean getIsSupportFindEarphones() {
        // Only the exact string "1" counts as supported; an empty, missing or other value such as
        // "true" gives false.
        String supportValue = TranSystemProperties.get("ro.tran_palm_find_1.2.0_support");
        LogUtil logUtil = LogUtil.INSTANCE;
        LogHelper.logMessage(TAG, " getIsSupportFindEarphones：", supportValue, logUtil);
        return Intrinsics.areEqual(supportValue, "1");
    }
}
