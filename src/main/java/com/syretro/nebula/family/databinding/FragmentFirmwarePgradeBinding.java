/*
 * Holds the views of a firmware-upgrade screen, plus click-proxy and view-model variables, as
 * public fields. The two constructors take the same six views in different orders and with
 * different widget types. The fields are declared with broad types (View, ViewGroup, TextView,
 * TwoButtonView) so that both constructors can assign them.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.ItemView;
import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.widget.head.IOTHeadView;

public abstract class FragmentFirmwarePgradeBinding extends ViewDataBinding {

    /**
     * Neither variable is assigned in this class.
     */
    public ClickProxy mClickProxy;
    public ViewModel mViewModel;

    public final ViewGroup headView;
    public final TextView tvContent;
    public final View itemViewCurrentVersion;
    public final View itemViewNewVersion;
    public final View ivDevice;
    public final TwoButtonView btUpgrade;
    public FragmentFirmwarePgradeBinding(Object bindingComponent, View root
      , Toolbar headView
      , TextView tvContent
      , TextView itemViewCurrentVersion
      , TextView itemViewNewVersion
      , TextView ivDevice
      , TwoButtonView btUpgrade
      ) {
        // The third argument tells ViewDataBinding how many observable-field slots to reserve: 2
        // for this constructor, 3 for the other.
        super(bindingComponent, root, 2);
        this.headView = headView;
        this.tvContent = tvContent;
        this.itemViewCurrentVersion = itemViewCurrentVersion;
        this.itemViewNewVersion = itemViewNewVersion;
        this.ivDevice = ivDevice;
        this.btUpgrade = btUpgrade;
    }

    public FragmentFirmwarePgradeBinding(Object bindingComponent, View root
      , TwoButtonView btUpgrade
      , IOTHeadView headView
      , ItemView itemViewCurrentVersion
      , ItemView itemViewNewVersion
      , ImageView ivDevice
      , TextView tvContent
      ) {
        // Takes IOTHeadView, ItemView and ImageView for header, version rows and device image,
        // whereas the first constructor takes a Toolbar and TextViews.
        super(bindingComponent, root, 3);
        this.btUpgrade = btUpgrade;
        this.headView = headView;
        this.itemViewCurrentVersion = itemViewCurrentVersion;
        this.itemViewNewVersion = itemViewNewVersion;
        this.ivDevice = ivDevice;
        this.tvContent = tvContent;
    }
}
