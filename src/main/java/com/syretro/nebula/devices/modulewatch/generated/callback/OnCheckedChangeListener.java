package com.syretro.nebula.devices.modulewatch.generated.callback;

import android.widget.CompoundButton;

/**
 * The watch module's own generated checked-change listener: hands the change and its source id to
 * the binding that created it.
 */
public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final OnCheckedChangeListener$Listener mListener;
    public final int mSourceId;

    public OnCheckedChangeListener(OnCheckedChangeListener$Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        mListener._internalCallbackOnCheckedChanged(mSourceId, view, checked);
    }
}
