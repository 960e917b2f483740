/*
 * Data-binding implementation for a layout whose root LinearLayout holds a RecyclerView and an
 * IOTHeadView header. Setting the AppListViewModel marks the binding dirty and schedules a rebind;
 * executeBindings then gives the RecyclerView a new SampleAdapter built from the view model's
 * appList. Dirty bits are read and cleared under the instance lock so that setters on other
 * threads don't lose updates.
 */
package com.syretro.nebula.devices.modulewatch.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.viewmodel.AppListViewModel
import com.syretro.nebula.librarybase.base.adapter.SampleAdapter
import com.transsion.iot.widget.head.IOTHeadView

class WatchActivityAppMesBindingImpl private constructor(view: View, bindings: Array<Any?>) :
    WatchActivityAppMesBinding(null, view, bindings[2] as IOTHeadView) {

    /**
     * mapBindings fills three slots, 0 for the root and 1 for the tagged RecyclerView, while
     * sViewsWithIds places the head view at slot 2, which the primary constructor hands to the
     * superclass.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 3, null, sViewsWithIds))

    // views
    val mboundView1: RecyclerView

    // state: 0x1 = view model changed, 0x2 = full rebind
    var mDirtyFlags: Long = -1

    init {
        (bindings.get(0) as LinearLayout).setTag(null)
        this.mboundView1 = bindings.get(1) as RecyclerView
        this.mboundView1.setTag(null)
        setRootTag(view)
        // Sets the full-rebind bit so the first pass builds the adapter.
        invalidateAll()
    }


    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // mDirtyFlags starts as -1 with every bit set, so this reports pending work until the
            // first executeBindings clears it.
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        var variableSet = true
        if (45 == variableId) {
            setMAppListViewModel(variable as AppListViewModel?)
        }
        else {
            variableSet = false
        }
        return variableSet
    }

    override fun setMAppListViewModel(MAppListViewModel: AppListViewModel?) {
        this.mMAppListViewModel = MAppListViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(45)
        super.requestRebind()
    }
    
    protected override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            // Snapshot and clear happen under one lock: a bit set after this point schedules
            // another pass instead of being wiped.
            mDirtyFlags = 0
        }
        val MAppListViewModel = mMAppListViewModel

        if ((dirtyFlags and 0x3L) != 0L) {
            // Precondition: the view model must be set before pending bindings run, because a full
            // rebind with no model throws here.
            val viewModel = MAppListViewModel!!
            // The RecyclerView's context must be a LifecycleOwner, such as an activity, or this
            // cast throws.
            val owner = mboundView1.context as LifecycleOwner
            // A fresh adapter is created on every pass, whether the model changed or only a full
            // rebind was requested.
            this.mboundView1.setAdapter(SampleAdapter(owner, viewModel.appList, R.layout.watch_recycle_item_app_list, 48, 45, viewModel))
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.head_view, 2)
        }
    }
}
