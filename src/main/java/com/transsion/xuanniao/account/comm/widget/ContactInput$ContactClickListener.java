/*
 * Callback with one onFinish method, stored by ContactInput.setClickContact.
 */
package com.transsion.xuanniao.account.comm.widget;

public interface ContactInput$ContactClickListener {

    void onFinish();
}
