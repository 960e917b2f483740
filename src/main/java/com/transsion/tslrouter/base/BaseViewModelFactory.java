package com.transsion.tslrouter.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the router screens' view models, each through its (Application) constructor.
 */
public class BaseViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    public BaseViewModelFactory(@NonNull Application application) {
        super(application);
    }
}
