/*
 * Room type converters that store a list of NotificationAppInfo as Gson JSON text and rebuild the
 * list on read.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class NotificationAppConverts {

    @TypeConverter
    fun objectToString(list: MutableList<NotificationAppInfo>): String {
        return Gson().run {
            toJson(list)
        }
    }

    @TypeConverter
    fun stringToObject(value: String): MutableList<NotificationAppInfo> {
        // A TypeToken subclass keeps the generic element type, which a plain class literal loses
        // to erasure.
        val listType: Type =
            object : TypeToken<MutableList<NotificationAppInfo?>?>() {}.type
        return Gson().run {
            fromJson(value, listType)
        }
    }


}
