/*
 * Holds a single version string, kept intact by @Keep during code shrinking.
 */
package com.transsion.iotservice.basesdk.aidl.bean

import androidx.annotation.Keep

@Keep
data class ObrevoSeriviceInfoEntity(
    val version: String,
)
