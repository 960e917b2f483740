/*
 * Lets a ComposeView compose with a shared lifecycle and saved-state owner plus its own
 * Recomposer. addToLifecycle moves the shared registry to CREATED and wires the view tree owners,
 * and leftLifecycle sends ON_DESTROY. Every view uses the same lazily built owner, so an event
 * sent through one view changes the lifecycle for all of them.
 */
package com.transsion.irSdk.utils

import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.syretro.nebula.R
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlinx.coroutines.launch
import mifi.logging.CoroutineScopeFactory

val lifecycleOwner by lazy {
    val viewLifecycleOwner = ComposeViewLifecycleOwner().apply {
        // performRestore reads this owner's lifecycle, so the registry must be assigned first,
        // while it is still INITIALIZED; null means there is no saved state.
        mLifecycleRegistry = LifecycleRegistry(this)
        mSavedStateRegistryController = SavedStateRegistryController.create(this)
        mSavedStateRegistryController.performRestore(null)
    }
    viewLifecycleOwner
}

fun ComposeView.addToLifecycle(owner: ViewModelStoreOwner) {
    lifecycleOwner.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    setViewTreeLifecycleOwner(lifecycleOwner)
    setViewTreeSavedStateRegistryOwner(lifecycleOwner)
    setViewTreeViewModelStoreOwner(owner)

    // This dispatcher is bound to the calling thread's Looper, so addToLifecycle must be called on
    // a Looper thread.
    val currentThreadContext = AndroidUiDispatcher.CurrentThread
    val scope =
        CoroutineScopeFactory.CoroutineScope(currentThreadContext)
    val recomposer = Recomposer(currentThreadContext)

    // the view composes through this recomposer instead of the window one
    this.setTag(R.id.androidx_compose_ui_view_composition_context, recomposer)
    // Recomposition for this view only happens while this loop runs.
    scope.launch {
        recomposer.runRecomposeAndApplyChanges()
    }
}

fun ComposeView.leftLifecycle() {
    lifecycleOwner.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
}
