/*
 * Reacts to the phone's Bluetooth being switched on or off. It first stores the new state in the
 * data core's mBleState on the main thread. On Android 12 and later, turning Bluetooth on starts a
 * paired-device reconnect only if both scan and connect permissions are granted. Turning it off
 * stops the BLE scan.
 */
package com.syretro.nebula.devicemanager.data

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @desc 手机蓝牙状态发生改变处理逻辑实现
 */
internal class BluetoothEnableScope(
    private val core: DeviceManagerBusinessCore,
    private val enable: Boolean
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        LogUtil.w("${core.TAG},onBluetoothEnable:$enable")
        core.mDeviceManagerDataCore.let { pairedManager ->
            //回调到主线程
            withContext(Dispatchers.Main) {
                //保存用户手机蓝牙的最新状态
                pairedManager.mBleState.value = enable
            }
            when (enable) {
                true -> {
                    //开启蓝牙后创建协程重连配对设备
                    if (pairedManager.mBleState.value == false) {
                        LogUtil.e("${core.TAG},bluetooth is disable")
                    } else {
                        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from
                        // API 31 (S). Older versions skip the check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            val needCheckPermission = ContextCompat.checkSelfPermission(
                                core.mContext,
                                Manifest.permission.BLUETOOTH_SCAN
                            ) != PackageManager.PERMISSION_GRANTED

                            val needCheckConnectPermission = ContextCompat.checkSelfPermission(
                                core.mContext,
                                Manifest.permission.BLUETOOTH_CONNECT
                            ) != PackageManager.PERMISSION_GRANTED
                            if (needCheckConnectPermission || needCheckPermission) {
                                LogUtil.e("${core.TAG},hasNoBleConnectPermission:${needCheckConnectPermission},hasNoScanPermission:${needCheckPermission}")
                                // If either permission is missing, the call exits here without
                                // touching mBleReconnectWaitJob, so any earlier reconnect job
                                // keeps running.
                                return
                            }
                        }
                        // Cancelling first means a repeated Bluetooth-on event replaces the
                        // pending reconnect instead of running a second one beside it.
                        core.mBleReconnectWaitJob?.cancel()
                        // The job is launched in core.mCoroutineScope, not the scope passed in, so
                        // it can outlive this call. It stays reachable through
                        // mBleReconnectWaitJob so it can be cancelled later.
                        core.mBleReconnectWaitJob = core.mCoroutineScope.launch {
                            core.reconnectBlePairedDevice_Task(false)
                        }
                    }
                }

                false -> {
                    //停止扫描蓝牙设备
                    ScanAdapter.stopScan(ScanModel.getBleScanModel())
                }
            }
        }
    }
}
