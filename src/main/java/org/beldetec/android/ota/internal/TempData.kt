/*
 * Scratch record for one upgrade, stored per file key in UpgradeOTAState.tempDataMap. The three
 * concurrent maps are keyed by opcode byte and are used both by state code and by the resend
 * monitor thread.
 */
package org.beldetec.android.ota.internal

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class TempData(s: String) {
    var status: Int = 0
    var startTime: Long = 0
    var active = false
    var finished = false
    var shortArgs: Array<String?> = arrayOf(null, null)
    var longArgs: Array<String?> = arrayOf(null, null, null)
    val messages = ArrayList<String>()
    val resendFlags = ConcurrentHashMap<Byte, Any>()
    val pendingPackets = ConcurrentHashMap<Byte, ByteArray>()
    val opCodeCounts = ConcurrentHashMap<Byte, Long>()
}
