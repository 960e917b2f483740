/*
 * Holds the privacy policy and user agreement links with an agreement version, plus a built-in
 * default instance.
 */
package com.syretro.mine.bean

import androidx.annotation.Keep

@Keep
data class PrivacyLinkBean(val privacyPolicy: String, val userAgreementUrl: String, var agreementVersion: String) {
    companion object {
        val defaultLinkBean = PrivacyLinkBean(
            "https://cdn.company.example/app/en/policy.html",
            "https://cdn.company.example/app/en/T&C.html",
            "1.0"
        )
    }
}
