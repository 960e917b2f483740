/*
 * Binds one family popup row. A current family shows the check image and the selected name view;
 * any other family shows the manage name view instead. Both text views get the family name.
 * Setters store their variable, set a dirty bit and request a rebind. executeBindings takes the
 * bits under the lock and refreshes only the affected views. Clicks on the root layout pass the
 * family held at click time to the item click listener.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;

public final class AdapterItemPopFamilyBindingImpl extends AdapterItemPopFamilyBinding implements OnClickListener$Listener {

    // views
    public final android.widget.RelativeLayout mboundView0;
    public final android.widget.ImageView mboundView1;
    public final com.syretro.nebula.family.generated.callback.OnClickListener mCallback14;

    public AdapterItemPopFamilyBindingImpl(View root) {
        // Four tagged views and no id-only views. Slot 3 becomes tvFamilySelected and slot 2
        // becomes tvManageFamily, following the base constructor's parameter order.
        this(root, mapBindings(null, root, 4, null, null));
    }
    private AdapterItemPopFamilyBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (com.transsion.iot.widget.text.IOTDotTextView) bindings[3]
            , (com.transsion.iot.widget.text.IOTDotTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvFamilySelected.setTag(null);
        this.tvManageFamily.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.syretro.nebula.family.generated.callback.OnClickListener(1, 0, this);
        // Sets the bits to 0x4 so the first bind attaches the click callback and fills every view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // binding ids: 24 = family, 13 = clickListener
        boolean variableSet = true;
        if (24 == variableId) {
            setFamily((com.syretro.nebula.family.bean.FamilyBean) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setFamily(com.syretro.nebula.family.bean.FamilyBean Family) {
        // Assigned before the dirty bit 0x1 so the scheduled bind sees the new family.
        this.mFamily = Family;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public final void setClickListener(com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener ClickListener) {
        // Bit 0x2 triggers no view work, because the listener is read on each click.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Family fields are not observed; call setFamily again after changing a FamilyBean.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together means a setter that runs mid-bind keeps its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int tvFamilySelectedAndroidVisibilityFamilyIsCurrentFamilyViewVISIBLEViewGONE = 0;
        java.lang.String FamilyFamilyName = null;
        int tvManageFamilyAndroidVisibilityFamilyIsCurrentFamilyViewGONEViewVISIBLE = 0;
        boolean FamilyIsCurrentFamily = false;
        com.syretro.nebula.family.bean.FamilyBean Family = mFamily;

        // Runs for a new family (0x1) or a full invalidation (0x4). A null family leaves the name
        // null and isCurrentFamily false, so the selected views hide and the manage view shows.
        if ((dirtyFlags & 0x5L) != 0) {



                if (Family != null) {
                    // read Family.familyName
                    FamilyFamilyName = Family.getFamilyName();
                    // read Family.isCurrentFamily
                    FamilyIsCurrentFamily = Family.isCurrentFamily();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(FamilyIsCurrentFamily) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }


                // read Family.isCurrentFamily ? View.VISIBLE : View.GONE
                tvFamilySelectedAndroidVisibilityFamilyIsCurrentFamilyViewVISIBLEViewGONE = ((FamilyIsCurrentFamily) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read Family.isCurrentFamily ? View.GONE : View.VISIBLE

                tvManageFamilyAndroidVisibilityFamilyIsCurrentFamilyViewGONEViewVISIBLE = ((FamilyIsCurrentFamily) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // mCallback14 is final, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback14);
        }
        // For example, if isCurrentFamily is true, mboundView1 and tvFamilySelected are VISIBLE
        // and tvManageFamily is GONE. When it is false the states flip, and GONE views take no
        // space.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setVisibility(tvFamilySelectedAndroidVisibilityFamilyIsCurrentFamilyViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFamilySelected, FamilyFamilyName);
            this.tvFamilySelected.setVisibility(tvFamilySelectedAndroidVisibilityFamilyIsCurrentFamilyViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvManageFamily, FamilyFamilyName);
            this.tvManageFamily.setVisibility(tvManageFamilyAndroidVisibilityFamilyIsCurrentFamilyViewGONEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // localize variables for thread safety
        // Family
        com.syretro.nebula.family.bean.FamilyBean Family = mFamily;
        // clickListener
        com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;


        // The click is ignored without a listener; otherwise the listener gets the view and the
        // current family, which may be null.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {
            clickListener.onClick(callbackArg_0, Family);
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
