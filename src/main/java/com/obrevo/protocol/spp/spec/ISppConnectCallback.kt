package com.obrevo.protocol.spp.spec

/**
 * Told when the SPP link to an earphone opens or closes; extraData carries what the device sent
 * with the report, if anything.
 */
interface ISppConnectCallback {
    fun onSppConnectStatus(deviceAddress: String?, isConnected: Boolean, extraData: String?)
}
