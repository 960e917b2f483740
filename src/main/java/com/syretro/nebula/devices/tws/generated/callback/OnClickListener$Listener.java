/*
 * Declares a click callback taking the clicked view and an id.
 */
package com.syretro.nebula.devices.tws.generated.callback;

import android.view.View;

public interface OnClickListener$Listener {
    void _internalCallbackOnClick(View view, int id);
}
