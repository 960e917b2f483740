/*
 * Exposes a lifecycle and a saved-state registry through SavedStateRegistryOwner by returning the
 * two public fields. Callers must assign both before either getter runs: until then getLifecycle
 * returns null and getSavedStateRegistry throws a NullPointerException.
 */
package com.transsion.irSdk.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public final class ComposeViewLifecycleOwner implements SavedStateRegistryOwner {

    public LifecycleRegistry mLifecycleRegistry;

    public SavedStateRegistryController mSavedStateRegistryController;

    @Override // androidx.lifecycle.LifecycleOwner
    public final Lifecycle getLifecycle() {
        return this.mLifecycleRegistry;
    }

    @Override // androidx.savedstate.SavedStateRegistryOwner
    public final SavedStateRegistry getSavedStateRegistry() {
        return this.mSavedStateRegistryController.getSavedStateRegistry();
    }
}
