/*
 * Parcelable device record holding name, mac, icon, pid, an optional online flag, router mac and
 * an extra string, so it can be put into an Intent or Bundle.
 */
package com.syretro.nebula.device

import android.os.Parcelable

import com.syretro.nebula.device.base.DeviceTypeIcon

import kotlinx.parcelize.Parcelize

@Parcelize
data class ARouterDeviceInfo(
    var name: String,
    var mac: String,
    var icon: DeviceTypeIcon?,
    var pid: String,
    var onlineStatus: Boolean? = false,
    var routerMac: String? = null,
    var extraGsonStr: String? = null,
) : Parcelable {
    /**
     * Secondary constructors let Java callers omit the optional fields; onlineStatus stays false
     * and routerMac stays null in both.
     */
    constructor(name: String, mac: String, icon: DeviceTypeIcon?, pid: String) : this(name, mac, icon, pid, false, null)

    constructor(name: String, mac: String, icon: DeviceTypeIcon?, pid: String, extraGsonStr: String?) : this(name, mac, icon, pid, false, null, extraGsonStr) {

    }
}
