/*
 * Contract the top-button click adapter calls, with no view or id passed.
 */
package com.syretro.nebula.devicemanager.ui.generated.callback;

public interface OnTopBtnClickListener$Listener {
    void _internalCallbackOnClick1();
}
