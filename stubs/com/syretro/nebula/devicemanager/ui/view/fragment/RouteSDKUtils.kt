// Stand-in for the router SDK's lookup that AddRouterDeviceFragment calls (the SDK is not in the source):
// the router's MAC is read from the kernel's ARP table for its IP.
package com.syretro.nebula.devicemanager.ui.view.fragment

import java.io.File

object RouteSDKUtils {

    /** The MAC the ARP table holds for [ip], or null when the table has no complete entry for it. */
    fun getRouterMac(ip: String): String? = try {
        File("/proc/net/arp").readLines().drop(1)
            .map { it.trim().split(Regex("\\s+")) }
            .firstOrNull { it.size >= 4 && it[0] == ip && it[3] != "00:00:00:00:00:00" }
            ?.get(3)
    } catch (e: Exception) {
        null
    }
}
