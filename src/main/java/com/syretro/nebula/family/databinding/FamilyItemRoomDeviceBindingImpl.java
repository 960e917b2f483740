/*
 * Binds one device item in a room list. An ImageView is set through
 * FamilyBindAdapter.setImageNetUrl from the bean's remote URL and local resource, together with
 * the default device icon drawable, and a TextView shows the device name. setFamilyDeviceBean
 * marks bit 0x1 and requests a rebind, while invalidateAll replaces all bits with 0x2.
 * executeBindings takes and clears the bits under the lock, then refreshes both views when either
 * bit is set.
 */
package com.syretro.nebula.family.databinding;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;

public final class FamilyItemRoomDeviceBindingImpl extends FamilyItemRoomDeviceBinding  {

    // views
    @NonNull
    public final android.widget.ImageView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;

    public FamilyItemRoomDeviceBindingImpl(@NonNull android.view.View root) {
        // mapBindings fills 3 slots: slot 0 is the root LinearLayout, slot 1 the ImageView and
        // slot 2 the TextView.
        this(root, ViewDataBinding.mapBindings(null, root, 3, null, null));
    }
    private FamilyItemRoomDeviceBindingImpl(android.view.View root, Object[] bindings) {
        // No observable fields are registered, so onFieldChange has nothing to handle.
        super(0, root, null
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone forces a full refresh, because executeBindings tests 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 26 matches the id sent by notifyPropertyChanged in the setter. Other ids return
            // false.
            if (26 == variableId) {
                setFamilyDeviceBean((com.syretro.nebula.family.bean.FamilyDeviceBean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setFamilyDeviceBean(@Nullable com.syretro.nebula.family.bean.FamilyDeviceBean FamilyDeviceBean) {
        this.mFamilyDeviceBean = FamilyDeviceBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and reset under the lock, so an update arriving mid-pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String familyDeviceBeanRemoteUrl = null;
        java.lang.String familyDeviceBeanDeviceName = null;
        int familyDeviceBeanLocalRes = 0;
        com.syretro.nebula.family.bean.FamilyDeviceBean familyDeviceBean = mFamilyDeviceBean;
        java.lang.Integer boxLocalRes = null;

        // With a null bean, the URL, name and boxed resource stay null. safeUnbox then turns the
        // null Integer into 0, so setImageNetUrl receives 0 as the local resource.
        if ((dirtyFlags & 0x3L) != 0) {

                if (familyDeviceBean != null) {
                    // read familyDeviceBean.remoteUrl
                    familyDeviceBeanRemoteUrl = familyDeviceBean.getRemoteUrl();
                    // read familyDeviceBean.deviceName
                    familyDeviceBeanDeviceName = familyDeviceBean.getDeviceName();
                    // read familyDeviceBean.localRes
                    boxLocalRes = familyDeviceBean.getLocalRes();
                }

                // read SafeUnboxFamilyDeviceBeanLocalRes
                familyDeviceBeanLocalRes = androidx.databinding.ViewDataBinding.safeUnbox(boxLocalRes);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The default drawable is fetched again through AppCompatResources on every pass that
            // reaches this line.
            com.syretro.nebula.family.utils.FamilyBindAdapter.setImageNetUrl(this.mboundView1, familyDeviceBeanRemoteUrl, familyDeviceBeanLocalRes, AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.family_icon_device_default));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, familyDeviceBeanDeviceName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): familyDeviceBean
        flag 1 (0x2L): null
    flag mapping end*/
}
