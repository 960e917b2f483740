/*
 * Adapts externally assigned lifecycle and saved-state objects to SavedStateRegistryOwner. Both
 * public fields must be set before either getter is used.
 */
package com.transsion.baseanidialog.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public final class ComposeViewLifecycleOwner implements SavedStateRegistryOwner {
    public LifecycleRegistry mLifecycleRegistry;
    public SavedStateRegistryController mSavedStateRegistryController;

    @Override
    public final Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        // This throws NullPointerException if the controller has not been assigned yet.
        return mSavedStateRegistryController.getSavedStateRegistry();
    }
}
