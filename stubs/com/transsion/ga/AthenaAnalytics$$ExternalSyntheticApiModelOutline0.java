// Stand-in for the D8 API-model outline that sits beside the Athena SDK's AthenaAnalytics: the
// API 33 registerReceiver call with an explicit export flag, kept out of line so older levels never
// link it. This one registers exported, for broadcasts that other apps send.
package com.transsion.ga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class AthenaAnalytics$$ExternalSyntheticApiModelOutline0 {
    private AthenaAnalytics$$ExternalSyntheticApiModelOutline0() {
    }

    public static Intent m(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
