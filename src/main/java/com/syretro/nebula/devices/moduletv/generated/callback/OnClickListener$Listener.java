/*
 * Contract for a click callback that receives the clicked view and an integer position.
 */
package com.syretro.nebula.devices.moduletv.generated.callback;

import android.view.View;

public interface OnClickListener$Listener {

    void _internalCallbackOnClick(View view, int position);
}
