/*
 * Callback with one onFinish method, stored by AccountInput.setInputListener.
 */
package com.transsion.xuanniao.account.comm.widget;

public interface AccountInput$InputListener {

    void onFinish();
}
