/*
 * Holds the views and binding variables of the fit-detection layout as public fields for a
 * concrete subclass to bind. The constructor stores each located view in its final field,
 * including a plain View, and the three variables start as null.
 */
package com.syretro.nebula.devices.tws.databinding;

import com.syretro.nebula.devices.tws.ui.fragment.TwsFitDetectionFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.ui.fragment.TwsFitDetectionFragment.TwsFitDetectionClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsFitDetectionViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.view.OSLoadingView;

public abstract class TwsFragmentFitDetectionBinding extends ViewDataBinding  {

    /**
     * These binding variables are not final; the click proxy type is nested in the fit-detection
     * fragment.
     */
    public TwsViewModel mTwsViewModel;
    public TwsFitDetectionViewModel mTwsFitDetectionViewModel;
    public TwsFitDetectionFragment.TwsFitDetectionClickProxy mClickProxy;

    /**
     * Each view field is assigned once, from the constructor argument with the matching name.
     */
    public final IOTHeadView headView;
    public final ImageView ivEar;
    public final ImageView ivLeftImg;
    public final ImageView ivLeftStatus;
    public final OSLoadingView ivLoading;
    public final ImageView ivRightImg;
    public final ImageView ivRightStatus;
    public final TextView tvLeftStatus;
    public final TextView tvRightStatus;
    public final TextView tvStart;
    public final View viewStart;


    public TwsFragmentFitDetectionBinding(Object bindingComponent, View root, final IOTHeadView headView, final ImageView ivEar, final ImageView ivLeftImg, final ImageView ivLeftStatus, final OSLoadingView ivLoading, final ImageView ivRightImg, final ImageView ivRightStatus, final TextView tvLeftStatus, final TextView tvRightStatus, final TextView tvStart, final View viewStart) {
        // The 4 tells ViewDataBinding how many observable fields a subclass may register, which
        // sizes its listener table.
        super(bindingComponent, root, 4);
        this.headView = headView;
        this.ivEar = ivEar;
        this.ivLeftImg = ivLeftImg;
        this.ivLeftStatus = ivLeftStatus;
        this.ivLoading = ivLoading;
        this.ivRightImg = ivRightImg;
        this.ivRightStatus = ivRightStatus;
        this.tvLeftStatus = tvLeftStatus;
        this.tvRightStatus = tvRightStatus;
        this.tvStart = tvStart;
        this.viewStart = viewStart;
    }

}
