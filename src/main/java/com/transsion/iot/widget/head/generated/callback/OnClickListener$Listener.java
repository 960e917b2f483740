/*
 * Empty interface declaring no methods; it adds only a type name.
 */
package com.transsion.iot.widget.head.generated.callback;

public interface OnClickListener$Listener {
}
