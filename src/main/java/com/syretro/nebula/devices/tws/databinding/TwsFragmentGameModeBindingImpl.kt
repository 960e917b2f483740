/*
 * Binds the game-mode screen's views to three view models and a click proxy. setVariable and the
 * LiveData change callbacks OR bits into mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits and uses masks to decide which values to recompute and which views
 * to touch. From these values it sets the explanation text and its clickable link, the alpha of
 * the list item and the button, and the button's visibility. Clicks from the header, list item and
 * button go through shared OnClickListener instances into _internalCallbackOnClick, which forwards
 * them to the click proxy when one is set.
 */
package com.syretro.nebula.devices.tws.databinding

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData

import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.generated.callback.`OnClickListener$Listener` as Listener
import com.syretro.nebula.devices.tws.ui.adapter.TextPartClickSpan
import com.syretro.nebula.devices.tws.ui.fragment.TwsGameModeFragment.GameModeClickProxy
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsBaseViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsGameModeViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsDataUtil
import com.syretro.nebula.family.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.transsion.iot.widget.head.IOTHeadView
import com.transsion.widgetslistitemlayout.OSListItemView

class TwsFragmentGameModeBindingImpl 
  private constructor(root: View, mapBindings: Array<Any?>) : 
          TwsFragmentFitIntroBinding(
              null, root, 3
        , mapBindings[1] as IOTHeadView
        , mapBindings[3] as OSListItemView
        , mapBindings[2] as OSListItemView
        , mapBindings[4] as TextView ), Listener
 {
    // Bit set of pending work: 0x1, 0x2 and 0x4 mark LiveData changes, 0x8 to 0x40 mark replaced
    // variables, and 0x80 means a full rebind. Every read or write is done under
    // synchronized(this).
    var mDirtyFlags: Long = -1
    // Each callback's first argument is the source id that _internalCallbackOnClick switches on: 1
    // goes back, 2 calls setGameMode and 3 calls setAutoGameMode.
    val mCallback8: OnClickListener
    val mCallback9: OnClickListener
    val mCallback7: OnClickListener

    // mapBindings collects six views: indexes 1 to 4 feed the superclass fields, 0 is the root
    // LinearLayout, and the status bar id is mapped to slot 5 through sViewsWithIds.
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 6, null, sViewsWithIds))

    init {
        this.headView.setTag(null)
        this.btnGoOn.setTag(null)
        this.rv.setTag(null)
        (mapBindings[0] as LinearLayout).setTag(null)
        this.tvExplain.setTag(null)
        setRootTag(root)
        // listeners
        mCallback8 = OnClickListener(2, 4, this)
        mCallback9 = OnClickListener(3, 4, this)
        mCallback7 = OnClickListener(1, 4, this)
        // The listeners are created before this call, so the first full pass can attach them.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so any earlier partial bits are replaced by the single
                // full-rebind bit, which every mask in executeBindings includes.
                mDirtyFlags = 0x80L
        }
        requestRebind();
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    // Each known id stores its variable, marks one dirty bit and schedules a rebind. Unknown ids
    // return false so the caller can tell the variable was not taken.
    override fun setVariable(variableId: Int, variable: Any?) : Boolean  {
        var variableSet = true
        if (31 == variableId) {
            mTwsFitIntroViewModel = variable as TwsGameModeViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            notifyPropertyChanged(31)
            requestRebind()
        }
        else if (92 == variableId) {
            mTwsViewModel = variable as TwsViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            notifyPropertyChanged(92)
            requestRebind()
        }
        else if (14 == variableId) {
            mClickProxy = variable as GameModeClickProxy?
            synchronized(this) {
                // No mask in executeBindings contains 0x20, so a new click proxy causes no view
                // updates; the callbacks read mClickProxy at click time instead.
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            notifyPropertyChanged(14)
            requestRebind()
        }
        else if (90 == variableId) {
            mTwsSupportSppViewModel = variable as TwsSupportSppViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            notifyPropertyChanged(90)
            requestRebind()
        }
        else {
            variableSet = false
        }
            return variableSet
    }

    // localFieldId is the id passed to updateLiveDataRegistration: 0 is the connection LiveData, 1
    // is the auto-game-mode LiveData and 2 is the info bean LiveData.
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeTwsSupportSppViewModelMIsConnected(`object` as MutableLiveData<*>?, fieldId)
            }
            1 -> {
                return onChangeTwsFitIntroViewModelShowAutoGameModeItem(`object` as MutableLiveData<*>?, fieldId)
            }
            2 -> {
                return onChangeTwsViewModelMTwsInfoBeanLiveData(`object` as MutableLiveData<*>?, fieldId)
            }
        }
        return false
    }
    private fun onChangeTwsSupportSppViewModelMIsConnected(TwsSupportSppViewModelMIsConnected: MutableLiveData<*>?, fieldId: Int): Boolean {
        // Only fieldId 0, a change of the whole observed object, marks the binding dirty.
        // Returning true makes the library schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    private fun onChangeTwsFitIntroViewModelShowAutoGameModeItem(TwsFitIntroViewModelShowAutoGameModeItem: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }
    private fun onChangeTwsViewModelMTwsInfoBeanLiveData(TwsViewModelMTwsInfoBeanLiveData: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    public override fun executeBindings(): Unit {
        // The flags are copied and cleared atomically, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        var dirtyFlagsLocal = synchronized(this) {
            val result = mDirtyFlags
            mDirtyFlags = 0L
            result
        }
        val twsFitIntroViewModel = mTwsFitIntroViewModel as TwsGameModeViewModel?
        val twsViewModel = mTwsViewModel
        val twsSupportSppViewModel: TwsBaseViewModel? = mTwsSupportSppViewModel

        var showAutoGameModeItemValue = false
        // 0x9a is 0x80, 0x10, 0x08 and 0x02, which are a full rebind, a new TwsViewModel, a new
        // game-mode view model, or a change in showAutoGameModeItem.
        if ((dirtyFlagsLocal and 0x9aL) != 0L) {
            val showAutoGameModeItem = twsFitIntroViewModel?.showAutoGameModeItem
            // Registering with a null LiveData stops observing the previous one in that slot.
            updateLiveDataRegistration(1, showAutoGameModeItem)
            showAutoGameModeItemValue = ViewDataBinding.safeUnbox(showAutoGameModeItem?.value as Boolean?)
        }

        var currentDeviceAddress: String? = null
        var currentDevicePid: String? = null
        var gameModeOn = false
        // 0xdf is the union of the text mask 0x9a and the game-mode mask 0xd5, so this block runs
        // whenever either part needs values from twsViewModel.
        if ((dirtyFlagsLocal and 0xdfL) != 0L) {
            if ((dirtyFlagsLocal and 0x9aL) != 0L && twsViewModel != null) {
                currentDeviceAddress = twsViewModel.mCurrentDeviceAddress
                currentDevicePid = twsViewModel.mCurrentDevicePid
            }
            // 0xd5 is 0x80, 0x40, 0x10, 0x04 and 0x01. For example, a new TwsViewModel (0x10)
            // passes here and in 0x9a, but 0x10 and 0xc1 is zero, so rv's alpha is left alone.
            if ((dirtyFlagsLocal and 0xd5L) != 0L) {
                val twsInfoBeanLiveData = twsViewModel?.mTwsInfoBeanLiveData
                updateLiveDataRegistration(2, twsInfoBeanLiveData)
                val twsInfoBean = twsInfoBeanLiveData?.value as TwsInfoBean?
                gameModeOn = twsInfoBean != null && twsInfoBean.gameModeB == 1
                if (gameModeOn) {
                        dirtyFlagsLocal = dirtyFlagsLocal or 0x2000L
                }
                else {
                        dirtyFlagsLocal = dirtyFlagsLocal or 0x1000L
                }
            }
        }

        var rvAlpha = 0f
        var isConnectedValue: Boolean? = null
        var isConnectedLiveData: MutableLiveData<*>? = null
        // 0xc1 is 0x80, 0x40 and 0x01: a full rebind, a new connection view model, or a change in
        // mIsConnected. A null value unboxes to false, which gives an alpha of 0.4.
        if ((dirtyFlagsLocal and 0xc1L) != 0L) {
            isConnectedLiveData = twsSupportSppViewModel?.mIsConnected
            updateLiveDataRegistration(0, isConnectedLiveData)
            isConnectedValue = isConnectedLiveData?.value as Boolean?
            val connected = ViewDataBinding.safeUnbox(isConnectedValue)
            if (connected) {
                    dirtyFlagsLocal = dirtyFlagsLocal or 0x800L
            }
            else {
                    dirtyFlagsLocal = dirtyFlagsLocal or 0x400L
            }
            rvAlpha = if (connected) 1.0f else 0.4f
        }

        var btnGoOnVisibility = View.VISIBLE
        // The visibility check only runs on a full rebind, so it is evaluated once per
        // invalidateAll and not on later partial updates.
        if ((dirtyFlagsLocal and 0x80L) != 0L) {
            val transsionPhone = PackageUtil.isTranssionPhone()
            if (transsionPhone) {
                    dirtyFlagsLocal = dirtyFlagsLocal or 0x200L
            }
            else {
                    dirtyFlagsLocal = dirtyFlagsLocal or 0x100L
            }
            btnGoOnVisibility = if (transsionPhone) View.VISIBLE else View.GONE
        }

        // the auto game mode item is dimmed while game mode is on or the device is disconnected
        var btnGoOnDimmed = false
        // 0x1000 is only set above when game mode is off. In that case the button's dim state
        // follows the connection state and reuses the LiveData that was already fetched, if any.
        if ((dirtyFlagsLocal and 0x1000L) != 0L) {
            if (twsSupportSppViewModel != null) {
                isConnectedLiveData = twsSupportSppViewModel.mIsConnected
            }
            updateLiveDataRegistration(0, isConnectedLiveData)
            val connected = ViewDataBinding.safeUnbox(
                if (isConnectedLiveData != null) isConnectedLiveData.value as Boolean? else isConnectedValue)
            if ((dirtyFlagsLocal and 0xc1L) != 0L) {
                if (connected) {
                        dirtyFlagsLocal = dirtyFlagsLocal or 0x800L
                }
                else {
                        dirtyFlagsLocal = dirtyFlagsLocal or 0x400L
                }
            }
            btnGoOnDimmed = !connected
        }

        var btnGoOnAlpha : Float = 0f
        // Worked case: game mode off and disconnected gives btnGoOnDimmed true, so the alpha is
        // 0.4. Game mode off and connected gives 1.0. Game mode on always gives 0.4.
        if ((dirtyFlagsLocal and 0xd5L) != 0L) {
            if (gameModeOn) {
                btnGoOnDimmed = true
            }
            if (btnGoOnDimmed) {
                    dirtyFlagsLocal = dirtyFlagsLocal or 0x8000L
            }
            else {
                    dirtyFlagsLocal = dirtyFlagsLocal or 0x4000L
            }
            btnGoOnAlpha = if (!btnGoOnDimmed) 1.0f else 0.4f
        }

        // Listeners and visibility are set only on a full rebind, because the callback objects
        // never change after init.
        if ((dirtyFlagsLocal and 0x80L) != 0L) {
            this.headView.setOnLeftClick(mCallback7)
            this.btnGoOn.setOnClickListener(mCallback9)
            this.btnGoOn.setVisibility(btnGoOnVisibility)
            this.rv.setOnClickListener(mCallback8)
        }
        if ((dirtyFlagsLocal and 0xd5L) != 0L) {
            if(getBuildSdkInt() >= 11) {

                this.btnGoOn.setAlpha(btnGoOnAlpha)
            }
        }
        if ((dirtyFlagsLocal and 0xc1L) != 0L) {
            if(getBuildSdkInt() >= 11) {

                this.rv.setAlpha(rvAlpha)
            }
        }
        if ((dirtyFlagsLocal and 0x9aL) != 0L) {
            val tvExplain = this.tvExplain as TextView
            val context = tvExplain.context
            // Both the address and the pid must be non-null before the local function bean is
            // looked up, so a missing TwsViewModel selects the no-gesture message.
            val supportGesture = currentDeviceAddress != null && currentDevicePid != null &&
                TwsDataUtil.getLocalFunBean(currentDeviceAddress, currentDevicePid).supportGestureSelfDefined == 1
            LogUtil.d("setTextPartClick:  showAutoGameModeItem: $showAutoGameModeItemValue , $supportGesture")
            if (showAutoGameModeItemValue) {
                val msg = if (supportGesture) {
                    context.getString(R.string.module_tws_game_mode_msg_transsion)
                } else {
                    context.getString(R.string.module_tws_game_mode_msg_transsion_no_gesture)
                }
                val partStr = context.getString(R.string.module_tws_game_mode_get_game_app)
                val spannableString = SpannableString(msg)
                LogUtil.d("setTextPartClick: oriStr : $msg")
                LogUtil.d("setTextPartClick: partStr : $partStr")
                val clickableSpan = TextPartClickSpan(tvExplain, context)
                // highlight the app link part of the message and make it clickable
                val start = msg.indexOf(partStr)
                // When partStr is absent, the plain message is shown without a link.
                if (start >= 0) {
                    spannableString.setSpan(ForegroundColorSpan(context.getColor(R.color.primary_39F)), start,
                        partStr.length + start, 33)
                    spannableString.setSpan(clickableSpan, start, partStr.length + start, 33)
                    tvExplain.setText(spannableString)
                    LogUtil.d("setTextPartClick: spannableString : $spannableString")
                    // The movement method is needed so the view passes taps on it to the click
                    // span.
                    tvExplain.setMovementMethod(LinkMovementMethod.getInstance())
                } else {
                    tvExplain.setText(msg)
                }
            } else {
                val msg = if (supportGesture) {
                    context.getString(R.string.module_tws_game_mode_msg)
                } else {
                    context.getString(R.string.module_tws_game_mode_msg_no_gesture)
                }
                LogUtil.d("setTextPartClick: msg : $msg")
                // This branch sets plain text, which replaces any spans from an earlier pass with
                // showAutoGameModeItem true.
                tvExplain.setText(msg)
            }
        }
    }

    // sourceId matches the first constructor argument of the callbacks created in init. When
    // mClickProxy is null, the click is ignored.
    public override fun _internalCallbackOnClick(callbackArg_0: View?, sourceId: Int): Unit {
        if ((sourceId == 1)) {
            val clickProxy = mClickProxy as GameModeClickProxy?
            if (clickProxy != null) {
                clickProxy.getFragment().onBackPressed()
            }
        }
        else if ((sourceId == 2)) {
            val clickProxy = mClickProxy as GameModeClickProxy?
            if (clickProxy != null) {
                clickProxy.setGameMode()
            }
        }
        else if ((sourceId == 3)) {
            val clickProxy = mClickProxy as GameModeClickProxy?
            if (clickProxy != null) {
                clickProxy.setAutoGameMode()
            }
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // The status bar view gets binding slot 5 so mapBindings finds it, but no field of
            // this class exposes it.
            sViewsWithIds.put(R.id.status_bar, 5)
        }
    }
}
