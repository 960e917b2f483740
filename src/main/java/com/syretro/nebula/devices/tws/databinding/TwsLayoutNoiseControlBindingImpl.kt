/*
 * Binds a noise-control panel of three mode options (denoise, close, bridge) and three list rows
 * to two view models and a click proxy. Setters and observer callbacks only OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, recomputes only the values whose inputs changed, and pushes them to the views. The fun
 * bean LiveData decides which parts are shown at all, the info bean's denoisingMode decides which
 * option is highlighted, and the connection LiveData dims the views when false. Six
 * OnClickListener callbacks funnel taps into _internalCallbackOnClick, which reads the current
 * view model and proxy at the moment of the click.
 */
package com.syretro.nebula.devices.tws.databinding

import androidx.appcompat.content.res.AppCompatResources
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.FunBean
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.generated.callback.`OnClickListener$Listener` as Listener
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.family.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.transsion.http.util.DynamicColorUtil
import com.transsion.widgetslistitemlayout.OSListItemView

class TwsLayoutNoiseControlBindingImpl private constructor(view: View, bindings: Array<Any?>) :
    TwsLayoutNoiseControlBinding(
        null, view, bindings[9] as ImageView?, bindings[6] as ImageView?, bindings[3] as ImageView?,
        bindings[13] as OSListItemView?, bindings[12] as OSListItemView?, bindings[11] as OSListItemView?,
        bindings[8] as RelativeLayout?, bindings[5] as RelativeLayout?, bindings[2] as RelativeLayout?,
        bindings[10] as TextView?, bindings[7] as TextView?, bindings[4] as TextView?,
        bindings[1] as TextView?
    ), Listener {

    // The view hierarchy is mapped once and handed to the base binding.
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 17, null, sViewsWithIds))

    /**
     * Starts with every bit set so hasPendingBindings is true before init narrows it to 0x100.
     * Bits: 0x1 connection, 0x2 noise-select field, 0x4 and 0x8 fun bean, 0x10 info bean, 0x20
     * TwsViewModel, 0x40 click proxy, 0x80 TwsSupportSppViewModel, 0x100 full refresh. Higher bits
     * are only ever set on the local copy inside executeBindings, to steer later branches of the
     * same pass.
     */
    var mDirtyFlags: Long = -1

    /**
     * Root view from slot 0 of the mapped array; its visibility shows or hides the whole panel.
     */
    val mboundView0: LinearLayout

    /**
     * Source id 3, attached to rlBridge, so a tap requests mode 2.
     */
    val mCallback35: OnClickListener

    /**
     * Source id 4, attached to livSetTransmitting.
     */
    val mCallback36: OnClickListener

    /**
     * Source id 5, attached to livSetNoise.
     */
    val mCallback37: OnClickListener

    /**
     * Source id 1, attached to rlDenoise, so a tap requests mode 0.
     */
    val mCallback33: OnClickListener

    /**
     * Source id 6, attached to livPressEarphones.
     */
    val mCallback38: OnClickListener

    /**
     * Source id 2, attached to rlColose, so a tap requests mode 1.
     */
    val mCallback34: OnClickListener

    init {
        // Tags that located the views during mapping are cleared once the views are held in
        // fields.
        ivBridge.setTag(null)
        ivClose.setTag(null)
        ivDenoise.setTag(null)
        livPressEarphones.setTag(null)
        livSetNoise.setTag(null)
        livSetTransmitting.setTag(null)
        mboundView0 = bindings[0] as LinearLayout
        mboundView0.setTag(null)
        rlBridge.setTag(null)
        rlColose.setTag(null)
        rlDenoise.setTag(null)
        tvBridge.setTag(null)
        tvClose.setTag(null)
        tvDenoise.setTag(null)
        tvNoiseTitle.setTag(null)
        setRootTag(view)
        // Callbacks are built after the views exist. invalidateAll comes last, so the first pass
        // runs with 0x100 and attaches them.
        mCallback35 = OnClickListener(3, 4, this)
        mCallback36 = OnClickListener(4, 4, this)
        mCallback37 = OnClickListener(5, 4, this)
        mCallback33 = OnClickListener(1, 4, this)
        mCallback38 = OnClickListener(6, 4, this)
        mCallback34 = OnClickListener(2, 4, this)
        invalidateAll()
    }

    override fun invalidateAll() {
        // 256 is 0x100, which is part of every mask tested in executeBindings. The next pass
        // therefore recomputes and applies every value, including the click listeners that only
        // 0x100 triggers.
        synchronized(this) { mDirtyFlags = 256L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any bit counts, including the initial -1 before init runs.
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Each id maps to one of the three variables. Any other id returns false, so the caller
        // knows the variable does not belong to this layout.
        if (92 == variableId) {
            setTwsViewModel(variable as TwsViewModel?)
        } else if (14 == variableId) {
            setClickProxy(variable as TwsSupportSppClickProxy?)
        } else if (90 == variableId) {
            setTwsSupportSppViewModel(variable as TwsSupportSppViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setTwsViewModel(twsViewModel: TwsViewModel?) {
        mTwsViewModel = twsViewModel
        // Example: 0x20 falls inside masks 0x134, 0x1aa, 0x128 and 0x130, so icons, colors and row
        // visibility are refreshed. It is not inside 0x181, so alpha is not reapplied.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x20L }
        notifyPropertyChanged(92)
        super.requestRebind()
    }

    override fun setTwsSupportSppViewModel(twsSupportSppViewModel: TwsSupportSppViewModel?) {
        mTwsSupportSppViewModel = twsSupportSppViewModel
        // 0x80 falls inside 0x1aa and 0x181, so the press-earphones row visibility and all alpha
        // values are recomputed.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x80L }
        notifyPropertyChanged(90)
        super.requestRebind()
    }

    override fun setClickProxy(clickProxy: TwsSupportSppClickProxy?) {
        mClickProxy = clickProxy
        // 0x40 is in no mask tested by executeBindings, so no view is updated. The click handlers
        // read mClickProxy directly when a tap arrives.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x40L }
        notifyPropertyChanged(14)
        super.requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot number passed to updateLiveDataRegistration or
        // updateRegistration in executeBindings, so each slot maps to one dirty bit.
        when (localFieldId) {
            0 -> return onChangeTwsSupportSppViewModelMIsConnected(
                `object` as MutableLiveData<*>?, fieldId
            )

            1 -> return onChangeTwsSupportSppViewModelMNoiseSelectModeVisible(
                `object` as ObservableField<*>?, fieldId
            )

            2 -> return onChangeTwsViewModelTwsRemoteFunBean(
                `object` as MutableLiveData<*>?, fieldId
            )

            3 -> return onChangeTwsViewModelTwsRemoteFunBeanSwitches(
                `object` as MutableLiveData<*>?, fieldId
            )

            4 -> return onChangeTwsViewModelTwsInfoBeanLiveData(
                `object` as MutableLiveData<*>?, fieldId
            )

            else -> return false
        }
    }

    private fun onChangeTwsSupportSppViewModelMIsConnected(
        mIsConnected: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Only fieldId 0 (the whole value changed) marks the binding dirty. Any other property id
        // returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
            return true
        }
        return false
    }

    private fun onChangeTwsViewModelTwsRemoteFunBean(
        TwsRemoteFunBean: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            // Slots 2 and 3 both watch mTwsRemoteFunBean under separate bits. 0x4 feeds the noise
            // and transmitting rows, while 0x8 feeds root visibility and the press-earphones row.
            synchronized(this) { mDirtyFlags = mDirtyFlags or 0x4L }
            return true
        }
        return false
    }

    private fun onChangeTwsSupportSppViewModelMNoiseSelectModeVisible(
        mNoiseSelectModeVisible: ObservableField<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
            return true
        }
        return false
    }

    private fun onChangeTwsViewModelTwsRemoteFunBeanSwitches(
        TwsRemoteFunBean: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) { mDirtyFlags = mDirtyFlags or 0x8L }
            return true
        }
        return false
    }

    private fun onChangeTwsViewModelTwsInfoBeanLiveData(
        TwsInfoBeanLiveData: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) { mDirtyFlags = mDirtyFlags or 0x10L }
            return true
        }
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            // Bits are taken and cleared under the lock. A change arriving during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val twsViewModel = mTwsViewModel
        val twsSupportSppViewModel = mTwsSupportSppViewModel
        // Used below as the hidden value for livSetNoise.
        val goneVisibility = View.GONE
        var bridgeSelected: Boolean
        var bridgeDrawable: Drawable?
        var denoisingMode: Int?
        var twsInfoBean: TwsInfoBean?
        var supportRangeSwitch: Boolean
        var closeTextColor: Int
        var supportDenoise: Boolean
        var supportVocalTransmission: Boolean
        var bridgeTextColor: Int
        var closeDrawable: Drawable?
        var denoiseDrawable: Drawable?
        var rootVisibility: Int
        var denoiseTextColor: Int
        var twsInfoBeanLiveData: MutableLiveData<*>?
        var denoiseSelected: Boolean
        // 0x1be covers every input except the connection bit and the click proxy. Neither of those
        // affects the values computed in this block.
        if ((dirtyFlags and 0x1beL) != 0L) {
            if ((dirtyFlags and 0x134L) != 0L) {
                // Slot 2 is registered again on each pass against the LiveData that the current
                // view model holds.
                val twsRemoteFunBean: MutableLiveData<*>? = twsViewModel?.mTwsRemoteFunBean
                updateLiveDataRegistration(2, twsRemoteFunBean)
                val funBean = twsRemoteFunBean?.getValue() as FunBean?
                var supportVocalTransmissionValue: Int
                var supportDenoiseValue: Int
                // A null FunBean counts as supporting neither feature.
                if (funBean != null) {
                    supportDenoiseValue = funBean.supportDenoise
                    supportVocalTransmissionValue = funBean.supportVocalTransmission
                } else {
                    supportVocalTransmissionValue = 0
                    supportDenoiseValue = 0
                }
                supportDenoise = supportDenoiseValue == 1
                supportVocalTransmission = supportVocalTransmissionValue == 1
                if ((dirtyFlags and 0x134L) != 0L) {
                    // 0x400000000 (denoise supported) and 0x400000 (vocal transmission supported)
                    // are read at the block that starts with mask 0x400400000.
                    dirtyFlags = if (supportDenoise) {
                        dirtyFlags or 0x400000000L
                    } else {
                        dirtyFlags or 0x200000000L
                    }
                }
                if ((dirtyFlags and 0x134L) != 0L) {
                    dirtyFlags = if (supportVocalTransmission) {
                        dirtyFlags or 0x400000L
                    } else {
                        dirtyFlags or 0x200000L
                    }
                }
            } else {
                supportVocalTransmission = false
                supportDenoise = false
            }
            // 0x1aa covers the fun bean switches (0x8), the noise-select field (0x2), both view
            // models and a full refresh.
            if ((dirtyFlags and 0x1aaL) != 0L) {
                val twsRemoteFunBean: MutableLiveData<*>? = twsViewModel?.mTwsRemoteFunBean
                updateLiveDataRegistration(3, twsRemoteFunBean)
                val funBean = twsRemoteFunBean?.getValue() as FunBean?
                supportRangeSwitch = funBean != null && funBean.supportReduceNoiseRangeSwitch == 1
                if ((dirtyFlags and 0x1aaL) != 0L) {
                    dirtyFlags = if (supportRangeSwitch) {
                        // 0x1000 means the range switch is supported. Only then is the
                        // noise-select field read further down.
                        dirtyFlags or 0x1000L
                    } else {
                        dirtyFlags or 0x800L
                    }
                }
                if ((dirtyFlags and 0x128L) != 0L) {
                    // Example: supportReduceNoiseSwitch 1 keeps the panel VISIBLE. A value of 0,
                    // or a null FunBean, makes it GONE.
                    val supportReduceNoiseSwitch = funBean != null && funBean.supportReduceNoiseSwitch == 1
                    if ((dirtyFlags and 0x128L) != 0L) {
                        dirtyFlags = dirtyFlags or if (supportReduceNoiseSwitch) 4294967296L else 2147483648L
                    }
                    // The whole section is hidden (GONE) unless supportReduceNoiseSwitch is 1.
                    rootVisibility = if (!supportReduceNoiseSwitch) View.GONE else View.VISIBLE
                } else {
                    // Placeholder only; root visibility is applied solely under mask 0x128, where
                    // it is computed.
                    rootVisibility = View.VISIBLE
                }
            } else {
                rootVisibility = View.VISIBLE
                supportRangeSwitch = false
            }
            // 0x130 covers the info bean, TwsViewModel and a full refresh.
            if ((dirtyFlags and 0x130L) != 0L) {
                twsInfoBeanLiveData = twsViewModel?.mTwsInfoBeanLiveData
                updateLiveDataRegistration(4, twsInfoBeanLiveData)
                twsInfoBean = twsInfoBeanLiveData?.getValue() as TwsInfoBean?
                denoisingMode = twsInfoBean?.denoisingMode
                // safeUnbox turns a null mode (no info bean) into 0, so the denoise option is
                // highlighted in that case.
                val mode = ViewDataBinding.safeUnbox(denoisingMode)
                // Mode 2 is bridge, 1 is close and 0 is denoise. This matches the values the click
                // handlers send for rlBridge, rlColose and rlDenoise.
                bridgeSelected = mode == 2
                val closeSelected = mode == 1
                denoiseSelected = mode == 0
                if ((dirtyFlags and 0x130L) != 0L) {
                    dirtyFlags = if (bridgeSelected) {
                        dirtyFlags or 0x1040000L
                    } else {
                        dirtyFlags or 0x820000L
                    }
                }
                if ((dirtyFlags and 0x130L) != 0L) {
                    dirtyFlags = dirtyFlags or if (closeSelected) 69793218560L else 34896609280L
                }
                if ((dirtyFlags and 0x130L) != 0L) {
                    dirtyFlags = if (denoiseSelected) {
                        dirtyFlags or 0x4004000000L
                    } else {
                        dirtyFlags or 0x2002000000L
                    }
                }
                // The selected option gets primary_39F and a *_select drawable; the other two get
                // color_text and *_unselect.
                bridgeTextColor = if (bridgeSelected) {
                    ViewDataBinding.getColorFromResource(tvBridge, R.color.primary_39F)
                } else {
                    ViewDataBinding.getColorFromResource(tvBridge, R.color.color_text)
                }
                bridgeDrawable = AppCompatResources.getDrawable(
                    ivBridge.getContext(),
                    if (bridgeSelected) R.drawable.tws_icon_bridge_select else R.drawable.tws_icon_bridge_unselect
                )
                closeDrawable = AppCompatResources.getDrawable(
                    ivClose.getContext(),
                    if (closeSelected) R.drawable.tws_icon_close_select else R.drawable.tws_icon_close_unselect
                )
                closeTextColor = if (closeSelected) {
                    ViewDataBinding.getColorFromResource(tvClose, R.color.primary_39F)
                } else {
                    ViewDataBinding.getColorFromResource(tvClose, R.color.color_text)
                }
                denoiseTextColor = if (denoiseSelected) {
                    ViewDataBinding.getColorFromResource(tvDenoise, R.color.primary_39F)
                } else {
                    ViewDataBinding.getColorFromResource(tvDenoise, R.color.color_text)
                }
                denoiseDrawable = AppCompatResources.getDrawable(
                    ivDenoise.getContext(),
                    if (denoiseSelected) R.drawable.tws_icon_denoise_select else R.drawable.tws_icon_denoise_unselect
                )
            } else {
                // These defaults are never pushed to the views, because icons and colors are
                // applied only under 0x130.
                denoiseDrawable = null
                bridgeDrawable = null
                closeDrawable = null
                twsInfoBeanLiveData = null
                twsInfoBean = null
                denoisingMode = null
                denoiseTextColor = 0
                denoiseSelected = false
                closeTextColor = 0
                bridgeSelected = false
                bridgeTextColor = 0
            }
        } else {
            denoiseDrawable = null
            bridgeDrawable = null
            closeDrawable = null
            twsInfoBeanLiveData = null
            twsInfoBean = null
            denoisingMode = null
            denoiseTextColor = 0
            rootVisibility = View.VISIBLE
            denoiseSelected = false
            bridgeTextColor = 0
            supportVocalTransmission = false
            supportDenoise = false
            closeTextColor = 0
            supportRangeSwitch = false
            bridgeSelected = false
        }
        val transmittingAlpha: Float
        val connectedAlpha: Float
        if ((dirtyFlags and 0x181L) != 0L) {
            // Slot 0 follows the connection LiveData of the current TwsSupportSppViewModel. A null
            // value unboxes to false.
            val isConnectedLiveData: MutableLiveData<*>? = twsSupportSppViewModel?.mIsConnected
            updateLiveDataRegistration(0, isConnectedLiveData)
            val connected = ViewDataBinding.safeUnbox(isConnectedLiveData?.getValue() as Boolean?)
            if ((dirtyFlags and 0x181L) != 0L) {
                dirtyFlags = dirtyFlags or if (connected) 16384L else 8192L
            }
            // Example: not connected gives 0.4 alpha on every bound view, and connected gives 1.0.
            connectedAlpha = if (connected) 1.0f else 0.4f
            if ((dirtyFlags and 0x181L) != 0L) {
                dirtyFlags = dirtyFlags or if (connected) 1048576L else 524288L
            }
            transmittingAlpha = if (connected) 1.0f else 0.4f
        } else {
            // Never applied, because alpha is set only under 0x181, where both values are
            // computed.
            transmittingAlpha = 0.0f
            connectedAlpha = 0.0f
        }
        var noiseSelectModeVisible: Boolean
        // 0x1000 is set only when the range switch is supported, so the field is read and observed
        // only in that case.
        if ((dirtyFlags and 0x1000L) != 0L) {
            val noiseSelectModeVisibleField: ObservableField<*>? = twsSupportSppViewModel?.mNoiseSelectModeVisible
            updateRegistration(1, noiseSelectModeVisibleField)
            noiseSelectModeVisible = ViewDataBinding.safeUnbox(noiseSelectModeVisibleField?.get() as Boolean?)
        } else {
            noiseSelectModeVisible = false
        }
        // Runs when either feature is supported. If only the fun bean changed (0x4 without 0x130),
        // the mode was not read above and both selections held false defaults. Reading it here
        // keeps the rows below correct.
        if ((dirtyFlags and 0x400400000L) != 0L) {
            if (twsViewModel != null) {
                twsInfoBeanLiveData = twsViewModel.mTwsInfoBeanLiveData
            }
            updateLiveDataRegistration(4, twsInfoBeanLiveData)
            if (twsInfoBeanLiveData != null) {
                twsInfoBean = twsInfoBeanLiveData.getValue() as TwsInfoBean?
            }
            // Prefers the freshly read bean's mode and falls back to the value from the first
            // block. Null still unboxes to 0.
            val mode = ViewDataBinding.safeUnbox(if (twsInfoBean != null) twsInfoBean.denoisingMode else denoisingMode)
            if ((dirtyFlags and 0x400000L) != 0L) {
                bridgeSelected = mode == 2
                if ((dirtyFlags and 0x130L) != 0L) {
                    dirtyFlags = dirtyFlags or if (bridgeSelected) 17039360L else 8519680L
                }
            }
            if ((dirtyFlags and 0x400000000L) != 0L) {
                denoiseSelected = mode == 0
                if ((dirtyFlags and 0x130L) != 0L) {
                    dirtyFlags = if (denoiseSelected) {
                        dirtyFlags or 0x4004000000L
                    } else {
                        dirtyFlags or 0x2002000000L
                    }
                }
            }
        }
        val livPressEarphonesVisibility: Int
        if ((dirtyFlags and 0x1aaL) != 0L) {
            // Example: range switch 1 with the field true shows livPressEarphones. Range switch 0
            // hides it whatever the field holds.
            if (!supportRangeSwitch) {
                noiseSelectModeVisible = false
            }
            if ((dirtyFlags and 0x1aaL) != 0L) {
                dirtyFlags = dirtyFlags or if (noiseSelectModeVisible) 268435456L else 134217728L
            }
            livPressEarphonesVisibility = if (!noiseSelectModeVisible) View.GONE else View.VISIBLE
        } else {
            livPressEarphonesVisibility = View.VISIBLE
        }
        val transmittingVisibility: Int
        val setNoiseVisibility: Int
        if ((dirtyFlags and 0x134L) != 0L) {
            // A row shows only when its feature is supported and its mode is active. For example,
            // vocal transmission 1 with mode 2 shows livSetTransmitting, while mode 0 hides it.
            if (!supportVocalTransmission) {
                bridgeSelected = false
            }
            if (!supportDenoise) {
                denoiseSelected = false
            }
            if ((dirtyFlags and 0x134L) != 0L) {
                dirtyFlags = dirtyFlags or if (bridgeSelected) 1024L else 512L
            }
            if ((dirtyFlags and 0x134L) != 0L) {
                dirtyFlags = dirtyFlags or if (denoiseSelected) 65536L else 32768L
            }
            transmittingVisibility = if (bridgeSelected) View.VISIBLE else View.GONE
            setNoiseVisibility = if (denoiseSelected) View.VISIBLE else goneVisibility
        } else {
            setNoiseVisibility = View.VISIBLE
            transmittingVisibility = View.VISIBLE
        }
        // setAlpha is applied only when the connection, the SPP view model or a full refresh is
        // dirty. The SDK check guards platforms older than API 11.
        if ((dirtyFlags and 0x181L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            ivBridge.setAlpha(connectedAlpha)
            ivClose.setAlpha(connectedAlpha)
            ivDenoise.setAlpha(connectedAlpha)
            livPressEarphones.setAlpha(connectedAlpha)
            livSetNoise.setAlpha(connectedAlpha)
            livSetTransmitting.setAlpha(transmittingAlpha)
            tvBridge.setAlpha(connectedAlpha)
            tvClose.setAlpha(connectedAlpha)
            tvDenoise.setAlpha(connectedAlpha)
            tvNoiseTitle.setAlpha(connectedAlpha)
        }
        // Icons and text colors are pushed together, so the three options always change selection
        // in one pass.
        if ((dirtyFlags and 0x130L) != 0L) {
            ivBridge.setImageDrawable(bridgeDrawable)
            ivClose.setImageDrawable(closeDrawable)
            ivDenoise.setImageDrawable(denoiseDrawable)
            tvBridge.setTextColor(bridgeTextColor)
            tvClose.setTextColor(closeTextColor)
            tvDenoise.setTextColor(denoiseTextColor)
        }
        // Listeners are attached only on a full refresh. The callbacks are fixed objects that read
        // the current variables when clicked, so they need no re-attaching.
        if ((dirtyFlags and 0x100L) != 0L) {
            livPressEarphones.setOnClickListener(mCallback38)
            livSetNoise.setOnClickListener(mCallback37)
            livSetTransmitting.setOnClickListener(mCallback36)
            rlBridge.setOnClickListener(mCallback35)
            rlColose.setOnClickListener(mCallback34)
            rlDenoise.setOnClickListener(mCallback33)
        }
        if ((dirtyFlags and 0x1aaL) != 0L) {
            // A value computed under 0x1aa is applied under the same mask, so no placeholder ever
            // reaches the view.
            livPressEarphones.setVisibility(livPressEarphonesVisibility)
        }
        if ((dirtyFlags and 0x134L) != 0L) {
            livSetNoise.setVisibility(setNoiseVisibility)
            livSetTransmitting.setVisibility(transmittingVisibility)
        }
        if ((dirtyFlags and 0x128L) != 0L) {
            // Under 0x128, rootVisibility always comes from the computed branch.
            mboundView0.setVisibility(rootVisibility)
        }
    }

    // Source ids 1-3 select a noise control mode, 4 opens ear fit, 5 the noise dialog, 6 the long press page.
    public override fun _internalCallbackOnClick(arg0: View?, sourceId: Int) {
        // Each source id is the first argument given to one of the mCallback fields.
        when (sourceId) {
            1 -> {
                val twsViewModel = mTwsViewModel
                val clickProxyIsConnected = mClickProxy
                // A tap is ignored without any message unless the proxy, the view model, its fun
                // bean LiveData and that LiveData's value are all non-null. The mode sent is 0
                // here, 1 for id 2 and 2 for id 3.
                if (clickProxyIsConnected != null && twsViewModel != null) {
                    val TwsRemoteFunBean = twsViewModel.mTwsRemoteFunBean
                    if (TwsRemoteFunBean != null) {
                        val TwsRemoteFunBeanValue = TwsRemoteFunBean.getValue() as FunBean?
                        if (TwsRemoteFunBeanValue != null) {
                            // The fun bean's supportInEarDetectionToogle value is passed along
                            // with the requested mode.
                            clickProxyIsConnected.setNoiseControlSelect(
                                0,
                                TwsRemoteFunBeanValue.supportInEarDetectionToogle
                            )
                        }
                    }
                }
            }

            2 -> {
                val twsViewModel_x = mTwsViewModel
                val clickProxyIsConnected_x = mClickProxy
                if (clickProxyIsConnected_x != null && twsViewModel_x != null) {
                    val TwsRemoteFunBean_x = twsViewModel_x.mTwsRemoteFunBean
                    if (TwsRemoteFunBean_x != null) {
                        val TwsRemoteFunBeanValue_x =
                            TwsRemoteFunBean_x.getValue() as FunBean?
                        if (TwsRemoteFunBeanValue_x != null) {
                            clickProxyIsConnected_x.setNoiseControlSelect(
                                1,
                                TwsRemoteFunBeanValue_x.supportInEarDetectionToogle
                            )
                        }
                    }
                }
            }

            3 -> {
                val twsViewModel_y = mTwsViewModel
                val clickProxyIsConnected_y = mClickProxy
                if (clickProxyIsConnected_y != null && twsViewModel_y != null) {
                    val TwsRemoteFunBean_y = twsViewModel_y.mTwsRemoteFunBean
                    if (TwsRemoteFunBean_y != null) {
                        val TwsRemoteFunBeanValue_y =
                            TwsRemoteFunBean_y.getValue() as FunBean?
                        if (TwsRemoteFunBeanValue_y != null) {
                            clickProxyIsConnected_y.setNoiseControlSelect(
                                2,
                                TwsRemoteFunBeanValue_y.supportInEarDetectionToogle
                            )
                        }
                    }
                }
            }

            4 -> {
                val clickProxy = mClickProxy
                // Ear-fit is requested without the connection check that ids 5 and 6 perform.
                if (clickProxy != null) {
                    clickProxy.setEarFitMode()
                }
            }

            5 -> {
                val clickProxyIsConnected_z = mClickProxy
                if (clickProxyIsConnected_z != null) {
                    // When the SPP view model reports no connection, the tap only writes an info
                    // log line.
                    if (!clickProxyIsConnected_z.twsSupportSppViewModel.isConnected()) {
                        LogUtil.i("耳机处于未连接状态,点击不触发")
                    } else {
                        LogUtil.d(clickProxyIsConnected_z.TAG + " showNoiseDialog")
                        (clickProxyIsConnected_z.fragment as TwsSupportSppMainPageFragment).showNoiseDialog()
                    }
                }
            }

            6 -> {
                val clickProxyIsConnected_z = mClickProxy
                if (clickProxyIsConnected_z != null) {
                    if (!clickProxyIsConnected_z.twsSupportSppViewModel.isConnected()) {
                        LogUtil.i("耳机处于未连接状态,点击不触发")
                    } else if (!ClickUtil.isFastClick(500)) {
                        // A new fragment from DynamicColorUtil.newInstance(false) is added to
                        // fl_container_tws with no tag. The last argument is true.
                        FragmentUtil.addFragment(
                            clickProxyIsConnected_z.fragment,
                            DynamicColorUtil.newInstance(false),
                            R.id.fl_container_tws,
                            null as String?,
                            true
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Views that have ids but no binding tag are mapped into slots 14 to 16. Together with
         * root slot 0 and tagged slots 1 to 13, this gives the 17 slots requested by mapBindings.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.view_denoise_bg, 14)
            sViewsWithIds.put(R.id.view_close_bg, 15)
            sViewsWithIds.put(R.id.view_bridge_bg, 16)
        }
    }
}
