/*
 * Empty callback contract that the bottom-button click adapter holds as its target.
 */
package com.syretro.nebula.devicemanager.ui.generated.callback;

public interface OnBottomClickListener$Listener {
}
