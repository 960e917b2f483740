package com.transsion.dorrezo

import android.content.Context

// Strings kept in the MiFi preferences file ("sp_dorrezo"), the one oneid.PreferenceHelper uses.

fun Context.saveString(key: String, value: String) {
    getSharedPreferences("sp_dorrezo", Context.MODE_PRIVATE).edit().putString(key, value).apply()
}

fun Context.removeString(key: String) {
    getSharedPreferences("sp_dorrezo", Context.MODE_PRIVATE).edit().remove(key).apply()
}
