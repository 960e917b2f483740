/*
 * Binds the fit-test intro screen, where only two click callbacks reach the views, and they are
 * attached on the full-rebind pass. The back arrow goes back through the proxy's fragment. The
 * continue button resolves a route path to the fit detection fragment and adds it to the tws
 * container. setVariable stores the other view models without marking anything dirty.
 */
package com.syretro.nebula.devices.tws.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.`Transition$1`
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.generated.callback.`OnClickListener$Listener` as Listener
import com.syretro.nebula.devices.tws.ui.fragment.TwsFitIntroFragment.TwsFitIntroClickProxy
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsFitIntroViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.family.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.transsion.iot.widget.head.IOTHeadView

class TwsFragmentFitIntroBindingImpl private constructor(
    view: View, bindings: Array<Any?>
) : TwsFragmentFitIntroBinding(
    null, view,
    bindings[2] as Button,
    bindings[1] as IOTHeadView,
    bindings[5] as RecyclerView,
    bindings[4] as TextView
), Listener {
    // Dirty bits: 0x2 click proxy, 0x10 full rebind
    var mDirtyFlags = -1L
    /**
     * Source ids 1 and 2 choose the back action and the continue action in
     * _internalCallbackOnClick.
     */
    val mCallback59: OnClickListener
    val mCallback60: OnClickListener

    /**
     * Maps 6 slots, with slots 3 to 5 filled from sViewsWithIds.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 6, null, sViewsWithIds))

    init {
        btnGoOn.tag = null
        headView.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        setRootTag(view)
        mCallback59 = OnClickListener(1, 4, this)
        mCallback60 = OnClickListener(2, 4, this)
        invalidateAll()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Bit 0x2 from setVariable is never tested here, because the callbacks read mClickProxy
        // when tapped rather than when bound.
        if (dirtyFlags and 0x10L != 0L) {
            btnGoOn.setOnClickListener(mCallback60)
            headView.setOnLeftClick(mCallback59)
        }
    }

    /**
     * A continue tap does something only when the proxy is non-null and ClickUtil.isFastClick(500)
     * does not report it. It then builds the "/ModuleTws/FitDetectionFragment" route, casts the
     * navigation result to Fragment, and adds it into R.id.fl_container_tws with the tag
     * "TwsFitIntroFragment".
     */
    override fun _internalCallbackOnClick(view: View?, sourceId: Int) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                val clickProxy = mClickProxy as TwsFitIntroClickProxy?
                if (clickProxy != null && !ClickUtil.isFastClick(500)) {
                    `Transition$1`.getInstance()
                    val fragment = `Transition$1`.build("/ModuleTws/FitDetectionFragment").navigation() as Fragment
                    with(FragmentUtil) { clickProxy.fragment.addFragment(
                        fragment, R.id.fl_container_tws, null, true,
                        "TwsFitIntroFragment"
                    ) }
                }
            }
        } else {
            val clickProxy = mClickProxy as TwsFitIntroClickProxy?
            if (clickProxy != null) {
                clickProxy.fragment.onBackPressed()
            }
        }
    }

    /**
     * No LiveData is registered, so no field change ever marks this binding dirty.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x10 is the only bit executeBindings tests, so this forces the listeners to be
            // attached again.
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    /**
     * Ids 92, 90 and 86 only store their model, and only id 14 marks bit 0x2 and rebinds. Any
     * unknown id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (92 == variableId) {
            mTwsViewModel = variable as TwsViewModel?
        } else if (14 == variableId) {
            mClickProxy = variable as TwsFitIntroClickProxy?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            notifyPropertyChanged(14)
            requestRebind()
        } else if (90 == variableId) {
            mTwsSupportSppViewModel = variable as TwsSupportSppViewModel?
        } else {
            if (86 != variableId) {
                return false
            }
            mTwsFitIntroViewModel = variable as TwsFitIntroViewModel?
        }
        return true
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Slots 4 and 5, found by id here, are passed to the superclass as the explanation
            // text and the list.
            sViewsWithIds.put(R.id.status_bar, 3)
            sViewsWithIds.put(R.id.tv_explain, 4)
            sViewsWithIds.put(R.id.rv, 5)
        }
    }
}
