/*
 * Binds a gesture-settings screen's views to a TwsViewModel, a TwsSupportSppViewModel and a click
 * proxy through the AndroidX data binding framework. Setting a variable, or a change in an
 * observed field, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits and updates only the views whose mask matches. Bits 0x1, 0x2 and 0x4 track the
 * noise-mode field, the connection LiveData and the FunBean LiveData. Bits 0x8, 0x10 and 0x20
 * track the three variables, and 0x40 means a full refresh. Clicks come back through
 * _internalCallbackOnClick, which uses the click proxy to add or remove fragments.
 */
package com.syretro.nebula.devices.tws.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.FunBean
import com.syretro.nebula.devices.tws.generated.callback.`OnClickListener$Listener` as Listener
import com.syretro.nebula.devices.tws.ui.adapter.VapAnimListener
import com.syretro.nebula.devices.tws.ui.fragment.TwsGestureSetFragment.TwsGestureSetClickProxy
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.family.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.widget.ItemView
import com.syretro.nebula.librarybase.widget.StatusBarView
import com.syretro.mine.databinding.MineAboutFragmentBinding
import com.tencent.qgame.animplayer.AnimView
import com.transsion.http.util.DynamicColorUtil
import com.transsion.iot.widget.head.IOTHeadView
import com.transsion.widgetslib.view.OverBoundNestedScrollView

import java.io.File

/**
 * Extends MineAboutFragmentBinding for its view fields and variables, and implements Listener so
 * the two OnClickListener callbacks can route clicks back by source id.
 */
class TwsFragmentGestureSetNewBindingImpl : MineAboutFragmentBinding, Listener {

    /**
     * Pending-change bits. The value starts at -1 and is replaced with 0x40 by invalidateAll in
     * the constructor. Every read and write is inside synchronized(this), because setters and
     * field observers can change it outside a bind pass.
     */
    var mDirtyFlags: Long = -1L
    val mboundView3: ItemView

