/*
 * Empty interface; SmsCodeInput only stores and returns an instance of it.
 */
package com.transsion.xuanniao.account.comm.widget;

public interface EditFocusListener {
}
