/*
 * Declares the bound FamilyDeviceBean for a room's device item and leaves its setter, which must
 * store the bean and request a rebind, to subclasses.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.family.bean.FamilyDeviceBean;

public abstract class FamilyItemRoomDeviceBinding extends ViewDataBinding {

    public FamilyDeviceBean mFamilyDeviceBean;

    public FamilyItemRoomDeviceBinding(int localFieldCount, View root, Object bindingComponent
    ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setFamilyDeviceBean(@Nullable FamilyDeviceBean FamilyDeviceBean);
}
