/*
 * Contract that generated click listeners call with the tapped view and the callback id.
 */
package com.syretro.nebula.devicemanager.ui.generated.callback;

import android.view.View;

public interface OnClickListener$Listener {
    void _internalCallbackOnClick(View view, int sourceId);
}
