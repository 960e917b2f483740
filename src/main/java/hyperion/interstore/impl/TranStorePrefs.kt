package hyperion.interstore.impl

import android.content.Context
import android.util.Log

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.preferencesDataStoreFile

import com.transsion.security.aosp.hap.base.TranConstantsTmp
import com.transsion.security.aosp.hap.base.interstore.ITranPersist

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class TranStorePrefs(context_: Context, namespace: String) : ITranPersist {
    val tag: String = "StorePrefs"

    val storeKey = "1c1de458-c44b-11eb-8529-0242ac130003"

    val aliasList = ObservableArrayList<String>()


    override suspend fun aliases(): List<String?> {
        return synchronized(aliasList) { aliasList.toList() }
    }


    private val Context.stringDataStore: DataStore<Preferences> by preferencesDataStore(
        name = namespace,
        corruptionHandler = ReplaceFileCorruptionHandler(
            produceNewData = {
                Log.e(tag, "something went wrong!! preferences corrupted!")
                mutablePreferencesOf()
            }
        )
    )

    /**
     * Declared after the stringDataStore delegate and before init, because the init block below
     * reads through this field. Instances of the same file share one DataStore, as DataStore
     * allows only one active per file.
     */
    private val dataStore: DataStore<Preferences> = synchronized(stores) {
        stores.getOrPut(context_.preferencesDataStoreFile(namespace).path) { context_.stringDataStore }
    }


    init {

        // Restore the alias list persisted under storeKey
        runBlocking {
            // The alias list itself lives under the fixed storeKey. It is written directly by the
            // callbacks below rather than through saveString, so storeKey never appears in
            // aliasList.
            val value = loadBytes(storeKey)
            var deser: Any? = null
            // A missing key, a failed read, or a stored object that is not an ArrayList all leave
            // the alias list empty.
            if (value != null) {

                try {
                    val byteArrayInputStream = ByteArrayInputStream(value)
                    val i = ObjectInputStream(byteArrayInputStream)
                    deser = i.readObject()
                    i.close()
                    byteArrayInputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (c: ClassNotFoundException) {
                    println("Class not found")
                    c.printStackTrace()
                }
                if (deser is ArrayList<*>) {
                    aliasList.addAll(deser as ArrayList<String>)
                }
            }
        }
        // The callback is attached only after the restore, so the addAll above does not write the
        // list back to the store.
        aliasList.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<String>>() {
            /**
             * Called after anything changes within `sender`. This can refer to an entry changing, but
             * that does not necessarily indicate this.
             *
             * @param sender who changed
             */
            override fun onChanged(sender: ObservableList<String>) {

            }

            /**
             * Called after one or more entry moves from one position to another within the `sender`.
             *
             * @param sender   who changed
             * @param fromPosition original position
             * @param toPosition new position
             * @param itemCount  number of entries that have moved
             */
            override fun onItemRangeMoved(sender: ObservableList<String>, fromPosition: Int, toPosition: Int, itemCount: Int) {

            }

            /**
             * Called after one or more entries within the `sender` change.
             *
             * @param sender     who changed
             * @param positionStart first entry that changed
             * @param itemCount     number of entries that changed
             */
            override fun onItemRangeChanged(sender: ObservableList<String>, positionStart: Int, itemCount: Int) {

            }

            /**
             * Called after one or more entries are inserted into the `sender`.
             *
             * @param sender        who changed
             * @param positionStart first entry that was inserted
             * @param itemCount     number of entries that were inserted
             */
            override fun onItemRangeInserted(sender: ObservableList<String>?, positionStart: Int, itemCount: Int) {
                // Each insertion rewrites the whole list as one serialized ArrayList. runBlocking
                // holds the caller's thread until the edit is committed.
                runBlocking {
                    if (sender != null) {

                        val value = ArrayList(sender)

                        var ser: ByteArray? = null
                        try {
                            val byteArrayOutputStream = ByteArrayOutputStream()
                            val o = ObjectOutputStream(byteArrayOutputStream)
                            o.writeObject(value)
                            ser = byteArrayOutputStream.toByteArray()
                            o.close()
                            byteArrayOutputStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        if (ser != null) {
                            // The bytes are kept as a String built with TranConstantsTmp.ISO88591.
                            // This matches what loadBytes decodes in the init block.
                            val key = stringPreferencesKey(storeKey)
                            dataStore.edit { settings ->
                                val valueRecode = String(ser, TranConstantsTmp.ISO88591)
                                settings[key] = valueRecode
                            }
                        }
                    }
                }

            }

            /**
             * Called after one or more entries are removed from the `sender`.
             *
             * @param sender        who changed
             * @param positionStart first entry that was removed
             * @param itemCount     number of entries that were removed
             */
            override fun onItemRangeRemoved(sender: ObservableList<String>?, positionStart: Int, itemCount: Int) {
                // Removals rewrite the full remaining list in the same format as insertions. An
                // empty list is still written, not deleted.
                runBlocking {
                    if (sender != null) {

                        var value = ArrayList(sender)

                        var ser: ByteArray? = null
                        try {
                            val byteArrayOutputStream = ByteArrayOutputStream()
                            val o = ObjectOutputStream(byteArrayOutputStream)
                            o.writeObject(value)
                            ser = byteArrayOutputStream.toByteArray()
                            o.close()
                            byteArrayOutputStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        if (ser != null) {
                            val key = stringPreferencesKey(storeKey)
                            dataStore.edit { settings ->
                                val valueRecode = String(ser, TranConstantsTmp.ISO88591)
                                settings[key] = valueRecode
                            }
                        }
                    }
                }

            }
        })
    }

        override suspend fun loadBytes(alias: String): ByteArray? {

        var value = loadString(alias)
        if (value != null) {
            // This must use the same charset as saveBytes, or the stored bytes will not
            // round-trip.
            return value.toByteArray(charset = TranConstantsTmp.ISO88591)
        }
        return null

    }

        override suspend fun loadString(alias: String): String? {

            val key = stringPreferencesKey(alias)
            // firstOrNull takes the current snapshot only. An absent key gives null.
            val exampleCounterFlow: Flow<String?> = dataStore.data.map {
                it[key]
            }
            return exampleCounterFlow.firstOrNull()
    }

        override suspend fun remove(alias: String) {

                val key = stringPreferencesKey(alias)
                dataStore.edit { settings ->
                    settings.remove(key)
            }
            // Kotlin 2 rejects @Synchronized on suspend functions; the alias list is guarded here.
            synchronized(aliasList) { aliasList.remove(alias) }

    }

        override suspend fun saveBytes(alias: String, raw: ByteArray) {

        // This stores raw bytes as a String. loadBytes reverses it with the same charset.
        var valueS = String(raw, charset = TranConstantsTmp.ISO88591)
        this.saveString(value = valueS, alias = alias)

    }

        override suspend fun saveString(alias: String, value: String) {

            val key = stringPreferencesKey(alias)

            dataStore.edit { settings ->
                settings[key] = value
            }
            // The index check keeps aliases unique. A first save adds the alias, and through the
            // insert callback it also rewrites the persisted list. Saving the same alias again
            // only replaces its value.
            synchronized(aliasList) {
                if (aliasList.indexOf(alias) == -1) {
                    aliasList.add(alias)
                }
            }

    }

    companion object {
        /**
         * Constructor reference exposed as a factory taking a context and a namespace.
         */
        val creator: (context_: Context, namespace: String) -> TranStorePrefs = ::TranStorePrefs

        private val stores = HashMap<String, DataStore<Preferences>>()
    }
}
