/*
 * Keeps the SetPwdActivity given at construction, as a FocusChangeListener; no other member is
 * defined here.
 */
package app.account.verify;

import com.transsion.xuanniao.account.comm.widget.FocusChangeListener;
import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;

public final class SetPwdInputListener implements FocusChangeListener {

  public final SetPwdActivity activity;

  public SetPwdInputListener(SetPwdActivity setPwdActivity) {
    this.activity = setPwdActivity;
  }
}
