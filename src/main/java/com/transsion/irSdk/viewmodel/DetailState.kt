package com.transsion.irSdk.viewmodel

/**
 * The detail page's name and RID of the remote; change fields via copy().
 */
data class DetailState(
    val deviceName: String,
    val rid: String,
)
