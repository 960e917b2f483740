package com.obrevo.protocol

import android.content.Context
import android.content.pm.PackageManager

/**
 * Settings shared by the protocol library: the log level LogUtil compares against, the context
 * InitProtocol stores, and the address of the remote device (TV or laptop) last reached.
 */
object CommonConstant {
    /** LogUtil writes a message when DEBUG is at least its level (6 writes everything). */
    var DEBUG = 6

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
