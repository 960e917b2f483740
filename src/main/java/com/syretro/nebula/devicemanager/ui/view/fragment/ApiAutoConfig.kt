package com.syretro.nebula.devicemanager.ui.view.fragment

import com.syretro.nebula.librarybase.net.URLConstants

/**
 * Addresses of the help pages the device pages link to, on the app's gateway host (which follows
 * the test/production switch and the nebula.gateway.host setting).
 */
object ApiAutoConfig {

    /** How to connect a TV to the phone's Wi-Fi or hotspot. */
    val uaaTvConnectGuideUrl: String
        get() {
            val host = URLConstants.getHttpBaseUrl()
            val base = if (host.contains("://")) host else "https://$host"
            return "$base/uaa/tv-connect-guide"
        }
}
