/*
 * Binds the earphone main page. It maps the inflated view tree into fields, watches LiveData from
 * three bound variables, and pushes their values into the toolbar title, header image, disconnect
 * button, tip text, bottom padding and visibilities. Setting a variable, or a LiveData emission,
 * ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears the
 * flags and runs only the blocks whose masks hit those bits. Eight included layout bindings share
 * this binding's view models, lifecycle owner, invalidation and pending-state checks, and are
 * bound after this binding sets their variables.
 */
package com.syretro.nebula.devices.tws.databinding;


import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.devices.tws.ui.adapter.TwsBindingAdapter;
import com.syretro.nebula.R;
import com.syretro.nebula.devices.tws.bean.FunBean;
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean;
import com.syretro.nebula.devices.tws.bean.TwsInfoBean;
import com.syretro.nebula.devices.tws.bean.UiResBean;
import com.syretro.nebula.devices.tws.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.widgetsliquid.effect.OSMaskFrameLayout;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;

public final class TwsFragmentMainPageBindingImpl extends TwsFragmentLightingBinding implements OnClickListener$Listener {
    /**
     * Twenty-three binding slots are used. The static block registers eight included layouts under
     * the LinearLayout at slot 2, in slots 10 to 17.
     */
    public static final IncludedLayouts sIncludes = new IncludedLayouts(23);
    /**
     * Maps view ids that carry no binding expression to slots 18-22, so mapBindings still collects
     * those views into the slot array.
     */
    public static final SparseIntArray sViewsWithIds;
    // Bits 0-7: observed LiveData fields, bits 8-10: bound variables, bit 11: full rebind.
    public long mDirtyFlags = -1L;
    /**
     * The container whose bottom padding follows the connection state; it is also the parent slot
     * of the eight includes.
     */
    public final LinearLayout mboundView2;
    /**
     * The eight included bindings get their view models from executeBindings and are driven
     * through this binding's invalidate, pending-bindings and lifecycle calls.
     */
    public final TwsLayoutElectricityBinding mboundView21;
    public final TwsLayoutNoiseControlBinding mboundView22;
    public final TwsLayoutSpatialControlBinding mboundView23;
    public final TwsLayoutIntelligentControlBinding mboundView24;
    public final TwsLayoutBatterySaverBinding mboundView25;
    public final TwsLayoutSetDialogBinding mboundView26;
    public final TwsLayoutSetControlBinding mboundView27;
    public final TwsLayoutDescribeControlBinding mboundView28;
    /**
     * Put on groupLight only during a full rebind; it is created with this binding as its
     * listener.
     */
    public final OnClickListener mCallback40;
    /**
     * Shown only when a FunBean reports a non-zero supportMoreFun.
     */
    public final TextView mboundView5;
    /**
     * Hidden together with tvColor while connected.
     */
    public final Group mboundView8;
    /**
     * Placeholder shown while no FunBean value is present.
     */
    public final TextView mboundView9;

