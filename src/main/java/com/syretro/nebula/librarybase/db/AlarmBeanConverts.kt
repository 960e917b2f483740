/*
 * Lets Room store a List<AlarmBean> in one text column, as a Gson JSON array, and read it back.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class AlarmBeanConverts {
    @TypeConverter
    fun objectToString(list: List<AlarmBean>): String {
        val gson: Gson = Gson()
        return gson.toJson(list)
    }

    @TypeConverter
    fun stringToObject(value: String): List<AlarmBean> {
        val gson: Gson = Gson()
        // The TypeToken keeps the generic element type, so Gson builds AlarmBean items.
        val type: Type = object : TypeToken<List<AlarmBean>>() {}.type
        return gson.fromJson(value, type)
    }
}
