/*
 * Paging version of the multi-type adapter: items come from PagingData and DiffUtil instead of
 * LiveData, while addType registers the per-type template binding and item variable id the same
 * way. Unlike MultipleTypeAdapter, every holder of a view type gets the one template binding and
 * never a fresh inflation.
 */
package com.syretro.nebula.librarybase.base.adapter

import android.util.SparseArray
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.databinding.ViewDataBinding
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.syretro.nebula.librarybase.base.adapter.SampleAdapter.SampleViewHolder

@Keep
open class MultipleTypePagingAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) :
    PagingDataAdapter<T, SampleViewHolder>(diffCallback) {
    private val bindings = HashMap<Int, Pair<ViewDataBinding, Int>>()
    private val viewHolders = arrayListOf<SampleViewHolder>()
    fun addType(viewType: Int, binding: Pair<ViewDataBinding, Int>) {
        bindings[viewType] = binding
    }

    /**
     * Keys are adapter positions, and null placeholders are skipped, so keys can have gaps. Each
     * getItem call also counts as an access that can make paging load more.
     */
    fun getItems(): SparseArray<T> {
        val array = SparseArray<T>()
        (0 until itemCount).forEach {
            getItem(it)?.also { item ->
                array.put(it, item)
            }
        }
        return array
    }

    fun setLifecycleDestroyed() {
        viewHolders.forEach {
            it.markDestroyed()
        }
    }

    override fun onBindViewHolder(holder: SampleViewHolder, position: Int) {
        // getItem returns null for a placeholder, and that null is bound as the item.
        holder.binding.setVariable(
            bindings[getItemViewType(position)]!!.second,
            getItem(position)
        )
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleViewHolder {
        return SampleViewHolder(bindings[viewType]!!.first.root).also {
            viewHolders.add(it)
            it.binding = bindings[viewType]!!.first
            it.markCreated()
        }
    }

    override fun onViewAttachedToWindow(holder: SampleViewHolder) {
        holder.markAttach()
    }

    override fun onViewDetachedFromWindow(holder: SampleViewHolder) {
        holder.markDetach()
    }

}
