package session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.palm.util.PalmUtils;

/**
 * Registered by the SDK in the main process for CONNECTIVITY_CHANGE and TIME_TICK: whenever the
 * network is up it lets the token refresher renew a token that is about to expire.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !PalmUtils.isNetworkAvailable(context)) {
            return;
        }
        TokenRefresher.getInstance(context).refresh(null, true);
    }
}
