/*
 * Finds service providers through java.util.ServiceLoader with the application's class loader.
 * Exceptions are logged and swallowed, so callers get an empty list or null instead of a crash. A
 * NullPointerException is logged as CommonApplication not yet being initialized.
 */
package com.syretro.nebula.librarybase.extension

import android.util.Log

import com.syretro.nebula.librarybase.app.CommonApplication

import java.util.ServiceLoader

object ServiceLoaderExt {

    private val TAG = "ServiceLoaderExt"

    // 加载所有类型
    fun <S> loadAll(service: Class<S>): List<S> {
        return try {
            ServiceLoader.load(service, CommonApplication.getApplication().classLoader)
                .toList()
        } catch (e: NullPointerException) {
            Log.e(TAG, "Failed to load services: ${e.message}. Ensure CommonApplication is initialized.")
            emptyList()
        } catch (e: Exception) {
            Log.e(TAG, "Unexpected error occurred while loading services: ${e.message}")
            emptyList()
        }
    }

    // 加载一个类型，防崩
    fun <S> loadFirstClass(service: Class<S>): S? {
        return try {
            // toList instantiates every declared provider, not just the first, before the first
            // one is returned. With no providers, takeIf yields null.
            ServiceLoader.load(service, CommonApplication.getApplication().classLoader)
                .toList()
                .iterator()
                .takeIf { it.hasNext() }
                ?.next()
        } catch (e: NullPointerException) {
            Log.e(TAG, "Failed to load service: ${e.message}. Ensure CommonApplication is initialized.")
            null
        } catch (e: Exception) {
            Log.e(TAG, "Unexpected error occurred while loading service: ${e.message}")
            null
        }
    }
}
