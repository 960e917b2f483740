/*
 * Handles the server logout posted by AccountSessionManager.logout when notifyLogout is false. On
 * success it clears local login state and the cache and sends the password broadcast with no
 * extras. A retry calls logout again with the stored flag, and an error is relayed as a local
 * SILENT_LOGOUT broadcast.
 */
package app.auth.result;

import account.login.LoginState;
import account.network.ApiCallback;
import app.broadcast.PasswordBroadcast;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.transsion.xuanniao.account.comm.mvpbase.BaseData;

public final class LogoutCallback extends ApiCallback<BaseData> {
   public final AccountSessionManager sessionManager;
   public final Context context;
   public final boolean notifyLogout;

   public LogoutCallback(AccountSessionManager sessionManager, Context requestContext, Context context,
         boolean notifyLogout) {
      super(requestContext, BaseData.class);
      this.sessionManager = sessionManager;
      this.context = context;
      this.notifyLogout = notifyLogout;
   }

   @Override
   public final void onSuccess(BaseData data, String errorData) {
      Log.d("com.palm.id.log", "logout onSuccess");
      Context context = this.context;
      LoginState.clear(context);
      LogHelper.resetCache();
      PasswordBroadcast.sendPasswordBroadcast(context, null);
   }

   /**
    * When created by logout the flag is false, so the retry posts to the server again instead of
    * clearing locally.
    */
   @Override
   public final void onRetry() {
      Context context = this.context;
      boolean notifyLogout = this.notifyLogout;
      this.sessionManager.logout(context, notifyLogout);
   }

   /**
    * Local login state is left untouched here; only receivers registered with
    * LocalBroadcastManager get the server's code and message.
    */
   @Override
   public final void onError(BaseData errorResponse, String message) {
      Intent intent = new Intent("intent.action.SILENT_LOGOUT");
      intent.putExtra("error_code", errorResponse.code);
      intent.putExtra("error_message", errorResponse.message);
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
   }
}
