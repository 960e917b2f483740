/*
 * Binds the lighting screen's layout. The public constructor collects eleven views with
 * ViewDataBinding.mapBindings, hands them to the base class, creates two click callbacks and
 * schedules a first full bind. setVariable stores the view models and click proxy and raises dirty
 * bits. executeBindings takes and clears those bits under the lock, observes the TwsViewModel info
 * LiveData through slot 0, shows or hides groupLight from its light mode and, on a full bind,
 * attaches the click listeners. LiveData changes return through onFieldChange as bit 0x1, and
 * clicks arrive in _internalCallbackOnClick keyed by source id.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.tws.bean.TwsInfoBean;
import com.syretro.nebula.devices.tws.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.tws.ui.fragment.TwsLightingFragment;
import com.syretro.nebula.devices.tws.ui.fragment.TwsLightingFragment.TwsLightingClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsLightingViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.widgetslistitemlayout.OSListItemView;

public final class TwsFragmentLightingBindingImpl extends TwsFragmentLightingBinding implements OnClickListener$Listener {

    /**
     * Maps layout ids to binding-array indices 4 to 10. Indices 0 to 3 (root, headView,
     * livLighting, groupLight) are located by tag, which is why mapBindings is asked for 11 slots.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 4);
        sViewsWithIds.put(R.id.sv_content, 5);
        sViewsWithIds.put(R.id.tv_describe, 6);
        sViewsWithIds.put(R.id.tv_color, 7);
        sViewsWithIds.put(R.id.rv_check_color, 8);
        sViewsWithIds.put(R.id.tv_effect, 9);
        sViewsWithIds.put(R.id.rv_check_effect, 10);
    }

    public final OnClickListener mCallback23;
    public final OnClickListener mCallback22;
    /**
     * Dirty bits: 0x1 info LiveData changed, 0x2 lighting view model set, 0x4 TWS view model set,
     * 0x8 click proxy set, 0x10 full invalidate. The field starts with all bits set until the
     * constructor's invalidateAll narrows it to 0x10.
     */
    public long mDirtyFlags = -1L;

    public TwsFragmentLightingBindingImpl(View view) {
        this(null, view, ViewDataBinding.mapBindings(null, view, 11, null, TwsFragmentLightingBindingImpl.sViewsWithIds));
    }

    private TwsFragmentLightingBindingImpl(
            Object bindingComponent,
            View root,
            Object[] bindings
    ) {
        super(
                bindingComponent, root, (Group) bindings[3], (IOTHeadView) bindings[1], (OSListItemView) bindings[2], (RecyclerView) bindings[8], (RecyclerView) bindings[10], (OverBoundNestedScrollView) bindings[5], (TextView) bindings[7], (TextView) bindings[6], (TextView) bindings[9]
        );
        StatusBarView statusBar = (StatusBarView) bindings[4];
        this.groupLight.setTag(null);
        this.headView.setTag(null);
        this.livLighting.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        // Source ids 2 and 1 select the light-switch and back-press cases in
        // _internalCallbackOnClick. Both read the variables at click time, so later setVariable
        // calls take effect without rewiring listeners.
        this.mCallback23 = new OnClickListener(2, 4, this);
        this.mCallback22 = new OnClickListener(1, 4, this);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(
            final View callbackArg_0, final int sourceId
    ) {
        // Each case reads its field once into a local and skips the action while it is null, so a
        // click before setVariable does nothing.
        switch(sourceId) {
            case 1:
                // localize variables for thread safety
                final TwsLightingFragment.TwsLightingClickProxy mClickProxy = (TwsLightingFragment.TwsLightingClickProxy) this.mClickProxy;
                // mClickProxy != null
                final boolean mClickProxyJavaLangObjectNull = (mClickProxy) != (null);

                if (mClickProxyJavaLangObjectNull) {
                    mClickProxy.getOwner().onBackPressed();
                }
                break;
            case 2:
                // localize variables for thread safety
                final TwsLightingViewModel mTwsLightingViewModel = (TwsLightingViewModel) this.mTwsLightingViewModel;
                // mTwsLightingViewModel != null
                final boolean mTwsLightingViewModelJavaLangObjectNull = (mTwsLightingViewModel) != (null);

                if (mTwsLightingViewModelJavaLangObjectNull) {
                    mTwsLightingViewModel.setLightSwitch();
                }
                break;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving mid-bind sets fresh bits and
        // schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        // mTwsViewModel != null
        final boolean mTwsViewModelJavaLangObjectNull = (this.mTwsViewModel) != (null);
        // mTwsViewModel.mTwsInfoBeanLiveData.getValue()
        TwsInfoBean mTwsViewModelMTwsInfoBeanLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.TwsInfoBean> mTwsViewModelMTwsInfoBeanLiveData = null;
        boolean mTwsViewModelMTwsInfoBeanLiveDataGetValueInt0 = false;
        // mTwsViewModelMTwsInfoBeanLiveDataGetValue.getLightMode() > 0
        boolean mTwsViewModelMTwsInfoBeanLiveDataGetValueGetLightModeW0 = false;
        final TwsViewModel mTwsViewModel = (TwsViewModel) this.mTwsViewModel;
        // 0x15 combines LiveData change, TWS view model change and full invalidate, the only
        // causes that need groupLight recomputed. For example, setVariable(92, vm) sets 0x4, and
        // 0x4 & 0x15 is nonzero, so the LiveData is read.
        final long mTwsInfoBeanLiveDataReadUShort0x154 = (dirtyFlags) & (0x15L);
        int mTwsInfoBeanLiveDataGroupLightViewGONEViewVISIBLE = 0;

        if ((mTwsInfoBeanLiveDataReadUShort0x154) != (0)) {
            if (mTwsViewModelJavaLangObjectNull) {
                // read mTwsViewModel.mTwsInfoBeanLiveData
                mTwsViewModelMTwsInfoBeanLiveData = mTwsViewModel.mTwsInfoBeanLiveData;
            }

            // Observes slot 0 on the current LiveData, or drops the earlier observer when the view
            // model is null, so later value changes reach onFieldChange.
            updateLiveDataRegistration(0, mTwsViewModelMTwsInfoBeanLiveData);


            if ((mTwsViewModelMTwsInfoBeanLiveData) != (null)) {
                // read mTwsViewModel.mTwsInfoBeanLiveData.getValue()
                mTwsViewModelMTwsInfoBeanLiveDataGetValue = mTwsViewModelMTwsInfoBeanLiveData.getValue();
            }

            // read mTwsViewModel.mTwsInfoBeanLiveData.getValue() != null
            mTwsViewModelMTwsInfoBeanLiveDataGetValueInt0 = (mTwsViewModelMTwsInfoBeanLiveDataGetValue) != (null);
            // read mTwsViewModelMTwsInfoBeanLiveDataGetValue.getLightMode() > 0
            mTwsViewModelMTwsInfoBeanLiveDataGetValueGetLightModeW0 = mTwsViewModelMTwsInfoBeanLiveDataGetValueInt0 && (mTwsViewModelMTwsInfoBeanLiveDataGetValue.getLightMode() > 0);
            if ((mTwsInfoBeanLiveDataReadUShort0x154) != (0)) {
                // A bean with light mode 2 gives VISIBLE; mode 0, a negative mode, a null bean or
                // a null view model all give GONE.
                if (mTwsViewModelMTwsInfoBeanLiveDataGetValueGetLightModeW0) {
                    // These branch bits land only in the local copy; mDirtyFlags was already
                    // cleared, so they do not carry into the next pass.
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }


            // read mTwsViewModel.mTwsInfoBeanLiveData.getValue().getLightMode() > 0 ? ViewVISIBLEViewGONE
            mTwsInfoBeanLiveDataGroupLightViewGONEViewVISIBLE = ((mTwsViewModelMTwsInfoBeanLiveDataGetValueGetLightModeW0) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {
            this.groupLight.setVisibility(mTwsInfoBeanLiveDataGroupLightViewGONEViewVISIBLE);
        }
        // 0x10 comes only from invalidateAll or the initial value, so listeners are attached on a
        // full bind, not on each variable change.
        if ((dirtyFlags & 0x10L) != 0) {
            ((IOTHeadView) this.headView).setOnLeftClick(this.mCallback22);
            ((OSListItemView) this.livLighting).setOnClickListener(this.mCallback23);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing pending bits with the full-bind bit; 0x10 alone
            // passes both masks in executeBindings, so everything is recomputed.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(
            final int localFieldId, final Object object, final int fieldId
    ) {
        // localFieldId 0 is the slot registered for the info LiveData in executeBindings;
        // returning true makes ViewDataBinding schedule a rebind, while false ignores the change.
        switch (localFieldId) {
            case 0:
                return onChangeMTwsViewModelMTwsInfoBeanLiveData((androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.TwsInfoBean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMTwsViewModelMTwsInfoBeanLiveData(
            final androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.TwsInfoBean> MTwsViewModelMTwsInfoBeanLiveData, final int fieldId
    ) {
        // fieldId 0 marks a change of the LiveData value; bit 0x1 lies inside the 0x15 mask, so
        // the next pass re-reads the bean.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(
            final int variableId,
            final Object variable
    ) {
        // ids of the lighting view model, the TWS view model and the click proxy variables
        boolean variableSet = true;
        // A recognised id stores the cast variable, sets its own bit, notifies and requests a
        // rebind; an unknown id returns false. A value of the wrong type throws ClassCastException
        // at the cast. Bits 0x2 and 0x8 fall outside the 0x15 and 0x10 masks, so they start a pass
        // that updates no view.
        if (87 == (variableId)) {
            this.mTwsLightingViewModel = (TwsLightingViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(87);
            requestRebind();
        } else if (92 == (variableId)) {
            this.mTwsViewModel = (TwsViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(92);
            requestRebind();
        } else if (14 == (variableId)) {
            this.mClickProxy = (TwsLightingFragment.TwsLightingClickProxy) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
