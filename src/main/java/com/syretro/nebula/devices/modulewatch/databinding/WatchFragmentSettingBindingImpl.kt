/*
 * Binds a watch settings screen to a SettingViewModel. LiveData flags on the view model decide
 * which rows are visible and whether they are enabled, the root alpha, the checked state of four
 * switches and one description text. Each LiveData change reaches onFieldChange, which ORs one bit
 * into mDirtyFlags. executeBindings later takes and clears those bits under a lock and updates
 * only the views whose masks they touch. User input runs the other way: click callbacks toggle
 * view model LiveData, and checked-change callbacks update the watch config, send BLE commands and
 * report analytics. Every handler does nothing while mMSettingViewModel is null, so
 * setMSettingViewModel or setVariable must run first.
 */
package com.syretro.nebula.devices.modulewatch.databinding

import android.os.Build
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.generated.callback.`OnCheckedChangeListener$Listener`
import com.syretro.nebula.devices.modulewatch.generated.callback.`OnClickListener$Listener`
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.viewmodel.SettingViewModel
import com.syretro.nebula.family.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.transsion.iot.widget.head.generated.callback.OnCheckedChangeListener
import oneid.LiveDataToggle

/**
 * The superclass gets ten views taken from bindings by fixed index, and each index must match
 * where mapBindings put that view. The class also implements both listener interfaces, so the
 * callback objects built in init can pass events back to it.
 */
