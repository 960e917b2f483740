/*
 * Empty marker interface with no members; the checked-change dispatcher casts its listener object
 * to it.
 */
package com.transsion.iot.widget.head.generated.callback;

public interface OnCheckedChangeListener$Listener {
}
