/*
 * Callback for the encrypted profile request sent by AccountSessionManager.fetchAccountProfile. A
 * non-null AccountRes is saved through AccountStore.client, and a retry calls fetchAccountProfile
 * again with the stored context, which rechecks the logged-in flag first.
 */
package app.auth.result;

import app.palm.util.AccountStore;

import account.network.ApiCallback;

import android.content.Context;

import com.transsion.xuanniao.account.model.data.AccountRes;

public final class AccountFetchCallback extends ApiCallback<AccountRes> {
   public final AccountSessionManager sessionManager;
   public final Context context;

   public AccountFetchCallback(AccountSessionManager sessionManager, Context requestContext, Context context) {
      super(requestContext, AccountRes.class, null);
      this.sessionManager = sessionManager;
      this.context = context;
   }

   @Override
   public final void onSuccess(AccountRes data, String errorData) {
      // A null result is dropped and the stored account is left unchanged.
      if (data != null) {
         AccountStore.client.saveAccount(context, data);
      }
   }

   @Override
   public final void onRetry() {
      sessionManager.fetchAccountProfile(context);
   }
}
