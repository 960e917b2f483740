/*
 * Keeps IR device records in a local AppSearch database and lets the package named by packageName
 * see them. One session, opened on first use, is shared by the query, remove and update calls.
 * Opening it also sets the schemas and visibility grants, so appContext must be assigned before
 * any of those calls. Each call waits on its AppSearch future on the IO dispatcher, logs the
 * outcome, and returns an empty list or false instead of throwing.
 */
package com.transsion.irSdk.utils

import android.content.Context

import androidx.appsearch.app.AppSearchSchema
import androidx.appsearch.app.AppSearchSchema.StringPropertyConfig
import androidx.appsearch.app.DocumentClassFactoryRegistry
import androidx.appsearch.app.PackageIdentifier
import androidx.appsearch.app.PutDocumentsRequest
import androidx.appsearch.app.RemoveByDocumentIdRequest
import androidx.appsearch.app.SearchSpec
import androidx.appsearch.app.SetSchemaRequest
import androidx.appsearch.platformstorage.PlatformStorage

import com.transsion.irSdk.bean.IrDeviceBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object AppSearchManager {

    const val packageName = "com.transsion.globalsearch"
    const val databaseName = "ir_app_search"
    const val propertyIrName = "irName"
    const val propertyIrTypeName = "irTypeName"

    /**
     * Used as the query filter and as the namespace for removal by id, so documents under any
     * other namespace are neither listed nor removed here.
     */
    const val namespaces = "ir_remote"
    const val schemaType = "irDeviceBean"
    /**
     * Paired with packageName in a PackageIdentifier, so the visibility grants apply only to that
     * package when its signing certificate matches these bytes.
     */
    val cerByteArray = byteArrayOf(
        0x1F, 0xA4.toByte(), 0x90.toByte(), 0x86.toByte(), 0x5F, 0x60, 0xE7.toByte(), 0x57, 0x5F, 0x93.toByte(), 0x00, 0xB7.toByte(), 0x3B,
        0x91.toByte(), 0xE0.toByte(), 0x48, 0x8E.toByte(), 0x68, 0x48, 0xA9.toByte(), 0x5C, 0xA7.toByte(), 0x46, 0xCA.toByte(), 0x64, 0x8B.toByte(), 0x33, 0xC7.toByte(), 0x65, 0x13, 0x52, 0x14
    )
    /**
     * Must be set before the first access to session, or the lazy initializer fails with an
     * uninitialized property error.
     */
    lateinit var appContext: Context

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * The first caller's thread blocks until the session is opened and the schema is set. If
     * createSession throws, the lazy value stays unset and the next access tries again.
     */
    private val session by lazy {
        runBlocking {
            createSession()
        }
    }

    suspend fun queryAppSearch(irId: String): List<IrDeviceBean> {
        return try {
            // An empty query with a namespace filter matches every document in that namespace.
            // Snippets are turned off because only whole documents are read.
            val searchSpec = SearchSpec.Builder()
                .setSnippetCount(0)
                .setResultCountPerPage(1000)
                .addFilterNamespaces(namespaces)
                .build()
            val result = withContext(Dispatchers.IO) {
                // Only the first page is fetched, so at most 1000 results are seen and any beyond
                // that are ignored.
                session.search("", searchSpec).nextPageAsync.get()
            }
            val searchResults = result
                .mapNotNull { item ->
                    item.genericDocument.let {
                        // Results whose schema type is not exactly this string are dropped,
                        // whatever they contain.
                        if (it.schemaType == "IrDeviceBean") {
                            item.getDocument(IrDeviceBean::class.java).let { bean ->
                                if (irId.isNotEmpty() && bean.irId != irId) {
                                    null
                                } else {
                                    bean
                                }
                            }
                        } else {
                            null
                        }
                    }
                }
            LogUtil.i("AppSearchManager queryIrDevice列表: $searchResults")
            searchResults
        } catch (e: Exception) {
            LogUtil.e("AppSearchManager queryIrDevice出错：$e")
            // A failed search looks the same to the caller as a namespace with no devices.
            emptyList()
        }
    }

    suspend fun removeAppSearch(irId: String): Boolean {
        return try {
            val removeRequest =
                RemoveByDocumentIdRequest.Builder(namespaces).addIds(irId).build()
            val result = withContext(Dispatchers.IO) {
                session.removeAsync(removeRequest).get()
            }
            if (result.failures.isEmpty()) {
                LogUtil.i("AppSearchManager removeAppSearch成功: $irId")
            } else {
                LogUtil.e("AppSearchManager removeAppSearch失败")
            }
            // True only when the batch reports no per-document failure.
            result.failures.isEmpty()
        } catch (e: Exception) {
            LogUtil.e("AppSearchManager removeAppSearch出错：$e")
            false
        }
    }

    suspend fun updateAppSearch(irDeviceBean: IrDeviceBean): Boolean {
        return try {
            val result = withContext(Dispatchers.IO) {
                // A put replaces any existing document with the same namespace and id, which is
                // how an update is made.
                session.putAsync(
                    PutDocumentsRequest.Builder()
                        .addDocuments(irDeviceBean)
                        .build()
                ).get()
            }
            if (result.failures.isEmpty()) {
                LogUtil.i("AppSearchManager updateAppSearch成功: $irDeviceBean")
            } else {
                LogUtil.e("AppSearchManager updateAppSearch失败")
            }
            result.failures.isEmpty()
        } catch (e: Exception) {
            LogUtil.e("AppSearchManager updateAppSearch出错：$e")
            false
        }
    }

    /**
     * Both the hand-built schema and the one generated from IrDeviceBean are registered and made
     * visible, so documents of either type can be stored and seen by the other package.
     */
    private suspend fun createSession() = withContext(Dispatchers.IO) {
        try {
            val sessionResult = PlatformStorage.createSearchSessionAsync(
                PlatformStorage.SearchContext.Builder(
                    appContext,
                    databaseName
                )
                    .build()
            ).get()

            // Both schemas are made visible to the global search package
            val setSchemaRequest = SetSchemaRequest.Builder()
                .addSchemas(
                    AppSearchSchema.Builder(schemaType)
                        .addProperty(
                            StringPropertyConfig.Builder(propertyIrName)
                                .setCardinality(StringPropertyConfig.CARDINALITY_OPTIONAL)
                                .setIndexingType(StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                                .setTokenizerType(StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                                .build()
                        )
                        .addProperty(
                            StringPropertyConfig.Builder(propertyIrTypeName)
                                .setCardinality(StringPropertyConfig.CARDINALITY_OPTIONAL)
                                .setIndexingType(StringPropertyConfig.INDEXING_TYPE_PREFIXES)
                                .setTokenizerType(StringPropertyConfig.TOKENIZER_TYPE_PLAIN)
                                .build()
                        )
                        .build()
                )
                .setSchemaTypeVisibilityForPackage(
                    DocumentClassFactoryRegistry.getInstance()
                        .getOrCreateFactory(IrDeviceBean::class.java).schemaName,
                    true,
                    PackageIdentifier(packageName, cerByteArray)
                ).setSchemaTypeVisibilityForPackage(
                    schemaType,
                    true,
                    PackageIdentifier(packageName, cerByteArray)
                )
                .addDocumentClasses(IrDeviceBean::class.java)
                .build()

            // Blocks until the schema is applied. A rejected schema throws here, so no session is
            // returned without its schema.
            sessionResult.setSchemaAsync(setSchemaRequest).get()

            sessionResult
        } catch (e: Exception) {
            LogUtil.e("AppSearchManager Failed to create session: $e")
            // Rethrown so the lazy session stays uninitialized and callers' catch blocks see the
            // failure.
            throw e
        }
    }

}
