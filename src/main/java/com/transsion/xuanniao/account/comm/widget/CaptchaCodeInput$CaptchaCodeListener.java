/*
 * Callback with one onFinish method, held by CaptchaCodeInput through setCaptchaListener.
 */
package com.transsion.xuanniao.account.comm.widget;

public interface CaptchaCodeInput$CaptchaCodeListener {

    void onFinish();
}
