/*
 * Drives the upgrade screen from an UpgradeViewModel's seven LiveData fields. It sets the
 * visibility of the loading image and both version texts, the formatted current and least version
 * strings, and the status text. It also sets the enabled state and top text of the two-button
 * view, whose top-button click calls bottomClick on the view model. Setting the model, or a
 * LiveData change, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings takes the
 * flags under the lock, re-registers each LiveData it reads and writes only the views whose mask
 * matches. The click listener mCallback29 is created once and attached only on passes with the
 * invalidate bit 0x100.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.generated.callback.OnTopBtnClickListener;
import com.syretro.nebula.devices.modulewatch.viewmodel.UpgradeViewModel;
import com.syretro.nebula.librarybase.widget.TwoButtonView;

public final class WatchActivityUpgradeBindingImpl extends WatchActivityUpgradeBinding implements OnTopBtnClickListener.Listener {

    /**
     * Only the toolbar lacks a binding expression, so it alone is listed, at slot 6. mapBindings
     * places the root at 0, ivLoading at 1, tvStatus at 2, tvLeastVersion at 3, tvCurrentVersion
     * at 4 and the two-button view at 5.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
    }
    // views
    public final TwoButtonView mboundView5;
    // listeners
    public final OnTopBtnClickListener mCallback29;

    public WatchActivityUpgradeBindingImpl(View root) {
        // Seven slots, indices 0 to 6, so the count must stay one above the toolbar's slot.
        this(root, ViewDataBinding.mapBindings(null, root, 7, null, sViewsWithIds));
    }
    private WatchActivityUpgradeBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (ImageView) bindings[1]
            , (Toolbar) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.ivLoading.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The two-button view at slot 5 has no superclass field, so this class keeps it as
        // mboundView5.
        this.mboundView5 = (com.syretro.nebula.librarybase.widget.TwoButtonView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvCurrentVersion.setTag(null);
        this.tvLeastVersion.setTag(null);
        this.tvStatus.setTag(null);
        // Links the root view to this binding so DataBindingUtil can find the binding from the
        // view.
        setRootTag(root);
        // listeners
        mCallback29 = new OnTopBtnClickListener(this);
        // mCallback29 is already built when this runs. invalidateAll sets 0x100, so the first pass
        // attaches the listener and fills every view.
        invalidateAll();
    }

    /**
     * 0x100 belongs to no field. It is in every value mask (0x181, 0x182, 0x184, 0x188, 0x190,
     * 0x1a0, 0x1c0) and is the sole bit of the listener check. It therefore refreshes everything
     * and is the only bit that reattaches the click listener.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is recorded and not yet consumed by executeBindings, reading
     * under the writers' lock.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles only variable id 93 as the view model. Other ids return false and change nothing. A
     * value of the wrong type fails the cast with ClassCastException.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (93 == variableId) {
            setViewModel((com.syretro.nebula.devices.modulewatch.viewmodel.UpgradeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x80, which is in every value mask but not in the 0x100 listener check. A new model
     * therefore rereads all seven fields while the listener stays attached. The callback reads
     * mViewModel at click time, so clicks still reach the new model.
     */
    @Override
    public final void setViewModel(UpgradeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }

    /**
     * Local ids 0 to 6 match the updateLiveDataRegistration slots in executeBindings:
     * bottomBtnEnable, statusText, showVersion, showUpdating, bottomBtnText, currentVersion,
     * leastVersion. Unknown ids return false, meaning nothing was marked dirty.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBottomBtnEnable((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelStatusText((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelShowVersion((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelShowUpdating((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelBottomBtnText((MutableLiveData) object, fieldId);
            case 5 :
                return onChangeViewModelCurrentVersion((MutableLiveData) object, fieldId);
            case 6 :
                return onChangeViewModelLeastVersion((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1, only for fieldId 0. Mask 0x181 rereads bottomBtnEnable and updates mboundView5's
     * enabled state.
     */
    private boolean onChangeViewModelBottomBtnEnable(MutableLiveData ViewModelBottomBtnEnable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2, mask 0x182: rereads statusText and rewrites tvStatus.
     */
    private boolean onChangeViewModelStatusText(MutableLiveData ViewModelStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4, mask 0x184: recomputes one visibility shared by both version texts.
     */
    private boolean onChangeViewModelShowVersion(MutableLiveData ViewModelShowVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8, mask 0x188: recomputes ivLoading's visibility.
     */
    private boolean onChangeViewModelShowUpdating(MutableLiveData ViewModelShowUpdating, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10, mask 0x190: rereads bottomBtnText and passes it to setTopText.
     */
    private boolean onChangeViewModelBottomBtnText(MutableLiveData ViewModelBottomBtnText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20, mask 0x1a0: reformats the current-version string for tvCurrentVersion.
     */
    private boolean onChangeViewModelCurrentVersion(MutableLiveData ViewModelCurrentVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40, mask 0x1c0: reformats the least-version string for tvLeastVersion.
     */
    private boolean onChangeViewModelLeastVersion(MutableLiveData ViewModelLeastVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * For example, if only showVersion changed, dirtyFlags is 0x4, so only the 0x184 block runs
     * and only the two version setVisibility calls follow. A new model (0x80) runs all seven
     * blocks but skips setOnTopBtnClick, which needs 0x100.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change during this pass sets a new
        // bit and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One read of the model into a local keeps every block in this pass on the same model.
        com.syretro.nebula.devices.modulewatch.viewmodel.UpgradeViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelBottomBtnEnableGetValue = null;
        java.lang.String viewModelCurrentVersionGetValue = null;
        java.lang.String tvCurrentVersionAndroidResourcesMboundView4AndroidStringModuleDeviceMangerCurrentVersionViewModelCurrentVersionGetValue = null;
        java.lang.String viewModelBottomBtnTextGetValue = null;
        java.lang.String viewModelLeastVersionGetValue = null;
        MutableLiveData viewModelBottomBtnText = null;
        java.lang.Boolean viewModelShowUpdatingGetValue = null;
        MutableLiveData viewModelShowUpdating = null;
        java.lang.String viewModelStatusTextGetValue = null;
        int viewModelShowUpdatingViewVISIBLEViewGONE = 0;
        MutableLiveData viewModelShowVersion = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelBottomBtnEnableGetValue = false;
        MutableLiveData viewModelBottomBtnEnable = null;
        MutableLiveData viewModelStatusText = null;
        java.lang.Boolean viewModelShowVersionGetValue = null;
        java.lang.String tvLeastVersionAndroidResourcesMboundView3AndroidStringModuleDeviceMangerLeastVersionViewModelLeastVersionGetValue = null;
        int viewModelShowVersionViewVISIBLEViewGONE = 0;
        java.lang.String mboundView4AndroidStringModuleDeviceMangerCurrentVersionJavaLangObjectViewModelCurrentVersionGetValue = null;
        MutableLiveData viewModelLeastVersion = null;
        MutableLiveData viewModelCurrentVersion = null;
        java.lang.String mboundView3AndroidStringModuleDeviceMangerLeastVersionJavaLangObjectViewModelLeastVersionGetValue = null;

        // 0x1ff covers bits 0 to 8. If none is set, no value is read, and each later mask, all
        // within 0x1ff, misses as well.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bottomBtnEnable
                        viewModelBottomBtnEnable = viewModel.bottomBtnEnable;
                    }
                    // Registering null (no model) drops the slot 0 observer. A different LiveData
                    // replaces the old registration.
                    updateLiveDataRegistration(0, viewModelBottomBtnEnable);


                    // With no LiveData or a null value, safeUnbox yields false, so mboundView5 is
                    // disabled.
                    if (viewModelBottomBtnEnable != null) {
                        // read viewModel.bottomBtnEnable.getValue()
                        viewModelBottomBtnEnableGetValue = (Boolean) viewModelBottomBtnEnable.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.bottomBtnEnable.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelBottomBtnEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBottomBtnEnableGetValue);
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statusText
                        viewModelStatusText = viewModel.statusText;
                    }
                    // A missing model or value leaves the status text null, and that null is what
                    // setText receives.
                    updateLiveDataRegistration(1, viewModelStatusText);


                    if (viewModelStatusText != null) {
                        // read viewModel.statusText.getValue()
                        viewModelStatusTextGetValue = (String) viewModelStatusText.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showVersion
                        viewModelShowVersion = viewModel.showVersion;
                    }
                    updateLiveDataRegistration(2, viewModelShowVersion);


                    // A null LiveData or value unboxes to false, which hides both version texts.
                    if (viewModelShowVersion != null) {
                        // read viewModel.showVersion.getValue()
                        viewModelShowVersionGetValue = (Boolean) viewModelShowVersion.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showVersion.getValue())
                    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowVersionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowVersionGetValue);
                if((dirtyFlags & 0x184L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowVersionGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // Only true shows the version texts. false or null gives GONE, which also
                    // takes them out of the layout.
                    if (!androidxDatabindingViewDataBindingSafeUnboxViewModelShowVersionGetValue) {
                        viewModelShowVersionViewVISIBLEViewGONE = android.view.View.GONE;
                    } else {
                        viewModelShowVersionViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showUpdating
                        viewModelShowUpdating = viewModel.showUpdating;
                    }
                    updateLiveDataRegistration(3, viewModelShowUpdating);


                    // Same rule for showUpdating: a missing model or null value unboxes to false,
                    // and ivLoading gets GONE.
                    if (viewModelShowUpdating != null) {
                        // read viewModel.showUpdating.getValue()
                        viewModelShowUpdatingGetValue = (Boolean) viewModelShowUpdating.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showUpdating.getValue())
                    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowUpdatingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowUpdatingGetValue);
                if((dirtyFlags & 0x188L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowUpdatingGetValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    if (!androidxDatabindingViewDataBindingSafeUnboxViewModelShowUpdatingGetValue) {
                        viewModelShowUpdatingViewVISIBLEViewGONE = android.view.View.GONE;
                    } else {
                        viewModelShowUpdatingViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bottomBtnText
                        viewModelBottomBtnText = viewModel.bottomBtnText;
                    }
                    // A null value reaches setTopText as null.
                    updateLiveDataRegistration(4, viewModelBottomBtnText);


                    if (viewModelBottomBtnText != null) {
                        // read viewModel.bottomBtnText.getValue()
                        viewModelBottomBtnTextGetValue = (String) viewModelBottomBtnText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentVersion
                        viewModelCurrentVersion = viewModel.currentVersion;
                    }
                    // getString fills module_device_manger_current_version's format with the
                    // value, which is passed as a single null argument when missing. The result is
                    // formatted with tvCurrentVersion's resources.
                    updateLiveDataRegistration(5, viewModelCurrentVersion);


                    if (viewModelCurrentVersion != null) {
                        // read viewModel.currentVersion.getValue()
                        viewModelCurrentVersionGetValue = (String) viewModelCurrentVersion.getValue();
                    }


                        // read @string/module_device_manger_current_version
                        mboundView4AndroidStringModuleDeviceMangerCurrentVersionJavaLangObjectViewModelCurrentVersionGetValue = tvCurrentVersion.getResources().getString(R.string.module_device_manger_current_version, viewModelCurrentVersionGetValue);


                        // read tvCurrentVersion.getResources().getString(R.string.module_device_manger_current_version, viewModel.currentVersion.getValue())
                        tvCurrentVersionAndroidResourcesMboundView4AndroidStringModuleDeviceMangerCurrentVersionViewModelCurrentVersionGetValue = mboundView4AndroidStringModuleDeviceMangerCurrentVersionJavaLangObjectViewModelCurrentVersionGetValue;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.leastVersion
                        viewModelLeastVersion = viewModel.leastVersion;
                    }
                    // Same as currentVersion but with module_device_manger_least_version and
                    // tvLeastVersion's resources.
                    updateLiveDataRegistration(6, viewModelLeastVersion);


                    if (viewModelLeastVersion != null) {
                        // read viewModel.leastVersion.getValue()
                        viewModelLeastVersionGetValue = (String) viewModelLeastVersion.getValue();
                    }


                        // read @string/module_device_manger_least_version
                        mboundView3AndroidStringModuleDeviceMangerLeastVersionJavaLangObjectViewModelLeastVersionGetValue = tvLeastVersion.getResources().getString(R.string.module_device_manger_least_version, viewModelLeastVersionGetValue);


                        // read tvLeastVersion.getResources().getString(R.string.module_device_manger_least_version, viewModel.leastVersion.getValue())
                        tvLeastVersionAndroidResourcesMboundView3AndroidStringModuleDeviceMangerLeastVersionViewModelLeastVersionGetValue = mboundView3AndroidStringModuleDeviceMangerLeastVersionJavaLangObjectViewModelLeastVersionGetValue;
            }
        }
        // Write masks equal the read masks, so each view is set only from values recomputed in
        // this pass. A view outside the matched masks keeps its state.
        if ((dirtyFlags & 0x188L) != 0) {

            this.ivLoading.setVisibility(viewModelShowUpdatingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.mboundView5.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelBottomBtnEnableGetValue);
        }
        // Only the invalidate bit attaches mCallback29. A field change or a new model leaves the
        // listener already set.
        if ((dirtyFlags & 0x100L) != 0) {

            this.mboundView5.setOnTopBtnClick(mCallback29);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            this.mboundView5.setTopText(viewModelBottomBtnTextGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCurrentVersion, tvCurrentVersionAndroidResourcesMboundView4AndroidStringModuleDeviceMangerCurrentVersionViewModelCurrentVersionGetValue);
        }
        // One computed visibility drives both version texts, so they always show or hide together.
        if ((dirtyFlags & 0x184L) != 0) {

            this.tvCurrentVersion.setVisibility(viewModelShowVersionViewVISIBLEViewGONE);
            this.tvLeastVersion.setVisibility(viewModelShowVersionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLeastVersion, tvLeastVersionAndroidResourcesMboundView3AndroidStringModuleDeviceMangerLeastVersionViewModelLeastVersionGetValue);
        }
        // tvStatus gets the raw statusText value, with no formatting.
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, viewModelStatusTextGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnTopBtnClick(int callbackId) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.syretro.nebula.devices.modulewatch.viewmodel.UpgradeViewModel viewModel = mViewModel;



        // The single read of mViewModel into a local keeps the null check and the call on the same
        // reference. With no model, the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.bottomClick();
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.bottomBtnEnable
        flag 1 (0x2L): viewModel.statusText
        flag 2 (0x4L): viewModel.showVersion
        flag 3 (0x8L): viewModel.showUpdating
        flag 4 (0x10L): viewModel.bottomBtnText
        flag 5 (0x20L): viewModel.currentVersion
        flag 6 (0x40L): viewModel.leastVersion
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showVersion.getValue()) ? View.VISIBLE : View.GONE
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showVersion.getValue()) ? View.VISIBLE : View.GONE
        flag 11 (0x800L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showUpdating.getValue()) ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showUpdating.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
