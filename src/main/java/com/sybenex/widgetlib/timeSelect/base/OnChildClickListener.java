package com.sybenex.widgetlib.timeSelect.base;

/**
 * 子项点击
 */

public interface OnChildClickListener {

}
