package kotlin.io.path;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * D8 API-model outline (R8 placed it in this package): the API 33 registerReceiver call with an
 * explicit export flag, kept out of line so older levels never link it. This one registers
 * not exported, for system broadcasts such as CONNECTIVITY_CHANGE and TIME_TICK.
 */
public final class LinkFollowing$$ExternalSyntheticApiModelOutline0 {
    private LinkFollowing$$ExternalSyntheticApiModelOutline0() {
    }

    public static Intent m(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
