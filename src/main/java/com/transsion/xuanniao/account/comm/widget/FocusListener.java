/*
 * Empty interface; PhoneInput stores whatever instance setEditFocus receives.
 */
package com.transsion.xuanniao.account.comm.widget;

public interface FocusListener {}
