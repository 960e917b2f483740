package account.pwd;

import account.mvp.ActivityHolder;

public interface PwdVerifyListener extends ActivityHolder {
   /**
    * Called once the server accepts the entered password.
    */
   void onSuccess();
}
