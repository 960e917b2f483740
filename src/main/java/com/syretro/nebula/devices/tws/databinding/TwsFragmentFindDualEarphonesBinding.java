/*
 * Declares the views and binding variables of the dual-earphone find layout as public fields for a
 * concrete subclass to bind. The constructor receives each view already located in the inflated
 * layout and stores it in the matching final field. The three variable fields start as null and
 * change only when something assigns them.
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

public abstract class TwsFragmentFindDualEarphonesBinding extends ViewDataBinding  {

    /**
     * These binding variables are not final, unlike the view fields, and stay null until assigned.
     */
    public TwsViewModel mTwsViewModel;
    public TwsFindEarphonesViewModel mTwsFindEarphonesViewModel;
    public TwsFindEarphonesClickProxy mClickProxy;

    /**
     * Each view field is assigned exactly once, in the constructor, from the argument of the same
     * name.
     */
    public final AnimView avLeftVap;
    public final AnimView avRightVap;
    public final CardView cvLeft;
    public final CardView cvRight;
    public final IOTHeadView headView;
    public final ImageView ivLeft;
    public final ImageView ivLeftImg;
    public final OSLoadingView ivLeftLoading;
    public final ImageView ivRight;
    public final ImageView ivRightImg;
    public final OSLoadingView ivRightLoading;
    public final TextView tvLeftDescribe;
    public final TextView tvLeftTitle;
    public final TextView tvRightDescribe;
    public final TextView tvRightTitle;
    public final TextView tvTitle;


    /**
     * Views must be passed in the same order as the parameter list, because each one is stored by
     * position.
     */
    public TwsFragmentFindDualEarphonesBinding(Object bindingComponent, View root, final AnimView avLeftVap, final AnimView avRightVap, final CardView cvLeft, final CardView cvRight, final IOTHeadView headView, final ImageView ivLeft, final ImageView ivLeftImg, final OSLoadingView ivLeftLoading, final ImageView ivRight, final ImageView ivRightImg, final OSLoadingView ivRightLoading, final TextView tvLeftDescribe, final TextView tvLeftTitle, final TextView tvRightDescribe, final TextView tvRightTitle, final TextView tvTitle) {
        // The 5 tells ViewDataBinding how many observable fields a subclass may register, which
        // sizes its listener table.
        super(bindingComponent, root, 5);
        this.avLeftVap = avLeftVap;
        this.avRightVap = avRightVap;
        this.cvLeft = cvLeft;
        this.cvRight = cvRight;
        this.headView = headView;
        this.ivLeft = ivLeft;
        this.ivLeftImg = ivLeftImg;
        this.ivLeftLoading = ivLeftLoading;
        this.ivRight = ivRight;
        this.ivRightImg = ivRightImg;
        this.ivRightLoading = ivRightLoading;
        this.tvLeftDescribe = tvLeftDescribe;
        this.tvLeftTitle = tvLeftTitle;
        this.tvRightDescribe = tvRightDescribe;
        this.tvRightTitle = tvRightTitle;
        this.tvTitle = tvTitle;
    }

}
