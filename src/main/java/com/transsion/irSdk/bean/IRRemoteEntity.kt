package com.transsion.irSdk.bean

/**
 * A saved remote as the IR pages see it: the fields of the database row IREntity. irData is the
 * remote's IrData as JSON and deviceState the AC state string ("" when none).
 */
data class IRRemoteEntity(
    val deviceId: Long,
    val deviceType: Int,
    val brandId: Int,
    val deviceName: String,
    val irData: String,
    val deviceState: String
)
