package com.syretro.nebula.librarybase.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.librarybase.abs.ItemViewClickListener

/**
 * Base of the app's data-binding list adapters; their rows are held by [SampleViewHolder].
 *
 * One layout for every row: each row's binding gets its item under [itemVariableId], the view
 * model under [viewModelVariableId] and the click listener under [clickListenerVariableId]
 * (an id of 0 sets nothing). The rows follow [datas] while [lifecycleOwner] is alive.
 */
open class SampleAdapter<T>(
    lifecycleOwner: LifecycleOwner,
    private val datas: LiveData<out List<T>>,
    @LayoutRes private val layoutId: Int,
    private val itemVariableId: Int,
    private val viewModelVariableId: Int = 0,
    private val viewModel: Any? = null,
    private val clickListener: ItemViewClickListener<T>? = null,
    private val clickListenerVariableId: Int = 0,
) : RecyclerView.Adapter<SampleAdapter.SampleViewHolder>() {

    private val viewHolders = arrayListOf<SampleViewHolder>()

    init {
        // Every new list value redraws all rows.
        datas.observe(lifecycleOwner) {
            notifyDataSetChanged()
        }
    }

    /** The current list; null before the first value. */
    fun getData(): List<T>? = datas.value

    override fun getItemCount(): Int = datas.value?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleViewHolder {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false)
        return SampleViewHolder(binding.root).also {
            it.binding = binding
            it.markCreated()
            viewHolders.add(it)
        }
    }

    override fun onBindViewHolder(holder: SampleViewHolder, position: Int) {
        val binding = holder.binding
        binding.setVariable(itemVariableId, datas.value?.get(position))
        if (viewModelVariableId != 0) {
            binding.setVariable(viewModelVariableId, viewModel)
        }
        if (clickListener != null && clickListenerVariableId != 0) {
            binding.setVariable(clickListenerVariableId, clickListener)
        }
        binding.executePendingBindings()
    }

    override fun onViewAttachedToWindow(holder: SampleViewHolder) {
        holder.markAttach()
    }

    override fun onViewDetachedFromWindow(holder: SampleViewHolder) {
        holder.markDetach()
    }

    /** Ends every row this adapter created, so none of them observes anything any more. */
    fun destroy() {
        viewHolders.forEach { it.markDestroyed() }
        viewHolders.clear()
    }

    /**
     * A row holding one data binding. It is its own LifecycleOwner, so LiveData bound in the row
     * updates only while the row is on screen: created when built, resumed while attached to the
     * window, back to created when detached, destroyed when the adapter is torn down.
     */
    class SampleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner {
        private val mLifecycleRegistry = LifecycleRegistry(this)

        lateinit var binding: ViewDataBinding

        override val lifecycle: Lifecycle
            get() = mLifecycleRegistry

        /** Called once the binding is set: binds it to this row's lifecycle. */
        fun markCreated() {
            mLifecycleRegistry.currentState = Lifecycle.State.CREATED
            binding.lifecycleOwner = this
        }

        fun markAttach() {
            if (mLifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                mLifecycleRegistry.currentState = Lifecycle.State.RESUMED
            }
        }

        fun markDetach() {
            if (mLifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                mLifecycleRegistry.currentState = Lifecycle.State.CREATED
            }
        }

        /** Final: after this the row no longer observes anything. */
        fun markDestroyed() {
            if (mLifecycleRegistry.currentState != Lifecycle.State.INITIALIZED &&
                mLifecycleRegistry.currentState != Lifecycle.State.DESTROYED
            ) {
                mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
            }
        }
    }
}
