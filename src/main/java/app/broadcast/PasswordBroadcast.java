/*
 * Sends an in-process change broadcast that carries the given extras.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

public abstract class PasswordBroadcast {
   private static final Map<Object, Object> initialized = new HashMap<>();

   public static void sendPasswordBroadcast(Context context, Bundle extras) {
      // A null bundle always triggers the broadcast; otherwise the extras must set notify to true.
      if (extras == null || extras.getBoolean("notify")) {
         Intent intent = new Intent("intent.action.PALM_ID_CHANGE");
         if (extras != null) {
            intent.putExtras(extras);
         }

         // Set after the extras are copied, so it overrides any is_local value in the bundle.
         intent.putExtra("is_local", true);
         LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
         manager.sendBroadcast(intent);
      }
   }
}
