/*
 * Binds the intelligent-control row layout to two view models. It shows or hides the root
 * LinearLayout based on the remote feature bean, dims the livNoiseReduction item while the SPP
 * connection flag is not true, and sends clicks on that item to TwsViewModel.setNoiseReduction.
 * Setters and LiveData change callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and recomputes only the view
 * properties whose inputs are marked. Bit 0x20 from invalidateAll marks everything, including the
 * one-time click listener hookup, and the flag mapping comment at the end lists what each bit
 * stands for.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;

/**
 * Unchecked warnings are silenced because onFieldChange casts the raw observed object to
 * parameterized MutableLiveData types.
 */
@SuppressWarnings("unchecked")
public final class TwsLayoutIntelligentControlBindingImpl extends TwsLayoutIntelligentControlBinding implements com.syretro.nebula.devices.tws.generated.callback.OnClickListener$Listener {

    // views
    public final android.widget.LinearLayout mboundView0;
    // listeners
    public final com.syretro.nebula.family.generated.callback.OnClickListener mCallback39;

    /**
     * Collects exactly two tagged views from root, with index 0 the root LinearLayout and index 1
     * the list item, and hands them to the private constructor.
     */
    public TwsLayoutIntelligentControlBindingImpl(View root) {
        this(root, mapBindings(null, root, 2, null, null));
    }
    private TwsLayoutIntelligentControlBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (com.transsion.widgetslistitemlayout.OSListItemView) bindings[1]
            );
        // Clears the tags once mapBindings has used them to locate the views.
        this.livNoiseReduction.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets this binding be found again from its root view.
        setRootTag(root);
        // listeners
        mCallback39 = new com.syretro.nebula.family.generated.callback.OnClickListener(1, 4, this);
        // Marks everything dirty so the first executeBindings pass sets visibility, alpha and the
        // click listener together.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 alone is enough: both recompute masks
                // (0x25 and 0x32) and the listener check all include it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so a bit set on another thread is seen; any
        // nonzero bit means executeBindings still has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 92 and 90 go to the typed setters, and an id not listed here returns false so the
        // caller knows this binding did not take it.
        if (92 == variableId) {
            setTwsViewModel((com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel) variable);
        }
        else if (14 == variableId) {
            com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy clickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) variable;
        }
        else if (90 == variableId) {
            setTwsSupportSppViewModel((com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setTwsViewModel(com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel TwsViewModel) {
        // Stores the model before marking 0x4 so the rebind reads the new one. 0x4 is in mask
        // 0x25, so only the visibility path reruns, and that path re-registers the observer on the
        // new model's bean.
        this.mTwsViewModel = TwsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    public final void setTwsSupportSppViewModel(com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel TwsSupportSppViewModel) {
        // Same order as setTwsViewModel; 0x10 is in mask 0x32, so only the alpha path reruns and
        // re-registers on the new model's connection LiveData.
        this.mTwsSupportSppViewModel = TwsSupportSppViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 for
        // the remote feature bean and 1 for the connection flag. Only fieldId 0 is acted on, and
        // returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.FunBean> TwsViewModelTwsRemoteFunBean = (androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.FunBean>) object;
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> TwsSupportSppViewModelIsConnected = (androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object;
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives during this pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel twsViewModel = mTwsViewModel;
        // These defaults are what a null source leaves behind: no bean means
        // supportIntelligentRemovable reads as 0, and a missing Boolean unboxes to false.
        int twsViewModelTwsRemoteFunBeanSupportIntelligentRemovableInt1TwsViewModelTwsRemoteFunBeanGetValueSupportIntelligentRemovableVISIBLEGONE = 0;
        boolean twsViewModelTwsRemoteFunBeanSupportIntelligentRemovableInt1 = false;
        int twsViewModelTwsRemoteFunBeanGetValueSupportIntelligentRemovable = 0;
        float twsSupportSppViewModelIsConnectedSafeUnboxTwsSupportSppViewModelIsConnectedFloat04f10 = 0;
        com.syretro.nebula.devices.tws.ui.viewmodel.TwsBaseViewModel twsSupportSppViewModel = mTwsSupportSppViewModel;
        boolean twsSupportSppViewModelIsConnectedSafeUnboxTwsSupportSppViewModelIsConnected = false;
        com.syretro.nebula.devices.tws.bean.FunBean twsViewModelTwsRemoteFunBeanGetValue = null;
        androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.FunBean> twsViewModelTwsRemoteFunBean = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> twsSupportSppViewModelIsConnected = null;
        java.lang.Boolean nullableTwsSupportSppViewModelIsConnectedGetValue = null;

        // 0x25 is invalidateAll (0x20) OR a new TwsViewModel (0x4) OR a bean change (0x1).
        if ((dirtyFlags & 0x25L) != 0) {



                if (twsViewModel != null) {
                    // read twsViewModel.twsRemoteFunBean
                    twsViewModelTwsRemoteFunBean = twsViewModel.mTwsRemoteFunBean;
                }
                // Called whether or not a LiveData was found, so slot 0 always tracks the model
                // currently set and onFieldChange case 0 reports its changes.
                updateLiveDataRegistration(0, twsViewModelTwsRemoteFunBean);


                if (twsViewModelTwsRemoteFunBean != null) {
                    // read twsViewModel.twsRemoteFunBean.getValue()
                    twsViewModelTwsRemoteFunBeanGetValue = twsViewModelTwsRemoteFunBean.getValue();
                }


                // Example: a bean with supportIntelligentRemovable 1 gives VISIBLE, while 0, 2 or
                // a null bean all give GONE.
                if (twsViewModelTwsRemoteFunBeanGetValue != null) {
                    // read twsViewModel.twsRemoteFunBean.getValue().supportIntelligentRemovable
                    twsViewModelTwsRemoteFunBeanGetValueSupportIntelligentRemovable = twsViewModelTwsRemoteFunBeanGetValue.getSupportIntelligentRemovable();
                }


                // read twsViewModel.twsRemoteFunBean.getValue().supportIntelligentRemovable == 1
                twsViewModelTwsRemoteFunBeanSupportIntelligentRemovableInt1 = (twsViewModelTwsRemoteFunBeanGetValueSupportIntelligentRemovable) == (1);
            if ((dirtyFlags & 0x25L) != 0) {
                if (twsViewModelTwsRemoteFunBeanSupportIntelligentRemovableInt1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read twsViewModel.twsRemoteFunBean.getValue().supportIntelligentRemovable == 1 ? View.VISIBLE : View.GONE
                twsViewModelTwsRemoteFunBeanSupportIntelligentRemovableInt1TwsViewModelTwsRemoteFunBeanGetValueSupportIntelligentRemovableVISIBLEGONE = ((twsViewModelTwsRemoteFunBeanSupportIntelligentRemovableInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // 0x32 is invalidateAll (0x20) OR a new support-SPP model (0x10) OR a connection change
        // (0x2).
        if ((dirtyFlags & 0x32L) != 0) {



                if (twsSupportSppViewModel != null) {
                    // read twsSupportSppViewModel.isConnected
                    twsSupportSppViewModelIsConnected = twsSupportSppViewModel.mIsConnected;
                }
                // Keeps slot 1 pointed at the current model's connection LiveData, matching
                // onFieldChange case 1.
                updateLiveDataRegistration(1, twsSupportSppViewModelIsConnected);


                // A null value, a null LiveData and a null model all unbox to false and give alpha
                // 0.4; only a stored true gives 1.0.
                if (twsSupportSppViewModelIsConnected != null) {
                    // read twsSupportSppViewModel.isConnected.getValue()
                    nullableTwsSupportSppViewModelIsConnectedGetValue = twsSupportSppViewModelIsConnected.getValue();
                }


                // read twsSupportSppViewModel.isConnected.getValue()
                twsSupportSppViewModelIsConnectedSafeUnboxTwsSupportSppViewModelIsConnected = androidx.databinding.ViewDataBinding.safeUnbox(nullableTwsSupportSppViewModelIsConnectedGetValue);
            if ((dirtyFlags & 0x32L) != 0) {
                if (twsSupportSppViewModelIsConnectedSafeUnboxTwsSupportSppViewModelIsConnected) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(twsSupportSppViewModel.isConnected.getValue()) ? 1.0f : 0.4f
                twsSupportSppViewModelIsConnectedSafeUnboxTwsSupportSppViewModelIsConnectedFloat04f10 = ((twsSupportSppViewModelIsConnectedSafeUnboxTwsSupportSppViewModelIsConnected) ? (1.0f) : (0.4f));
        }
        // batch finished
        if ((dirtyFlags & 0x32L) != 0) {

            // View.setAlpha exists only from API 11, so the alpha is applied only on that level
            // and above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

                this.livNoiseReduction.setAlpha(twsSupportSppViewModelIsConnectedSafeUnboxTwsSupportSppViewModelIsConnectedFloat04f10);
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Attached only on a full invalidation, because mCallback39 is final and reads the
            // current model when clicked, so it never needs replacing.
            this.livNoiseReduction.setOnClickListener(mCallback39);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // Visibility applies to the whole root row, hiding the noise-reduction item along with
            // it.
            this.mboundView0.setVisibility(twsViewModelTwsRemoteFunBeanSupportIntelligentRemovableInt1TwsViewModelTwsRemoteFunBeanGetValueSupportIntelligentRemovableVISIBLEGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int callbackId) {
        // localize variables for thread safety
        // twsViewModel
        com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel twsViewModel = mTwsViewModel;
        // twsViewModel != null
        boolean twsViewModelJavaLangObjectNull = false;



        // The model is read into a local once so a concurrent setTwsViewModel cannot swap it
        // between the null test and the call; with no model set, a click does nothing.
        twsViewModelJavaLangObjectNull = (twsViewModel) != (null);
        if (twsViewModelJavaLangObjectNull) {



            twsViewModel.setNoiseReduction();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): twsViewModel.twsRemoteFunBean
        flag 1 (0x2L): twsSupportSppViewModel.isConnected
        flag 2 (0x4L): twsViewModel
        flag 4 (0x10L): twsSupportSppViewModel
        flag 5 (0x20L): invalidateAll
        flag 6 (0x40L): twsViewModel.twsRemoteFunBean.getValue().supportIntelligentRemovable == 1 ? View.VISIBLE : View.GONE
        flag 7 (0x80L): twsViewModel.twsRemoteFunBean.getValue().supportIntelligentRemovable == 1 ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(twsSupportSppViewModel.isConnected.getValue()) ? 1.0f : 0.4f
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(twsSupportSppViewModel.isConnected.getValue()) ? 1.0f : 0.4f
    flag mapping end*/
}
