/*
 * Declares the views and variables of the device search screen for a concrete binding to fill in
 * and bind. The subclass passes the found views to this constructor and stores the adapter, click
 * proxy, layout manager and view model through setVariable.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.devicemanager.ui.viewmodel.SearchViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager;

public abstract class FragmentSearchAddDeviceBinding extends ViewDataBinding {

    public final ImageView pbSearching;

    public final RecyclerView recycleDeviceResult;

    public final TextView tvRetryTips;

    public final TextView tvSearchFragmentRetry;

    public final TextView tvSearchFragmentScanTips;

    /**
     * These stay null until setVariable stores them; the concrete binding reads them in
     * executeBindings and in its click callbacks.
     */
    public RecyclerView.Adapter mAdapter;
    public ClickProxy mClickProxy;
    public WrapLinearLayoutManager mLayoutManager;
    public SearchViewModel mViewModel;

    public FragmentSearchAddDeviceBinding(Object _bindingComponent, View _root, ImageView pbSearching, RecyclerView recycleDeviceResult, TextView tvRetryTips, TextView tvSearchFragmentRetry, TextView tvSearchFragmentScanTips) {
        // The 4 is the number of observed local fields, matching the four LiveData values the
        // subclass registers as slots 0 to 3.
        super(_bindingComponent, _root, 4);
        this.pbSearching = pbSearching;
        this.recycleDeviceResult = recycleDeviceResult;
        this.tvRetryTips = tvRetryTips;
        this.tvSearchFragmentRetry = tvSearchFragmentRetry;
        this.tvSearchFragmentScanTips = tvSearchFragmentScanTips;
    }
}