    static {
        // The names, slots and layout resources are index-aligned: the k-th name goes into slot
        // 10+k with the k-th layout resource.
        String[] ss = {"tws_layout_electricity", "tws_layout_noise_control", "tws_layout_spatial_control", "tws_layout_intelligent_control", "tws_layout_battery_saver", "tws_layout_set_dialog", "tws_layout_set_control", "tws_layout_describe_control"};
        sIncludes.setIncludes(2, ss, new int[]{10, 11, 12, 13, 14, 15, 16, 17}, new int[]{R.layout.tws_layout_electricity, R.layout.tws_layout_noise_control, R.layout.tws_layout_spatial_control, R.layout.tws_layout_intelligent_control, R.layout.tws_layout_battery_saver, R.layout.tws_layout_set_dialog, R.layout.tws_layout_set_control, R.layout.tws_layout_describe_control});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 18);
        sViewsWithIds.put(R.id.os_flt, 19);
        sViewsWithIds.put(R.id.view_connect_line, 20);
        sViewsWithIds.put(R.id.view_connect_bg, 21);
        sViewsWithIds.put(R.id.view_connect_bottom_line, 22);
    }

    /**
     * Casts the mapped slots into the base and own fields, so the casts depend on the slot
     * numbering set up in the static block. Tags are cleared on bound views, and included bindings
     * are attached as children only when they are present.
     */
    private TwsFragmentMainPageBindingImpl(View view, Object[] os) {
        // The base gets a null binding component plus the slots for its views. Slots 19-22 come
        // from sViewsWithIds rather than from binding expressions.
        super(null, view, (Button) os[7], (ImageView) os[4], (OSLiquidToolBar) os[6], (OSMaskFrameLayout) os[19], (OverBoundNestedScrollView) os[1], (TextView) os[3], (View) os[21], (View) os[22], (View) os[20]);
        ((Button) groupLight).setTag(null);
        ((ImageView) headView).setTag(null);
        ((OSLiquidToolBar) livLighting).setTag(null);
        ((ConstraintLayout) os[0]).setTag(null);
        mboundView2 = (LinearLayout) os[2];
        mboundView2.setTag(null);
        mboundView21 = (TwsLayoutElectricityBinding) os[10];
        if (mboundView21 != null) {
            setContainedBinding(mboundView21);
        }
        mboundView22 = (TwsLayoutNoiseControlBinding) os[11];
        if (mboundView22 != null) {
            setContainedBinding(mboundView22);
        }
        mboundView23 = (TwsLayoutSpatialControlBinding) os[12];
        if (mboundView23 != null) {
            setContainedBinding(mboundView23);
        }
        mboundView24 = (TwsLayoutIntelligentControlBinding) os[13];
        if (mboundView24 != null) {
            setContainedBinding(mboundView24);
        }
        mboundView25 = (TwsLayoutBatterySaverBinding) os[14];
        if (mboundView25 != null) {
            setContainedBinding(mboundView25);
        }
        mboundView26 = (TwsLayoutSetDialogBinding) os[15];
        if (mboundView26 != null) {
            setContainedBinding(mboundView26);
        }
        mboundView27 = (TwsLayoutSetControlBinding) os[16];
        if (mboundView27 != null) {
            setContainedBinding(mboundView27);
        }
        mboundView28 = (TwsLayoutDescribeControlBinding) os[17];
        if (mboundView28 != null) {
            setContainedBinding(mboundView28);
        }
        mboundView5 = (TextView) os[5];
        mboundView5.setTag(null);
        mboundView8 = (Group) os[8];
        mboundView8.setTag(null);
        mboundView9 = (TextView) os[9];
        mboundView9.setTag(null);
        ((OverBoundNestedScrollView) svContent).setTag(null);
        tvColor.setTag(null);
        setRootTag(view);
        // mCallback40 is built with this binding as its listener and is attached to groupLight in
        // executeBindings.
        mCallback40 = new OnClickListener(1, 4, this);
        // Must run last, because it calls invalidateAll on every included binding and so needs all
        // fields assigned first.
        invalidateAll();
    }

    public TwsFragmentMainPageBindingImpl(View view) {
        // Collects all 23 slots from the inflated root, including the included layouts' bindings,
        // before delegating.
        this(view, ViewDataBinding.mapBindings(null, view, 23, sIncludes, sViewsWithIds));
    }

    @Override
    public final void _internalCallbackOnClick(View view, int sourceId) {
        // Both view and sourceId are ignored. Any click routed here calls unConnectBtnClick on the
        // click proxy held in mTwsLightingViewModel, and does nothing when that variable is unset.
        TwsSupportSppClickProxy clickProxy = (TwsSupportSppClickProxy) this.mTwsLightingViewModel;
        if (clickProxy != null) {
            clickProxy.unConnectBtnClick();
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        boolean z = true;
        switch (localFieldId) {
            case 0:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 1:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case 2:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case 3:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case 4:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            case 5:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            case 6:
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            case 7:
                if (fieldId != 0) {
                    z = false;
                }
                if (!z) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Every mask below contains the full-rebind bit 2048, so after invalidateAll each block runs
     * once. Example: setting the TWS view model gives j = 256, which hits 3420, 3356, 2368, 3519
     * and 2304. The UI res, info, fun and battery LiveData are then re-read, the header image and
     * content visibilities are reapplied, and the includes get the new model; tip, device name and
     * button text are left alone.
     */
    @Override
    public final void executeBindings() {
        long j;
        // Flags are copied and cleared under the lock, so bits set by another thread during this
        // pass stay for the next pass.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TwsViewModel twsViewModel = (TwsViewModel) this.mTwsViewModel;
        // mTwsLightingViewModel is read as the click proxy and mClickProxy as the SPP view model,
        // matching how setVariable stores them.
        TwsSupportSppClickProxy clickProxy = (TwsSupportSppClickProxy) this.mTwsLightingViewModel;
        TwsSupportSppViewModel sppViewModel = (TwsSupportSppViewModel) this.mClickProxy;
        UiResBean uiResBean;
        TwsInfoBean twsInfoBean;
        int moreFunVisibility;
        int contentVisibility;
        int noFunBeanVisibility;
        // 3420 covers the UI res, info, battery and fun bean fields plus the TWS and SPP view
        // models.
        if ((j & 3420) != 0) {
            // 3356 also includes the battery bit 16, so a battery change re-reads the UI res and
            // info beans too; the header image needs all three together.
            if ((j & 3356) != 0) {
                MutableLiveData twsRemoteUiResBean;
                MutableLiveData twsInfoBeanLiveData;
                if (twsViewModel != null) {
                    twsRemoteUiResBean = twsViewModel.mTwsRemoteUiResBean;
                    twsInfoBeanLiveData = twsViewModel.mTwsInfoBeanLiveData;
                } else {
                    twsRemoteUiResBean = null;
                    twsInfoBeanLiveData = null;
                }
                // Registration is redone on each pass so observers move to the new LiveData when
                // the view model changes; a null LiveData drops the earlier observer.
                updateLiveDataRegistration(2, twsRemoteUiResBean);
                updateLiveDataRegistration(3, twsInfoBeanLiveData);
                uiResBean = twsRemoteUiResBean != null ? (UiResBean) twsRemoteUiResBean.getValue() : null;
                twsInfoBean = twsInfoBeanLiveData != null ? (TwsInfoBean) twsInfoBeanLiveData.getValue() : null;
            } else {
                uiResBean = null;
                twsInfoBean = null;
            }
            if ((j & 2368) != 0) {
                MutableLiveData twsRemoteFunBean = twsViewModel != null ? twsViewModel.mTwsRemoteFunBean : null;
                updateLiveDataRegistration(6, twsRemoteFunBean);
                FunBean funBean = twsRemoteFunBean != null ? (FunBean) twsRemoteFunBean.getValue() : null;
                // A missing FunBean counts as supportMoreFun 0, so mboundView5 is hidden. Example:
                // a bean with supportMoreFun 1 gives mboundView5 VISIBLE, mboundView9 GONE and
                // svContent VISIBLE.
                int supportMoreFun = funBean != null ? funBean.getSupportMoreFun() : 0;
                boolean noFunBean = funBean == null;
                if ((j & 2368) != 0) {
                    j |= noFunBean ? 2105344L : 1052672L;
                }
                boolean noMoreFun = supportMoreFun == 0;
                // With no FunBean yet, the placeholder mboundView9
                // shows and svContent hides. Once a bean arrives, this flips.
                noFunBeanVisibility = noFunBean ? View.VISIBLE : View.GONE;
                contentVisibility = noFunBean ? View.GONE : View.VISIBLE;
                if ((j & 2368) != 0) {
                    j |= noMoreFun ? 32768L : 16384L;
                }
                moreFunVisibility = noMoreFun ? View.GONE : View.VISIBLE;
            } else {
                // These defaults are never applied, because the visibility writes below use the
                // same 2368 mask.
                contentVisibility = View.VISIBLE;
                moreFunVisibility = View.VISIBLE;
                noFunBeanVisibility = View.VISIBLE;
            }
        } else {
            contentVisibility = View.VISIBLE;
            moreFunVisibility = View.VISIBLE;
            noFunBeanVisibility = View.VISIBLE;
            uiResBean = null;
            twsInfoBean = null;
        }
        float paddingBottom = 0.0f;
        int connectedVisibility;
        TwsBatteryBean twsBatteryBean;
        String currentDeviceName;
        String disConnectTip;
        String disConnectBtnText;
        // 3519 is the union of the SPP-side masks below, and each inner block re-reads only its
        // own LiveData.
        if ((j & 3519) != 0) {
            if ((j & 3073) != 0) {
                MutableLiveData disConnectTipLiveData = sppViewModel != null ? sppViewModel.mDisConnectTip : null;
                updateLiveDataRegistration(0, disConnectTipLiveData);
                disConnectTip = disConnectTipLiveData != null ? (String) disConnectTipLiveData.getValue() : null;
            } else {
                disConnectTip = null;
            }
            if ((j & 3074) != 0) {
                MutableLiveData isConnected = sppViewModel != null ? sppViewModel.mIsConnected : null;
                updateLiveDataRegistration(1, isConnected);
                // safeUnbox turns a null or unset value into false, so an unknown state is laid
                // out as disconnected.
                boolean safeUnbox = ViewDataBinding.safeUnbox(isConnected != null ? (Boolean) isConnected.getValue() : null);
                if ((j & 3074) != 0) {
                    j |= safeUnbox ? 655360L : 327680L;
                }
                // Connected gives view_0px and hides mboundView8 and tvColor. Disconnected
                // gives dp_46 bottom padding and shows them.
                paddingBottom = mboundView2.getResources().getDimension(safeUnbox ? R.dimen.view_0px : R.dimen.dp_46);
                connectedVisibility = safeUnbox ? View.GONE : View.VISIBLE;
            } else {
                connectedVisibility = View.VISIBLE;
            }
            if ((j & 3356) != 0) {
                // This LiveData comes from the SPP view model but shares mask 3356 with the header
                // image inputs, so it is re-read whenever any of them changes.
                MutableLiveData twsBatteryBeanLiveData = sppViewModel != null ? sppViewModel.mTwsBatteryBeanLiveData : null;
                updateLiveDataRegistration(4, twsBatteryBeanLiveData);
                twsBatteryBean = twsBatteryBeanLiveData != null ? (TwsBatteryBean) twsBatteryBeanLiveData.getValue() : null;
            } else {
                twsBatteryBean = null;
            }
            if ((j & 3104) != 0) {
                MutableLiveData currentDeviceNameLiveData = sppViewModel != null ? sppViewModel.mCurrentDeviceName : null;
                updateLiveDataRegistration(5, currentDeviceNameLiveData);
                currentDeviceName = currentDeviceNameLiveData != null ? (String) currentDeviceNameLiveData.getValue() : null;
            } else {
                currentDeviceName = null;
            }
            if ((j & 3200) != 0) {
                MutableLiveData disConnectBtnTextLiveData = sppViewModel != null ? sppViewModel.mDisConnectBtnText : null;
                updateLiveDataRegistration(7, disConnectBtnTextLiveData);
                disConnectBtnText = disConnectBtnTextLiveData != null ? (String) disConnectBtnTextLiveData.getValue() : null;
            } else {
                disConnectBtnText = null;
            }
        } else {
            disConnectBtnText = null;
            twsBatteryBean = null;
            currentDeviceName = null;
            disConnectTip = null;
            paddingBottom = 0.0f;
            connectedVisibility = View.VISIBLE;
        }
        // The listener is only set on a full rebind, since mCallback40 is final.
        if ((j & 2048) != 0) {
            ((Button) this.groupLight).setOnClickListener(this.mCallback40);
        }
        if ((j & 3200) != 0) {
            TextViewBindingAdapter.setText((Button) this.groupLight, disConnectBtnText);
        }
        if ((j & 3356) != 0) {
            // Combines UI resources, device info and battery into the header image; any of the
            // three may be null here.
            TwsBindingAdapter.setTwsMainPageImg((ImageView) this.headView, uiResBean, twsInfoBean, twsBatteryBean);
        }
        if ((j & 3104) != 0) {
            ViewAdapter.setLiquidToolbarTitle((OSLiquidToolBar) this.livLighting, currentDeviceName);
        }
        if ((j & 3074) != 0) {
            ViewBindingAdapter.setPaddingBottom(this.mboundView2, paddingBottom);
            this.mboundView8.setVisibility(connectedVisibility);
            this.tvColor.setVisibility(connectedVisibility);
        }
        if ((j & 3072) != 0) {
            // mboundView26 gets the SPP view model through setTwsBaseViewModel, and unlike the
            // others it receives no TWS view model below.
            this.mboundView21.setTwsSupportSppViewModel(sppViewModel);
            this.mboundView22.setTwsSupportSppViewModel(sppViewModel);
            this.mboundView23.setTwsSupportSppViewModel(sppViewModel);
            this.mboundView24.setTwsSupportSppViewModel(sppViewModel);
            this.mboundView25.setTwsSupportSppViewModel(sppViewModel);
            this.mboundView26.setTwsBaseViewModel(sppViewModel);
            this.mboundView27.setTwsSupportSppViewModel(sppViewModel);
            this.mboundView28.setTwsSupportSppViewModel(sppViewModel);
        }
        if ((j & 2304) != 0) {
            this.mboundView21.setTwsViewModel(twsViewModel);
            this.mboundView22.setTwsViewModel(twsViewModel);
            this.mboundView23.setTwsViewModel(twsViewModel);
            this.mboundView24.setTwsViewModel(twsViewModel);
            this.mboundView25.setTwsViewModel(twsViewModel);
            this.mboundView27.setTwsViewModel(twsViewModel);
            this.mboundView28.setTwsViewModel(twsViewModel);
        }
        if ((j & 2560) != 0) {
            // Only five includes take the click proxy; the electricity, intelligent control and
            // battery saver layouts do not.
            this.mboundView22.setClickProxy(clickProxy);
            this.mboundView23.setClickProxy(clickProxy);
            this.mboundView26.setClickProxy(clickProxy);
            this.mboundView27.setClickProxy(clickProxy);
            this.mboundView28.setClickProxy(clickProxy);
        }
        if ((j & 2368) != 0) {
            this.mboundView5.setVisibility(moreFunVisibility);
            this.mboundView9.setVisibility(noFunBeanVisibility);
            ((OverBoundNestedScrollView) this.svContent).setVisibility(contentVisibility);
        }
        if ((j & 3073) != 0) {
            TextViewBindingAdapter.setText(this.tvColor, disConnectTip);
        }
        // Children are bound after their variables are set above, so they see the new view models
        // in the same pass.
        this.executeBindingsOn(mboundView21);
        this.executeBindingsOn(mboundView22);
        this.executeBindingsOn(mboundView23);
        this.executeBindingsOn(mboundView24);
        this.executeBindingsOn(mboundView25);
        this.executeBindingsOn(mboundView26);
        this.executeBindingsOn(mboundView27);
        this.executeBindingsOn(mboundView28);
    }

    /**
     * Replaces the flags with only the full-rebind bit, which every mask in executeBindings
     * contains. It then marks each include dirty and schedules one rebind.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2048;
        }
        this.mboundView21.invalidateAll();
        this.mboundView22.invalidateAll();
        this.mboundView23.invalidateAll();
        this.mboundView24.invalidateAll();
        this.mboundView25.invalidateAll();
        this.mboundView26.invalidateAll();
        this.mboundView27.invalidateAll();
        this.mboundView28.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true on the first pending source it finds: this binding's own flags first, then each
     * include in field order.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView21.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView22.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView23.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView24.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView25.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView26.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView27.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView28.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Ids 92, 14 and 90 store into mTwsViewModel, mTwsLightingViewModel and mClickProxy and set
     * bits 256, 512 and 1024. Any other id returns false and changes nothing. A value of the wrong
     * type fails its cast with ClassCastException. Each accepted value notifies observers of that
     * id and requests a rebind.
     */
    @Override
    public final boolean setVariable(int variableId, Object obj) {
        if (92 == variableId) {
            this.mTwsViewModel = (TwsViewModel) obj;
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            notifyPropertyChanged(92);
            requestRebind();
        } else if (14 == variableId) {
            this.mTwsLightingViewModel = (TwsSupportSppClickProxy) obj;
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            notifyPropertyChanged(14);
            requestRebind();
        } else if (90 != variableId) {
            return false;
        } else {
            this.mClickProxy = (TwsSupportSppViewModel) obj;
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            notifyPropertyChanged(90);
            requestRebind();
        }
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded to every include so their LiveData observers follow the same lifecycle owner
        // as this binding's.
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView21.setLifecycleOwner(lifecycleOwner);
        this.mboundView22.setLifecycleOwner(lifecycleOwner);
        this.mboundView23.setLifecycleOwner(lifecycleOwner);
        this.mboundView24.setLifecycleOwner(lifecycleOwner);
        this.mboundView25.setLifecycleOwner(lifecycleOwner);
        this.mboundView26.setLifecycleOwner(lifecycleOwner);
        this.mboundView27.setLifecycleOwner(lifecycleOwner);
        this.mboundView28.setLifecycleOwner(lifecycleOwner);
    }
}
