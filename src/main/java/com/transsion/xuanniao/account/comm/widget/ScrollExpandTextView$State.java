/*
 * Enum of the two states, expanded and collapsed.
 */
package com.transsion.xuanniao.account.comm.widget;

public enum ScrollExpandTextView$State {
  EXPAND,
  COLLAPSE
}
