/*
 * Declares an abstract data-binding base that keeps ten layout views as final fields and four
 * Object-typed variable slots for a generated subclass. Three constructors take differently typed
 * views in different orders and pass 6 or 3 local field slots to ViewDataBinding. Each constructor
 * assigns all ten view fields, as Java requires for final fields, and two of them also pre-fill
 * variable slots.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.view.LoadingView;

public abstract class TwsFragmentLongPressBinding extends ViewDataBinding {

    /**
     * Object-typed variable slots; nothing here casts them, so their type is set by whatever
     * writes them.
     */
    public Object mClickProxy;

    public Object mTwsSupportSppViewModel;

    public Object mTwsSupportSppClickProxy;

    public Object mTwsViewModel;

    /**
     * Several fields are widened to View or ViewGroup because the constructors pass different
     * concrete classes for them; headView, for example, receives an IOTHeadView, a
     * ConstraintLayout or a TwoButtonView.
     */
    public final ViewGroup headView;
    public final ImageView ivNoiceBridgeRight;
    public final ImageView ivNoiceCloseRight;
    public final View ivNoiceReductRight;
    public final TextView tvNoiceBridgeContent;
    public final TextView tvNoiceBridgeTitle;
    public final TextView tvNoiceCloseContent;
    public final View tvNoiceCloseTitle;
    public final View tvNoiceReductContent;
    public final View tvNoiceReductTitle;

    public TwsFragmentLongPressBinding(
            Object bindingComponent,
            View root,
            IOTHeadView headView,
            ImageView ivNoiceBridgeRight,
            ImageView ivNoiceCloseRight,
            ImageView ivNoiceReductRight,
            TextView tvNoiceBridgeContent,
            TextView tvNoiceBridgeTitle,
            TextView tvNoiceCloseContent,
            TextView tvNoiceCloseTitle,
            TextView tvNoiceReductContent,
            TextView tvNoiceReductTitle) {
        // Reserves six local field slots, against three in the other two constructors.
        super(bindingComponent, root, 6);
        this.headView = headView;
        this.ivNoiceBridgeRight = ivNoiceBridgeRight;
        this.ivNoiceCloseRight = ivNoiceCloseRight;
        this.ivNoiceReductRight = ivNoiceReductRight;
        this.tvNoiceBridgeContent = tvNoiceBridgeContent;
        this.tvNoiceBridgeTitle = tvNoiceBridgeTitle;
        this.tvNoiceCloseContent = tvNoiceCloseContent;
        this.tvNoiceCloseTitle = tvNoiceCloseTitle;
        this.tvNoiceReductContent = tvNoiceReductContent;
        this.tvNoiceReductTitle = tvNoiceReductTitle;
    }

    /**
     * Parameters follow neither the field order nor the first constructor's order, so callers must
     * match positions. Besides the ten views, the Toolbar argument goes into the mClickProxy slot,
     * leaving it non-null after construction.
     */
    public TwsFragmentLongPressBinding(Object bindingComponent, View root, ConstraintLayout headView, ImageView ivNoiceBridgeRight, LoadingView ivNoiceReductRight, ImageView ivNoiceCloseRight, RecyclerView tvNoiceReductContent, TwoButtonView tvNoiceReductTitle, Toolbar mClickProxy, TextView tvNoiceBridgeContent, TextView tvNoiceBridgeTitle, TextView tvNoiceCloseContent, TextView tvNoiceCloseTitle) {
        super(bindingComponent, root, 3);
        this.headView = headView;
        this.ivNoiceBridgeRight = ivNoiceBridgeRight;
        this.ivNoiceReductRight = ivNoiceReductRight;
        this.ivNoiceCloseRight = ivNoiceCloseRight;
        this.tvNoiceReductContent = tvNoiceReductContent;
        this.tvNoiceReductTitle = tvNoiceReductTitle;
        this.mClickProxy = mClickProxy;
        this.tvNoiceBridgeContent = tvNoiceBridgeContent;
        this.tvNoiceBridgeTitle = tvNoiceBridgeTitle;
        this.tvNoiceCloseContent = tvNoiceCloseContent;
        this.tvNoiceCloseTitle = tvNoiceCloseTitle;
    }

    /**
     * Like the second constructor, it fills mClickProxy with a Toolbar. It also stores a plain
     * View in mTwsSupportSppClickProxy, so two variable slots are pre-set while the other two
     * start null.
     */
    public TwsFragmentLongPressBinding(Object bindingComponent, View root, TwoButtonView headView, ConstraintLayout tvNoiceCloseTitle, EditText tvNoiceReductContent, ImageView ivNoiceBridgeRight, ImageView ivNoiceCloseRight, LottieAnimationView tvNoiceReductTitle, ImageView ivNoiceReductRight, Toolbar mClickProxy, TextView tvNoiceBridgeContent, TextView tvNoiceBridgeTitle, TextView tvNoiceCloseContent, View mTwsSupportSppClickProxy) {
        super(bindingComponent, root, 3);
        this.headView = headView;
        this.tvNoiceCloseTitle = tvNoiceCloseTitle;
        this.tvNoiceReductContent = tvNoiceReductContent;
        this.ivNoiceBridgeRight = ivNoiceBridgeRight;
        this.ivNoiceCloseRight = ivNoiceCloseRight;
        this.tvNoiceReductTitle = tvNoiceReductTitle;
        this.ivNoiceReductRight = ivNoiceReductRight;
        this.mClickProxy = mClickProxy;
        this.tvNoiceBridgeContent = tvNoiceBridgeContent;
        this.tvNoiceBridgeTitle = tvNoiceBridgeTitle;
        this.tvNoiceCloseContent = tvNoiceCloseContent;
        this.mTwsSupportSppClickProxy = mTwsSupportSppClickProxy;
    }
}
