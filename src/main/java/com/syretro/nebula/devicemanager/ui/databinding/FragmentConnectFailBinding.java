/*
 * View holder for the connect-fail layout: inflate creates the layout, optionally attaches it, and
 * hands it to bind, which finds the head view and the TwoButtonView by id.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syretro.nebula.R;

import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.widget.head.IOTHeadView;

public final class FragmentConnectFailBinding {

    private final LinearLayout rootView;

    public final IOTHeadView headView;

    public final TwoButtonView twvBackRetry;

    public FragmentConnectFailBinding(LinearLayout rootView,
            IOTHeadView headView, TwoButtonView twvBackRetry) {
        this.rootView = rootView;
        this.headView = headView;
        this.twvBackRetry = twvBackRetry;
    }


    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentConnectFailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching means the inflated view, not the parent, is returned. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_connect_fail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentConnectFailBinding bind(View rootView) {
        // The root must be a LinearLayout or the cast fails, and findViewById returns null for an
        // id this layout lacks.
        return new FragmentConnectFailBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.head_view), rootView.findViewById(R.id.twv_back_retry));
    }
}
