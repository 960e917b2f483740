/*
 * Describes one infrared device as an AppSearch document, keyed by namespace and id; only the
 * display name can change after creation.
 */
package com.transsion.irSdk.bean

import androidx.appsearch.annotation.Document

@Document
data class IrDeviceBean(
    @Document.Namespace
    val irNameSpace: String,
    @Document.Id
    val irId: String,
    @Document.StringProperty
    var irName: String,
    @Document.StringProperty
    val irTypeName: String,
    @Document.LongProperty
    val irTypeIcon: Long
)
