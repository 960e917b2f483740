package com.syretro.nebula.family.generated.callback;

/**
 * Marker type with no methods. Implementing it lets a binding be passed as a callback target.
 */
public interface OnClickListener$Listener {
}
