package com.syretro.nebula.devices.moduletv.generated.callback;

import android.view.View;

/**
 * The TV module's own generated click listener: hands the click and its source id to the binding
 * that created it.
 */
public final class OnClickListener implements View.OnClickListener {
    public final OnClickListener$Listener mListener;
    public final int mSourceId;

    public OnClickListener(OnClickListener$Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    /**
     * The form the bindings call: classId names the module's listener type in the app's merged
     * listener; here the listener is always this module's.
     */
    public OnClickListener(int sourceId, int classId, Object listener) {
        this((OnClickListener$Listener) listener, sourceId);
    }

    @Override
    public void onClick(View view) {
        mListener._internalCallbackOnClick(view, mSourceId);
    }
}
