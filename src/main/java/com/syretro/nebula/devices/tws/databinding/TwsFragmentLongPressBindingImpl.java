/*
 * Binds a screen's views to two view models and two click proxies, and keeps the views in step
 * with LiveData and ObservableField values. The constructor finds the views, builds twelve click
 * listeners and marks everything dirty. setVariable and the onChange handlers set bits in
 * mDirtyFlags and request a rebind; executeBindings later reads those bits and refreshes only the
 * views they cover. While the connection flag is false, the noise-mode views are dimmed to 0.4
 * alpha and made unclickable. Every click comes back through _internalCallbackOnClick, which
 * forwards it to whichever proxy is set at that moment.
 */
package com.syretro.nebula.devices.tws.databinding;

import androidx.appcompat.content.res.AppCompatResources;

import android.view.View;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;

/**
 * Implementing the listener interface lets each of the twelve OnClickListener fields hand its
 * clicks back to this instance, tagged with the source id it was built with.
 */
public final class TwsFragmentLongPressBindingImpl extends TwsFragmentLongPressBinding implements com.syretro.nebula.devices.tws.generated.callback.OnClickListener$Listener {

    /**
     * Maps a view id to its slot in the bindings array, for views found by id rather than by
     * binding tag; only the status bar is listed, at slot 16, the last of the 17 slots.
     */
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 16);
    }
    // views
    public final android.widget.LinearLayout mboundView2;
    /**
     * mboundView3 and mboundView4 form a pair: executeBindings sets one from the select-mode flag
     * and the other from its negation, so their checked states are always opposite.
     */
    public final android.widget.CheckedTextView mboundView3;
    public final android.widget.CheckedTextView mboundView4;
    /**
     * mboundView5 and mboundView6 share one visibility value and are shown only while the
     * select-mode flag is true.
     */
    public final android.widget.TextView mboundView5;
    public final android.widget.LinearLayout mboundView6;
    // click callbacks
    public final OnClickListener mCallback72;
    /**
     * Each callback field is built in the constructor with its own source id, and the field number
     * minus 60 gives that id: for example, mCallback69 carries id 9, and that id picks the case in
     * _internalCallbackOnClick.
     */
    public final OnClickListener mCallback69;
    public final OnClickListener mCallback71;
    public final OnClickListener mCallback68;
    public final OnClickListener mCallback70;
    public final OnClickListener mCallback67;
    public final OnClickListener mCallback66;
    public final OnClickListener mCallback63;
    public final OnClickListener mCallback65;
    public final OnClickListener mCallback62;
    public final OnClickListener mCallback64;
    public final OnClickListener mCallback61;

    /**
     * mapBindings walks the inflated root and fills a 17-slot array with the views it finds; the
     * private constructor then casts those slots into fields.
     */
    public TwsFragmentLongPressBindingImpl(View root) {
        this(root, mapBindings(null, root, 17, null, sViewsWithIds));
    }
    /**
     * The slots follow a fixed layout: 0 is the root LinearLayout, 1 the head view, 2 to 6 the
     * mboundView fields, 7 to 9 the reduction row, 10 to 12 the close row, 13 to 15 the bridge
     * row, and 16 the status bar, which gets no field here. Any change to the layout's views must
     * keep these indices and cast types in step, or the casts throw at construction.
     */
    private TwsFragmentLongPressBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (com.transsion.iot.widget.head.IOTHeadView) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // Once mapBindings has found each view, its tag is reset to null.
        this.headView.setTag(null);
        this.ivNoiceBridgeRight.setTag(null);
        this.ivNoiceCloseRight.setTag(null);
        this.ivNoiceReductRight.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.CheckedTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.CheckedTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.tvNoiceBridgeContent.setTag(null);
        this.tvNoiceBridgeTitle.setTag(null);
        this.tvNoiceCloseContent.setTag(null);
        this.tvNoiceCloseTitle.setTag(null);
        this.tvNoiceReductContent.setTag(null);
        this.tvNoiceReductTitle.setTag(null);
        // setRootTag attaches this binding to the root view, so the binding can later be looked up
        // from that view.
        setRootTag(root);
        // listeners
        mCallback67 = new OnClickListener(7, 4, this);
        // Every listener gets the same second argument and this instance as its target; only the
        // first argument, the source id, differs, and the click switch dispatches on it. Creation
        // order does not matter because each listener lands in its own field.
        mCallback62 = new OnClickListener(2, 4, this);
        mCallback70 = new OnClickListener(10, 4, this);
        mCallback68 = new OnClickListener(8, 4, this);
        mCallback63 = new OnClickListener(3, 4, this);
        mCallback71 = new OnClickListener(11, 4, this);
        mCallback69 = new OnClickListener(9, 4, this);
        mCallback65 = new OnClickListener(5, 4, this);
        mCallback64 = new OnClickListener(4, 4, this);
        mCallback72 = new OnClickListener(12, 4, this);
        mCallback66 = new OnClickListener(6, 4, this);
        mCallback61 = new OnClickListener(1, 4, this);
        // Marks everything dirty and schedules the first executeBindings pass; until that pass
        // runs, the views keep their inflated state.
        invalidateAll();
    }

    /**
     * Replaces the dirty mask with the single 0x400 bit rather than ORing it in. Every view-update
     * mask in executeBindings includes 0x400, so the next pass recomputes and applies every value.
     * That includes the head view's back listener, which is set only under this bit.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit waits for executeBindings. The read locks on this, like the
     * writes in setVariable, the change handlers and executeBindings.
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
     * Stores a variable by its id, sets that variable's dirty bit (0x40, 0x80, 0x100 or 0x200),
     * notifies observers of this binding and schedules a rebind. An id outside the four handled
     * returns false, so the caller knows the variable was not taken. A wrong object type for a
     * handled id throws from the cast before any flag is set.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (92 == variableId) {
            this.mTwsViewModel = (com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel) variable;
            synchronized(this) {
                // 0x40 is part of the 0x442 mask only, so a new TwsViewModel recomputes just the
                // visibility of mboundView2.
                mDirtyFlags |= 0x40L;
            }
            // requestRebind schedules a pass instead of updating views at once, so the new
            // variable shows up on the next executeBindings.
            notifyPropertyChanged(92);
            super.requestRebind();
        }
        else if (14 == variableId) {
            this.mClickProxy = (com.syretro.nebula.devices.tws.ui.fragment.TwsLongPressFragment.TwsLongPressClickProxy) variable;
            synchronized(this) {
                // 0x80 appears in no executeBindings mask, so setting the click proxy changes no
                // views; the proxy is instead read fresh when a click happens.
                mDirtyFlags |= 0x80L;
            }
            notifyPropertyChanged(14);
            super.requestRebind();
        }
        else if (90 == variableId) {
            this.mTwsSupportSppViewModel = (com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel) variable;
            synchronized(this) {
                // 0x100 belongs to all five support-view-model masks (0x501 to 0x520). Swapping
                // this view model therefore re-reads every one of its observables and moves the
                // observer registrations to the new instance.
                mDirtyFlags |= 0x100L;
            }
            notifyPropertyChanged(90);
            super.requestRebind();
        }
        else if (89 == variableId) {
            this.mTwsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) variable;
            synchronized(this) {
                // Like 0x80, 0x200 drives no view update; clicks read mTwsSupportSppClickProxy at
                // the moment they happen.
                mDirtyFlags |= 0x200L;
            }
            notifyPropertyChanged(89);
            super.requestRebind();
        }
        else {
            // An unhandled id leaves every field and flag untouched.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Runs when a registered observable changes. localFieldId is the slot passed to
     * updateLiveDataRegistration or updateRegistration in executeBindings, so slots 0 to 5 here
     * must match those calls. Returning true tells the caller a rebind is needed; an unknown slot
     * returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTwsSupportSppViewModelIsConnected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTwsViewModelIsShowLongPressPageSwitch((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeTwsSupportSppViewModelNoiseSelectModeVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeTwsSupportSppViewModelBridgeSelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeTwsSupportSppViewModelNoiseSelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeTwsSupportSppViewModelCloseNoiseSelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets the one low bit for its slot (slot n sets 1 << n, so slot 3 sets 0x8). It
     * accepts only field id 0; any other field id returns false and leaves the flags unchanged.
     */
    private boolean onChangeTwsSupportSppViewModelIsConnected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TwsSupportSppViewModelIsConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwsViewModelIsShowLongPressPageSwitch(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TwsViewModelIsShowLongPressPageSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * This is the only ObservableField among the six; executeBindings reads it with get() rather
     * than getValue(), but its dirty handling is the same.
     */
    private boolean onChangeTwsSupportSppViewModelNoiseSelectModeVisible(androidx.databinding.ObservableField<java.lang.Boolean> TwsSupportSppViewModelNoiseSelectModeVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwsSupportSppViewModelBridgeSelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TwsSupportSppViewModelBridgeSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwsSupportSppViewModelNoiseSelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TwsSupportSppViewModelNoiseSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwsSupportSppViewModelCloseNoiseSelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TwsSupportSppViewModelCloseNoiseSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes to the views. In mDirtyFlags, 0x1 to 0x20 are the six observables in
     * slot order, 0x40 to 0x200 are the four variables as set in setVariable, and 0x400 means
     * rebind everything. Each block tests a mask made of its observable's bit, its owning
     * variable's bit and 0x400, and recomputes and writes views only when one of those is set.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, then works on the copy. A change that
        // arrives while views are being updated sets a fresh bit in mDirtyFlags and is picked up
        // by the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the variables once into locals, so a setVariable on another thread cannot swap
        // them partway through the pass.
        com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel twsViewModel = (com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel) mTwsViewModel;
        com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel twsSupportSppViewModel = (com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel) mTwsSupportSppViewModel;
        // Observables start null, and safeUnbox turns a null holder or null value into false. A
        // missing view model therefore yields the off states: GONE visibility, 0.4 alpha,
        // unclickable views and the unselect drawable.
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> twsViewModelIsShowLongPressPageSwitch = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> twsSupportSppViewModelIsConnected = null;
        androidx.databinding.ObservableField<java.lang.Boolean> twsSupportSppViewModelNoiseSelectModeVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> twsSupportSppViewModelBridgeSelected = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> twsSupportSppViewModelNoiseSelected = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> twsSupportSppViewModelCloseNoiseSelected = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxTwsViewModelIsShowLongPressPageSwitch = false;
        int androidxDatabindingViewDataBindingSafeUnboxTwsViewModelIsShowLongPressPageSwitchViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected = false;
        float androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleGet = false;
        boolean notAndroidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleGet = false;
        int androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelBridgeSelected = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelected = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelCloseNoiseSelected = false;
        android.graphics.drawable.Drawable drawableModuleCommonIconRectangleSelectTwsSupportSppViewModelBridgeSelectedIvNoiceBridgeRightAndroidDrawableModuleCommonIconRectangleUnselect = null;
        android.graphics.drawable.Drawable drawableModuleCommonIconRectangleSelectTwsSupportSppViewModelNoiseSelectedIvNoiceReductRightAndroidDrawableModuleCommonIconRectangleUnselect = null;
        android.graphics.drawable.Drawable drawableModuleCommonIconRectangleSelectTwsSupportSppViewModelCloseNoiseSelectedIvNoiceCloseRightAndroidDrawableModuleCommonIconRectangleUnselect = null;

        // 0x442 covers the switch LiveData (0x2), the TwsViewModel variable (0x40) and a full
        // rebind (0x400).
        if ((dirtyFlags & 0x442L) != 0) {

                if (twsViewModel != null) {
                    // read twsViewModel.mIsShowLongPressPageSwitch
                    twsViewModelIsShowLongPressPageSwitch = twsViewModel.mIsShowLongPressPageSwitch;
                }
                // Registers slot 1 on the current LiveData; passing null drops the old observer,
                // so a removed view model stops triggering rebinds.
                updateLiveDataRegistration(1, twsViewModelIsShowLongPressPageSwitch);


                // read ViewDataBinding.safeUnbox(twsViewModel.mIsShowLongPressPageSwitch.getValue())
                androidxDatabindingViewDataBindingSafeUnboxTwsViewModelIsShowLongPressPageSwitch = androidx.databinding.ViewDataBinding.safeUnbox(twsViewModelIsShowLongPressPageSwitch != null ? twsViewModelIsShowLongPressPageSwitch.getValue() : null);
                if ((dirtyFlags & 0x442L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxTwsViewModelIsShowLongPressPageSwitch) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                // read (twsViewModel.mIsShowLongPressPageSwitch) ? (View.VISIBLE) : (View.GONE)
                androidxDatabindingViewDataBindingSafeUnboxTwsViewModelIsShowLongPressPageSwitchViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxTwsViewModelIsShowLongPressPageSwitch) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The outer gate is the OR of the five inner masks (0x501 | 0x504 | 0x508 | 0x510 | 0x520
        // = 0x53d), so the support view model is read only when at least one of its values needs
        // work.
        if ((dirtyFlags & 0x53dL) != 0) {

            // Worked case: a connection change sets only 0x1. Both 0x53d & 0x1 and 0x501 & 0x1 are
            // non-zero, while 0x504, 0x508, 0x510 and 0x520 all mask 0x1 to zero. Only alpha and
            // clickability are recomputed.
            if ((dirtyFlags & 0x501L) != 0) {

                    if (twsSupportSppViewModel != null) {
                        // read twsSupportSppViewModel.mIsConnected
                        twsSupportSppViewModelIsConnected = twsSupportSppViewModel.mIsConnected;
                    }
                    // Slot 0 must match case 0 in onFieldChange, which sets 0x1.
                    updateLiveDataRegistration(0, twsSupportSppViewModelIsConnected);


                    // read ViewDataBinding.safeUnbox(twsSupportSppViewModel.mIsConnected.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected = androidx.databinding.ViewDataBinding.safeUnbox(twsSupportSppViewModelIsConnected != null ? twsSupportSppViewModelIsConnected.getValue() : null);
                    if((dirtyFlags & 0x501L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }


                    // read safeUnbox(twsSupportSppViewModel.mIsConnected.getValue()) ? 1.0f : 0.4f
                    androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04 = ((androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected) ? (1.0f) : (0.4f));
            }
            // The select-mode flag drives four outputs: mboundView3's checked state, mboundView4's
            // opposite checked state, and the shared visibility of mboundView5 and mboundView6.
            if ((dirtyFlags & 0x504L) != 0) {

                    if (twsSupportSppViewModel != null) {
                        // read twsSupportSppViewModel.mNoiseSelectModeVisible
                        twsSupportSppViewModelNoiseSelectModeVisible = twsSupportSppViewModel.mNoiseSelectModeVisible;
                    }
                    // An ObservableField is registered with updateRegistration rather than
                    // updateLiveDataRegistration; slot 2 matches case 2 in onFieldChange.
                    updateRegistration(2, twsSupportSppViewModelNoiseSelectModeVisible);


                    // read ViewDataBinding.safeUnbox(twsSupportSppViewModel.mNoiseSelectModeVisible.get())
                    androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleGet = androidx.databinding.ViewDataBinding.safeUnbox(twsSupportSppViewModelNoiseSelectModeVisible != null ? twsSupportSppViewModelNoiseSelectModeVisible.get() : null);
                    if((dirtyFlags & 0x504L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleGet) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }


                    // read !safeUnbox(twsSupportSppViewModel.mNoiseSelectModeVisible.get())
                    notAndroidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleGet = !androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleGet;

                    // read (safeUnbox(twsSupportSppViewModel.mNoiseSelectModeVisible.get())) ? (View.VISIBLE) : (View.GONE)
                    androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Each of the three selection blocks picks the select or unselect rectangle drawable
            // for one right-hand ImageView. The drawable is resolved through that view's own
            // context, so it uses that context's theme.
            if ((dirtyFlags & 0x508L) != 0) {

                    if (twsSupportSppViewModel != null) {
                        // read twsSupportSppViewModel.mBridgeSelected
                        twsSupportSppViewModelBridgeSelected = twsSupportSppViewModel.mBridgeSelected;
                    }
                    // Slot 3 matches case 3 in onFieldChange, which sets 0x8.
                    updateLiveDataRegistration(3, twsSupportSppViewModelBridgeSelected);


                    // read ViewDataBinding.safeUnbox(twsSupportSppViewModel.mBridgeSelected.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelBridgeSelected = androidx.databinding.ViewDataBinding.safeUnbox(twsSupportSppViewModelBridgeSelected != null ? twsSupportSppViewModelBridgeSelected.getValue() : null);
                    if((dirtyFlags & 0x508L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelBridgeSelected) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }


                    // read safeUnbox(twsSupportSppViewModel.mBridgeSelected.getValue()) ? select drawable : unselect drawable
                    drawableModuleCommonIconRectangleSelectTwsSupportSppViewModelBridgeSelectedIvNoiceBridgeRightAndroidDrawableModuleCommonIconRectangleUnselect = androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelBridgeSelected ? AppCompatResources.getDrawable(ivNoiceBridgeRight.getContext(), R.drawable.module_common_icon_rectangle_select) :
                    AppCompatResources.getDrawable(ivNoiceBridgeRight.getContext(), R.drawable.module_common_icon_rectangle_unselect);
            }
            // Same pattern as the bridge block, for the reduction row: slot 4, bit 0x10,
            // ivNoiceReductRight.
            if ((dirtyFlags & 0x510L) != 0) {

                    if (twsSupportSppViewModel != null) {
                        // read twsSupportSppViewModel.mNoiseSelected
                        twsSupportSppViewModelNoiseSelected = twsSupportSppViewModel.mNoiseSelected;
                    }
                    updateLiveDataRegistration(4, twsSupportSppViewModelNoiseSelected);


                    // read ViewDataBinding.safeUnbox(twsSupportSppViewModel.mNoiseSelected.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelected = androidx.databinding.ViewDataBinding.safeUnbox(twsSupportSppViewModelNoiseSelected != null ? twsSupportSppViewModelNoiseSelected.getValue() : null);
                    if((dirtyFlags & 0x510L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelected) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }


                    // read safeUnbox(twsSupportSppViewModel.mNoiseSelected.getValue()) ? select drawable : unselect drawable
                    drawableModuleCommonIconRectangleSelectTwsSupportSppViewModelNoiseSelectedIvNoiceReductRightAndroidDrawableModuleCommonIconRectangleUnselect = androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelected ? AppCompatResources.getDrawable(ivNoiceReductRight.getContext(), R.drawable.module_common_icon_rectangle_select) :
                    AppCompatResources.getDrawable(ivNoiceReductRight.getContext(), R.drawable.module_common_icon_rectangle_unselect);
            }
            // Same pattern for the close row: slot 5, bit 0x20, ivNoiceCloseRight.
            if ((dirtyFlags & 0x520L) != 0) {

                    if (twsSupportSppViewModel != null) {
                        // read twsSupportSppViewModel.mCloseNoiseSelected
                        twsSupportSppViewModelCloseNoiseSelected = twsSupportSppViewModel.mCloseNoiseSelected;
                    }
                    updateLiveDataRegistration(5, twsSupportSppViewModelCloseNoiseSelected);


                    // read ViewDataBinding.safeUnbox(twsSupportSppViewModel.mCloseNoiseSelected.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelCloseNoiseSelected = androidx.databinding.ViewDataBinding.safeUnbox(twsSupportSppViewModelCloseNoiseSelected != null ? twsSupportSppViewModelCloseNoiseSelected.getValue() : null);
                    if((dirtyFlags & 0x520L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelCloseNoiseSelected) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }


                    // read safeUnbox(twsSupportSppViewModel.mCloseNoiseSelected.getValue()) ? select drawable : unselect drawable
                    drawableModuleCommonIconRectangleSelectTwsSupportSppViewModelCloseNoiseSelectedIvNoiceCloseRightAndroidDrawableModuleCommonIconRectangleUnselect = androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelCloseNoiseSelected ? AppCompatResources.getDrawable(ivNoiceCloseRight.getContext(), R.drawable.module_common_icon_rectangle_select) :
                    AppCompatResources.getDrawable(ivNoiceCloseRight.getContext(), R.drawable.module_common_icon_rectangle_unselect);
            }
        }

        // The head view's left-click listener never changes, so it is set only on a full rebind;
        // an ordinary variable or observable change leaves it alone.
        if ((dirtyFlags & 0x400L) != 0) {

            ((com.transsion.iot.widget.head.IOTHeadView) this.headView).setOnLeftClick(mCallback61);
        }
        // The connection state gates all eleven noise-mode views together. Connected gives alpha
        // 1.0f and clickable views; disconnected gives 0.4f and views that are not clickable.
        if ((dirtyFlags & 0x501L) != 0) {

            // View.setAlpha exists only from API 11, so older builds skip the dimming but still
            // get the clickability change below.
            if(getBuildSdkInt() >= 11) {

                this.ivNoiceBridgeRight.setAlpha(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04);
                this.ivNoiceCloseRight.setAlpha(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04);
                this.ivNoiceReductRight.setAlpha(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04);
                this.mboundView3.setAlpha(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04);
                this.mboundView4.setAlpha(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04);
                this.tvNoiceBridgeContent.setAlpha(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04);
                this.tvNoiceBridgeTitle.setAlpha(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04);
                this.tvNoiceCloseContent.setAlpha(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04);
                this.tvNoiceCloseTitle.setAlpha(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04);
                this.tvNoiceReductContent.setAlpha(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04);
                this.tvNoiceReductTitle.setAlpha(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnectedViewFloat1Float04);
            }

            // ViewBindingAdapter.setOnClick sets both the listener and the clickable flag from its
            // third argument. When disconnected, the listeners stay attached but the views are not
            // clickable. Within each row the title, content and right icon share one mode:
            // reduction uses ids 4 to 6, close 7 to 9, bridge 10 to 12.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivNoiceBridgeRight, mCallback72, androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivNoiceCloseRight, mCallback69, androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivNoiceReductRight, mCallback66, androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView3, mCallback62, androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView4, mCallback63, androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvNoiceBridgeContent, mCallback71, androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvNoiceBridgeTitle, mCallback70, androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvNoiceCloseContent, mCallback68, androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvNoiceCloseTitle, mCallback67, androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvNoiceReductContent, mCallback65, androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvNoiceReductTitle, mCallback64, androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelIsConnected);
        }
        // Each drawable is applied under the same mask that computed it, so a view never receives
        // a drawable that this pass did not compute.
        if ((dirtyFlags & 0x508L) != 0) {

            this.ivNoiceBridgeRight.setImageDrawable(drawableModuleCommonIconRectangleSelectTwsSupportSppViewModelBridgeSelectedIvNoiceBridgeRightAndroidDrawableModuleCommonIconRectangleUnselect);
        }
        if ((dirtyFlags & 0x510L) != 0) {

            ((android.widget.ImageView) this.ivNoiceReductRight).setImageDrawable(drawableModuleCommonIconRectangleSelectTwsSupportSppViewModelNoiseSelectedIvNoiceReductRightAndroidDrawableModuleCommonIconRectangleUnselect);
        }
        if ((dirtyFlags & 0x520L) != 0) {

            this.ivNoiceCloseRight.setImageDrawable(drawableModuleCommonIconRectangleSelectTwsSupportSppViewModelCloseNoiseSelectedIvNoiceCloseRightAndroidDrawableModuleCommonIconRectangleUnselect);
        }
        // mboundView2 appears only while the TwsViewModel switch flag is true. A null view model
        // or null LiveData value sets it to GONE, which also removes it from layout.
        if ((dirtyFlags & 0x442L) != 0) {

            this.mboundView2.setVisibility(androidxDatabindingViewDataBindingSafeUnboxTwsViewModelIsShowLongPressPageSwitchViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x504L) != 0) {

            // Both checked states come from one value, so mboundView3 and mboundView4 are never
            // checked together or unchecked together.
            this.mboundView3.setChecked(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleGet);
            this.mboundView4.setChecked(notAndroidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleGet);
            // Both views take the same visibility, so they show and hide together.
            this.mboundView5.setVisibility(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleViewVISIBLEViewGONE);
            this.mboundView6.setVisibility(androidxDatabindingViewDataBindingSafeUnboxTwsSupportSppViewModelNoiseSelectModeVisibleViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // Dispatches on the source id given to each OnClickListener in the constructor. Id 1 goes
        // to the screen's click proxy; ids 2 to 12 go to the support click proxy. Ids 4 to 12 come
        // in groups of three views per row, and each group passes one mode number: 1, 2 or 3. A
        // source id outside 1 to 12 does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // clickProxy
                com.syretro.nebula.devices.tws.ui.fragment.TwsLongPressFragment.TwsLongPressClickProxy clickProxy = (com.syretro.nebula.devices.tws.ui.fragment.TwsLongPressFragment.TwsLongPressClickProxy) mClickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;



                // The proxy field was copied to a local first, so another thread clearing it
                // cannot cause a null call between this check and the call. With no proxy set, the
                // click is dropped.
                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {




                    // Id 1 comes only from the head view's left click, set under the 0x400 bit.
                    clickProxy.onBackPressed();
                }
                break;
            }
            // Id 2 is mboundView3's click, which is enabled only while connected.
            case 2: {
                // localize variables for thread safety
                // twsSupportSppClickProxy
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy twsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) mTwsSupportSppClickProxy;
                // twsSupportSppClickProxy != null
                boolean twsSupportSppClickProxyJavaLangObjectNull = false;



                twsSupportSppClickProxyJavaLangObjectNull = (twsSupportSppClickProxy) != (null);
                if (twsSupportSppClickProxyJavaLangObjectNull) {




                    twsSupportSppClickProxy.setOnLongPressNoiseControlClick();
                }
                break;
            }
            // Id 3 is mboundView4's click, the other half of the checked pair.
            case 3: {
                // localize variables for thread safety
                // twsSupportSppClickProxy
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy twsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) mTwsSupportSppClickProxy;
                // twsSupportSppClickProxy != null
                boolean twsSupportSppClickProxyJavaLangObjectNull = false;



                twsSupportSppClickProxyJavaLangObjectNull = (twsSupportSppClickProxy) != (null);
                if (twsSupportSppClickProxyJavaLangObjectNull) {




                    twsSupportSppClickProxy.setOnLongPressNONClick();
                }
                break;
            }
            // Ids 4, 5 and 6 are the reduction row's title, content and right icon, so a tap
            // anywhere on that row passes mode 1.
            case 4: {
                // localize variables for thread safety
                // twsSupportSppClickProxy
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy twsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) mTwsSupportSppClickProxy;
                // twsSupportSppClickProxy != null
                boolean twsSupportSppClickProxyJavaLangObjectNull = false;



                twsSupportSppClickProxyJavaLangObjectNull = (twsSupportSppClickProxy) != (null);
                if (twsSupportSppClickProxyJavaLangObjectNull) {




                    twsSupportSppClickProxy.setNoiseModeLongClickSelectClick(1);
                }
                break;
            }
            // Id 5 is the reduction row's content text, so it shares mode 1 with ids 4 and 6.
            case 5: {
                // localize variables for thread safety
                // twsSupportSppClickProxy
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy twsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) mTwsSupportSppClickProxy;
                // twsSupportSppClickProxy != null
                boolean twsSupportSppClickProxyJavaLangObjectNull = false;



                twsSupportSppClickProxyJavaLangObjectNull = (twsSupportSppClickProxy) != (null);
                if (twsSupportSppClickProxyJavaLangObjectNull) {




                    twsSupportSppClickProxy.setNoiseModeLongClickSelectClick(1);
                }
                break;
            }
            // Id 6 is the reduction row's right icon, the last of the three views that pass mode
            // 1.
            case 6: {
                // localize variables for thread safety
                // twsSupportSppClickProxy
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy twsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) mTwsSupportSppClickProxy;
                // twsSupportSppClickProxy != null
                boolean twsSupportSppClickProxyJavaLangObjectNull = false;



                twsSupportSppClickProxyJavaLangObjectNull = (twsSupportSppClickProxy) != (null);
                if (twsSupportSppClickProxyJavaLangObjectNull) {




                    twsSupportSppClickProxy.setNoiseModeLongClickSelectClick(1);
                }
                break;
            }
            // Ids 7, 8 and 9 are the close row's title, content and right icon, all passing mode
            // 2.
            case 7: {
                // localize variables for thread safety
                // twsSupportSppClickProxy
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy twsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) mTwsSupportSppClickProxy;
                // twsSupportSppClickProxy != null
                boolean twsSupportSppClickProxyJavaLangObjectNull = false;



                twsSupportSppClickProxyJavaLangObjectNull = (twsSupportSppClickProxy) != (null);
                if (twsSupportSppClickProxyJavaLangObjectNull) {




                    twsSupportSppClickProxy.setNoiseModeLongClickSelectClick(2);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // twsSupportSppClickProxy
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy twsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) mTwsSupportSppClickProxy;
                // twsSupportSppClickProxy != null
                boolean twsSupportSppClickProxyJavaLangObjectNull = false;



                twsSupportSppClickProxyJavaLangObjectNull = (twsSupportSppClickProxy) != (null);
                if (twsSupportSppClickProxyJavaLangObjectNull) {




                    twsSupportSppClickProxy.setNoiseModeLongClickSelectClick(2);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // twsSupportSppClickProxy
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy twsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) mTwsSupportSppClickProxy;
                // twsSupportSppClickProxy != null
                boolean twsSupportSppClickProxyJavaLangObjectNull = false;



                twsSupportSppClickProxyJavaLangObjectNull = (twsSupportSppClickProxy) != (null);
                if (twsSupportSppClickProxyJavaLangObjectNull) {




                    twsSupportSppClickProxy.setNoiseModeLongClickSelectClick(2);
                }
                break;
            }
            // Ids 10, 11 and 12 are the bridge row's title, content and right icon, all passing
            // mode 3.
            case 10: {
                // localize variables for thread safety
                // twsSupportSppClickProxy
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy twsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) mTwsSupportSppClickProxy;
                // twsSupportSppClickProxy != null
                boolean twsSupportSppClickProxyJavaLangObjectNull = false;



                twsSupportSppClickProxyJavaLangObjectNull = (twsSupportSppClickProxy) != (null);
                if (twsSupportSppClickProxyJavaLangObjectNull) {




                    twsSupportSppClickProxy.setNoiseModeLongClickSelectClick(3);
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                // twsSupportSppClickProxy
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy twsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) mTwsSupportSppClickProxy;
                // twsSupportSppClickProxy != null
                boolean twsSupportSppClickProxyJavaLangObjectNull = false;



                twsSupportSppClickProxyJavaLangObjectNull = (twsSupportSppClickProxy) != (null);
                if (twsSupportSppClickProxyJavaLangObjectNull) {




                    twsSupportSppClickProxy.setNoiseModeLongClickSelectClick(3);
                }
                break;
            }
            case 12: {
                // localize variables for thread safety
                // twsSupportSppClickProxy
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy twsSupportSppClickProxy = (com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) mTwsSupportSppClickProxy;
                // twsSupportSppClickProxy != null
                boolean twsSupportSppClickProxyJavaLangObjectNull = false;



                twsSupportSppClickProxyJavaLangObjectNull = (twsSupportSppClickProxy) != (null);
                if (twsSupportSppClickProxyJavaLangObjectNull) {




                    twsSupportSppClickProxy.setNoiseModeLongClickSelectClick(3);
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
