/*
 * Binds a background-choice dialog layout to a fragment-side click proxy (mRouterViewModel) and a
 * TwsDiyBgViewModel (mClickProxy). Setting either variable, or a change in the view model's
 * mSaveEnable LiveData, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits under the lock and updates only the views they cover. Clicks on five views
 * go through OnClickListener instances back into _internalCallbackOnClick, which dispatches by
 * source id to the proxy and its fragment.
 */
package com.syretro.nebula.devices.tws.databinding

import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.generated.callback.`OnClickListener$Listener` as Listener
import com.syretro.nebula.devices.tws.ui.fragment.TwsDialogBgFragment
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsDiyBgViewModel
import com.syretro.nebula.family.databinding.FamilyDeviceDetailBinding
import com.syretro.nebula.family.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.transsion.iot.widget.head.IOTHeadView

/**
 * The views arrive as one array from mapBindings. Slot 0 is the root, slots 1 to 5 are views
 * located by their binding tags, and slots 6 to 15 come from sViewsWithIds; the superclass
 * receives slots 7, 1, 14, 9, 15, 5 and 13.
 */
class FragmentTwsDialogBgBindingImpl private constructor(
    view: View,
    os: Array<Any?>
) : FamilyDeviceDetailBinding(null, view, os[7] as CardView, os[1] as IOTHeadView, os[14] as LinearLayout,
    os[9] as LinearLayout, os[15] as RecyclerView, os[5] as TextView, os[13] as TextView), Listener {

    /**
     * Bit 1 means mSaveEnable changed, 2 means mRouterViewModel was set, 4 means mClickProxy was
     * set, and 8 means a full rebind. Starting at -1 sets every bit, so hasPendingBindings reports
     * true until init calls invalidateAll.
     */
    var mDirtyFlags: Long = -1

    val mboundView2: CardView
    val mboundView3: CardView
    val mboundView4: FrameLayout
    val mCallback17: OnClickListener
    val mCallback15: OnClickListener
    val mCallback19: OnClickListener
    val mCallback16: OnClickListener
    val mCallback18: OnClickListener

    init {
        // Clearing the tags removes the markers mapBindings used to find these views, so they are
        // not bound a second time.
        this.headView.setTag(null as Any?)
        (os[0] as RelativeLayout).setTag(null as Any?)
        this.mboundView2 = (os[2] as CardView).also { it.setTag(null as Any?) }
        this.mboundView3 = (os[3] as CardView).also { it.setTag(null as Any?) }
        this.mboundView4 = (os[4] as FrameLayout).also { it.setTag(null as Any?) }
        (this.rlItem as TextView).setTag(null as Any?)
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(view)
        // listeners
        mCallback17 = OnClickListener(3, 4, this)
        // Each first argument matches a sourceId case in _internalCallbackOnClick; id 4 has no
        // case there.
        mCallback15 = OnClickListener(1, 4, this)
        mCallback19 = OnClickListener(5, 4, this)
        mCallback16 = OnClickListener(2, 4, this)
        mCallback18 = OnClickListener(4, 4, this)
        // Replaces the all-ones start value with bit 8 alone, so the first executeBindings wires
        // the click listeners and applies the enabled state.
        invalidateAll()
    }

    /**
     * The 16 passed to mapBindings is the size of the view array that the private constructor
     * indexes.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 16, null, sViewsWithIds))

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return (this.mDirtyFlags != 0L)
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 8
        }
        requestRebind()
    }

    /**
     * Slot 0 is the only registered observable: the mSaveEnable LiveData passed to
     * updateLiveDataRegistration(0, ...) in executeBindings.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeClickProxyMSaveEnable(obj as MutableLiveData<*>?, fieldId)
        }
        return false
    }

    /**
     * Only dataField 0, a change to the whole value, marks bit 1 dirty; any other field id returns
     * false and causes no rebind.
     */
    private fun onChangeClickProxyMSaveEnable(fieldId: MutableLiveData<*>?, dataField: Int): Boolean {
        if (dataField == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1
            }
            return true
        }
        return false
    }

    /**
     * Returns false for any variable id other than 14 or 62, so the caller knows the variable does
     * not belong to this layout.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        when (variableId) {
            14 -> {
                this.mRouterViewModel = variable as TwsDialogBgFragment.BgClickProxy?
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 2
                }
                notifyPropertyChanged(14)
                requestRebind()
            }
            62 -> {
                this.mClickProxy = variable as TwsDiyBgViewModel?
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 4
                }
                notifyPropertyChanged(62)
                requestRebind()
            }
            else -> return false
        }
        return true
    }

    override fun executeBindings() {
        var mClickProxyMSaveEnableGetValue = false
        var drawableImageViewImageViewCs: Float
        var dataField: Long = 0L
        var mClickProxyMSaveEnable: MutableLiveData<Boolean>? = null
        synchronized(this) {
            dataField = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        // Mask 0xd is bits 1, 4 and 8. Setting mRouterViewModel alone (bit 2) skips this block,
        // because the click handlers read that proxy only when a click happens.
        val clickProxy = this.mClickProxy as TwsDiyBgViewModel?
        if (dataField and 0xdL != 0L) {

            if (clickProxy != null) {
                // read clickProxy.mSaveEnable
                mClickProxyMSaveEnable = clickProxy.mSaveEnable
            }
            // When clickProxy is null this registers null, which stops observing any LiveData
            // registered earlier in slot 0.
            updateLiveDataRegistration(0, mClickProxyMSaveEnable)

            // read clickProxy.mSaveEnable.getValue()
            mClickProxyMSaveEnableGetValue = ViewDataBinding.safeUnbox(mClickProxyMSaveEnable?.getValue())
            if (dataField and 0xdL != 0L) {
                if (mClickProxyMSaveEnableGetValue) {
                    dataField = dataField or 32
                } else {
                    dataField = dataField or 16
                }
            }


            // Example: mSaveEnable holding true gives alpha 1.0 and an enabled view; false, a null
            // value or a null clickProxy gives 0.4 and a disabled view, since safeUnbox turns null
            // into false.
            if (mClickProxyMSaveEnableGetValue) {
                drawableImageViewImageViewCs = 1.0f
            } else {
                drawableImageViewImageViewCs = 0.4f
            }
        } else {
            // This 0.0 is never applied, because the alpha is written only under the same 0xd
            // mask.
            drawableImageViewImageViewCs = 0.0f
        }
        // Listeners are set only on a full rebind (bit 8), since the callback objects never change
        // after init.
        if (dataField and 8L != 0L) {
            this.headView.setOnLeftClick(this.mCallback15)
            this.mboundView2.setOnClickListener(this.mCallback16)
            this.mboundView3.setOnClickListener(this.mCallback17)
            this.mboundView4.setOnClickListener(this.mCallback18)
            (this.rlItem as TextView).setOnClickListener(this.mCallback19)
        }
        if (dataField and 0xdL != 0L) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                (this.rlItem as TextView).setAlpha(drawableImageViewImageViewCs)
            }
            (this.rlItem as TextView).setEnabled(mClickProxyMSaveEnableGetValue)
        }
    }

    /**
     * Every case reads mRouterViewModel at click time and does nothing if it is null, so a click
     * that arrives before setVariable(14, ...) is ignored.
     */
    override fun _internalCallbackOnClick(callbackArg_0: View?, sourceId: Int) {
        when (sourceId) {
            1 -> {
                val routerViewModel = this.mRouterViewModel as TwsDialogBgFragment.BgClickProxy?
                if (routerViewModel != null) {
                    routerViewModel.fragment.onBackPressed()
                }
                return
            }
            2 -> {
                val routerViewModel = this.mRouterViewModel as TwsDialogBgFragment.BgClickProxy?
                if (routerViewModel != null) {
                    // reset the preview to the default theme
                    val fragment = routerViewModel.fragment
                    // The steps below clear the preview image and post an empty theme to
                    // mTempTheme; postValue delivers it on the main thread later.
                    fragment.initObserver(fragment, false)
                    val mPreBg = fragment.mPreBg
                    if (mPreBg != null) {
                        mPreBg.setImageDrawable(null)
                    }
                    val mViewModel = fragment.mViewModel
                    if (mViewModel != null) {
                        val mTempTheme = mViewModel.mTempTheme
                        if (mTempTheme != null) {
                            mTempTheme.postValue("")
                        }
                    }
                    val context = fragment.requireContext()
                    fragment.setTextColor(R.color.module_tws_text_black, context)
                    val mDevicePid = fragment.mDevicePid
                    // The same bundle goes to both analytics calls: mDevicePid fills both "pid"
                    // and "did", theme_id is empty, and theme_type is "default".
                    val bundle = Bundle()
                    bundle.putString("pid", mDevicePid)
                    bundle.putString("did", mDevicePid)
                    bundle.putString("theme_id", "")
                    bundle.putString("theme_type", "default")
                    AthenaUtil.sendAthenaData(bundle, "wl_earphone_choose_theme_preview_change")
                    FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_choose_theme_preview_change")
                    val mViewModel1 = fragment.mViewModel
                    if (mViewModel1 != null) {
                        mViewModel1.setOption(1)
                    }
                    val mPictureAdapter = fragment.mPictureAdapter
                    if (mPictureAdapter != null) {
                        // mSelect is cleared before notifyItemChanged, so when the old row rebinds
                        // it no longer sees itself as selected; with no selection, nothing is
                        // redrawn.
                        val mSelect = mPictureAdapter.mSelect
                        if (mSelect != null) {
                            mPictureAdapter.mSelect = null
                            mPictureAdapter.notifyItemChanged(mSelect)
                        }
                    }
                }
                return
            }
            3 -> {
                val routerViewModel = this.mRouterViewModel as TwsDialogBgFragment.BgClickProxy?
                if (routerViewModel != null) {
                    routerViewModel.turnToGalleryPickImage()
                }
                return
            }
            5 -> {
                val routerViewModel = this.mRouterViewModel as TwsDialogBgFragment.BgClickProxy?
                if (routerViewModel != null) {
                    routerViewModel.saveBg()
                }
                return
            }
        }
    }

    companion object {
        /**
         * Maps layout ids to array slots 6 to 15 for views found by id, not by binding tag, so
         * that mapBindings can place them.
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.status_bar, 6)
            sViewsWithIds.put(R.id.cv_top, 7)
            sViewsWithIds.put(R.id.iv_pre_bg, 8)
            sViewsWithIds.put(R.id.ll_pic_group, 9)
            sViewsWithIds.put(R.id.tv_left_baterry_text, 10)
            sViewsWithIds.put(R.id.tv_right_baterry_text, 11)
            sViewsWithIds.put(R.id.tv_box_baterry_text, 12)
            sViewsWithIds.put(R.id.tv_wallpaper, 13)
            sViewsWithIds.put(R.id.ll_center, 14)
            sViewsWithIds.put(R.id.recycler_view, 15)
        }
    }
}
