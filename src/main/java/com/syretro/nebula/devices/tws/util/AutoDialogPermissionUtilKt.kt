/*
 * Ties an ActivityResultLauncher to a Fragment's or ComponentActivity's lifecycle so that
 * unregister is called on ON_DESTROY. The observer is added from a coroutine in lifecycleScope, so
 * it is attached when that coroutine runs rather than during the call itself.
 */
package com.syretro.nebula.devices.tws.util

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

fun Fragment.register(launcher: ActivityResultLauncher<*>) {
    lifecycleScope.launch {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                launcher.unregister()
            }
        })
    }
}

fun ComponentActivity.register(launcher: ActivityResultLauncher<*>) {
    lifecycleScope.launch {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                launcher.unregister()
            }
        })
    }
}
