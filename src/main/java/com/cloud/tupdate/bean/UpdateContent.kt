/*
 * Carries one update prompt's strings, flags and interval list as an immutable value type.
 */
package com.cloud.tupdate.bean

/**
 * Every parameter defaults to null, so callers may pass any subset by name, and readers must
 * handle null in each field.
 */
data class UpdateContent(
    val showDialog: Boolean? = null,
    val force: Boolean? = null,
    val updateTitle: String? = null,
    val updateVersion: String? = null,
    val updateContent: String? = null,
    val updateButton: String? = null,
    val cancelUpdateButton: String? = null,
    val ignoreUpdateTips: String? = null,
    val encryptedPackage: String? = null,
    val updateUrl: String? = null,
    val googlePlayUpdate: Boolean? = null,
    val updateInterval: List<Float>? = null,
    val criteriaResult: String? = null
)
