/*
 * Returns a suspend block that starts bonding through the bond use case and gives back its Boolean
 * result.
 */
package com.transsion.iotservice.sdk.ble.internal.base.connect.impl

import com.transsion.iotservice.sdk.ble.internal.ability.connect.DeviceBondConnectUseCase

import kotlinx.coroutines.CoroutineScope

internal fun serviceBleCreateBondSyncBlock(bondConnectUseCase: DeviceBondConnectUseCase): suspend CoroutineScope.() -> Boolean {
    return { bondConnectUseCase.startBondDevice() }
}