class WatchFragmentSettingBindingImpl private constructor(
    root: View,
    bindings: Array<Any?>
) : WatchFragmentSettingBinding(null, root, bindings[7] as FrameLayout, // flAlarm
    bindings[12] as FrameLayout, // flAppMessage
    bindings[11] as FrameLayout, // flCallIn
    bindings[1] as FrameLayout, // flScreen
    bindings[8] as FrameLayout, // flSitLong
    bindings[13] as FrameLayout, // flZen
    bindings[18] as FrameLayout, // frBackground
    bindings[17] as RelativeLayout, // frUpdate
    bindings[3] as SwitchCompat, // scRate
    bindings[6] as FrameLayout // searchBandFl
), `OnClickListener$Listener`, `OnCheckedChangeListener$Listener` {
    /**
     * Bits 0x1 through 0x200 mark the ten observed LiveData fields, in the same order as
     * onFieldChange. Bit 0x400 marks a new view model and 0x800 a full rebind. Starting at -1 sets
     * every bit until init calls invalidateAll. Every read and write below happens inside
     * synchronized(this).
     */
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * Bound views taken from bindings at the index in their name. They are held here because the
     * superclass constructor does not receive them, and init clears their tags.
     */
    @JvmField
    val mboundView0: LinearLayout

    @JvmField
    val mboundView10: SwitchCompat

    @JvmField
    val mboundView14: TextView

    @JvmField
    val mboundView15: FrameLayout

    @JvmField
    val mboundView16: SwitchCompat

    @JvmField
    val mboundView2: RelativeLayout

    @JvmField
    val mboundView4: FrameLayout

    @JvmField
    val mboundView5: SwitchCompat

    @JvmField
    val mboundView9: FrameLayout

    /**
     * Listener objects are created once in init and attached only in the 0x800 block of
     * executeBindings. The first constructor argument of each matches a sourceId branch in
     * _internalCallbackOnClick or _internalCallbackOnCheckedChanged.
     */
    @JvmField
    val mCallback15: OnClickListener

    @JvmField
    val mCallback11: OnClickListener

    @JvmField
    val mCallback19: OnCheckedChangeListener

    @JvmField
    val mCallback16: OnCheckedChangeListener

    @JvmField
    val mCallback12: OnClickListener

    @JvmField
    val mCallback17: OnClickListener

    @JvmField
    val mCallback13: OnCheckedChangeListener

    @JvmField
    val mCallback21: OnClickListener

    @JvmField
    val mCallback20: OnClickListener

    @JvmField
    val mCallback14: OnClickListener

    @JvmField
    val mCallback22: OnCheckedChangeListener

    @JvmField
    val mCallback18: OnClickListener

    init {
        // Each view's tag is cleared once the view has been taken from bindings, and setRootTag
        // then ties this binding to root.
        flAlarm.tag = null
        flAppMessage.tag = null
        flCallIn.tag = null
        flScreen.tag = null
        flSitLong.tag = null
        flZen.tag = null
        frBackground.tag = null
        frUpdate.tag = null
        mboundView0 = bindings[0] as LinearLayout
        mboundView0.tag = null
        mboundView10 = bindings[10] as SwitchCompat
        mboundView10.tag = null
        mboundView14 = bindings[14] as TextView
        mboundView14.tag = null
        mboundView15 = bindings[15] as FrameLayout
        mboundView15.tag = null
        mboundView16 = bindings[16] as SwitchCompat
        mboundView16.tag = null
        mboundView2 = bindings[2] as RelativeLayout
        mboundView2.tag = null
        mboundView4 = bindings[4] as FrameLayout
        mboundView4.tag = null
        mboundView5 = bindings[5] as SwitchCompat
        mboundView5.tag = null
        mboundView9 = bindings[9] as FrameLayout
        mboundView9.tag = null
        scRate.tag = null
        searchBandFl.tag = null
        setRootTag(root)
        // listeners
        mCallback15 = OnClickListener(5, 3, this)
        // Click callbacks use ids 1, 2, 4, 5, 7, 8, 10 and 11, and checked callbacks use 3, 6, 9
        // and 12, so each id sends events to exactly one branch.
        mCallback11 = OnClickListener(1, 3, this)
        mCallback19 = OnCheckedChangeListener(9, 1, this)
        mCallback16 = OnCheckedChangeListener(6, 1, this)
        mCallback12 = OnClickListener(2, 3, this)
        mCallback17 = OnClickListener(7, 3, this)
        mCallback13 = OnCheckedChangeListener(3, 1, this)
        mCallback21 = OnClickListener(11, 3, this)
        mCallback20 = OnClickListener(10, 3, this)
        mCallback14 = OnClickListener(4, 3, this)
        mCallback22 = OnCheckedChangeListener(12, 1, this)
        mCallback18 = OnClickListener(8, 3, this)
        // This call must follow the callback assignments. It sets 0x800, and the first
        // executeBindings pass attaches every callback under that bit.
        invalidateAll()
    }

    /**
     * mapBindings fills an array of 23 slots from root. Slots 0 to 18 are the views bound here,
     * and slots 19 to 22 come from sViewsWithIds.
     */
    constructor(root: View) : this(
        root,
        ViewDataBinding.mapBindings(null, root, 23, null, sViewsWithIds)
    )


    // Listener Stub Implementations
    override fun _internalCallbackOnClick(view: View?, sourceId: Int) {
        // Click ids come in pairs: a row and its switch both act on the same LiveData. Ids 3, 6, 9
        // and 12 belong to checked-change callbacks and so have no branch here.
        when (sourceId) {
            // Row mboundView2 (id 1) and switch scRate (id 2) both pass openRate and its current
            // value to LiveDataToggle.toggle. Any change to openRate sets bit 0x4, which re-checks
            // scRate in executeBindings. That can fire scRate's checked listener, id 3.
            1 -> {
                val mivm = mMSettingViewModel
                if (mivm != null) {
                    val openRate = mivm.openRate
                    LiveDataToggle.toggle(openRate.value, false, openRate)
                }
            }

            2 -> {
                val mMSettingViewModel1 = mMSettingViewModel
                if (mMSettingViewModel1 != null) {
                    val openRate = mMSettingViewModel1.openRate
                    LiveDataToggle.toggle(openRate.value, false, openRate)

                }
            }

            // Ids 4 (mboundView4) and 5 (mboundView5) act on raiseHand. A change to it sets bit
            // 0x100 and updates mboundView5's checked state, which leads into branch 6 of the
            // checked handler.
            4 -> {
                val mMSettingViewModel2 = mMSettingViewModel
                if (mMSettingViewModel2 != null) {
                    LogUtil.d("SettingFragment raiseHandClick---------------")
                    val openRate = mMSettingViewModel2.raiseHand
                    LiveDataToggle.toggle(openRate.value, false, openRate)
                }
            }

            5 ->{
                val mMSettingViewModel3 = mMSettingViewModel
                if (mMSettingViewModel3 != null) {
                    LogUtil.d("SettingFragment raiseHandClick---------------")
                    val openRate = mMSettingViewModel3.raiseHand
                    LiveDataToggle.toggle(openRate.value, false, openRate)
                }
            }

            // Ids 7 (mboundView9) and 8 (mboundView10) act on sitLong. A change to it sets bit
            // 0x200 and re-checks mboundView10, whose checked listener is id 9.
            7, 8 -> {
                val mMSettingViewModel4 = mMSettingViewModel
                if (mMSettingViewModel4 != null) {
                    val openRate = mMSettingViewModel4.sitLong
                    LiveDataToggle.toggle(openRate.value, false, openRate)
                }
            }

            // Ids 10 (mboundView15) and 11 (mboundView16) act on zenMode. A change to it sets bit
            // 0x20 and re-checks mboundView16, whose checked listener is id 12.
            10, 11 -> {
                val mMSettingViewModel5 = mMSettingViewModel
                if (mMSettingViewModel5 != null) {
                    val openRate = mMSettingViewModel5.zenMode
                    LiveDataToggle.toggle(openRate.value, false, openRate)
                }
            }
        }
    }

    /**
     * In each branch the stored config field is compared with open. Writing, refreshing GlobalBean
     * and sending analytics happen only when they differ, so a switch set by executeBindings to
     * the value already stored goes no further.
     */
    override fun _internalCallbackOnCheckedChanged(sourceId: Int, view: CompoundButton?, open: Boolean) {
        when (sourceId) {
            3 -> {
                val mMSettingViewModel2 = mMSettingViewModel
                if (mMSettingViewModel2 != null) {
                    LogUtil.i("SettingFragment openRate change $open")
                    // This call comes before the comparison, so the watch gets it on every checked
                    // change of scRate, even when the value matches the stored one.
                    WatchBleUtil.open24HourRate(open)
                    val mWatchConfig = mMSettingViewModel2.mWatchConfig
                    if (mWatchConfig == null || mWatchConfig.openRate != open) {
                        val mWatchConfig1 = mMSettingViewModel2.mWatchConfig
                        mWatchConfig1?.openRate = open
                        GlobalBean.refreshWatchConfigEntity(mMSettingViewModel2.mWatchConfig)
                        // status is 1 when switched on and 0 when off. The event name is the only
                        // thing that tells the four settings apart.
                        val b = Bundle()
                        b.putString("mod_id", GlobalBean.modId)
                        b.putInt("status", if (open) 1 else 0)
                        AthenaUtil.sendAthenaData(b, "wl_heartrate_measure_cl")
                    }
                }
            }
            6 -> {
                val mMSettingViewModel = mMSettingViewModel
                if (mMSettingViewModel != null) {
                    LogUtil.i("SettingFragment raiseHandSwitch change $open")
                    val mWatchConfig = mMSettingViewModel.mWatchConfig
                    if (mWatchConfig == null || mWatchConfig.raiseHand != open) {
                        val mWatchConfig1 = mMSettingViewModel.mWatchConfig
                        mWatchConfig1?.raiseHand = open
                        GlobalBean.refreshWatchConfigEntity(mMSettingViewModel.mWatchConfig)
                        val b = Bundle()
                        b.putString("mod_id", GlobalBean.modId)
                        b.putInt("status", if (open) 1 else 0)
                        AthenaUtil.sendAthenaData(b, "wl_auto_light_cl")
                    }
                    // Unlike the other branches, this one pushes the whole config over BLE
                    // whenever a config exists, whether or not raiseHand changed.
                    val mWatchConfig2 = mMSettingViewModel.mWatchConfig
                    if (mWatchConfig2 != null) {
                        WatchBleUtil.setWatchConfigToBle(mWatchConfig2)
                    }
                }
            }
            9 -> {
                val mMSettingViewModel1 = mMSettingViewModel
                if (mMSettingViewModel1 != null) {
                    val mWatchConfig = mMSettingViewModel1.mWatchConfig
                    if (mWatchConfig == null || mWatchConfig.sitLong != open) {
                        val mWatchConfig1 = mMSettingViewModel1.mWatchConfig
                        mWatchConfig1?.sitLong = open
                        val mWatchConfig2 = mMSettingViewModel1.mWatchConfig
                        if (mWatchConfig2 != null) {
                            // Sends the new sitLong flag together with the stored start and end
                            // hours and minutes. This happens before GlobalBean is refreshed.
                            WatchBleUtil.sendSedentaryRemindCommand(
                                mWatchConfig2.sitLong,
                                mWatchConfig2.fromTimeHour,
                                mWatchConfig2.fromTimeMinute,
                                mWatchConfig2.toTimeHour,
                                mWatchConfig2.toTimeMinute
                            )
                        }
                        GlobalBean.refreshWatchConfigEntity(mMSettingViewModel1.mWatchConfig)
                        val b = Bundle()
                        b.putString("mod_id", GlobalBean.modId)
                        b.putInt("status", if (open) 1 else 0)
                        AthenaUtil.sendAthenaData(b, "wl_reminder_cl")
                    }
                }
            }

            12 -> {
                val mivm = mMSettingViewModel
                if (mivm != null) {
                    LogUtil.i("zenModeSwitch open:$open ")
                    val mWatchConfig = mivm.mWatchConfig
                    if (mWatchConfig == null || mWatchConfig.zenMode != open) {
                        val mWatchConfig1 = mivm.mWatchConfig
                        mWatchConfig1?.zenMode = open
                        // Turning zen on sets zenImmediately to true, and turning it off sets it
                        // to false. Both paths clear mirrorZen, zenTiming and both disable times
                        // to 0, so zenImmediately is the only field the two paths set differently.
                        if (open) {
                            val mWatchConfig3 = mivm.mWatchConfig
                            mWatchConfig3?.mirrorZen = false
                            val mWatchConfig4 = mivm.mWatchConfig
                            mWatchConfig4?.zenImmediately = true
                            val mWatchConfig5 = mivm.mWatchConfig
                            mWatchConfig5?.zenTiming = false
                            val mWatchConfig6 = mivm.mWatchConfig
                            mWatchConfig6?.zenDisableTime = 0L
                            val mWatchConfig7 = mivm.mWatchConfig
                            mWatchConfig7?.closeTimingDisableTime = 0L
                        } else {
                            val mWatchConfig8 = mivm.mWatchConfig
                            mWatchConfig8?.mirrorZen = false
                            val mWatchConfig9 = mivm.mWatchConfig
                            mWatchConfig9?.zenImmediately = false
                            val mWatchConfig10 = mivm.mWatchConfig
                            mWatchConfig10?.zenTiming = false
                            val mWatchConfig11 = mivm.mWatchConfig
                            mWatchConfig11?.zenDisableTime = 0L
                            val mWatchConfig12 = mivm.mWatchConfig
                            mWatchConfig12?.closeTimingDisableTime = 0L
                        }
                        GlobalBean.refreshWatchConfigEntity(mivm.mWatchConfig)
                        // Runs after the config fields are written, so the view model can rebuild
                        // its zen description from them. Any change to zenDesc reaches
                        // mboundView14 through bit 0x80.
                        mivm.refreshZenDesc(view?.context!!)
                        val b = Bundle()
                        b.putString("mod_id", GlobalBean.modId)
                        b.putInt("status", if (open) 1 else 0)
                        AthenaUtil.sendAthenaData(b, "wl_disturb_cl")
                    }
                }
            }
        }
    }


    // Binding Implementation

    override fun hasPendingBindings(): Boolean {
        // Any set bit means executeBindings still has work to do, including a lone 0x800 left by
        // invalidateAll.
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // This assigns the flags rather than ORing them. 0x800 is part of every mask in
            // executeBindings, so the next pass reads every value again and re-attaches the
            // listeners.
            mDirtyFlags = 0x800L
        }
        requestRebind()
    }

    override fun onFieldChange(
        localFieldId: Int,
        observable: Any?,
        fieldId: Int
    ): Boolean {
        // localFieldId is the id passed to updateLiveDataRegistration in executeBindings. Each id
        // stands for one LiveData and the dirty bit 1 shl localFieldId, so id 2 (openRate) maps to
        // 0x4. Ids not handled here return false.
        when (localFieldId) {
            0 -> return onChangeMMSettingViewModelRaiseHandEnable(
                observable as MutableLiveData<*>?,
                fieldId
            )

            1 -> return onChangeMMSettingViewModelOpenRateEnable(
                observable as MutableLiveData<*>?,
                fieldId
            )

            2 -> return onChangeMMSettingViewModelOpenRate(
                observable as MutableLiveData<*>?,
                fieldId
            )

            3 -> return onChangeMMSettingViewModelNotifyEnable(
                observable as MutableLiveData<*>?,
                fieldId
            )

            4 -> return onChangeMMSettingViewModelUpdateEnable(
                observable as MutableLiveData<*>?,
                fieldId
            )

            5 -> return onChangeMMSettingViewModelMZenMode(
                observable as MutableLiveData<*>?,
                fieldId
            )

            6 -> return onChangeMMSettingViewModelControlEnable(
                observable as MutableLiveData<*>?,
                fieldId
            )

            7 -> return onChangeMMSettingViewModelZenDesc(
                observable as MutableLiveData<*>?,
                fieldId
            )

            8 -> return onChangeMMSettingViewModelMRaiseHand(
                observable as MutableLiveData<*>?,
                fieldId
            )

            9 -> return onChangeMMSettingViewModelMSitLong(
                observable as MutableLiveData<*>?,
                fieldId
            )
        }
        return false
    }

    // fieldId 0 stands for a change of the whole observable
    private fun onChangeMMSettingViewModelRaiseHandEnable(
        slice: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Bit 0x1 is raiseHandEnable, which sets mboundView4's visibility. ORing keeps any other
        // bits already pending, and returning true tells the caller the change was taken.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeMMSettingViewModelOpenRateEnable(
        slice: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Bit 0x2 is openRateEnable, which sets the visibility of the mboundView2 row.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeMMSettingViewModelOpenRate(
        slice: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Bit 0x4 is openRate, which is the checked state of scRate.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeMMSettingViewModelNotifyEnable(
        slice: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Bit 0x8 is notifyEnable, which sets the visibility of flAppMessage, flCallIn and flZen
        // together.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeMMSettingViewModelUpdateEnable(
        slice: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Bit 0x10 is updateEnable, which sets the visibility of frUpdate.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeMMSettingViewModelMZenMode(
        slice: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Bit 0x20 is zenMode, which is the checked state of mboundView16.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChangeMMSettingViewModelControlEnable(
        slice: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Bit 0x40 is controlEnable, which enables or disables every bound row and switch and sets
        // the root alpha.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    private fun onChangeMMSettingViewModelZenDesc(
        slice: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Bit 0x80 is zenDesc, which is the text of mboundView14.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    private fun onChangeMMSettingViewModelMRaiseHand(
        slice: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Bit 0x100 is raiseHand, which is the checked state of mboundView5.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    private fun onChangeMMSettingViewModelMSitLong(
        slice: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Bit 0x200 is sitLong, which is the checked state of mboundView10.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    override fun setMSettingViewModel(MSettingViewModel: SettingViewModel?) {
        this.mMSettingViewModel = MSettingViewModel
        synchronized(this) {
            // 0x400 appears in every value mask but not in the listener-only 0x800 block. The next
            // pass therefore reads all ten LiveData from the new view model and moves the
            // registrations to them. The existing listeners stay in place and read
            // mMSettingViewModel when they fire.
            mDirtyFlags = mDirtyFlags or 0x400L
        }
        // 52 is the same variable id that setVariable accepts for this view model.
        notifyPropertyChanged(52)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Any other id returns false, which tells the caller this binding has no such
            // variable.
            52 -> setMSettingViewModel(variable as SettingViewModel?)
            else -> return false
        }
        return true
    }

    /**
     * When the view model or a LiveData is null, safeUnbox yields false. The dependent rows then
     * become GONE, the switches unchecked and the root alpha 0.3, and the description text is set
     * to null.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        var mRaiseHandEnableGetValue: Boolean = false
        var mSettingViewModelRaiseHandEnableInt: Int = 0
        var mOpenRateEnableGetValue: Boolean = false
        var mSettingViewModelOpenRateEnableInt: Int = 0
        var mSettingViewModelOpenRate: Boolean = false
        var mNotifyEnableGetValue: Boolean = false
        var mSettingViewModelNotifyEnableInt: Int = 0
        var mUpdateEnableGetValue: Boolean = false
        var mSettingViewModelUpdateEnableInt: Int = 0
        var mMZenMode: Boolean = false
        var mControlEnableGetValue: Boolean = false
        var mControlEnableViewAlphaRootCons: Float = 0F
        var mZenDesc: String? = null
        var mMRaiseHand: Boolean = false
        var mMSitLong: Boolean = false
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets a fresh bit for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val mMSettingViewModel: SettingViewModel? = this.mMSettingViewModel
        // 0xfff covers all twelve bits this binding uses, 0x1 through 0x800.
        if (dirtyFlags and 0xfffL != 0L) {
            // For example, an openRate change sets only 0x4. Since 0x4 and 0xc01 gives 0, this
            // block is skipped, and only the 0xc04 block and the scRate update below run.
            if (dirtyFlags and 0xc01L != 0L) {
                val raiseHandEnable = mMSettingViewModel?.raiseHandEnable
                // Registers raiseHandEnable under local id 0, replacing whatever was registered
                // under that id before, so that later changes come back through onFieldChange.
                updateLiveDataRegistration(0, raiseHandEnable)
                mRaiseHandEnableGetValue = ViewDataBinding.safeUnbox(raiseHandEnable?.value)
                if (dirtyFlags and 0xc01L != 0L) {
                    if (mRaiseHandEnableGetValue) {
                        dirtyFlags = dirtyFlags or 0x8000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x4000L
                    }
                }
                mSettingViewModelRaiseHandEnableInt = if (!mRaiseHandEnableGetValue) View.GONE else View.VISIBLE
            }
            if (dirtyFlags and 0xc02L != 0L) {
                val openRateEnable = mMSettingViewModel?.openRateEnable
                updateLiveDataRegistration(1, openRateEnable)
                mOpenRateEnableGetValue = ViewDataBinding.safeUnbox(openRateEnable?.value)
                if (dirtyFlags and 0xc02L != 0L) {
                    if (mOpenRateEnableGetValue) {
                        dirtyFlags = dirtyFlags or 0x20000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x10000L
                    }
                }
                mSettingViewModelOpenRateEnableInt = if (!mOpenRateEnableGetValue) View.GONE else View.VISIBLE
            }
            if (dirtyFlags and 0xc04L != 0L) {
                val openRate = mMSettingViewModel?.openRate
                updateLiveDataRegistration(2, openRate)
                mSettingViewModelOpenRate = ViewDataBinding.safeUnbox(openRate?.value)
            }
            if (dirtyFlags and 0xc08L != 0L) {
                val notifyEnable = mMSettingViewModel?.notifyEnable
                updateLiveDataRegistration(3, notifyEnable)
                mNotifyEnableGetValue = ViewDataBinding.safeUnbox(notifyEnable?.value)
                if (dirtyFlags and 0xc08L != 0L) {
                    if (mNotifyEnableGetValue) {
                        dirtyFlags = dirtyFlags or 0x80000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x40000L
                    }
                }
                mSettingViewModelNotifyEnableInt = if (!mNotifyEnableGetValue) View.GONE else View.VISIBLE
            }
            if (dirtyFlags and 0xc10L != 0L) {
                val updateEnable = mMSettingViewModel?.updateEnable
                updateLiveDataRegistration(4, updateEnable)
                mUpdateEnableGetValue = ViewDataBinding.safeUnbox(updateEnable?.value)
                if (dirtyFlags and 0xc10L != 0L) {
                    if (mUpdateEnableGetValue) {
                        dirtyFlags = dirtyFlags or 0x200000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x100000L
                    }
                }
                mSettingViewModelUpdateEnableInt = if (!mUpdateEnableGetValue) View.GONE else View.VISIBLE
            }
            if (dirtyFlags and 0xc20L != 0L) {
                val mZenMode = mMSettingViewModel?.zenMode
                updateLiveDataRegistration(5, mZenMode)
                mMZenMode = ViewDataBinding.safeUnbox(mZenMode?.value)
            }
            if (dirtyFlags and 0xc40L != 0L) {
                val controlEnable = mMSettingViewModel?.controlEnable
                updateLiveDataRegistration(6, controlEnable)
                mControlEnableGetValue = ViewDataBinding.safeUnbox(controlEnable?.value)
                if (dirtyFlags and 0xc40L != 0L) {
                    if (mControlEnableGetValue) {
                        dirtyFlags = dirtyFlags or 0x2000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x1000L
                    }
                }
                // The root is drawn fully opaque while controls are enabled and at 0.3 while they
                // are disabled.
                mControlEnableViewAlphaRootCons = if (mControlEnableGetValue) {
                    1.0f
                } else {
                    0.3f
                }
            }
            if (dirtyFlags and 0xc80L != 0L) {
                val zenDesc = mMSettingViewModel?.zenDesc
                updateLiveDataRegistration(7, zenDesc)
                // mZenDesc stays null when the view model or zenDesc is null, and setText below
                // then receives null.
                if (zenDesc != null) {
                    mZenDesc = zenDesc.value
                }
            }
            // 0xd00 is 0x800 | 0x400 | 0x100: a full rebind, a new view model or a raiseHand
            // change.
            if (dirtyFlags and 0xd00L != 0L) {
                val mRaiseHand = mMSettingViewModel?.raiseHand
                updateLiveDataRegistration(8, mRaiseHand)
                mMRaiseHand = ViewDataBinding.safeUnbox(mRaiseHand?.value)
            }
            if (dirtyFlags and 0xe00L != 0L) {
                val mSitLong = mMSettingViewModel?.sitLong
                updateLiveDataRegistration(9, mSitLong)
                mMSitLong = ViewDataBinding.safeUnbox(mSitLong?.value)
            }
        }

        // controlEnable switches all seventeen bound rows and switches together, and the same bit
        // also sets the root alpha.
        if (dirtyFlags and 0xc40L != 0L) {
            this.flAlarm.setEnabled(mControlEnableGetValue)
            this.flAppMessage.setEnabled(mControlEnableGetValue)
            this.flCallIn.isEnabled = mControlEnableGetValue
            this.flScreen.setEnabled(mControlEnableGetValue)
            this.flSitLong.setEnabled(mControlEnableGetValue)
            this.flZen.setEnabled(mControlEnableGetValue)
            this.frBackground.setEnabled(mControlEnableGetValue)
            this.frUpdate.setEnabled(mControlEnableGetValue)
            this.mboundView10.setEnabled(mControlEnableGetValue)
            this.mboundView15.setEnabled(mControlEnableGetValue)
            this.mboundView16.setEnabled(mControlEnableGetValue)
            this.mboundView2.setEnabled(mControlEnableGetValue)
            this.mboundView4.setEnabled(mControlEnableGetValue)
            this.mboundView5.setEnabled(mControlEnableGetValue)
            this.mboundView9.setEnabled(mControlEnableGetValue)
            this.scRate.setEnabled(mControlEnableGetValue)
            this.searchBandFl.setEnabled(mControlEnableGetValue)
            // The alpha is applied only when the SDK level is at least HONEYCOMB.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.mboundView0.alpha = (mControlEnableViewAlphaRootCons)
            }
        }
        // One notifyEnable value sets the visibility of all three notification-related rows.
        if (dirtyFlags and 0xc08L != 0L) {
            this.flAppMessage.visibility = (mSettingViewModelNotifyEnableInt)
            this.flCallIn.visibility = (mSettingViewModelNotifyEnableInt)
            this.flZen.visibility = (mSettingViewModelNotifyEnableInt)
        }
        if (dirtyFlags and 0xc10L != 0L) {
            this.frUpdate.visibility = (mSettingViewModelUpdateEnableInt)
        }
        // CompoundButtonBindingAdapter only calls setChecked when the state differs. A real change
        // then fires mboundView10's checked listener, id 9, which runs the sedentary config path.
        if (dirtyFlags and 0xe00L != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView10, mMSitLong)
        }
        // This runs only on a full rebind, so listeners are attached on the first pass and not
        // again on each data change.
        if (dirtyFlags and 0x800L != 0L) {
            this.mboundView10.setOnClickListener(this.mCallback18)
            this.mboundView10.setOnCheckedChangeListener(this.mCallback19)
            this.mboundView15.setOnClickListener(this.mCallback20)
            this.mboundView16.setOnClickListener(this.mCallback21)
            this.mboundView16.setOnCheckedChangeListener(this.mCallback22)
            this.mboundView2.setOnClickListener(this.mCallback11)
            this.mboundView4.setOnClickListener(this.mCallback14)
            this.mboundView5.setOnClickListener(this.mCallback15)
            this.mboundView5.setOnCheckedChangeListener(this.mCallback16)
            this.mboundView9.setOnClickListener(this.mCallback17)
            this.scRate.setOnClickListener(this.mCallback12)
            this.scRate.setOnCheckedChangeListener(this.mCallback13)
        }
        if (dirtyFlags and 0xc80L != 0L) {
            // The zen description text comes from bit 0x80 alone.
            TextViewBindingAdapter.setText(this.mboundView14, mZenDesc)
        }
        if (dirtyFlags and 0xc20L != 0L) {
            // Setting mboundView16 can fire checked listener 12 when its state actually changes.
            CompoundButtonBindingAdapter.setChecked(this.mboundView16, mMZenMode)
        }
        if (dirtyFlags and 0xc02L != 0L) {
            // The heart rate row appears only while openRateEnable is true.
            this.mboundView2.visibility = (mSettingViewModelOpenRateEnableInt)
        }
        if (dirtyFlags and 0xc01L != 0L) {
            // The raise-hand row appears only while raiseHandEnable is true.
            this.mboundView4.visibility = (mSettingViewModelRaiseHandEnableInt)
        }
        if (dirtyFlags and 0xd00L != 0L) {
            // Setting mboundView5 can fire checked listener 6, which pushes the config over BLE.
            CompoundButtonBindingAdapter.setChecked(this.mboundView5, mMRaiseHand)
        }
        if (dirtyFlags and 0xc04L != 0L) {
            // Setting scRate can fire checked listener 3, which calls open24HourRate before any
            // comparison.
            CompoundButtonBindingAdapter.setChecked(this.scRate, mSettingViewModelOpenRate)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.iv_icon, 19)
            put(R.id.ll_content, 20)
            put(R.id.iv_search, 21)
            put(R.id.tv_update, 22)
        }
    }
}
