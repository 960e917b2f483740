package com.transsion.xuanniao.account.comm.widget;

public interface SmsCodeListener {
  void onCountDownFinished();

  /**
   * Called when the get-code button is clicked.
   */
  void onFinish();
}
