/*
 * Declares the abstract data binding for the earphone main page of the unsupported-SPP variant. It
 * holds final references to eleven views, plus public slots for the unsupported-SPP view model,
 * the TWS view model and the fragment's click proxy. The constructor only stores the views it is
 * given, and the three variable slots start out null.
 */
package com.syretro.nebula.devices.tws.databinding;

import com.syretro.nebula.devices.tws.ui.fragment.TwsUnSupportSppMainPageFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.ui.fragment.TwsUnSupportSppMainPageFragment.ClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsUnSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.transsion.iot.widget.battery.IOTBatteryView;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;
import com.transsion.widgetslistitemlayout.OSListItemView;

public abstract class TwsFragmentUnsupportSppMainPageBinding extends ViewDataBinding {

    public final Button btnConnect;
    public final IOTBatteryView bvRight;
    public final ImageView ivEarphone;
    public final OSLiquidToolBar liquidBar;
    public final OSListItemView livFeedback;
    public final OSListItemView livFindEarphones;
    public final OSListItemView livGuide;
    public final OSListItemView livReminder;
    public final TextView tvBatter;
    public final TextView tvBatteryTitle;
    public final TextView tvDisconnectTip;

    /**
     * Bound variables stay null until assigned; none of them is set in this class.
     */
    public TwsUnSupportSppViewModel mTwsUnSupportSppViewModel;

    public TwsViewModel mTwsViewModel;

    public TwsUnSupportSppMainPageFragment.ClickProxy mClickProxy;

    public TwsFragmentUnsupportSppMainPageBinding(Object obj, View view, Button btnConnect, IOTBatteryView bvRight,
                                                  ImageView ivEarphone, OSLiquidToolBar liquidBar, OSListItemView livFeedback,
                                                  OSListItemView livFindEarphones, OSListItemView livGuide, OSListItemView livReminder, TextView tvBatter, TextView tvBatteryTitle, TextView tvDisconnectTip) {
        // The 11 passed to the base is its count of observed local fields, which bounds the
        // localFieldId values a binding may register. It is a separate number from the eleven view
        // fields.
        super(obj, view, 11);

        // Each view is stored exactly as passed, so a null argument leaves that field null.
        this.btnConnect = btnConnect;
        this.bvRight = bvRight;
        this.ivEarphone = ivEarphone;
        this.liquidBar = liquidBar;
        this.livFeedback = livFeedback;
        this.livFindEarphones = livFindEarphones;
        this.livGuide = livGuide;
        this.livReminder = livReminder;
        this.tvBatter = tvBatter;
        this.tvBatteryTitle = tvBatteryTitle;
        this.tvDisconnectTip = tvDisconnectTip;
    }
}
