package com.syretro.nebula.devicemanager.ui.view.fragment

import com.syretro.nebula.librarybase.utils.LogUtil
import java.net.InetAddress
import kotlin.jvm.internal.Ref

/**
 * Resolves the router host name and stores its address in [routerIp].
 * Returns null when the host resolves without an address.
 */
internal fun pingRouterHost(curIp: String, routerIp: Ref.ObjectRef<String>): Unit? {
    try {
        val address = InetAddress.getByName("gateway.example")
        LogUtil.d("ping ip:${address.hostAddress}")
        if (address.hostAddress == curIp) {
            routerIp.element = curIp
        } else {
            // A null address returns null and leaves routerIp as it was.
            address.hostAddress?.let { routerIp.element = it } ?: return null
        }
    } catch (e: Exception) {
        // Lookup failures are only logged; the function still returns Unit.
        LogUtil.e("error:${e.message}")
    }
    return Unit
}
