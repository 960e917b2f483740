/*
 * Drives a dialog-style settings layout of TWS earphone options, showing or hiding its rows from
 * the flags of the current TwsEntity and dimming them while the earphones are disconnected.
 * LiveData changes and setter calls mark bits in mDirtyFlags and request a rebind. executeBindings
 * then reads and clears those bits, recomputes only the affected visibility and alpha values, and
 * writes them to the views. Clicks on the four rows all arrive at _internalCallbackOnClick, which
 * reads mClickProxy at click time and forwards the action to it.
 */
package com.syretro.nebula.devices.tws.databinding

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.generated.callback.`OnClickListener$Listener` as Listener
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsBaseClickProxy
import com.syretro.nebula.devices.tws.ui.fragment.TwsPermissionListFragment
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsBaseViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.family.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.db.TwsEntity
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.transsion.widgetslistitemlayout.OSListItemView

class TwsLayoutSetDialogBindingImpl private constructor(
    root: View,
    bindings: Array<Any?>
) :
    TwsLayoutSetDialogBinding(
        null, root, bindings[4] as OSListItemView, bindings[1] as OSListItemView
    ),
    Listener {

    /**
     * mapBindings collects the five tagged views of the layout into an array indexed 0 to 4.
     * Indices 4 and 1 go to the base class, and the other three are cast in init.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 5, null, null))

    /**
     * Bits 0x1, 0x2 and 0x4 mark changes to the autoDialogOpen, twsEntity and isConnected
     * LiveData. 0x8 marks the click proxy, 0x10 the view model and 0x20 a full invalidation.
     * Higher bits only record branch choices inside one executeBindings pass. The initial -1 is
     * replaced by 0x20 when init calls invalidateAll.
     */
    @JvmField
    var mDirtyFlags = -1L

    @JvmField
    val mboundView0: LinearLayout

    @JvmField
    val mboundView2: TextView

    @JvmField
    val mboundView3: TextView

    @JvmField
    val mCallback27: OnClickListener

    @JvmField
    val mCallback29: OnClickListener

    @JvmField
    val mCallback28: OnClickListener

    @JvmField
    val mCallback26: OnClickListener

    init {
        livSetBg.setTag(null)
        livSetDialog.setTag(null)
        mboundView0 = bindings[0] as LinearLayout
        mboundView0.setTag(null)
        mboundView2 = bindings[2] as TextView
        mboundView2.setTag(null)
        mboundView3 = bindings[3] as TextView
        mboundView3.setTag(null)
        setRootTag(root)
        // The first argument matches a case in _internalCallbackOnClick: 1 for livSetDialog, 2 for
        // mboundView2, 3 for mboundView3 and 4 for livSetBg, as wired in executeBindings.
        mCallback27 = OnClickListener(2, 4, this)
        mCallback29 = OnClickListener(4, 4, this)
        mCallback28 = OnClickListener(3, 4, this)
        mCallback26 = OnClickListener(1, 4, this)
        // Leaves only 0x20 set, so the first pass computes every value and also attaches the click
        // listeners, which no other bit does.
        invalidateAll()
    }

    /**
     * Every branch reads mClickProxy at click time, so a click made while no proxy is set does
     * nothing.
     */
    override fun _internalCallbackOnClick(view: View, sourceId: Int) {
        when (sourceId) {
            1 -> {
                val clickProxy = this.mClickProxy
                clickProxy?.setAutoDialogOpen(false)
            }
            2 -> {
                val clickProxy = this.mClickProxy
                if (clickProxy != null) {
                    // If canClick is false, only a fixed log line is written and no page is
                    // opened.
                    if (!clickProxy.canClick()) {
                        LogUtil.i("\u8033\u673a\u5904\u4e8e\u672a\u8fde\u63a5\u72b6\u6001,\u70b9\u51fb\u4e0d\u89e6\u53d1")
                    } else {
                        val devicePid = clickProxy.devicePid
                        val deviceDid = clickProxy.deviceDid
                        val bundle = Bundle()
                        bundle.putString("pid", devicePid)
                        bundle.putString("did", deviceDid)
                        // The same event name, with pid and did in the bundle, is sent to both
                        // analytics helpers before the fragment is shown.
                        AthenaUtil.sendAthenaData(bundle, "wl_earphone_permist_grant_page_enter")
                        FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                            bundle,
                            "wl_earphone_permist_grant_page_enter"
                        )
                        val twsViewModel: TwsViewModel = clickProxy.twsViewModel
                        val deviceAddress = twsViewModel.mCurrentDeviceAddress
                        val pid = twsViewModel.mCurrentDevicePid
                        // The new fragment receives the view model's current device address and
                        // pid under the keys device_address_tag and pid_tag. It is added into
                        // fl_container_tws of the proxy's fragment.
                        val fragment: Fragment = TwsPermissionListFragment()
                        val arguments = Bundle()
                        arguments.putString("device_address_tag", deviceAddress)
                        arguments.putString("pid_tag", pid)
                        fragment.arguments = arguments
                        FragmentUtil.addFragment(
                            clickProxy.fragment,
                            fragment,
                            R.id.fl_container_tws,
                            null,
                            true
                        )
                    }
                }
            }
            3 -> {
                val clickProxy = this.mClickProxy
                clickProxy?.openPreview()
            }
            4 -> {
                val clickProxy = this.mClickProxy
                clickProxy?.openDiyBg()
            }
        }
    }

    /**
     * The local ids 0, 1 and 2 match the ids given to updateLiveDataRegistration in
     * executeBindings. Returning true marks the change as handled so a rebind follows. Other ids
     * return false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeLiveDataAutoDialogOpen(
                `object` as MutableLiveData<Boolean>,
                fieldId
            )
            1 -> return onChangeTwsBaseViewModelTwsEntityLiveData(
                `object` as MutableLiveData<TwsEntity>,
                fieldId
            )
            2 -> return onChangeTwsBaseViewModelIsConnected(
                `object` as MutableLiveData<Boolean>,
                fieldId
            )
        }
        return false
    }

    private fun onChangeLiveDataAutoDialogOpen(
        LiveDataAutoDialogOpen: MutableLiveData<Boolean>,
        fieldId: Int
    ): Boolean {
        // Only fieldId 0, the change of the LiveData value itself, sets the dirty bit. Any other
        // fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeTwsBaseViewModelTwsEntityLiveData(
        TwsBaseViewModelTwsEntityLiveData: MutableLiveData<TwsEntity>,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeTwsBaseViewModelIsConnected(
        TwsBaseViewModelIsConnected: MutableLiveData<Boolean>,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    /**
     * Does the work in three stages: it reads inputs from the view model, derives the display
     * values, and then writes only those views whose source bits are dirty.
     */
    override fun executeBindings() {
        var flags: Long
        synchronized(this) {
            // Read the flags at the beginning and reset them
            flags = mDirtyFlags
            mDirtyFlags = 0
        }
        val twsBaseViewModel: TwsBaseViewModel? = this.mTwsBaseViewModel
        var showSetDialog = false
        var showDialogBg = false
        var showDialogPermission = false
        var isConnected = false
        var livSetDialogVisibility = View.VISIBLE
        var livSetBgVisibility = View.VISIBLE
        var mboundView2Visibility = View.VISIBLE
        var livSetDialogAlpha = 0f

        // 0x37 covers every input bit except the click proxy (0x8), which no value computed here
        // depends on.
        if ((flags and 0x37L) != 0L) {
            if ((flags and 0x32L) != 0L) {
                val twsEntityLiveData = twsBaseViewModel?.mTwsEntityLiveData
                // Registers again on every relevant pass, so replacing the view model moves the
                // observer to the new LiveData, and a null view model leaves nothing registered.
                updateLiveDataRegistration(1, twsEntityLiveData)
                // With a null entity all three show flags stay false, which hides every row and,
                // through showRoot, the root.
                val twsEntity: TwsEntity? = twsEntityLiveData?.value
                if (twsEntity != null) {
                    showSetDialog = twsEntity.showSetDialog
                    showDialogBg = twsEntity.showDialogBg
                    showDialogPermission = twsEntity.showDialogPermission
                }
                flags = flags or if (showSetDialog) 0x80000L else 0x40000L
                flags = flags or if (showDialogBg) 0x200000L else 0x100000L
                flags = flags or if (showDialogPermission) 0x2000L else 0x1000L
                livSetDialogVisibility = if (showSetDialog) View.VISIBLE else View.GONE
                livSetBgVisibility = if (showDialogBg) View.VISIBLE else View.GONE
                mboundView2Visibility = if (showDialogPermission) View.VISIBLE else View.GONE
                flags = flags or if (showSetDialog) 0x20000L else 0x10000L
            }
            if ((flags and 0x35L) != 0L) {
                val isConnectedLiveData = twsBaseViewModel?.mIsConnected
                updateLiveDataRegistration(2, isConnectedLiveData)
                // safeUnbox turns a null value into false, so a missing or empty LiveData counts
                // as disconnected.
                isConnected = ViewDataBinding.safeUnbox(isConnectedLiveData?.value)
                if ((flags and 0x34L) != 0L) {
                    flags = flags or if (isConnected) 0x800L else 0x400L
                }
                flags = flags or if (isConnected) 0x800000L else 0x400000L
                if ((flags and 0x34L) != 0L) {
                    // Example: when disconnected, livSetDialog, mboundView2 and mboundView3 are
                    // drawn at 0.4, and at 1.0 once connected.
                    livSetDialogAlpha = if (isConnected) 1.0f else 0.4f
                }
            }
        }

        // The auto dialog state is only read while the earphones are connected
        var autoDialogOpen = false
        if ((flags and 0x800000L) != 0L) {
            val autoDialogOpenLiveData = twsBaseViewModel?.mAutoDialogOpen
            updateLiveDataRegistration(0, autoDialogOpenLiveData)
            autoDialogOpen = ViewDataBinding.safeUnbox(autoDialogOpenLiveData?.value)
        }

        // Bit 0x10000 is set only when showSetDialog is false. Combined with the next step,
        // showLayout becomes showSetDialog or showDialogPermission.
        var showLayout = ((flags and 0x10000L) != 0L) && showDialogPermission
        if ((flags and 0x32L) != 0L) {
            if (showSetDialog) {
                showLayout = true
            }
            flags = flags or if (showLayout) 0x200L else 0x100L
        } else {
            showLayout = false
        }

        var livSetBgAlpha = 0f
        // Example: connected with autoDialogOpen true gives livSetBg an alpha of 1.0. Disconnected
        // forces false, giving 0.4 even if the stored value is true.
        if ((flags and 0x35L) != 0L) {
            if (!isConnected) {
                autoDialogOpen = false
            }
            flags = flags or if (autoDialogOpen) 0x8000L else 0x4000L
            livSetBgAlpha = if (autoDialogOpen) 1.0f else 0.4f
        }

        // Bit 0x100 means showLayout is false, so this is true only when the background row alone
        // is enabled.
        val showBgOnly = ((flags and 0x100L) != 0L) && showDialogBg
        var mboundView0Visibility = View.VISIBLE
        if ((flags and 0x32L) != 0L) {
            // Example: showSetDialog and showDialogPermission false with showDialogBg true gives
            // showLayout false and showBgOnly true, so the root stays visible. All three false
            // hides it.
            val showRoot = showLayout || showBgOnly
            flags = flags or if (showRoot) 0x80L else 0x40L
            mboundView0Visibility = if (showRoot) View.VISIBLE else View.GONE
        }

        if ((flags and 0x35L) != 0L && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            livSetBg.alpha = livSetBgAlpha
        }
        // Only a full invalidation reattaches listeners, because the listener objects are fixed in
        // init.
        if ((flags and 0x20L) != 0L) {
            livSetBg.setOnClickListener(mCallback29)
            livSetDialog.setOnClickListener(mCallback26)
            mboundView2.setOnClickListener(mCallback27)
            mboundView3.setOnClickListener(mCallback28)
        }
        if ((flags and 0x32L) != 0L) {
            livSetBg.visibility = livSetBgVisibility
            livSetDialog.visibility = livSetDialogVisibility
            mboundView0.visibility = mboundView0Visibility
            mboundView2.visibility = mboundView2Visibility
            // mboundView3 shares livSetDialog's visibility, so the preview row appears exactly
            // when showSetDialog is true.
            mboundView3.visibility = livSetDialogVisibility
        }
        if ((flags and 0x34L) != 0L && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            livSetDialog.alpha = livSetDialogAlpha
            mboundView2.alpha = livSetDialogAlpha
            mboundView3.alpha = livSetDialogAlpha
        }
    }

    /**
     * The ids 14 and 83 are the same ones passed to notifyPropertyChanged by the two setters. Any
     * other id returns false so the caller knows it was not accepted.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (14 == variableId) {
            setClickProxy(
                variable as TwsBaseClickProxy?
            )
        } else if (83 == variableId) {
            setTwsBaseViewModel(
                variable as TwsBaseViewModel?
            )
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setClickProxy(clickProxy: TwsBaseClickProxy?) {
        this.mClickProxy = clickProxy
        synchronized(this) {
            // Bit 0x8 is not tested in executeBindings. A new proxy takes effect because the click
            // handlers read mClickProxy directly.
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(14)
        requestRebind()
    }

    override fun setTwsBaseViewModel(twsBaseViewModel: TwsBaseViewModel?) {
        this.mTwsBaseViewModel = twsBaseViewModel
        synchronized(this) {
            // Bit 0x10 is part of every mask, so a new view model recomputes all values and
            // re-registers all three LiveData.
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(83)
        requestRebind()
    }

    /**
     * Any set bit, including the branch-only bits, counts as pending. executeBindings clears them
     * all at its start.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }
}
