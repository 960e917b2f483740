/*
 * Turns a TwoButtonView bottom-button click into a back2Home call on the click proxy of the
 * connect-failed screen binding. The stored listener must be a FragmentConnectFailedBindingImpl,
 * since onClick casts it to that class at click time.
 */
package com.syretro.nebula.devicemanager.ui.generated.callback;

import android.view.View;

import com.syretro.nebula.devicemanager.ui.databinding.FragmentConnectFailedBindingImpl;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.TwoButtonView;

public final class OnBottomClickListener implements TwoButtonView.OnBottomClickListener {
    public final OnBottomClickListener$Listener mListener;

    public OnBottomClickListener(OnBottomClickListener$Listener listener) {
        mListener = listener;
    }

    @Override
    public final void onClick(View callbackArg0) {
        final ClickProxy clickProxy = ((FragmentConnectFailedBindingImpl) mListener).mClickProxy;
        // With no proxy set, the click does nothing.
        if (clickProxy != null) {
            clickProxy.back2Home();
        }
    }
}
