package com.syretro.nebula.devices.modulewatch.generated.callback;

import android.widget.CompoundButton;

/**
 * The watch module's checked-change receiver, which the shared generated OnCheckedChangeListener
 * calls for every class other than the head view's.
 */
public interface OnCheckedChangeListener$Listener {
    void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton view, boolean checked);
}
