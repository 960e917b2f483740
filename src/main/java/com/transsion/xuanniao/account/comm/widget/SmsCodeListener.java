package com.transsion.xuanniao.account.comm.widget;

public interface SmsCodeListener {
  /** Called when the get-code button is clicked. */
  void onCountDownFinished();

  /**
   * Called when the resend countdown ends.
   */
  void onFinish();
}
