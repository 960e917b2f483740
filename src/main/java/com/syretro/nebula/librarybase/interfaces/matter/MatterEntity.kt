/*
 * Holds a Matter device's identity and setup data as a Parcelable, and can derive a 64-bit device
 * id by packing vendor, product and discriminator into bit fields, with a rolling counter shared
 * by all instances in the low four bits.
 */
package com.syretro.nebula.librarybase.interfaces.matter

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MatterEntity constructor(
    var deviceId: Long = 0L,
    var deviceName: String? = null,
    var vendorId: Int,
    var productId: Int,
    var discriminator: Int?,
    var setupPinCode: Long?,
    var ipAddress: String? = null,
    var port: Int? = null,
) : Parcelable {

    /**
     * Assigns an id only while deviceId is 0, so later calls keep the first id; a null
     * discriminator counts as 0.
     */
    fun productDeviceId() {
        if (deviceId == 0L) {
            deviceId = getDeviceId(vendorId, productId, discriminator ?: 0)
        }
    }

    /**
     * Example: vendor 1, product 2, discriminator 3 and extra 1 give 0x100020031.
     */
    private fun getDeviceId(vendorId: Int, productId: Int, discriminator: Int): Long
            = (vendorId.toLong() shl 32).or(productId.toLong().shl(16)).or(discriminator.toLong().shl(4))
        .or(extra)

    companion object {

        // 低 4 位用 0~15 的循环计数作区分
        var mExtra = 0L

        // Each read increments the counter before returning it, so reads yield 1 through 15, then
        // 0, and repeat.
        val extra: Long
            get() {
                mExtra++
                if (mExtra == 16L) mExtra = 0
                return mExtra
            }
    }
}
