/*
 * Binds three rows to the TWS view models. Feedback and user guide are shown according to the
 * function bean's support flags, while the find earphones row takes its visibility, subtitle and
 * title from the bean's lookup support and the support view model's find-earphones flags. Setters
 * and live data callbacks OR bits into mDirtyFlags and request a rebind: 0x1 is find-earphones
 * support, 0x2 the switch state, 0x4 and 0x8 the bean in slots 2 and 3, 0x10 the TwsViewModel,
 * 0x20 the click proxy, 0x40 the support view model and 0x80 a full invalidation. executeBindings
 * snapshots these bits, derives extra local bits such as 0x8000 for lookup support, and writes
 * only the views whose masks overlap. Clicks come back through _internalCallbackOnClick keyed by
 * source id.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.devices.tws.ui.adapter.TwsBindingAdapter;
import com.syretro.nebula.R;
import com.syretro.nebula.device.ARouterDeviceInfo;
import com.syretro.nebula.devices.tws.bean.FunBean;
import com.syretro.nebula.devices.tws.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;

public final class TwsLayoutDescribeControlBindingImpl extends TwsLayoutDescribeControlBinding implements OnClickListener$Listener {

    /**
     * mCallback2 is source id 1 on the find earphones row, mCallback3 id 2 on feedback and
     * mCallback4 id 3 on the guide.
     */
    public final OnClickListener mCallback2;
    public final OnClickListener mCallback4;
    public final OnClickListener mCallback3;

    public TwsLayoutDescribeControlBindingImpl(View root) {
        // The 4 sizes the bindings array: index 0 is the LinearLayout root, 1 find earphones, 2
        // feedback and 3 guide, matching the casts below.
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, null));
    }
    private TwsLayoutDescribeControlBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (com.transsion.widgetslistitemlayout.OSListItemView) bindings[2]
            , (com.transsion.widgetslistitemlayout.OSListItemView) bindings[1]
            , (com.transsion.widgetslistitemlayout.OSListItemView) bindings[3]
            );
        // Clears the view tags that mapBindings matched on, now that the views are held in fields.
        this.livFeedback.setTag(null);
        this.livFindEarphones.setTag(null);
        this.livGuide.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(1, 4, this);
        mCallback4 = new OnClickListener(3, 4, this);
        mCallback3 = new OnClickListener(2, 4, this);
        // Marks everything dirty so the first pass fills all rows and attaches the three
        // listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x80 alone is enough because every mask in executeBindings (0xdf, 0xd7, 0x98,
                // 0xd5, 0x80) contains it.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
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
        // Ids 92, 14 and 90 select the TwsViewModel, click proxy and support view model; any other
        // id returns false.
        if (92 == variableId) {
            setTwsViewModel((com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel) variable);
        }
        else if (14 == variableId) {
            setClickProxy((com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy) variable);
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
            // Bit 0x10 is in masks 0xd7, 0x98 and 0xd5, so a new TwsViewModel recomputes every
            // row's visibility and text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }
    @Override
    public final void setClickProxy(com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy ClickProxy) {
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            // Bit 0x20 is in no view mask, so a new click proxy changes no view; clicks read
            // mClickProxy when they happen.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public final void setTwsSupportSppViewModel(com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel TwsSupportSppViewModel) {
        this.mTwsSupportSppViewModel = TwsSupportSppViewModel;
        synchronized(this) {
            // Bit 0x40 is in 0xd7 and 0xd5 but not 0x98, so feedback and guide visibility are left
            // alone.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the find-earphones support live data and slot 1 the switch state. Slots 2 and
        // 3 register the same bean live data twice, once for the find earphones row and once for
        // feedback and guide.
        switch (localFieldId) {
            case 0 :
                return onChangeTwsSupportSppViewModelIsSupportFindEarphones((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTwsSupportSppViewModelIsFindEarphonesSwitchOn((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeTwsViewModelTwsRemoteFunBean((androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.FunBean>) object, fieldId);
            case 3 :
                return onChangeTwsViewModelTwsRemoteFunBeanVisibility((androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.FunBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTwsSupportSppViewModelIsSupportFindEarphones(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TwsSupportSppViewModelIsSupportFindEarphones, int fieldId) {
        // Only whole-value changes (field id 0) mark a bit; returning true asks the base class to
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwsSupportSppViewModelIsFindEarphonesSwitchOn(androidx.lifecycle.MutableLiveData<java.lang.Boolean> TwsSupportSppViewModelIsFindEarphonesSwitchOn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTwsViewModelTwsRemoteFunBean(androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.FunBean> TwsViewModelTwsRemoteFunBean, int fieldId) {
        // Bit 0x4 lies in 0xd7 and 0xd5 but not 0x98, so this slot refreshes only the find
        // earphones row.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    // second registration of twsViewModel.mTwsRemoteFunBean, used for the feedback and guide visibility
    private boolean onChangeTwsViewModelTwsRemoteFunBeanVisibility(androidx.lifecycle.MutableLiveData<com.syretro.nebula.devices.tws.bean.FunBean> TwsViewModelTwsRemoteFunBean, int fieldId) {
        // Bit 0x8 lies in 0xdf and 0x98 only, so this slot refreshes only feedback and guide
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so that changes arriving mid-pass set fresh bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel twsViewModel = mTwsViewModel;
        com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel twsSupportSppViewModel = mTwsSupportSppViewModel;
        // Defaults used when a computing block is skipped; showFindEarphones stays true whenever
        // find earphones is supported.
        boolean showFindEarphones = true;
        FunBean twsViewModelTwsRemoteFunBeanGetValue = null;
        boolean twsViewModelTwsRemoteFunBeanSupportLookupEquals1 = false;
        int livGuideVisibility = View.VISIBLE;
        int livFeedbackVisibility = View.VISIBLE;

        // 0xdf is every input bit except the click proxy's 0x20.
        if ((dirtyFlags & 0xdfL) != 0) {
            if ((dirtyFlags & 0xd7L) != 0) {
                MutableLiveData<FunBean> twsViewModelTwsRemoteFunBean = null;
                if (twsViewModel != null) {
                    // read twsViewModel.mTwsRemoteFunBean
                    twsViewModelTwsRemoteFunBean = twsViewModel.mTwsRemoteFunBean;
                }
                // Points slot 2 at the current bean live data, or drops it when null, so bean
                // changes reach onFieldChange with local id 2.
                updateLiveDataRegistration(2, twsViewModelTwsRemoteFunBean);

                if (twsViewModelTwsRemoteFunBean != null) {
                    // read twsViewModel.mTwsRemoteFunBean.getValue()
                    twsViewModelTwsRemoteFunBeanGetValue = twsViewModelTwsRemoteFunBean.getValue();
                }

                // read twsViewModel.mTwsRemoteFunBean.getValue().getSupportLookup() == 1
                twsViewModelTwsRemoteFunBeanSupportLookupEquals1 = twsViewModelTwsRemoteFunBeanGetValue != null
                        && twsViewModelTwsRemoteFunBeanGetValue.getSupportLookup() == 1;
                // 0x8000 gates reading the support view model's find-earphones flag below; 0x4000
                // marks the no-lookup case.
                if (twsViewModelTwsRemoteFunBeanSupportLookupEquals1) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            // 0x98 = 0x80 | 0x10 | 0x8.
            if ((dirtyFlags & 0x98L) != 0) {
                MutableLiveData<FunBean> twsViewModelTwsRemoteFunBean = null;
                if (twsViewModel != null) {
                    // read twsViewModel.mTwsRemoteFunBean
                    twsViewModelTwsRemoteFunBean = twsViewModel.mTwsRemoteFunBean;
                }
                updateLiveDataRegistration(3, twsViewModelTwsRemoteFunBean);

                FunBean funBean = null;
                if (twsViewModelTwsRemoteFunBean != null) {
                    funBean = twsViewModelTwsRemoteFunBean.getValue();
                }
                int supportInstructionManual = 0;
                int supportFeedback = 0;
                if (funBean != null) {
                    supportInstructionManual = funBean.getSupportInstructionManual();
                    supportFeedback = funBean.getSupportFeedback();
                }
                // Example: supportInstructionManual 1 and supportFeedback 0 show the guide and
                // hide feedback, and a null bean hides both.
                boolean supportInstructionManualEquals1 = supportInstructionManual == 1;
                boolean supportFeedbackEquals1 = supportFeedback == 1;
                dirtyFlags |= supportInstructionManualEquals1 ? 0x800L : 0x400L;
                dirtyFlags |= supportFeedbackEquals1 ? 0x80000L : 0x40000L;
                livGuideVisibility = supportInstructionManualEquals1 ? View.VISIBLE : View.GONE;
                livFeedbackVisibility = supportFeedbackEquals1 ? View.VISIBLE : View.GONE;
            }
        }

        boolean isSupportFindEarphones = false;
        // The support flag is read, and slot 0 registered, only when the bean supports lookup;
        // otherwise isSupportFindEarphones stays false.
        if ((dirtyFlags & 0x8000L) != 0) {
            MutableLiveData<Boolean> twsSupportSppViewModelIsSupportFindEarphones = null;
            if (twsSupportSppViewModel != null) {
                // read twsSupportSppViewModel.mIsSupportFindEarphones
                twsSupportSppViewModelIsSupportFindEarphones = twsSupportSppViewModel.mIsSupportFindEarphones;
            }
            updateLiveDataRegistration(0, twsSupportSppViewModelIsSupportFindEarphones);
            // read safeUnbox(twsSupportSppViewModel.mIsSupportFindEarphones.getValue())
            isSupportFindEarphones = ViewDataBinding.safeUnbox(twsSupportSppViewModelIsSupportFindEarphones != null
                    ? twsSupportSppViewModelIsSupportFindEarphones.getValue() : null);
        }

        int livFindEarphonesVisibility = View.VISIBLE;
        String describeSubtitle = null;
        if ((dirtyFlags & 0xd7L) != 0) {
            // find earphones only counts as supported when the remote bean supports lookup
            if (!twsViewModelTwsRemoteFunBeanSupportLookupEquals1) {
                // Example: lookup 0 with the support flag true still counts as unsupported.
                isSupportFindEarphones = false;
            }
            if (isSupportFindEarphones) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            if ((dirtyFlags & 0xd5L) != 0) {
                // Each constant packs two markers. The 0x100000 in the unsupported value enables
                // the lookup sound check below.
                dirtyFlags |= isSupportFindEarphones ? 0x220000L : 0x110000L;
                // Supported devices get the find earphones description and others the external
                // earphones description.
                describeSubtitle = livFindEarphones.getResources().getString(isSupportFindEarphones
                        ? R.string.tws_text_find_earphones_describe
                        : R.string.tws_text_find_external_earphones_describe);
            }
        } else {
            isSupportFindEarphones = false;
        }

        // Can only be true when find earphones is unsupported and the bean reports a nonzero
        // getSupportLookupSound().
        boolean hasLookupSound = (dirtyFlags & 0x100000L) != 0 && twsViewModelTwsRemoteFunBeanGetValue != null
                && twsViewModelTwsRemoteFunBeanGetValue.getSupportLookupSound() != 0;

        String findEarphonesState = null;
        // 0x200 is set only when find earphones is supported, so the switch state is read and slot
        // 1 registered only then.
        if ((dirtyFlags & 0x200L) != 0) {
            MutableLiveData<Boolean> twsSupportSppViewModelIsFindEarphonesSwitchOn = null;
            if (twsSupportSppViewModel != null) {
                // read twsSupportSppViewModel.mIsFindEarphonesSwitchOn
                twsSupportSppViewModelIsFindEarphonesSwitchOn = twsSupportSppViewModel.mIsFindEarphonesSwitchOn;
            }
            updateLiveDataRegistration(1, twsSupportSppViewModelIsFindEarphonesSwitchOn);
            // read safeUnbox(twsSupportSppViewModel.mIsFindEarphonesSwitchOn.getValue())
            boolean isFindEarphonesSwitchOn = ViewDataBinding.safeUnbox(twsSupportSppViewModelIsFindEarphonesSwitchOn != null
                    ? twsSupportSppViewModelIsFindEarphonesSwitchOn.getValue() : null);
            if (isFindEarphonesSwitchOn) {
                dirtyFlags |= 0x800000L;
            } else {
                dirtyFlags |= 0x400000L;
            }
            // A null switch value unboxes to false and selects the close state string.
            findEarphonesState = livFindEarphones.getResources().getString(isFindEarphonesSwitchOn
                    ? R.string.tws_text_find_earphones_state_open
                    : R.string.tws_text_find_earphones_state_close);
        }

        String describeTitle = null;
        if ((dirtyFlags & 0xd7L) != 0) {
            // Supported devices show the switch state as the title; others get the
            // tws_empty_string resource.
            describeTitle = isSupportFindEarphones ? findEarphonesState
                    : livFindEarphones.getResources().getString(R.string.tws_empty_string);
        }

        // Example: lookup 0 with lookup sound 2 keeps the row VISIBLE with the external
        // description, while lookup sound 0 makes it GONE. A supported device keeps it visible.
        if ((dirtyFlags & 0xd5L) != 0) {
            if (!isSupportFindEarphones) {
                showFindEarphones = hasLookupSound;
            }
            dirtyFlags |= showFindEarphones ? 0x2000L : 0x1000L;
            livFindEarphonesVisibility = showFindEarphones ? View.VISIBLE : View.GONE;
        }

        // The listeners never change, so they are attached only on a full invalidation.
        if ((dirtyFlags & 0x80L) != 0) {

            this.livFeedback.setOnClickListener(mCallback3);
            this.livFindEarphones.setOnClickListener(mCallback2);
            this.livGuide.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x98L) != 0) {

            this.livFeedback.setVisibility(livFeedbackVisibility);
            this.livGuide.setVisibility(livGuideVisibility);
        }
        if ((dirtyFlags & 0xd5L) != 0) {

            // Visibility and subtitle share mask 0xd5 because both depend only on the support
            // decision and the bean.
            this.livFindEarphones.setVisibility(livFindEarphonesVisibility);
            TwsBindingAdapter.setLilSubtitle(this.livFindEarphones, describeSubtitle);
        }
        if ((dirtyFlags & 0xd7L) != 0) {

            // The title also depends on the switch state (0x2), hence the wider mask 0xd7.
            TwsBindingAdapter.setDescribeTitle(this.livFindEarphones, describeTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // Source ids match the listeners: 1 is find earphones, 2 feedback and 3 user guide.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                TwsViewModel twsViewModel = mTwsViewModel;
                TwsSupportSppClickProxy clickProxy = mClickProxy;
                TwsSupportSppViewModel twsSupportSppViewModel = mTwsSupportSppViewModel;

                // The proxy, view model, device info, bean live data and bean must all be
                // non-null, or the click does nothing.
                if (clickProxy != null && twsViewModel != null) {
                    // read twsViewModel.mARouterDeviceInfo
                    ARouterDeviceInfo twsViewModelMARouterDeviceInfo = twsViewModel.mARouterDeviceInfo;
                    if (twsViewModelMARouterDeviceInfo != null) {
                        String twsViewModelMARouterDeviceInfoMac = twsViewModelMARouterDeviceInfo.getMac();
                        String twsViewModelMARouterDeviceInfoPid = twsViewModelMARouterDeviceInfo.getPid();
                        MutableLiveData<FunBean> twsViewModelTwsRemoteFunBean = twsViewModel.mTwsRemoteFunBean;
                        if (twsViewModelTwsRemoteFunBean != null) {
                            FunBean twsViewModelTwsRemoteFunBeanGetValue = twsViewModelTwsRemoteFunBean.getValue();
                            if (twsViewModelTwsRemoteFunBeanGetValue != null) {
                                // With lookup 1, the live support flag and the raw switch Boolean
                                // (which may be null) are passed, and both live data must exist.
                                // Any other lookup value passes false as the support flag whatever
                                // the support view model holds.
                                if (twsViewModelTwsRemoteFunBeanGetValue.getSupportLookup() == 1) {
                                    if (twsSupportSppViewModel != null) {
                                        MutableLiveData<Boolean> twsSupportSppViewModelIsSupportFindEarphones = twsSupportSppViewModel.mIsSupportFindEarphones;
                                        if (twsSupportSppViewModelIsSupportFindEarphones != null) {
                                            boolean isSupportFindEarphones = ViewDataBinding.safeUnbox(twsSupportSppViewModelIsSupportFindEarphones.getValue());
                                            MutableLiveData<Boolean> twsSupportSppViewModelIsFindEarphonesSwitchOn = twsSupportSppViewModel.mIsFindEarphonesSwitchOn;
                                            if (twsSupportSppViewModelIsFindEarphonesSwitchOn != null) {
                                                Boolean isFindEarphonesSwitchOnGetValue = twsSupportSppViewModelIsFindEarphonesSwitchOn.getValue();
                                                clickProxy.gotoFindEarphones(twsViewModelTwsRemoteFunBeanGetValue.getSupportLookupSound(), twsViewModelMARouterDeviceInfoMac, twsViewModelMARouterDeviceInfoPid, isSupportFindEarphones, isFindEarphonesSwitchOnGetValue);
                                            }
                                        }
                                    }
                                }
                                else if (twsSupportSppViewModel != null) {
                                    MutableLiveData<Boolean> twsSupportSppViewModelIsFindEarphonesSwitchOn = twsSupportSppViewModel.mIsFindEarphonesSwitchOn;
                                    if (twsSupportSppViewModelIsFindEarphonesSwitchOn != null) {
                                        Boolean isFindEarphonesSwitchOnGetValue = twsSupportSppViewModelIsFindEarphonesSwitchOn.getValue();
                                        clickProxy.gotoFindEarphones(twsViewModelTwsRemoteFunBeanGetValue.getSupportLookupSound(), twsViewModelMARouterDeviceInfoMac, twsViewModelMARouterDeviceInfoPid, false, isFindEarphonesSwitchOnGetValue);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy clickProxy = mClickProxy;

                // A click with no click proxy assigned is dropped.
                if ((clickProxy) != (null)) {


                    // invoke clickProxy.clickFeedBack()
                    clickProxy.clickFeedBack();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy clickProxy = mClickProxy;

                if ((clickProxy) != (null)) {


                    // invoke clickProxy.clickUserGuide()
                    clickProxy.clickUserGuide();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
