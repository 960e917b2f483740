/*
 * Forwards a TwoButtonView top-button click to its listener and drops the clicked view; the
 * callback id given to the constructor is not stored.
 */
package com.syretro.nebula.devicemanager.ui.generated.callback;

import android.view.View;

import com.syretro.nebula.librarybase.widget.TwoButtonView;

public final class OnTopBtnClickListener implements TwoButtonView.OnTopBtnClickListener {
    public final OnTopBtnClickListener$Listener mListener;

    public OnTopBtnClickListener(OnTopBtnClickListener$Listener listener, int callbackId) {
        mListener = listener;
    }

    @Override
    public final void onClick(View callbackArg0) {
        mListener._internalCallbackOnClick1();
    }
}
