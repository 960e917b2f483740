package com.syretro.nebula.devices.modulewatch.generated.callback;

import android.view.View;

/**
 * The watch module's click receiver, which the shared generated OnClickListener (class 3) calls.
 */
public interface OnClickListener$Listener {
    void _internalCallbackOnClick(View view, int sourceId);
}
