/*
 * Holds the views and binding variables of the single-earphone find layout as public fields for a
 * concrete subclass to bind. The constructor stores each located view in its final field, and the
 * three variables stay null until assigned.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.ui.clickproxy.TwsFindEarphonesClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsFindEarphonesViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.tencent.qgame.animplayer.AnimView;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.view.OSLoadingView;

public abstract class TwsFragmentFindSingleEarphonesBinding extends ViewDataBinding {

    /**
     * These binding variables are not final and start as null; the click proxy is one of them.
     */
    public TwsFindEarphonesViewModel mTwsFindEarphonesViewModel;
    public TwsViewModel mTwsViewModel;
    public TwsFindEarphonesClickProxy mClickProxy;

    /**
     * Each view field is set once, from the constructor argument of the same name.
     */
    public final AnimView avCenter;
    public final CardView cvView;
    public final IOTHeadView headView;
    public final ImageView ivLeftImg;
    public final ImageView ivRightImg;
    public final OSLoadingView ivRightLoading;
    public final ImageView ivStatus;
    public final TextView tvStatusDescribe;
    public final TextView tvStatusTitle;
    public final TextView tvTitle;


    public TwsFragmentFindSingleEarphonesBinding(Object bindingComponent, View root, final AnimView avCenter, final CardView cvView, final IOTHeadView headView, final ImageView ivLeftImg, final ImageView ivRightImg, final OSLoadingView ivRightLoading, final ImageView ivStatus, final TextView tvStatusDescribe, final TextView tvStatusTitle, final TextView tvTitle) {
        // The 3 tells ViewDataBinding how many observable fields a subclass may register.
        super(bindingComponent, root, 3);
        this.avCenter = avCenter;
        this.cvView = cvView;
        this.headView = headView;
        this.ivLeftImg = ivLeftImg;
        this.ivRightImg = ivRightImg;
        this.ivRightLoading = ivRightLoading;
        this.ivStatus = ivStatus;
        this.tvStatusDescribe = tvStatusDescribe;
        this.tvStatusTitle = tvStatusTitle;
        this.tvTitle = tvTitle;
    }

}
