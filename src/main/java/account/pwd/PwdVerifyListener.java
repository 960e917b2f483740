/*
 * Contract through which VerifyPwdCallback tells its screen that password verification passed.
 */
package account.pwd;

import addressState.ActivityHolder;

public interface PwdVerifyListener extends ActivityHolder {
   void onSuccess();
}
