package com.syretro.nebula.devices.modulewatch.generated.callback;

import android.widget.CompoundButton;

/**
 * The watch module's own generated checked-change listener: hands the change and its source id to
 * the binding that created it.
 */
public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final OnCheckedChangeListener$Listener mListener;
    public final int mSourceId;

    /**
     * The form the bindings call: classId names the module's listener type in the app's merged
     * listener; here the listener is always this module's.
     */
    public OnCheckedChangeListener(int sourceId, int classId, Object listener) {
        this((OnCheckedChangeListener$Listener) listener, sourceId);
    }

    public OnCheckedChangeListener(OnCheckedChangeListener$Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        mListener._internalCallbackOnCheckedChanged(mSourceId, view, checked);
    }
}
