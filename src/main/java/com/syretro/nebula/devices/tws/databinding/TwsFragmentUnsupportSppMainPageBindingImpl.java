/*
 * Binds the earphone main page for devices without SPP support to three variables: a TwsViewModel,
 * a TwsUnSupportSppViewModel and the fragment's ClickProxy. Setting a variable, or a change in one
 * of the observed LiveData or ObservableField values, sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings takes and clears those bits, recomputes only the values whose inputs are
 * marked, and pushes them into the views. Clicks on five views come back through
 * _internalCallbackOnClick, which reads the current view-model state and forwards to the
 * ClickProxy. An included dialog layout shares the lifecycle owner, the unsupported-SPP view model
 * and the click proxy, and is bound at the end of each pass.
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
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.devices.tws.ui.adapter.TwsBindingAdapter;
import com.syretro.nebula.R;
import com.syretro.nebula.device.ARouterDeviceInfo;
import com.syretro.nebula.devices.tws.bean.FunBean;
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean;
import com.syretro.nebula.devices.tws.bean.UiResBean;
import com.syretro.nebula.devices.tws.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsBaseClickProxy;
import com.syretro.nebula.devices.tws.ui.fragment.TwsUnSupportSppMainPageFragment;
import com.syretro.nebula.devices.tws.ui.fragment.TwsUnSupportSppMainPageFragment.ClickProxy;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsBaseViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsUnSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.app.CommonApplication;
import com.syretro.nebula.librarybase.base.adapter.ViewAdapter;
import com.transsion.iot.widget.battery.IOTBatteryView;
import com.transsion.widgetsliquid.view.OSLiquidToolBar;
import com.transsion.widgetslistitemlayout.OSListItemView;

/**
 * Bits in mDirtyFlags: bits 0 to 10 belong to the observables registered in executeBindings under
 * the same local ids. Bits 11 to 13 belong to the three variables and bit 14 to a full
 * invalidation. Higher bits are set during a pass to record which branch a computed value took. Of
 * these, bits 24, 32 and 41 are tested later in the same pass.
 */
public final class TwsFragmentUnsupportSppMainPageBindingImpl extends TwsFragmentUnsupportSppMainPageBinding implements OnClickListener$Listener {
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits, always read and cleared together under the instance lock.
     */
    public long mDirtyFlags;
    public final LinearLayout mboundView1;
    /**
     * Binding of the included dialog layout; executeBindings hands it the unsupported-SPP view
     * model and the click proxy.
     */
    public final TwsLayoutSetDialogBinding mboundView11;
    public final TextView mboundView12;
    public final Group mboundView15;
    public final ImageView mboundView7;
    /**
     * Click forwarders, each carrying the source id that _internalCallbackOnClick switches on:
     * mCallback10 is 1, mCallback11 is 2, mCallback12 is 3, mCallback13 is 4 and mCallback14 is 5.
     */
    public final OnClickListener mCallback11;
    public final OnClickListener mCallback12;
    public final OnClickListener mCallback13;
    public final OnClickListener mCallback14;
    public final OnClickListener mCallback10;