    /**
     * Collects the 11 views under root into an array: sViewsWithIds gives slots 5 to 10 by view id
     * and mapBindings fills the others. The private constructor then casts each slot to its view
     * type.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 11, null, sViewsWithIds))

    private constructor(root: View, os: Array<Any?>) : super(
        null,
        root,
        os[1] as AnimView,
        os[4] as IOTHeadView,
        os[7] as RecyclerView,
        os[9] as RecyclerView,
        os[5] as OverBoundNestedScrollView,
        os[2] as TextView,
        os[6] as TextView,
        os[8] as TextView
    ) {
        val statusBar = os[10] as StatusBarView
        (ivIconApp as AnimView).tag = null
        (liquidBar as IOTHeadView).tag = null
        (os[0] as RelativeLayout).tag = null
        mboundView3 = os[3] as ItemView
        mboundView3.tag = null
        (tvAppName as TextView).tag = null
        // Attaches this binding to the root view.
        setRootTag(root)
        // listeners
        mCallback6 = OnClickListener(2, 4, this)
        // Source ids 1 and 2 are what _internalCallbackOnClick switches on. mCallback5 (id 1) goes
        // on mboundView3 and mCallback6 (id 2) on the head view's left click. Both exist before
        // invalidateAll, so the first bind pass can attach them.
        mCallback5 = OnClickListener(1, 4, this)
        invalidateAll()
    }

    /**
     * Sets exactly 0x40, which every mask in executeBindings includes. The next pass therefore
     * rewrites every bound view and re-reads every observable.
     */
    public override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40L
        }
        requestRebind()
    }

    /**
     * True whenever a change has been recorded that executeBindings has not yet consumed.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Accepts only variable ids 92, 14 and 90. Each stores the value, marks its bit, notifies
     * observers of that id and schedules a rebind. Any other id leaves state unchanged and returns
     * false, so the caller knows it was not bound here. A value of the wrong type throws
     * ClassCastException at the cast.
     */
    public override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (92 == variableId) {
            this.tvUserAgreement = variable as TwsViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            notifyPropertyChanged(92)
            super.requestRebind()
        } else if (14 == variableId) {
            this.tvUpdate = variable as TwsGestureSetClickProxy?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            notifyPropertyChanged(14)
            super.requestRebind()
        } else if (90 == variableId) {
            this.mViewModel = variable as TwsSupportSppViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            notifyPropertyChanged(90)
            super.requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * localFieldId is the slot given at registration in executeBindings: 0, 1 or 2. A return of
     * true means a bit was set and a rebind is needed, and an unknown slot returns false.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelNoiseSelectModeVisible(`object` as ObservableField<Boolean>?, fieldId)
            }
            1 -> {
                return onChangeViewModelIsConnected(`object` as MutableLiveData<Boolean>?, fieldId)
            }
            2 -> {
                return onChangeTvUserAgreementMTwsRemoteFunBean(
                    `object` as MutableLiveData<FunBean>?,
                    fieldId
                )
            }
        }
        return false
    }

    /**
     * fieldId 0 means the whole observable changed. A change reported for any other property id is
     * ignored and returns false.
     */
    private fun onChangeViewModelNoiseSelectModeVisible(
        ViewModelNoiseSelectModeVisible: ObservableField<Boolean>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Same rule as the noise handler, but marks 0x2, so only the alpha and click state of
     * mboundView3 are redone.
     */
    private fun onChangeViewModelIsConnected(
        ViewModelIsConnected: MutableLiveData<Boolean>?,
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

    /**
     * Marks 0x4, which is in mask 0x4c but not 0x48, so a new FunBean changes visibility without
     * reloading the animation.
     */
    private fun onChangeTvUserAgreementMTwsRemoteFunBean(
        TvUserAgreementMTwsRemoteFunBean: MutableLiveData<FunBean>?,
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
     * Takes and clears the bits in one locked step, so a change arriving during the pass sets
     * fresh bits and is not lost. Values are computed under a mask and written to views under the
     * same mask, so locals left at their defaults are never written.
     */
    public override fun executeBindings() {
        var tvUserAgreementMSavePidStringJavaLangString: String? = null
        var viewModelNoiseSelectModeVisibleBoolean: Boolean = false
        var tvUserAgreementMTwsRemoteFunBeanGetValue: FunBean? = null
        var tvUserAgreementMIsEnableStringVapTepe: Int = View.VISIBLE
        var viewModelNoiseSelectModeVisibleString: String? = null
        var viewModelIsConnectedFloat: Float = 0f
        var viewModelIsConnectedGetValueBoolean: Boolean = false
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val tvUserAgreement = this.tvUserAgreement as TwsViewModel?
        val viewModel = this.mViewModel as TwsSupportSppViewModel?
        val dirtyFlagsTvUserAgreementMIsEnableStringVapTepe =
            (dirtyFlags and 0x4cL) != 0L
        // Mask 0x4c covers the FunBean LiveData, the TwsViewModel variable and a full refresh.
        // Re-registering slot 2 moves the observer to the current LiveData when the view model
        // instance is swapped.
        if (dirtyFlagsTvUserAgreementMIsEnableStringVapTepe) {
            //read tvUserAgreement.mTwsRemoteFunBean.getValue()
            val tvUserAgreementMTwsRemoteFunBean = tvUserAgreement?.mTwsRemoteFunBean
            updateLiveDataRegistration(2, tvUserAgreementMTwsRemoteFunBean)
            tvUserAgreementMTwsRemoteFunBeanGetValue = tvUserAgreementMTwsRemoteFunBean?.value
            // A null FunBean also counts as hidden, so both views stay GONE until the LiveData
            // holds a bean whose supportAnyScene is non-zero.
            val dirtyFlagsTvUserAgreementMTwsRemoteFunBeanGetValue: Boolean =
                !(tvUserAgreementMTwsRemoteFunBeanGetValue != null && tvUserAgreementMTwsRemoteFunBeanGetValue.supportAnyScene != 0)
            if (dirtyFlagsTvUserAgreementMIsEnableStringVapTepe) {
                dirtyFlags =
                    if (dirtyFlagsTvUserAgreementMTwsRemoteFunBeanGetValue) dirtyFlags or 0x1000L else dirtyFlags or 0x800L
            }

            // For example, supportAnyScene 0 gives GONE
            // for both mboundView3 and tvAppName.
            tvUserAgreementMIsEnableStringVapTepe =
                (if (dirtyFlagsTvUserAgreementMTwsRemoteFunBeanGetValue) View.GONE else View.VISIBLE)
            // The pid is re-read only for 0x48 (variable swap or full refresh), not on FunBean
            // changes, so the animation below restarts only in those cases.
            if ((dirtyFlags and 0x48L) != 0L) {
                if (tvUserAgreement != null) {
                    // read tvUserAgreement.mCurrentDevicePid
                    tvUserAgreementMSavePidStringJavaLangString =
                        tvUserAgreement.mCurrentDevicePid
                }
            }
        }

        // 0x63 groups the two TwsSupportSppViewModel observables with the variable bit 0x20 and a
        // full refresh; each inner block re-registers its own observable.
        if ((dirtyFlags and 0x63L) != 0L) {

            if ((dirtyFlags and 0x61L) != 0L) {

                // read viewModel.mNoiseSelectModeVisible
                val viewModelNoiseSelectModeVisible =
                    viewModel?.mNoiseSelectModeVisible
                updateRegistration(0, viewModelNoiseSelectModeVisible)


                //read viewModel.mNoiseSelectModeVisible.get()
                viewModelNoiseSelectModeVisibleBoolean =
                    ViewDataBinding.safeUnbox(viewModelNoiseSelectModeVisible?.get())
                if ((dirtyFlags and 0x61L) != 0L) {
                    if (viewModelNoiseSelectModeVisibleBoolean) {
                        dirtyFlags = dirtyFlags or 0x100L
                    } else {
                        dirtyFlags = dirtyFlags or 0x80L
                    }
                }

                // safeUnbox turns a null field or null value into false. A missing view model
                // therefore shows module_tws_long_press_nothing as the right-hand text.
                viewModelNoiseSelectModeVisibleString = this.mboundView3.resources.getString(
                    if (viewModelNoiseSelectModeVisibleBoolean) R.string.module_tws_noise_control else R.string.module_tws_long_press_nothing
                )
            }
            if ((dirtyFlags and 0x62L) != 0L) {

                // read viewModel.mIsConnected
                val viewModelIsConnected = viewModel?.mIsConnected
                updateLiveDataRegistration(1, viewModelIsConnected)


                //read viewModel.mIsConnected.getValue()
                viewModelIsConnectedGetValueBoolean =
                    ViewDataBinding.safeUnbox(viewModelIsConnected?.value)
                if ((dirtyFlags and 0x62L) != 0L) {
                    if (viewModelIsConnectedGetValueBoolean) {
                        dirtyFlags = dirtyFlags or 0x400L
                    } else {
                        dirtyFlags = dirtyFlags or 0x200L
                    }
                }

                // For example, connected true gives alpha 1.0 and an enabled click. False, or a
                // null LiveData or value, gives 0.4 and a disabled click.
                viewModelIsConnectedFloat = (if (viewModelIsConnectedGetValueBoolean) 1.0f else 0.4f)
            }

        }

        // Plays a per-device clip from app storage named by the pid: pid 1234 gives
        // <filesDir>/sybenex/gestureSettingEffect1234.mp4. When that file is absent, the bundled
        // asset plays instead. A null pid is interpolated as the text null.
        if ((dirtyFlags and 0x48L) != 0L) {
            val ivIconApp = this.ivIconApp as AnimView
            val path: String =
                "${ivIconApp.context.filesDir.absolutePath}/sybenex/gestureSettingEffect${tvUserAgreementMSavePidStringJavaLangString}.mp4"
            val file = File(path)
            LogUtil.i("preLoadVapAnim setImageVap exists :${file.exists()} ,pid: $tvUserAgreementMSavePidStringJavaLangString , path: $path")
            if (file.exists()) {
                // The listener is set only on the stored-file path; the asset path keeps whatever
                // listener the view already had.
                ivIconApp.setAnimListener(VapAnimListener(ivIconApp))
                ivIconApp.startPlayLoop(file, true)
            } else {
                ivIconApp.startPlayLoop(
                    ivIconApp.context.assets,
                    "tws_default_vap_gesture.mp4",
                    true
                )
            }
            //vap动画结束后不消失
            ivIconApp.setAutoDismiss(false)
        }
        // Only a full refresh wires the back click and the fixed left text and arrow, since these
        // depend on no variable.
        if ((dirtyFlags and 0x40L) != 0L) {
            (this.liquidBar as IOTHeadView).setOnLeftClick(mCallback6)
            ItemView.setLeftText(this.mboundView3, mboundView3.resources.getString(R.string.module_tws_long_press))
            ItemView.showRightImg(this.mboundView3, true)
        }
        if ((dirtyFlags and 0x4cL) != 0L) {
            this.mboundView3.visibility = tvUserAgreementMIsEnableStringVapTepe
            (this.tvAppName as TextView).visibility = tvUserAgreementMIsEnableStringVapTepe
        }
        if ((dirtyFlags and 0x61L) != 0L) {
            ItemView.setRightText(this.mboundView3, viewModelNoiseSelectModeVisibleString)
        }
        if ((dirtyFlags and 0x62L) != 0L) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                this.mboundView3.alpha = (viewModelIsConnectedFloat)
            }
            // The third argument sets clickability after the listener, so mboundView3 responds to
            // taps, and mCallback5 fires, only while connected.
            ViewBindingAdapter.setOnClick(this.mboundView3, mCallback5, viewModelIsConnectedGetValueBoolean)
        }
    }

    // callback impls
    val mCallback5: OnClickListener
    val mCallback6: OnClickListener
    /**
     * Dispatches by the source id given to each OnClickListener. A null proxy means the click does
     * nothing.
     */
    override fun _internalCallbackOnClick(callbackArg_0: View?, sourceId: Int) {
        when (sourceId) {
            // Taps that ClickUtil reports as fast are dropped. Otherwise the fragment from
            // DynamicColorUtil.newInstance(true) is added into fl_container_tws.
            1 -> {
                // localize variables for thread safety
                val tvUpdate = this.tvUpdate as TwsGestureSetClickProxy?
                if (tvUpdate != null && !ClickUtil.isFastClick()) {
                    FragmentUtil.addFragment(
                        tvUpdate.getFragment(), DynamicColorUtil.newInstance(
                            true
                        ), R.id.fl_container_tws, null, true
                    )
                }
            }
            // The head view's left click removes the proxy's fragment, with no fast-click check.
            2 -> {
                // localize variables for thread safety
                val tvUpdate = this.tvUpdate as TwsGestureSetClickProxy?
                tvUpdate?.let {
                    FragmentUtil.removeFragment(
                        it.getFragment(),
                        it.getFragment(),
                        true
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Maps layout view ids to mapBindings slots 5 to 10; slots 0 to 4 are not listed here.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {

            sViewsWithIds.put(R.id.status_bar, 10)

            sViewsWithIds.put(R.id.sv_content, 5)
            sViewsWithIds.put(R.id.tv_call_scene_title, 6)
            sViewsWithIds.put(R.id.rv_call_scene, 7)
            sViewsWithIds.put(R.id.tv_non_call_scene_title, 8)
            sViewsWithIds.put(R.id.rv_non_call_scene, 9)
        }
    }
}
