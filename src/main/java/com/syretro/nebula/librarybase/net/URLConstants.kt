package com.syretro.nebula.librarybase.net

import com.syretro.nebula.librarybase.utils.LogUtil

object URLConstants {

    /**
     * Bare host: the factory adds the scheme and path. The Palm URL is complete, with a trailing
     * slash.
     */
    private var mHttpBaseUrl = "gateway.service-host.example"

    private var mPalmBaseUrl = "https://login.identity-host.example/"

    /**
     * Setting (a system property) that points the gateway elsewhere, e.g. at a local stand-in:
     * "http://127.0.0.1:8080" or a bare host. When set it wins over the environment's host.
     */
    const val GATEWAY_HOST_PROPERTY = "nebula.gateway.host"

    fun getHttpBaseUrl(): String {
        return System.getProperty(GATEWAY_HOST_PROPERTY)?.takeIf { it.isNotBlank() } ?: mHttpBaseUrl
    }

    fun getPalmBaseUrl(): String {
        // The account SDK's host setting (nebula.account.host) points the account host's calls too.
        return System.getProperty("nebula.account.host")?.takeIf { it.isNotBlank() } ?: mPalmBaseUrl
    }

    /**
     * The field defaults equal the production values, so production is used until this runs.
     */
    fun initHttpBaseUrl(isTestEnv: Boolean) {
        mHttpBaseUrl = if (isTestEnv) {
            "staging-gateway.service-host.example"
        } else {
            "gateway.service-host.example"
        }
    }

    fun initPalmBaseUrl(isTestEnv: Boolean) {
        LogUtil.d("initPalmBaseUrl isTestEnv : $isTestEnv")
        mPalmBaseUrl = if (isTestEnv) {
            "https://staging-login.identity-host.example/"
        } else {
            "https://login.identity-host.example/"
        }
    }
}