    static {
        // Reserves 24 binding slots. Slot 1, the LinearLayout, hosts the included
        // tws_layout_set_dialog at slot 16, and mapBindings places the views with the ids listed
        // below in slots 17 to 23.
        IncludedLayouts includedLayouts = new IncludedLayouts(24);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"tws_layout_set_dialog"}, new int[]{16}, new int[]{R.layout.tws_layout_set_dialog});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.sv_content, 17);
        sparseIntArray.put(R.id.con_battery, 18);
        sparseIntArray.put(R.id.status_bar, 19);
        sparseIntArray.put(R.id.os_flt, 20);
        sparseIntArray.put(R.id.view_connect_line, 21);
        sparseIntArray.put(R.id.view_connect_bg, 22);
        sparseIntArray.put(R.id.view_connect_bottom_line, 23);
    }

    public TwsFragmentUnsupportSppMainPageBindingImpl(View view) {
        // mapBindings walks the view tree and returns the 24-slot array that the private
        // constructor casts by index.
        this(view, ViewDataBinding.mapBindings(null, view, 24, sIncludes, sViewsWithIds));
    }

    private TwsFragmentUnsupportSppMainPageBindingImpl(View view, Object[] bindings) {
        // Slot order follows the static maps; for example slot 14 is the connect button, slot 6
        // the battery view and slot 2 the disconnect tip text.
        super(null, view, (Button) bindings[14], (IOTBatteryView) bindings[6], (ImageView) bindings[3], (OSLiquidToolBar) bindings[13], (OSListItemView) bindings[9], (OSListItemView) bindings[8], (OSListItemView) bindings[11], (OSListItemView) bindings[10], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        // Clearing each tag stops the binding tag from being matched again once the view is held
        // in a field.
        this.btnConnect.setTag(null);
        this.bvRight.setTag(null);
        this.ivEarphone.setTag(null);
        this.liquidBar.setTag(null);
        this.livFeedback.setTag(null);
        this.livFindEarphones.setTag(null);
        this.livGuide.setTag(null);
        this.livReminder.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[1];
        this.mboundView1 = linearLayout;
        linearLayout.setTag(null);
        TwsLayoutSetDialogBinding twsLayoutSetDialogBinding = (TwsLayoutSetDialogBinding) bindings[16];
        this.mboundView11 = twsLayoutSetDialogBinding;
        // Only a non-null included binding is registered as a child of this one.
        if (twsLayoutSetDialogBinding != null) {
            setContainedBinding(twsLayoutSetDialogBinding);
        }
        TextView textView = (TextView) bindings[12];
        this.mboundView12 = textView;
        textView.setTag(null);
        Group group = (Group) bindings[15];
        this.mboundView15 = group;
        group.setTag(null);
        ImageView imageView = (ImageView) bindings[7];
        this.mboundView7 = imageView;
        imageView.setTag(null);
        this.tvBatter.setTag(null);
        this.tvBatteryTitle.setTag(null);
        this.tvDisconnectTip.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(view);
        // The first argument is the source id checked on click. The listeners are final, so
        // executeBindings attaches them only on a full invalidation.
        this.mCallback13 = new OnClickListener(4, 4, this);
        this.mCallback14 = new OnClickListener(5, 4, this);
        this.mCallback11 = new OnClickListener(2, 4, this);
        this.mCallback12 = new OnClickListener(3, 4, this);
        this.mCallback10 = new OnClickListener(1, 4, this);
        // Leaves only bit 14 set, which makes the first executeBindings compute and apply every
        // value and attach the click listeners.
        invalidateAll();
    }

    /**
     * Dispatches a click by source id: 1 is find earphones, 2 feedback, 3 reminder, 4 user guide
     * and 5 the connect button. Each branch copies the variables into locals first. It does
     * nothing when the click proxy or any value it needs is null.
     */
    @Override
    public final void _internalCallbackOnClick(View view, int sourceId) {
        if (sourceId == 1) {
            TwsBaseViewModel twsBaseViewModel = this.mTwsUnSupportSppViewModel;
            TwsViewModel twsViewModel = this.mTwsViewModel;
            TwsUnSupportSppMainPageFragment.ClickProxy clickProxy = this.mClickProxy;
            // Find-earphones needs both the device info from TwsViewModel and the current FunBean;
            // if either is missing, no navigation happens.
            if (clickProxy != null && twsViewModel != null) {
                ARouterDeviceInfo aRouterDeviceInfo = twsViewModel.mARouterDeviceInfo;
                if (aRouterDeviceInfo != null) {
                    String mac = aRouterDeviceInfo.getMac();
                    String pid = aRouterDeviceInfo.getPid();
                    LiveData funBeanLiveData = twsViewModel.mTwsRemoteFunBean;
                    if (funBeanLiveData != null) {
                        FunBean funBean = (FunBean) funBeanLiveData.getValue();
                        if (funBean != null) {
                            // When the bean's lookup flag is 1, the support flag comes from the
                            // view model. Otherwise false is passed, which matches executeBindings
                            // forcing the flag off in that case.
                            if (funBean.getSupportLookup() == 1) {
                                if (twsBaseViewModel != null) {
                                    LiveData supportLiveData = twsBaseViewModel.mIsSupportFindEarphones;
                                    if (supportLiveData != null) {
                                        boolean supportFindEarphones = ((Boolean) supportLiveData.getValue()).booleanValue();
                                        LiveData switchLiveData = twsBaseViewModel.mIsFindEarphonesSwitchOn;
                                        if (switchLiveData != null) {
                                            // The switch state is passed boxed, so a null LiveData
                                            // value reaches gotoFindEarphones unchanged.
                                            clickProxy.gotoFindEarphones(funBean.getSupportLookupSound(), mac, pid, supportFindEarphones, (Boolean) switchLiveData.getValue());
                                        }
                                    }
                                }
                            } else if (twsBaseViewModel != null) {
                                LiveData switchLiveData = twsBaseViewModel.mIsFindEarphonesSwitchOn;
                                if (switchLiveData != null) {
                                    clickProxy.gotoFindEarphones(funBean.getSupportLookupSound(), mac, pid, false, (Boolean) switchLiveData.getValue());
                                }
                            }
                        }
                    }
                }
            }
        } else if (sourceId == 2) {
            TwsBaseClickProxy feedbackClickProxy = this.mClickProxy;
            if (feedbackClickProxy != null) {
                feedbackClickProxy.clickFeedBack();
            }
        } else if (sourceId == 3) {
            // Reminder navigation needs the device info from TwsViewModel. Note that pid is passed
            // before mac here, the reverse of gotoFindEarphones.
            TwsViewModel reminderViewModel = this.mTwsViewModel;
            TwsBaseClickProxy reminderClickProxy = this.mClickProxy;
            if (reminderClickProxy != null && reminderViewModel != null) {
                ARouterDeviceInfo reminderDeviceInfo = reminderViewModel.mARouterDeviceInfo;
                if (reminderDeviceInfo != null) {
                    reminderClickProxy.gotoSmartBroadCastPage(reminderDeviceInfo.getPid(), reminderDeviceInfo.getMac());
                }
            }
        } else if (sourceId == 4) {
            TwsBaseClickProxy guideClickProxy = this.mClickProxy;
            if (guideClickProxy != null) {
                guideClickProxy.clickUserGuide();
            }
        } else if (sourceId == 5) {
            TwsUnSupportSppMainPageFragment.ClickProxy connectClickProxy = this.mClickProxy;
            if (connectClickProxy != null) {
                connectClickProxy.unConnectBtnClick();
            }
        }
    }

    /**
     * Recomputes values from snapshots of the three variables. Each block runs only when one of
     * its input bits is set, and each view setter runs under the same mask, so views whose inputs
     * did not change are left untouched.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        TwsViewModel twsViewModel = this.mTwsViewModel;
        TwsUnSupportSppViewModel twsUnSupportSppViewModel = this.mTwsUnSupportSppViewModel;
        TwsUnSupportSppMainPageFragment.ClickProxy clickProxy = this.mClickProxy;
        FunBean funBean;
        boolean supportLookup;
        UiResBean uiResBean;
        int feedbackVisibility;
        int moreFunVisibility;
        int reminderVisibility;
        int guideVisibility;
        // 23943 is bits 0, 1, 2, 7, 8, 10, 11, 12 and 14: every input read from TwsViewModel plus
        // the find-earphones inputs. When none is set, the defaults in the else branch are used.
        if ((dirtyFlags & 23943L) != 0) {
            // 18433 is bit 0 (the smart-broadcast field), bit 11 (TwsViewModel replaced) and bit
            // 14 (full invalidation); the same pattern gates each value below.
            if ((dirtyFlags & 18433L) != 0) {
                ObservableField<Boolean> observableField = twsViewModel != null ? twsViewModel.mShowSmartBroadcast : null;
                // Re-points local id 0 at the current field, so a later change calls onFieldChange
                // with id 0 and sets bit 0. safeUnbox turns null into false, so a missing field
                // hides the reminder row.
                updateRegistration(0, observableField);
                boolean showSmartBroadcast = ViewDataBinding.safeUnbox(observableField != null ? observableField.get() : null);
                if ((dirtyFlags & 18433L) != 0) {
                    dirtyFlags |= showSmartBroadcast ? 1073741824L : 536870912L;
                }
                reminderVisibility = showSmartBroadcast ? View.VISIBLE : View.GONE;
            } else {
                reminderVisibility = View.VISIBLE;
            }
            // 22790 adds bits 1, 8 and 12 to the FunBean bit 2 and bits 11 and 14, because
            // supportLookup also feeds the find-earphones values computed further down.
            if ((dirtyFlags & 22790L) != 0) {
                LiveData funBeanLiveData = twsViewModel != null ? twsViewModel.mTwsRemoteFunBean : null;
                updateLiveDataRegistration(2, funBeanLiveData);
                funBean = funBeanLiveData != null ? (FunBean) funBeanLiveData.getValue() : null;
                // True only for a non-null bean whose lookup flag is exactly 1. Bit 24 records
                // this so the support LiveData is read at its gate below.
                supportLookup = funBean != null && funBean.getSupportLookup() == 1;
                if ((dirtyFlags & 22790L) != 0) {
                    if (supportLookup) {
                        dirtyFlags |= 16777216L;
                    } else {
                        dirtyFlags |= 8388608L;
                    }
                }
                if ((dirtyFlags & 18436L) != 0) {
                    // The more-functions text is hidden when there is no bean or its flag is 0;
                    // any other value shows it.
                    boolean noMoreFun = funBean == null || funBean.getSupportMoreFun() == 0;
                    if ((dirtyFlags & 18436L) != 0) {
                        dirtyFlags |= noMoreFun ? 262144L : 131072L;
                    }
                    moreFunVisibility = noMoreFun ? View.GONE : View.VISIBLE;
                } else {
                    moreFunVisibility = View.VISIBLE;
                }
            } else {
                funBean = null;
                supportLookup = false;
                moreFunVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 18560L) != 0) {
                // Local id 7 tracks the image resources; a null bean is passed on to the image
                // adapter as is.
                LiveData uiResLiveData = twsViewModel != null ? twsViewModel.mTwsRemoteUiResBean : null;
                updateLiveDataRegistration(7, uiResLiveData);
                uiResBean = uiResLiveData != null ? (UiResBean) uiResLiveData.getValue() : null;
            } else {
                uiResBean = null;
            }
            if ((dirtyFlags & 19456L) != 0) {
                LiveData remoteFunBeanLiveData = twsViewModel != null ? twsViewModel.mTwsRemoteFunBean : null;
                // The same mTwsRemoteFunBean is also registered under local id 10, so the guide
                // and feedback rows follow it through their own bit 10.
                updateLiveDataRegistration(10, remoteFunBeanLiveData);
                FunBean remoteFunBean = remoteFunBeanLiveData != null ? (FunBean) remoteFunBeanLiveData.getValue() : null;
                // A null bean counts as 0, so the guide and feedback rows stay hidden until a bean
                // arrives; only the value 1 shows a row.
                int manualFlag = remoteFunBean != null ? remoteFunBean.getSupportInstructionManual() : 0;
                boolean supportManual = manualFlag == 1;
                int feedbackFlag = remoteFunBean != null ? remoteFunBean.getSupportFeedback() : 0;
                boolean supportFeedback = feedbackFlag == 1;
                if ((dirtyFlags & 19456L) != 0) {
                    dirtyFlags |= supportManual ? 17179869184L : 8589934592L;
                }
                if ((dirtyFlags & 19456L) != 0) {
                    dirtyFlags |= supportFeedback ? 1099511627776L : 549755813888L;
                }
                guideVisibility = supportManual ? View.VISIBLE : View.GONE;
                feedbackVisibility = supportFeedback ? View.VISIBLE : View.GONE;
            } else {
                feedbackVisibility = View.VISIBLE;
                guideVisibility = View.VISIBLE;
            }
        } else {
            feedbackVisibility = View.VISIBLE;
            funBean = null;
            supportLookup = false;
            reminderVisibility = View.VISIBLE;
            moreFunVisibility = View.VISIBLE;
            uiResBean = null;
            guideVisibility = View.VISIBLE;
        }
        float paddingBottom = 0.0f;
        int layoutDirection;
        int leftBatteryLevel;
        float batteryTitleAlpha;
        String batteryText;
        int batteryVisibility;
        String deviceName;
        String disconnectTip;
        String disconnectBtnText;
        int disconnectedVisibility;
        // 21112 is bits 3 to 6, 9, 12 and 14: every value read from the unsupported-SPP view
        // model.
        if ((dirtyFlags & 21112L) != 0) {
            if ((dirtyFlags & 20480L) != 0 && twsUnSupportSppViewModel != null) {
                // The battery view's direction follows the application's current layout direction,
                // read only when that view model is non-null; otherwise 0 is used.
                layoutDirection = CommonApplication.Companion.getApplication().getResources().getConfiguration().getLayoutDirection();
            } else {
                layoutDirection = 0;
            }
            if ((dirtyFlags & 20520L) != 0) {
                LiveData connectedLiveData = twsUnSupportSppViewModel != null ? twsUnSupportSppViewModel.mIsConnected : null;
                LiveData batteryLiveData = twsUnSupportSppViewModel != null ? twsUnSupportSppViewModel.mTwsBatteryBeanLiveData : null;
                // Connection and battery state are registered together because battery visibility
                // depends on both.
                updateLiveDataRegistration(3, connectedLiveData);
                updateLiveDataRegistration(5, batteryLiveData);
                Boolean connected = connectedLiveData != null ? (Boolean) connectedLiveData.getValue() : null;
                TwsBatteryBean twsBatteryBean = batteryLiveData != null ? (TwsBatteryBean) batteryLiveData.getValue() : null;
                boolean isConnected = ViewDataBinding.safeUnbox(connected);
                if ((dirtyFlags & 20488L) != 0) {
                    dirtyFlags |= isConnected ? 268435456L : 134217728L;
                }
                Integer leftBattery = twsBatteryBean != null ? twsBatteryBean.getLeftBattery() : null;
                // safeUnbox maps a missing left level to 0.
                leftBatteryLevel = ViewDataBinding.safeUnbox(leftBattery);
                if ((dirtyFlags & 20488L) != 0) {
                    dirtyFlags |= isConnected ? 1114112L : 557056L;
                }
                if ((dirtyFlags & 20488L) != 0) {
                    // When disconnected, the group, the image and the tip are visible, the battery
                    // title is at 0.4 alpha and the bottom padding is margin_210px. When
                    // connected, those are hidden, the alpha is 1.0 and the padding is view_0px.
                    disconnectedVisibility = isConnected ? View.GONE : View.VISIBLE;
                    batteryTitleAlpha = isConnected ? 1.0f : 0.4f;
                } else {
                    batteryTitleAlpha = 0.0f;
                    disconnectedVisibility = View.VISIBLE;
                }
                // The battery view and text show only when connected with a left level above 0.
                // Connected at 0 hides them, and so does disconnected at 80.
                boolean showBattery = isConnected && leftBatteryLevel > 0;
                if ((dirtyFlags & 20520L) != 0) {
                    dirtyFlags |= showBattery ? 274877906944L : 137438953472L;
                }
                batteryVisibility = showBattery ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 20488L) != 0) {
                    paddingBottom = this.mboundView1.getResources().getDimension(isConnected ? R.dimen.view_0px : R.dimen.margin_210px);
                }
                if ((dirtyFlags & 20512L) != 0) {
                    // A left level of 80 gives "80%". When the bean or level is null, string
                    // concatenation gives "null%", but the level then unboxes to 0, so showBattery
                    // keeps the text hidden.
                    batteryText = (leftBattery != null ? leftBattery.toString() : null) + "%";
                } else {
                    batteryText = null;
                }
            } else {
                batteryTitleAlpha = 0.0f;
                batteryText = null;
                batteryVisibility = View.VISIBLE;
                leftBatteryLevel = 0;
                disconnectedVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 20496L) != 0) {
                LiveData deviceNameLiveData = twsUnSupportSppViewModel != null ? twsUnSupportSppViewModel.mCurrentDeviceName : null;
                // Name, tip and button text are each registered under their own id, so a change to
                // one reruns only its block.
                updateLiveDataRegistration(4, deviceNameLiveData);
                deviceName = deviceNameLiveData != null ? (String) deviceNameLiveData.getValue() : null;
            } else {
                deviceName = null;
            }
            if ((dirtyFlags & 20544L) != 0) {
                LiveData disconnectTipLiveData = twsUnSupportSppViewModel != null ? twsUnSupportSppViewModel.mUnSupportDisConnectTip : null;
                updateLiveDataRegistration(6, disconnectTipLiveData);
                disconnectTip = disconnectTipLiveData != null ? (String) disconnectTipLiveData.getValue() : null;
            } else {
                disconnectTip = null;
            }
            if ((dirtyFlags & 20992L) != 0) {
                LiveData disconnectBtnTextLiveData = twsUnSupportSppViewModel != null ? twsUnSupportSppViewModel.mDisConnectBtnText : null;
                updateLiveDataRegistration(9, disconnectBtnTextLiveData);
                disconnectBtnText = disconnectBtnTextLiveData != null ? (String) disconnectBtnTextLiveData.getValue() : null;
            } else {
                disconnectBtnText = null;
            }
        } else {
            paddingBottom = 0.0f;
            batteryTitleAlpha = 0.0f;
            leftBatteryLevel = 0;
            layoutDirection = 0;
            disconnectBtnText = null;
            batteryText = null;
            deviceName = null;
            batteryVisibility = View.VISIBLE;
            disconnectTip = null;
            disconnectedVisibility = View.VISIBLE;
        }
        boolean supportFindEarphones;
        // Bit 24 is set only when supportLookup was true, so the support LiveData is registered
        // and read only then; otherwise the flag stays false.
        if ((dirtyFlags & 16777216L) != 0) {
            LiveData supportFindLiveData = twsUnSupportSppViewModel != null ? twsUnSupportSppViewModel.mIsSupportFindEarphones : null;
            updateLiveDataRegistration(8, supportFindLiveData);
            supportFindEarphones = ViewDataBinding.safeUnbox(supportFindLiveData != null ? (Boolean) supportFindLiveData.getValue() : null);
        } else {
            supportFindEarphones = false;
        }
        String findEarphonesSubtitle;
        if ((dirtyFlags & 22790L) != 0) {
            // Forces the flag off when the bean does not support lookup, whatever the view model
            // holds.
            if (!supportLookup) {
                supportFindEarphones = false;
            }
            if ((dirtyFlags & 22788L) != 0) {
                // Sets bit 42 when supported or bit 41 when not, each with another record bit. Bit
                // 41 enables the lookup-sound fallback at the visibility check below.
                dirtyFlags |= supportFindEarphones ? 4398050705408L : 2199025352704L;
            }
            if ((dirtyFlags & 22790L) != 0) {
                if (supportFindEarphones) {
                    // Bit 32 marks the supported case, the only one in which the switch LiveData
                    // is read to choose the open or closed state text.
                    dirtyFlags |= 4294967296L;
                } else {
                    dirtyFlags |= 2147483648L;
                }
            }
            if ((dirtyFlags & 22788L) != 0) {
                // Supported devices get the find-earphones description; all others get the
                // external-earphones description.
                findEarphonesSubtitle = this.livFindEarphones.getResources().getString(supportFindEarphones ? R.string.tws_text_find_earphones_describe : R.string.tws_text_find_external_earphones_describe);
            } else {
                findEarphonesSubtitle = null;
            }
        } else {
            findEarphonesSubtitle = null;
            supportFindEarphones = false;
        }
        // Fallback for unsupported devices: the row can still show when the bean's lookup-sound
        // flag is non-zero. For example, lookup 0 with lookup sound 1 shows the row with the
        // external description and an empty state text; with both 0 the row is hidden.
        boolean showFindEarphones = (dirtyFlags & 2199023255552L) != 0 && funBean != null && funBean.getSupportLookupSound() != 0;
        String findEarphonesState;
        if ((dirtyFlags & 4294967296L) != 0) {
            LiveData switchLiveData = twsUnSupportSppViewModel != null ? twsUnSupportSppViewModel.mIsFindEarphonesSwitchOn : null;
            updateLiveDataRegistration(1, switchLiveData);
            boolean switchOn = ViewDataBinding.safeUnbox(switchLiveData != null ? (Boolean) switchLiveData.getValue() : null);
            if ((dirtyFlags & 4294967296L) != 0) {
                dirtyFlags |= switchOn ? 67108864L : 33554432L;
            }
            findEarphonesState = this.livFindEarphones.getResources().getString(switchOn ? R.string.tws_text_find_earphones_state_open : R.string.tws_text_find_earphones_state_close);
        } else {
            findEarphonesState = null;
        }
        if ((dirtyFlags & 22790L) != 0) {
            if (!supportFindEarphones) {
                // Without support, the state text is the empty-string resource rather than open or
                // closed.
                findEarphonesState = this.livFindEarphones.getResources().getString(R.string.tws_empty_string);
            }
        } else {
            findEarphonesState = null;
        }
        int findEarphonesVisibility;
        if ((dirtyFlags & 22788L) != 0) {
            if (supportFindEarphones) {
                // Supported devices show the row regardless of the lookup-sound flag.
                showFindEarphones = true;
            }
            if ((dirtyFlags & 22788L) != 0) {
                dirtyFlags |= showFindEarphones ? 68719476736L : 34359738368L;
            }
            findEarphonesVisibility = showFindEarphones ? View.VISIBLE : View.GONE;
        } else {
            findEarphonesVisibility = View.VISIBLE;
        }
        // 16384 is bit 14 alone, so listeners are attached once per full invalidation.
        if ((dirtyFlags & 16384L) != 0) {
            this.btnConnect.setOnClickListener(this.mCallback14);
            this.livFeedback.setOnClickListener(this.mCallback11);
            this.livFindEarphones.setOnClickListener(this.mCallback10);
            this.livGuide.setOnClickListener(this.mCallback13);
            this.livReminder.setOnClickListener(this.mCallback12);
        }
        if ((dirtyFlags & 20992L) != 0) {
            TextViewBindingAdapter.setText(this.btnConnect, disconnectBtnText);
        }
        // Also hands the unsupported-SPP view model to the included dialog; requestLayout makes
        // the battery view lay out again with the new direction.
        if ((dirtyFlags & 20480L) != 0) {
            IOTBatteryView iOTBatteryView = this.bvRight;
            iOTBatteryView.mDirection = layoutDirection;
            iOTBatteryView.requestLayout();
            this.mboundView11.setTwsBaseViewModel(twsUnSupportSppViewModel);
        }
        if ((dirtyFlags & 20512L) != 0) {
            // Level and text follow the battery bit 5, while visibility below follows bits 3 and
            // 5.
            this.bvRight.setMPower(leftBatteryLevel);
            TextViewBindingAdapter.setText(this.tvBatter, batteryText);
        }
        if ((dirtyFlags & 20520L) != 0) {
            this.bvRight.setVisibility(batteryVisibility);
            this.tvBatter.setVisibility(batteryVisibility);
        }
        if ((dirtyFlags & 18560L) != 0) {
            TwsBindingAdapter.setTwsMainPageImg(this.ivEarphone, uiResBean, null, null);
        }
        if ((dirtyFlags & 20496L) != 0) {
            ViewAdapter.setLiquidToolbarTitle(this.liquidBar, deviceName);
        }
        if ((dirtyFlags & 19456L) != 0) {
            this.livFeedback.setVisibility(feedbackVisibility);
            this.livGuide.setVisibility(guideVisibility);
        }
        if ((dirtyFlags & 22788L) != 0) {
            this.livFindEarphones.setVisibility(findEarphonesVisibility);
            TwsBindingAdapter.setLilSubtitle(this.livFindEarphones, findEarphonesSubtitle);
        }
        if ((dirtyFlags & 22790L) != 0) {
            TwsBindingAdapter.setDescribeTitle(this.livFindEarphones, findEarphonesState);
        }
        if ((dirtyFlags & 18433L) != 0) {
            this.livReminder.setVisibility(reminderVisibility);
        }
        // Every view that depends only on the connection state is updated under bit 3.
        if ((dirtyFlags & 20488L) != 0) {
            ViewBindingAdapter.setPaddingBottom(this.mboundView1, paddingBottom);
            this.mboundView15.setVisibility(disconnectedVisibility);
            this.mboundView7.setVisibility(disconnectedVisibility);
            this.tvDisconnectTip.setVisibility(disconnectedVisibility);
            // The alpha call is guarded by an API level check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                this.tvBatteryTitle.setAlpha(batteryTitleAlpha);
            }
        }
        // 24576 is bits 13 and 14: the dialog gets the click proxy when it is replaced or on a
        // full invalidation.
        if ((dirtyFlags & 24576L) != 0) {
            this.mboundView11.setClickProxy(clickProxy);
        }
        if ((dirtyFlags & 18436L) != 0) {
            this.mboundView12.setVisibility(moreFunVisibility);
        }
        if ((dirtyFlags & 20544L) != 0) {
            TextViewBindingAdapter.setText(this.tvDisconnectTip, disconnectTip);
        }
        // Runs the included dialog binding's pending work after the values above were pushed to
        // it.
        this.executeBindingsOn(mboundView11);
    }

    /**
     * Pending work exists if any bit is set here or if the included dialog binding reports its
     * own.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces all bits with bit 14, which every gate in executeBindings includes. It also
     * invalidates the included binding and schedules a rebind.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16384L;
        }
        this.mboundView11.invalidateAll();
        requestRebind();
    }

    /**
     * Called when a registered observable changes. Local id n maps to bit 1 << n, so id 0 gives 1
     * and id 10 gives 1024. Only fieldId 0 is accepted, and true reports that the binding is now
     * dirty. Any other field id or unknown local id returns false and leaves the flags alone.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                ObservableField observableField = (ObservableField) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            }
            case 1: {
                MutableLiveData liveData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            }
            case 2: {
                MutableLiveData liveData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            }
            case 3: {
                MutableLiveData liveData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            }
            case 4: {
                MutableLiveData liveData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            }
            case 5: {
                MutableLiveData liveData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            }
            case 6: {
                MutableLiveData liveData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            }
            case 7: {
                MutableLiveData liveData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            }
            case 8: {
                MutableLiveData liveData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 256;
                }
                return true;
            }
            case 9: {
                MutableLiveData liveData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 512;
                }
                return true;
            }
            case 10: {
                MutableLiveData liveData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 1024;
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * The included dialog gets the same owner so its LiveData observers follow the same lifecycle.
     */
    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Stores one of three variables by id: 92 is the TwsViewModel (bit 11), 91 the unsupported-SPP
     * view model (bit 12) and 14 the click proxy (bit 13). Each notifies property listeners of
     * that id and schedules a rebind. Any other id returns false without changes, and a value of
     * the wrong type fails the cast.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object variable) {
        if (92 == variableId) {
            this.mTwsViewModel = (TwsViewModel) variable;
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            notifyPropertyChanged(92);
            requestRebind();
        } else if (91 == variableId) {
            this.mTwsUnSupportSppViewModel = (TwsUnSupportSppViewModel) variable;
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            notifyPropertyChanged(91);
            requestRebind();
        } else if (14 != variableId) {
            return false;
        } else {
            this.mClickProxy = (TwsUnSupportSppMainPageFragment.ClickProxy) variable;
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        return true;
    }
}
