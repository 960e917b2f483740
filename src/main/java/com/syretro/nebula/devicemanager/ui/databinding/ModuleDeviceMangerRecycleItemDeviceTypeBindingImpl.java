/*
 * Binds one selectable device-type label. Its text comes from a type bean, its colour shows
 * whether the bean is marked chosen, and a tap asks the AddDeviceViewModel to select that type.
 * setVariable stores the bean (id 22, bit 1) or the view model (id 93, bit 2), invalidateAll sets
 * bit 4, and executeBindings consumes those bits under the binding's lock. The view model is read
 * only when the label is clicked, so changing it alone changes no view.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.bean.UiDeviceTypeBean;
import com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter;
import com.syretro.nebula.devicemanager.ui.viewmodel.AddDeviceViewModel;
import com.syretro.nebula.devices.modulewatch.databinding.WatchRecycleItemAppListBinding;
import com.syretro.nebula.family.generated.callback.OnClickListener;

import oneid.Intrinsics;

public final class ModuleDeviceMangerRecycleItemDeviceTypeBindingImpl extends WatchRecycleItemAppListBinding implements OnClickListener$Listener {
    public long mDirtyFlags;
    public final TextView mboundView1;
    public final OnClickListener mCallback3;

    public ModuleDeviceMangerRecycleItemDeviceTypeBindingImpl(View root) {
        // Views are mapped after super because the superclass receives no view; bindings[0] is the
        // root layout and bindings[1] the label.
        super(0, root, null);
        this.mDirtyFlags = -1L;
        Object[] bindings = ViewDataBinding.mapBindings(null, root, 2, null, null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.setRootTag(root);
        // Callback id 1 sends label taps to _internalCallbackOnClick.
        this.mCallback3 = new OnClickListener(1, 1, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            this.mMNotifyAppUIBean = (UiDeviceTypeBean) variable;
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            this.notifyPropertyChanged(22);
            this.requestRebind();
        } else {
            // Any id other than 22 or 93 returns false, so the caller knows the layout lacks that
            // variable.
            if (93 != variableId) {
                variableSet = false;
            }

            boolean b = variableSet;
            if (b) {
                this.mMAppListViewModel = (AddDeviceViewModel) variable;
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }

                this.notifyPropertyChanged(93);
                this.requestRebind();
            }
        }

        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long tmpDirtyFlags;
        synchronized (this) {
            tmpDirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        UiDeviceTypeBean mMNotifyAppUIBean = (UiDeviceTypeBean) this.mMNotifyAppUIBean;
        // Mask 5 is the bean bit plus the full-refresh bit.
        long l = tmpDirtyFlags & 5;
        // Falls back to not chosen when the bean is null or unchanged. For example, a bean with
        // choosed true set through id 22 leaves flags 1, so l is 1 and the label turns
        // primary_39F.
        boolean isChoosed = l != 0L && mMNotifyAppUIBean != null ? mMNotifyAppUIBean.choosed : false;
        if ((tmpDirtyFlags & 4L) != 0L) {
            this.mboundView1.setOnClickListener(this.mCallback3);
        }

        if (l != 0L) {
            DeviceMangerBindAdapter.setDeviceTypeString(this.mboundView1, mMNotifyAppUIBean);
            TextView view = this.mboundView1;
            Intrinsics.checkNotNullParameter(view, "view");
            // Chosen labels use primary_39F and all others text_666, so a deselected bean must be
            // rebound for the grey colour to return.
            view.setTextColor((isChoosed ? view.getResources().getColor(R.color.primary_39F) : view.getResources().getColor(R.color.text_666)));
        }

    }

    @Override
    public final void _internalCallbackOnClick(View view, int callbackArg0) {
        UiDeviceTypeBean mMNotifyAppUIBean = (UiDeviceTypeBean) this.mMNotifyAppUIBean;
        AddDeviceViewModel mMAppListViewModel = (AddDeviceViewModel) this.mMAppListViewModel;
        // Taps are ignored until both the view model and the bean have been set.
        if (mMAppListViewModel != null && mMNotifyAppUIBean != null) {
            mMAppListViewModel.onTypeItemClick(mMNotifyAppUIBean.getType());
        }
    }
}
