/*
 * Connects a firmware upgrade screen's views to a DeviceUpgradeViewModel and a ClickProxy through
 * androidx data binding. The constructor picks the views out of the inflated tree, creates two
 * click callbacks and calls invalidateAll, which sets the full-rebind bit and schedules a binding
 * pass. setVariable and onFieldChange only set bits in mDirtyFlags. executeBindings later takes
 * and clears those bits, rewrites just the views whose inputs changed, and registers on the
 * model's observable fields so their changes come back through onFieldChange. Clicks go through
 * the two callback methods to whatever ClickProxy is set at that moment.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.Function0;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.ui.viewmodel.DeviceUpgradeViewModel;
import com.syretro.nebula.family.utils.FamilyBindAdapter;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean;
import com.syretro.nebula.librarybase.widget.ItemView;
import com.syretro.nebula.librarybase.widget.TwoButtonView;
import com.transsion.iot.widget.head.IOTHeadView;

public final class FragmentFirmwarePgradeBindingImpl extends FragmentFirmwarePgradeBinding implements com.syretro.nebula.family.generated.callback.OnClickListener$Listener, com.syretro.nebula.family.generated.callback.Function0$Listener {

    /**
     * Layout views that carry an id but no binding expression, keyed to their slot in the bindings
     * array; the status bar lands in slot 9 and ivFailed in slot 10, inside the 11 slots the
     * constructor asks mapBindings for.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 9);
        sViewsWithIds.put(R.id.ivFailed, 10);
    }
    /**
     * Click callback with source id 1, attached to the head view's left button; its clicks arrive
     * in _internalCallbackOnClick.
     */
    public final OnClickListener mCallback39;
    /**
     * Callback with id 2 for the upgrade button's top action; it arrives in
     * _internalCallbackInvoke.
     */
    public final Function0 mCallback40;
    /**
     * Container shown while the upgrade state is true and hidden otherwise; mboundView7 below
     * always gets the opposite visibility.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView7;

    public FragmentFirmwarePgradeBindingImpl(View root) {
        this(root, mapBindings(null, root, 11, null, sViewsWithIds));
    }
    private FragmentFirmwarePgradeBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (com.syretro.nebula.librarybase.widget.TwoButtonView) bindings[8]
            , (com.transsion.iot.widget.head.IOTHeadView) bindings[1]
            , (com.syretro.nebula.librarybase.widget.ItemView) bindings[4]
            , (com.syretro.nebula.librarybase.widget.ItemView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Each bound view's tag is cleared once the view has been found in the bindings array.
        this.btUpgrade.setTag(null);
        ((IOTHeadView) this.headView).setTag(null);
        ((ItemView) this.itemViewCurrentVersion).setTag(null);
        ((ItemView) this.itemViewNewVersion).setTag(null);
        ((ImageView) this.ivDevice).setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.tvContent.setTag(null);
        setRootTag(root);
        // listeners
        mCallback39 = new OnClickListener(1, 0, this);
        mCallback40 = new com.syretro.nebula.family.generated.callback.Function0(this, 2);
        // Forces the first pass to bind every view, including the static labels and listeners that
        // only bind on bit 0x20.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // Replaces rather than ORs the flags with 0x20, the bit that every mask in executeBindings
        // includes, so all view groups rebind; the lock keeps this write consistent with the
        // snapshot-and-clear in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit 0x20, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 14 stores the ClickProxy and sets bit 0x8. No mask in executeBindings tests
        // 0x8, so swapping the proxy redraws nothing: the callbacks read mClickProxy when a click
        // happens.
        if (14 == variableId) {
            this.mClickProxy = (ClickProxy) variable;
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (93 == variableId) {
            this.mViewModel = (DeviceUpgradeViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(93);
            requestRebind();
        }
        else {
            // Any other id is not handled here; returning false tells the caller the variable was
            // not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration slots used in executeBindings: 0 for the
        // icon field, 1 for the upgrade description, 2 for the upgrade state.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIcon((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelUpGradeDes((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelUpgradeState((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIcon(ObservableField<String> ViewModelIcon, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableField sends from set(); bit 0x1 makes
        // only the device image rebind on the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUpGradeDes(ObservableField<String> ViewModelUpGradeDes, int fieldId) {
        // Bit 0x2 limits the next pass to reading the description and setting tvContent.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUpgradeState(ObservableField<Boolean> ViewModelUpgradeState, int fieldId) {
        // Bit 0x4 reruns the state block, which updates the button text and both container
        // visibilities together.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that lands during this pass sets fresh
        // bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RouterVersionBean viewModelUpgradeVersionBean = null;
        DeviceUpgradeViewModel viewModel = (DeviceUpgradeViewModel) mViewModel;
        ObservableField<Boolean> viewModelUpgradeState = null;
        ObservableField<String> viewModelUpGradeDes = null;
        ObservableField<String> viewModelIcon = null;
        Boolean viewModelUpgradeStateGet = null;
        boolean safeUnboxViewModelUpgradeStateGet = false;
        boolean notSafeUnboxViewModelUpgradeStateGet = false;
        java.lang.String viewModelUpgradeVersionBeanCurVer = null;
        java.lang.String viewModelUpgradeVersionBeanLatestVer = null;
        java.lang.String viewModelUpGradeDesGet = null;
        java.lang.String viewModelIconGet = null;
        java.lang.String btUpgradeTopText = null;

        // 0x37 is every bit but 0x8, the ClickProxy bit, which no view value depends on.
        if ((dirtyFlags & 0x37L) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.mIcon
                    viewModelIcon = viewModel.getMIcon();
                }
                // Slot 0 watches the current icon field; when the model or the field is null, null
                // is passed and any earlier registration in that slot is dropped.
                updateRegistration(0, viewModelIcon);

                if (viewModelIcon != null) {
                    // read viewModel.mIcon.get()
                    viewModelIconGet = viewModelIcon.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.mUpGradeDes
                    viewModelUpGradeDes = viewModel.getMUpGradeDes();
                }
                updateRegistration(1, viewModelUpGradeDes);

                if (viewModelUpGradeDes != null) {
                    // read viewModel.mUpGradeDes.get()
                    viewModelUpGradeDesGet = viewModelUpGradeDes.get();
                }
            }
            // The version bean is read plainly and not registered for changes, so the two version
            // texts refresh only when the view model is set again or everything is invalidated
            // (bits 0x10 or 0x20).
            if ((dirtyFlags & 0x30L) != 0) {
                if (viewModel != null) {
                    // read viewModel.mUpgradeVersionBean
                    viewModelUpgradeVersionBean = viewModel.getMUpgradeVersionBean();
                }

                if (viewModelUpgradeVersionBean != null) {
                    // read viewModel.mUpgradeVersionBean.curVer
                    viewModelUpgradeVersionBeanCurVer = viewModelUpgradeVersionBean.getCurVer();
                    // read viewModel.mUpgradeVersionBean.latestVer
                    viewModelUpgradeVersionBeanLatestVer = viewModelUpgradeVersionBean.getLatestVer();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.upgradeState
                    viewModelUpgradeState = viewModel.getUpgradeState();
                }
                updateRegistration(2, viewModelUpgradeState);

                if (viewModelUpgradeState != null) {
                    // read viewModel.upgradeState.get()
                    viewModelUpgradeStateGet = viewModelUpgradeState.get();
                }
                // safeUnbox turns a null Boolean into false, so a missing model or state field
                // counts as false: retry text on the button, mboundView2 hidden, mboundView7
                // shown.
                safeUnboxViewModelUpgradeStateGet = ViewDataBinding.safeUnbox(viewModelUpgradeStateGet);
                if ((dirtyFlags & 0x34L) != 0) {
                    if (safeUnboxViewModelUpgradeStateGet) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }

                // Kept as its own value so the two containers get opposite visibilities from one
                // read of the state.
                notSafeUnboxViewModelUpgradeStateGet = !safeUnboxViewModelUpgradeStateGet;
                // upgrade text while the state is true, retry text otherwise
                btUpgradeTopText = btUpgrade.getResources().getString(safeUnboxViewModelUpgradeStateGet ? R.string.module_device_wifi_router_updata_button : R.string.module_device_watch_retry);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            // Listeners and the two version labels depend on nothing in the model, so they are set
            // only on the full-rebind bit 0x20.
            TwoButtonView.setOnTopClickListener(this.btUpgrade, mCallback40);
            ((IOTHeadView) this.headView).setOnLeftClick(mCallback39);
            // The label string is formatted with a single space argument, then each colon in it
            // becomes a space; setRightImgRes with null clears the right-side image.
            ItemView.setLeftText((ItemView) this.itemViewCurrentVersion, ((ItemView) this.itemViewCurrentVersion).getResources().getString(R.string.module_device_wifi_router_updata_current_version, ' ').replace(':', ' '));
            ItemView.setRightImgRes((ItemView) this.itemViewCurrentVersion, null);
            ItemView.setLeftText((ItemView) this.itemViewNewVersion, ((ItemView) this.itemViewNewVersion).getResources().getString(R.string.module_device_wifi_router_updata_has_new_version, ' ').replace(':', ' '));
            ItemView.setRightImgRes((ItemView) this.itemViewNewVersion, null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Example: state true gives the upgrade button text, mboundView2 visible and
            // mboundView7 hidden.
            this.btUpgrade.setTopText(btUpgradeTopText);
            com.syretro.nebula.librarybase.base.adapter.ViewAdapter.setVisibility(this.mboundView2, safeUnboxViewModelUpgradeStateGet);
            com.syretro.nebula.librarybase.base.adapter.ViewAdapter.setVisibility(this.mboundView7, notSafeUnboxViewModelUpgradeStateGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // A null view model or bean sets both right texts to null.
            ItemView.setRightText((ItemView) this.itemViewCurrentVersion, viewModelUpgradeVersionBeanCurVer);
            ItemView.setRightText((ItemView) this.itemViewNewVersion, viewModelUpgradeVersionBeanLatestVer);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The device's picture from the cloud, the default device picture while it loads or when the cloud has none.
            FamilyBindAdapter.setImageNetUrl((ImageView) this.ivDevice, viewModelIconGet, R.drawable.family_icon_device_default, null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, viewModelUpGradeDesGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackInvoke() {
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;
        // clickProxy
        com.syretro.nebula.librarybase.base.ClickProxy clickProxy = mClickProxy;


        // Runs when the upgrade button's top action fires; the proxy is read at click time, and
        // with no proxy set the click is dropped.
        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        if (clickProxyJavaLangObjectNull) {



            clickProxy.onAddBtnClick();
        }
    }
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;
        // clickProxy
        com.syretro.nebula.librarybase.base.ClickProxy clickProxy = mClickProxy;


        // This binding creates only one OnClickListener, so sourceId is not checked and every
        // click goes to the head view's left-click handler; a null proxy drops it.
        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        if (clickProxyJavaLangObjectNull) {



            clickProxy.headViewLeftClick();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
