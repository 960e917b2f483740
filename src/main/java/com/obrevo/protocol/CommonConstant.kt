package com.obrevo.protocol

import android.content.Context
import android.content.pm.PackageManager
import com.obrevo.protocol.utils.LogUtil

/**
 * Settings shared by the whole protocol module: the log level, the context InitProtocol stores,
 * and the address of the remote device (TV or laptop) last reached.
 */
object CommonConstant {
    /**
     * Log level of the protocol module, compared against the LogUtil.LEVEL_* constants: a message
     * prints when DEBUG is at least its level. Starts at LEVEL_NONE, so nothing prints until the
     * app's log switch sets it.
     */
    var DEBUG: Int = LogUtil.LEVEL_NONE

    var mContext: Context? = null

    var mRemoteIpAddress: String? = null

    var mRemoteMacAddress: String? = null

    /** Package of the system Kolun service that offers the scanner binder. */
    private const val KOLUN_PACKAGE = "com.transsion.kolun"

    /** True when the phone has the system Kolun service, so its scanner API can be used. */
    @JvmStatic
    fun isKolunLegal(): Boolean {
        val context = mContext ?: return false
        return try {
            context.packageManager.getPackageInfo(KOLUN_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
