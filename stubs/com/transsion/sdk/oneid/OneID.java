// Stand-in for the OneID SDK (device identifiers): the vaid, a per-install virtual id. Here it is a
// random UUID made on first use and kept in the app's SharedPreferences "oneid".
package com.transsion.sdk.oneid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OneID {
    /** Set by getInstance; null until the SDK is first used. */
    public static volatile OneID instance;

    private final Context context;

    private OneID(Context context) {
        this.context = context.getApplicationContext();
    }

    public static OneID getInstance(Context context) {
        if (instance == null) {
            synchronized (OneID.class) {
                if (instance == null) {
                    instance = new OneID(context);
                }
            }
        }
        return instance;
    }

    public synchronized String getVaid() {
        SharedPreferences prefs = context.getSharedPreferences("oneid", Context.MODE_PRIVATE);
        String vaid = prefs.getString("vaid", null);
        if (vaid == null) {
            vaid = UUID.randomUUID().toString();
            prefs.edit().putString("vaid", vaid).apply();
        }
        return vaid;
    }
}
