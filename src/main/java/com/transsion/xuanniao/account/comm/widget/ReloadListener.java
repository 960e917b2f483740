package com.transsion.xuanniao.account.comm.widget;

/**
 * Callback whose onFinish NoWifiPage calls when its reload button is tapped.
 */
public interface ReloadListener {

  void onFinish();
}
