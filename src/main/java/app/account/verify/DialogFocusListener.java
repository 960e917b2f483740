/*
 * Runs when a controller dialog appears and moves keyboard focus to its text field, choosing the
 * password or the account id field by classId.
 */
package app.account.verify;

import android.app.Activity;
import android.content.DialogInterface;

import app.storage.BrowserUtil;

import com.transsion.xuanniao.account.comm.widget.AccountIdInput;
import com.transsion.xuanniao.account.comm.widget.PasswordInput;

public final class DialogFocusListener implements DialogInterface.OnShowListener {

  // 0 = password dialog, anything else = account id dialog
  public final int classId;

  public final Object target;

  @Override
  public final void onShow(DialogInterface dialog) {
    switch (this.classId) {
      case 0:
        AccountSecurityController security = (AccountSecurityController) this.target;
        // Only the password dialog sets the host's status bar to light mode before taking focus.
        BrowserUtil.setLightStatusBar((Activity) security.hostActivity, true);
        ((PasswordInput) security.passwordInput).getEdit().requestFocus();
        return;
      default:
        AccountSecurityController controller = (AccountSecurityController) this.target;
        ((AccountIdInput) controller.accountIdInput).getEdit().requestFocus();
        return;
    }
  }

  /**
   * The controller arrives as an Object; onShow casts it to AccountSecurityController in both
   * branches.
   */
  public DialogFocusListener(Object controller, int classId) {
    this.classId = classId;
    this.target = controller;
  }
}
