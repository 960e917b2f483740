/*
 * Holds the nullable settings for a rating prompt: show flag, texts, deeplink and a list of
 * interval days.
 */
package com.cloud.tupdate.bean

data class AppScoreContent (
    val showAfterUpdate : Boolean? = null,
    val scoreTitle : String? = null,
    val scoreContent : String? = null,
    val scoreButton : String? = null,
    val cancelScoreButton : String? = null,
    val scoreDeeplink : String? = null,
    val intervalDays : List<Float>? = null ,
)
