/*
 * Caches the coroutine Default and Main dispatchers in static fields, fetched once when the class
 * is first initialized.
 */
package com.syretro.nebula.compose_base.utils;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.scheduling.DefaultScheduler;

/**
 * @类名: GlobalValue
 */
public abstract class GlobalValue {
    public final static DefaultScheduler mDispatcher=(DefaultScheduler) Dispatchers.getDefault();
    public final static MainCoroutineDispatcher mDispatcherMain= Dispatchers.getMain();
}
