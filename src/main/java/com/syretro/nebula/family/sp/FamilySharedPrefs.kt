/*
 * Kotlin property delegate that reads and writes one key in the app's "family" SharedPreferences
 * file. It picks the typed getter or putter from the runtime type of the default (on read) or the
 * assigned value (on write). The preferences object is created lazily on first access, so the
 * application instance must be ready by then. Any type other than Long, String, Int, Boolean or
 * Float throws IllegalArgumentException.
 */
package com.syretro.nebula.family.sp

import android.content.Context
import android.content.SharedPreferences

import com.syretro.nebula.librarybase.app.CommonApplication

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 模块 <family> 下使用 SharedPreference 实现
 *
 * default 的类型必须是 Long、String、Float、Int 或 Boolean
 */
class FamilySharedPrefs<T>(private val name: String?, private val default: T) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences by lazy {
        CommonApplication.application.getSharedPreferences("family", Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // When the key is absent, the getter returns the default itself, and the result is cast
        // back to T unchecked.
        return with(default) {
            when (this) {
                is Long -> prefs.getLong(name, this)
                is String -> prefs.getString(name, this)
                is Int -> prefs.getInt(name, this)
                is Boolean -> prefs.getBoolean(name, this)
                is Float -> prefs.getFloat(name, this)
                else -> throw IllegalArgumentException("Unsupported type")
            }
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so a
        // following getValue already sees it.
        with(prefs.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("Unsupported type")
            }.apply()
        }
    }
}
