/*
 * Declares no methods; ContactInput stores one through setEditFocus.
 */
package com.transsion.xuanniao.account.comm.widget;

public interface ContactInput$ContactEditFocusListener {

}
