package com.cloud.tupdate.bean

/**
 * All three fields default to null, so callers must handle their absence.
 */
data class SdkConfigInfo(
    val openSdkCache : Boolean? = null,
    val closeVersions : String? = null,
    val specialLanguageCode : String? = null
)
