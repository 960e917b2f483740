/*
 * Returns a suspend block that runs the A2DP reconnect use case and gives back its Boolean result.
 */
package com.transsion.iotservice.sdk.ble.internal.base.connect.impl

import com.transsion.iotservice.sdk.ble.internal.ability.connect.DeviceA2dpConnectUseCase

import kotlinx.coroutines.CoroutineScope

internal fun serviceBleConnectA2dpSyncBlock(a2dpConnectUseCase: DeviceA2dpConnectUseCase): suspend CoroutineScope.() -> Boolean {
    return { a2dpConnectUseCase.doReconnect() }
}
