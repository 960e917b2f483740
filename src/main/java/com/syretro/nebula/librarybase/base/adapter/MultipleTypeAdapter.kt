/*
 * Base RecyclerView adapter that shows a LiveData list through data-binding templates registered
 * per view type. A subclass calls addType to map each view type to a binding and the variable id
 * that receives an item. onCreateViewHolder uses that binding for the first row of a type and
 * inflates copies after that. onBindViewHolder sets the item and an optional click listener on the
 * row. Created holders are kept so their lifecycle marks follow attach, detach and
 * setLifecycleDestroyed.
 */
package com.syretro.nebula.librarybase.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.syretro.nebula.librarybase.abs.ItemViewClickListener
import com.syretro.nebula.librarybase.base.adapter.SampleAdapter.SampleViewHolder

@Keep
abstract class MultipleTypeAdapter<T>(
    private val datas: MutableLiveData<List<T>>,
    var lifecycleOwner: LifecycleOwner,
    var clickListenerId: Int = 0,
    var clickListener: ItemViewClickListener<T>? = null,
) : RecyclerView.Adapter<SampleViewHolder>() {
    /**
     * Maps a view type to its template binding and the binding variable id for the item.
     */
    val bindings = HashMap<Int, Pair<ViewDataBinding, Int>>()
    private val viewHolders = arrayListOf<SampleViewHolder>()

    init {
        // While lifecycleOwner is at least started, each emitted list redraws all rows.
        datas.observe(lifecycleOwner) {
            notifyDataSetChanged()
        }
    }

    fun addType(viewType: Int, binding: Pair<ViewDataBinding, Int>) {
        bindings[viewType] = binding
    }

    override fun getItemCount(): Int {
        return datas.value?.size ?: 0
    }

    override fun onBindViewHolder(holder: SampleViewHolder, position: Int) {
        if (position < itemCount) {
            // The !! throws if the position's view type was never passed to addType.
            holder.binding.setVariable(
                bindings[getItemViewType(position)]!!.second,
                datas.value?.get(position)
            )
            if (clickListener != null) {
                holder.binding.setVariable(
                    clickListenerId,clickListener
                )
            }
        }
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleViewHolder {
        val template = bindings[viewType]!!.first
        // A root can have one parent only: a binding that a row already holds is inflated anew.
        val binding = if (viewHolders.any { it.binding === template }) inflateLike(template, parent) else template
        return SampleViewHolder(binding.root).also {
            viewHolders.add(it)
            it.binding = binding
            it.markCreated()
        }
    }

    private fun inflateLike(template: ViewDataBinding, parent: ViewGroup): ViewDataBinding {
        // Calls the static inflate(LayoutInflater, ViewGroup, boolean) of the template's binding
        // class by reflection, so any generated binding type works.
        val inflate = template.javaClass.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        return (inflate.invoke(null, LayoutInflater.from(parent.context), parent, false) as ViewDataBinding).also {
            it.lifecycleOwner = template.lifecycleOwner
        }
    }


    override fun onViewAttachedToWindow(holder: SampleViewHolder) {
        holder.markAttach()
    }

    override fun onViewDetachedFromWindow(holder: SampleViewHolder) {
        holder.markDetach()
    }

    /**
     * Marks every holder this adapter has created, including ones now recycled.
     */
    fun setLifecycleDestroyed(){
        viewHolders.forEach {
            it.markDestroyed()
        }
    }

}
