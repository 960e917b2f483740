/*
 * Declares no methods; AccountInput only stores one through setEditFocus.
 */
package com.transsion.xuanniao.account.comm.widget;

public interface AccountInput$EditFocusListener {

}
