package com.syretro.nebula.devicemanager.ui.databinding;

import android.widget.LinearLayout;

import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.widget.head.IOTHeadView;

/**
 * Holds the head view and the two-button bar of the connect-fail layout.
 */
public final class FragmentConnectFailBinding {

    public final IOTHeadView headView;

    public final TwoButtonView twvBackRetry;

    public FragmentConnectFailBinding(LinearLayout rootView,
            IOTHeadView headView, TwoButtonView twvBackRetry) {
        this.headView = headView;
        this.twvBackRetry = twvBackRetry;
    }

}
