package com.syretro.nebula.librarybase.base.adapter

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's data-binding list adapters; their rows are held by [SampleViewHolder].
 */
open class SampleAdapter<T> {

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
