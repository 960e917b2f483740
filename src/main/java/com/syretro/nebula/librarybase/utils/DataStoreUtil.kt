/*
 * Stores and reads typed preference values and JSON-encoded lists in one Preferences DataStore
 * reached through any Context. Single values use a typed key chosen by the runtime type of the
 * default or value passed in, while lists are kept as a Gson JSON string under a string key.
 * getList decodes that string, setList appends inside one edit, and removeListElement decodes,
 * removes and writes back through input. The non-suspending output and input block the calling
 * thread with runBlocking until the DataStore read or write completes.
 */
package com.syretro.nebula.librarybase.utils

import android.content.Context
import androidx.annotation.Keep
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

@Keep
object DataStoreUtil {
    private const val DATA_STORE_NAME = "SybeNex"

    /**
     * The delegate keeps one DataStore for the "SybeNex" file, and DataStore allows only one active
     * instance per file, so other code should use this property instead of creating its own.
     */
    val Context.mDataStore: DataStore<Preferences> by preferencesDataStore(name = DATA_STORE_NAME)

    /**
     * Captures T with its generic arguments, which works only because T is reified in an inline
     * function.
     */
    inline fun <reified T> genericType() = object : TypeToken<T>() {}.type

    suspend inline fun <reified T> getList(context: Context, key: String): ArrayList<T>? {
        // A missing key yields "", which Gson decodes to null, so callers get null rather than an
        // empty list.
        val array = output(context, key, "")
        // The anonymous TypeToken subclass keeps the element type T, so Gson builds T objects
        // instead of generic maps.
        val listType = object : TypeToken<ArrayList<T>?>() {}.type
        return mGson.fromJson(array, listType)
    }

    /**
     * Reads the value stored under [key] synchronously, falling back to [default].
     */
    fun <T> output(
        context: Context,
        key: String,
        default: T,
    ): T {
        var value = default
        // first() takes only the current snapshot, so the map lambda runs once and its assignment
        // to value is the result.
        runBlocking {
            context.mDataStore.data.map {
                // The branch follows the runtime type of default: a default of 0 reads
                // intPreferencesKey(key), while a null default falls to the else branch and
                // throws.
                value = when (default) {
                    is String -> it[stringPreferencesKey(key)] ?: default
                    is Boolean -> it[booleanPreferencesKey(key)] ?: default
                    is Int -> it[intPreferencesKey(key)] ?: default
                    is Long -> it[longPreferencesKey(key)] ?: default
                    is Float -> it[floatPreferencesKey(key)] ?: default
                    is Double -> it[doublePreferencesKey(key)] ?: default
                    else -> throw IllegalArgumentException("Type not supported: $key")
                } as T
            }.first()
        }
        return value
    }

    @PublishedApi internal val mGson = Gson()

    /**
     * Passes the stored value, or default, to method instead of returning it; the expression
     * itself evaluates to Unit.
     */
    suspend inline fun <T> output(
        context: Context,
        key: String,
        default: T,
        crossinline method: suspend (Any) -> Unit,
    ) = context.mDataStore.data.map {
        when (default) {
            is String -> method(it[stringPreferencesKey(key)] ?: default)
            is Boolean -> method(it[booleanPreferencesKey(key)] ?: default)
            is Int -> method(it[intPreferencesKey(key)] ?: default)
            is Long -> method(it[longPreferencesKey(key)] ?: default)
            is Float -> method(it[floatPreferencesKey(key)] ?: default)
            is Double -> method(it[doublePreferencesKey(key)] ?: default)
            else -> throw IllegalArgumentException("Type not supported: $key")
        }
    }.first()

    suspend inline fun <reified T> removeListElement(
        context: Context,
        key: String,
        element: T
    ) {
        val list = getList<T>(context, key)
        // remove drops only the first equal element; if list is null, toJson writes the string
        // "null", which later decodes back to null.
        list?.remove(element)
        input(context, key, mGson.toJson(list))
    }

    suspend inline fun <reified T> setList(context: Context, key: String, elementList: List<T>) {
        context.mDataStore.edit {
            val listType = object : TypeToken<ArrayList<T>?>() {}.type
            // Reading and appending inside the same edit keeps the read-modify-write in one
            // DataStore transaction; e.g. stored [1,2] plus [3] becomes [1,2,3].
            val list: ArrayList<T>? = mGson.fromJson(it[stringPreferencesKey(key)] ?: "", listType)
            if (list != null) {
                list.addAll(elementList)
                it[stringPreferencesKey(key)] = mGson.toJson(list)
            } else {
                // Reached when the key is missing or holds "null", so elementList becomes the
                // whole stored list.
                it[stringPreferencesKey(key)] = mGson.toJson(elementList)
            }
        }
    }

    fun <T> input(
        context: Context,
        key: String,
        value: T
    ) {
        runBlocking {
            context.mDataStore.edit {
                // An unsupported type throws inside the edit transform, so the edit fails and
                // nothing is written.
                when (value) {
                    is String -> it[stringPreferencesKey(key)] = value
                    is Boolean -> it[booleanPreferencesKey(key)] = value
                    is Int -> it[intPreferencesKey(key)] = value
                    is Long -> it[longPreferencesKey(key)] = value
                    is Float -> it[floatPreferencesKey(key)] = value
                    is Double -> it[doublePreferencesKey(key)] = value
                    else -> throw IllegalArgumentException("Type not supported: $value")
                }
            }
        }
    }
}
