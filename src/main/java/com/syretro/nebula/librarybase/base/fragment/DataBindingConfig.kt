package com.syretro.nebula.librarybase.base.fragment

import android.util.SparseArray
import androidx.lifecycle.ViewModel

/**
 * What DataBindingFragment needs to inflate a page: the layout, the binding variable id that
 * receives the page's view model, and further variables (id to value) set on the same binding.
 */
class DataBindingConfig(
    val layout: Int,
    val vmVariableId: Int,
    val stateViewModel: ViewModel?
) {
    val bindingParams: SparseArray<Any> = SparseArray()

    /**
     * Adds (or replaces) one binding variable; returns this config so calls can be chained.
     */
    fun addBindingParam(variableId: Int, param: Any?): DataBindingConfig {
        bindingParams.put(variableId, param)
        return this
    }
}
