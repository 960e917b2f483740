// Stand-in for the GSLB SDK's broadcast receiver, which the app also uses for its own broadcasts
// by mode. Mode 1 is the IR page's "shortcut pinned" result (action_shortcut_success): it tells
// the user with a toast of the app's string ir_has_shortcut.
package com.transsion.gslb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class GslbBroadcastReceiver extends BroadcastReceiver {
    public static final int MODE_SHORTCUT_RESULT = 1;

    private final int mode;

    public GslbBroadcastReceiver(int mode) {
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GslbBroadcastReceiver", "mode " + mode + " action " + (intent == null ? null : intent.getAction()));
        if (mode == MODE_SHORTCUT_RESULT && intent != null
                && "action_shortcut_success".equals(intent.getAction())) {
            int id = context.getResources().getIdentifier("ir_has_shortcut", "string", context.getPackageName());
            if (id != 0) {
                Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
