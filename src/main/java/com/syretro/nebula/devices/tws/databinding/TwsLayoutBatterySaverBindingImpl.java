/*
 * Binds a battery saver row to two view models. The row's container is shown only when the remote
 * function bean reports power saving support, and the row is dimmed when the device is not
 * connected. Setters and live data callbacks only OR bits into mDirtyFlags and request a rebind:
 * 0x1 is the function bean live data, 0x2 the connection live data, 0x4 and 0x10 the two view
 * model setters, and 0x20 a full invalidation. executeBindings later snapshots and clears those
 * bits and recomputes only the outputs whose masks overlap them. A click on the row comes back
 * through _internalCallbackOnClick to the view model.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.devices.tws.bean.FunBean;
import com.syretro.nebula.devices.tws.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;

public final class TwsLayoutBatterySaverBindingImpl extends TwsLayoutBatterySaverBinding implements OnClickListener$Listener {

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Click listener with source id 1 that forwards clicks to _internalCallbackOnClick; it is
     * attached only on the full-invalidation pass.
     */
    public final OnClickListener mCallback1;

    public TwsLayoutBatterySaverBindingImpl(View root) {
        // The 2 sizes the returned bindings array: index 0 is the ConstraintLayout root and index
        // 1 the battery saver row, matching the casts below.
        this(root, ViewDataBinding.mapBindings(null, root, 2, null, null));
    }
    private TwsLayoutBatterySaverBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (com.transsion.widgetslistitemlayout.OSListItemView) bindings[1]
            );
        // Clears the view tags that mapBindings matched on, once each view is held in a field.
        this.livBatterySaver.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to root so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(1, 4, this);
        // Marks everything dirty so the first executeBindings pass fills every view and attaches
        // the listener.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 alone is enough: every mask in
                // executeBindings (0x25, 0x32, 0x20) includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a setter whose rebind is still
            // queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 92 selects the TwsViewModel, 14 the click proxy and 90 the support view model. The
        // click proxy id still reports true even though nothing is stored, and any other id
        // returns false.
        if (92 == variableId) {
            setTwsViewModel((com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel) variable);
        }
        else if (14 == variableId) {
            // the click proxy is not used by this layout
            TwsSupportSppClickProxy clickProxy = (TwsSupportSppClickProxy) variable;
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
        this.mTwsViewModel = TwsViewModel;
        synchronized(this) {
            // Bit 0x4 is in mask 0x25, so a new TwsViewModel recomputes the container visibility
            // and moves slot 0 onto its function bean live data.
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that variable 92 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(92);
        super.requestRebind();
    }
    @Override
    public final void setTwsSupportSppViewModel(com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel TwsSupportSppViewModel) {
        this.mTwsSupportSppViewModel = TwsSupportSppViewModel;
        synchronized(this) {
            // Bit 0x10 is in mask 0x32, so a new support view model recomputes the alpha and moves
            // slot 1 onto its connection live data.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the function bean live data and id 1 the connection live data, as
        // registered in executeBindings; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeTwsViewModelTwsRemoteFunBean((androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.FunBean>) object, fieldId);
            case 1 :
                return onChangeTwsSupportSppViewModelIsConnected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTwsViewModelTwsRemoteFunBean(androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.FunBean> TwsViewModelTwsRemoteFunBean, int fieldId) {
        // Only a whole-value change (field id 0) marks bit 0x1; returning true asks the base class
        // to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwsSupportSppViewModelIsConnected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TwsSupportSppViewModelIsConnected, int fieldId) {
        // Marks bit 0x2, which only mask 0x32 reads, so a connection change touches only the
        // alpha.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel twsViewModel = mTwsViewModel;
        com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel twsSupportSppViewModel = mTwsSupportSppViewModel;
        int mboundView0VisibilityViewVISIBLEViewGONE = 0;
        float livBatterySaverAndroidBooleanTrue = 0.0f;

        // 0x25 = 0x20 | 0x4 | 0x1: a full invalidation, a new TwsViewModel or a bean change each
        // recompute the visibility.
        if ((dirtyFlags & 0x25L) != 0) {

                FunBean twsViewModelTwsRemoteFunBeanGetValue = null;
                boolean twsViewModelTwsRemoteFunBeanPowerSavingEquals1 = false;
                MutableLiveData<FunBean> twsViewModelTwsRemoteFunBean = null;
                int twsViewModelTwsRemoteFunBeanPowerSaving = 0;

                if (twsViewModel != null) {
                    // read twsViewModel.mTwsRemoteFunBean
                    twsViewModelTwsRemoteFunBean = twsViewModel.mTwsRemoteFunBean;
                }
                // Points slot 0 at the current live data, or drops it when null, so later bean
                // changes reach onFieldChange with local id 0.
                updateLiveDataRegistration(0, twsViewModelTwsRemoteFunBean);


                if (twsViewModelTwsRemoteFunBean != null) {
                    // read twsViewModel.mTwsRemoteFunBean.getValue()
                    twsViewModelTwsRemoteFunBeanGetValue = twsViewModelTwsRemoteFunBean.getValue();
                }


                // With a null view model, live data or bean, power saving stays 0 and the
                // container ends up hidden.
                if (twsViewModelTwsRemoteFunBeanGetValue != null) {
                    // read twsViewModel.mTwsRemoteFunBean.getValue().getSupportPowerSavingMode()
                    twsViewModelTwsRemoteFunBeanPowerSaving = twsViewModelTwsRemoteFunBeanGetValue.getSupportPowerSavingMode();
                }


                // read twsViewModel.mTwsRemoteFunBean.getValue().getSupportPowerSavingMode() == 1
                twsViewModelTwsRemoteFunBeanPowerSavingEquals1 = (twsViewModelTwsRemoteFunBeanPowerSaving) == (1);
            if((dirtyFlags & 0x25L) != 0) {
                if(twsViewModelTwsRemoteFunBeanPowerSavingEquals1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read twsViewModel.mTwsRemoteFunBean.getValue().getSupportPowerSavingMode() == 1 ? View.VISIBLE : View.GONE
                mboundView0VisibilityViewVISIBLEViewGONE = ((twsViewModelTwsRemoteFunBeanPowerSavingEquals1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x32 = 0x20 | 0x10 | 0x2: a full invalidation, a new support view model or a connection
        // change recompute the alpha.
        if ((dirtyFlags & 0x32L) != 0) {

                Boolean twsSupportSppViewModelIsConnectedJavaLangObjectNull = null;
                boolean twsSupportSppViewModelIsConnectedJavaLangObjectNullBoolean = false;
                MutableLiveData<Boolean> twsSupportSppViewModelIsConnected = null;

                if (twsSupportSppViewModel != null) {
                    // read twsSupportSppViewModel.mIsConnected
                    twsSupportSppViewModelIsConnected = twsSupportSppViewModel.mIsConnected;
                }
                // Points slot 1 at the current connection live data, or drops it when null.
                updateLiveDataRegistration(1, twsSupportSppViewModelIsConnected);


                if (twsSupportSppViewModelIsConnected != null) {
                    // read twsSupportSppViewModel.mIsConnected.getValue()
                    twsSupportSppViewModelIsConnectedJavaLangObjectNull = twsSupportSppViewModelIsConnected.getValue();
                }


                // read safeUnbox(twsSupportSppViewModel.mIsConnected.getValue())
                twsSupportSppViewModelIsConnectedJavaLangObjectNullBoolean = androidx.databinding.ViewDataBinding.safeUnbox(twsSupportSppViewModelIsConnectedJavaLangObjectNull);
            if((dirtyFlags & 0x32L) != 0) {
                if(twsSupportSppViewModelIsConnectedJavaLangObjectNullBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // safeUnbox turns a null Boolean into false, so connected gives 1.0 and a
                // disconnected or unknown state dims the row to 0.4.
                livBatterySaverAndroidBooleanTrue = twsSupportSppViewModelIsConnectedJavaLangObjectNullBoolean ? 1.0f : 0.4f;
        }
        // The listener never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

            this.livBatterySaver.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // Example: getSupportPowerSavingMode() of 1 gives VISIBLE, while 0 or 2 gives GONE.
            this.mboundView0.setVisibility(mboundView0VisibilityViewVISIBLEViewGONE);
        }
        // setAlpha needs API 11 or later, hence the version check.
        if ((dirtyFlags & 0x32L) != 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // api target 11

            this.livBatterySaver.setAlpha(livBatterySaverAndroidBooleanTrue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // localize variables for thread safety
        com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel twsViewModel = mTwsViewModel;

        // sourceId is not checked because the row is this layout's only listener. The view model
        // is read once into a local so that a concurrent setter cannot null it between the check
        // and the call.
        if ((twsViewModel) != (null)) {
            // invoke viewModel.setBatterySaverMode()
            twsViewModel.setBatterySaverMode();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
