package com.syretro.nebula.devices.modulewatch.generated.callback;

import android.view.View;

import com.syretro.nebula.librarybase.widget.TwoButtonView;

/**
 * The watch module's generated listener of a TwoButtonView's top button: hands the click to the
 * binding that created it.
 */
public final class OnTopBtnClickListener implements TwoButtonView.OnTopBtnClickListener {
    public final Listener mListener;

    public OnTopBtnClickListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        mListener._internalCallbackOnTopBtnClick(1);
    }

    public interface Listener {
        void _internalCallbackOnTopBtnClick(int callbackId);
    }
}
