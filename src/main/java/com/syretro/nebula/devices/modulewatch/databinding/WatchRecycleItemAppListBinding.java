/*
 * Abstract base for an app-list row binding; it holds a view model and a row bean for subclasses
 * and passes the observed-field count on to ViewDataBinding.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.AndroidViewModel;

public abstract class WatchRecycleItemAppListBinding extends ViewDataBinding {
    public AndroidViewModel mMAppListViewModel;
    public Object mMNotifyAppUIBean;

    public WatchRecycleItemAppListBinding(int fieldCount, View view, Object bindingComponent) {
        super(bindingComponent, view, fieldCount);
    }
}
