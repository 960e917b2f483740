/*
 * Handles the two clickable parts of the verify-password dialog. The forgot link opens
 * SelectResetMethodActivity on the host activity with request code 9001. The confirm button closes
 * the dialog and submits the password.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.listeners.SafeClickListener;

import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.pwd.view.SelectResetMethodActivity;

public final class ResetMethodClickListener extends SafeClickListener {

  // 0 = "forgot password" link, anything else = confirm button
  public final int classId;
  public final AccountSecurityController owner;

  @Override
  public final void onSafeClick(View view) {
    switch (this.classId) {
      case 0:
        AccountSecurityController controller = this.owner;
        Intent intent = new Intent((Activity) controller.hostActivity, SelectResetMethodActivity.class);

        ((Activity) controller.hostActivity).startActivityForResult(intent, 9001);
        return;
      default:
        AccountSecurityController security = this.owner;
        ((PromptDialog) security.dialog).dismiss();
        security.submitPassword();
        return;
    }
  }

  public ResetMethodClickListener(AccountSecurityController controller, int classId) {
    this.classId = classId;
    this.owner = controller;
  }
}
