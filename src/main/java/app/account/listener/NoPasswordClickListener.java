/*
 * Handles a click on one button of a no-password prompt, the button being chosen by classId. The
 * later branch only logs a button event. The now branch opens SetPwdActivity with setPwdType 3
 * under request code 9001, so the outcome reaches the activity's onActivityResult, and then logs
 * its own event.
 */
package app.account.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.support.ValueHelpers;

import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;

import tech.belraria.lib.athena.AthenaImpl;

public final class NoPasswordClickListener implements DialogInterface.OnClickListener {

  // Selects the button handled: 0 = "later", anything else = "now"
  public final int classId;
  public final Activity activity;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (this.classId) {
      case 0:
        ValueHelpers.track(AthenaImpl.getInstance(activity), "button", "later", "no_password_cl");
        return;
      default:
        Intent intent = new Intent(this.activity, SetPwdActivity.class);
        intent.putExtra("setPwdType", 3);

        this.activity.startActivityForResult(intent, 9001);
        ValueHelpers.track(
                AthenaImpl.getInstance(activity), "button", "now", "no_password_cl");
        return;
    }
  }

  public NoPasswordClickListener(Activity activity, int classId) {
    this.classId = classId;
    this.activity = activity;
  }
}
