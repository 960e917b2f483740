/*
 * Declares lookups of Matter product data by vendor and product id, a call that opens a
 * scan-and-connect page inside a fragment's view container, and calls that read or toggle a
 * device's switch state.
 */
package com.syretro.nebula.librarybase.interfaces.matter

import androidx.fragment.app.Fragment

interface IMatterInfoSpi {

    /**
     * The result is nullable, so callers must handle a missing pid.
     */
    suspend fun getPidByVendorIdAndProductId(vendorId: Int, productId: Int): String?

    /**
     * @param intentSource 调用来源，用于区分扫描成功后的回调
     * @param frameId 承载页面的视图 id
     */
    suspend fun toScanPageAndConnectDevice(
        fragment: Fragment,
        pid: String?,
        deviceAddress: String?,
        intentSource: String,
        frameId: Int
    )

    suspend fun getDeviceTypeIdByVendorIdAndProductId(vendorId: Int, productId: Int): String?

    suspend fun getMatterDeviceSwitchState(deviceAddress: String?): Boolean?

    fun getMatterDeviceSwitchStateLocal(deviceAddress: String?): Boolean

    /**
     * Takes a pid such as the one getPidByVendorIdAndProductId returns, and accepts null.
     */
    fun isMatterDevice(pid: String?): Boolean

    /**
     * Suspends, so it must be called from a coroutine; turn gives the on or off state to set.
     */
    suspend fun fastSwitchMatterDevice(macAddress: String?, turn: Boolean)
}
