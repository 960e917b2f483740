/*
 * Declares no methods; accepted as an argument by EmailInput.setEditFocusListener.
 */
package com.transsion.xuanniao.account.comm.widget;

public interface EmailInput$EmailEditFocusListener {

}
