package com.obrevo.protocol.ble

/**
 * State of the BLE link to a phone or TV that BleScanTool's auto-connect follows; POWER_ON_STATE
 * is the link being up, the only state it counts as success.
 */
enum class EBleConnectStatus {
    POWER_ON_STATE,
}
