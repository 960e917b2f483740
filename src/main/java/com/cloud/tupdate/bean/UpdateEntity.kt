/*
 * Pairs an optional update content with an optional app-score content; either may be null.
 */
package com.cloud.tupdate.bean

data class UpdateEntity(
    val updateContent: UpdateContent? = null,
    val appScoreContent: AppScoreContent? = null
)
