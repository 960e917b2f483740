/*
 * Contract for a BLE scan use case that exposes only a way to stop scanning.
 */
package com.transsion.iotservice.sdk.ble.internal.ability.scan;

public interface IBleScanUseCase {

    void stopScan();

}
