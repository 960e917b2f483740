/*
 * Holds one user's profile as a mutable, Java-serializable record where every property is
 * optional: id and openid default to null, loggedIn to false and the rest to empty strings, so
 * callers must handle both null and empty.
 */
package com.syretro.mine.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Keeps the class and its members from being removed or renamed by code shrinking; flags and
 * counts such as existPassword or usernameModifyRemainTimes are strings, so callers must parse
 * them.
 */
@Keep
data class PalmIDUserBean(
    var id: String? = null,
    var openid: String? = null,
    var username: String? = "",
    var xuanniaoId: String? = "",

    var phone: String? = "",
    var anemicEmail: String? = "",
    var anemicPhone: String? = "",

    var category: String? = "",
    var loggedIn: Boolean = false,
    var nickname: String? = "",
    var fullName: String? = "",
    var avatarUrl: String? = "",
    var gender: String? = "",
    var state: String? = "",
    var city: String? = "",
    var country: String? = "",
    var countryCode: String? = "",
    var countryName: String? = "",
    var profession: String? = "",
    var signature: String? = "",//描述
    var haveAddress: String? = "",
    var existPassword: String? = "",
    var registrationTime: String? = "",
    var profileModifyTime: String? = "",
    var exist: String? = "",
    var usernameModifyRemainTimes: String? = ""
) : Serializable
