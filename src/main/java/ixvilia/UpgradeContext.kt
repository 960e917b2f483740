package ixvilia

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.syretro.nebula.R
import com.syretro.nebula.device.SybenexDevice.ConnectState
import com.syretro.nebula.device.SybenexDevice.IScannedDeviceInfo
import com.syretro.nebula.devices.moduletv.device.TvDeviceLeboNew
import com.syretro.nebula.devices.moduletv.utils.LogUtil
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil
import java.util.TimerTask

/**
 * The timer task R8 merged under this name; kind 1 is the TV's connection check, which the TV
 * device runs every 10 s after a connect: a TV that answers on its Lelink address stays (or
 * becomes again) connected; after MAX_RETRY_COUNT checks in a row that fail, the TV is marked
 * disconnected and its timer stops.
 */
class UpgradeContext(
    private val serviceInfo: LelinkServiceInfo,
    private val kind: Int,
    private val device: TvDeviceLeboNew,
    private val deviceInfo: IScannedDeviceInfo
) : TimerTask() {

    private var failCount = 0

    override fun run() {
        if (kind != 1) return
        if (TvSdkUtil.tcpCheckTvState(serviceInfo.ip, serviceInfo.port)) {
            failCount = 0
            if (device.getDeviceCardInfoByMac(deviceInfo.did) != ConnectState.CONNECT_STATE_CONNECTED) {
                device.updateState(deviceInfo, ConnectState.CONNECT_STATE_CONNECTED, null)
            }
            return
        }
        failCount++
        LogUtil.w("${device.TAG} tv check failed did:${deviceInfo.did} count:$failCount")
        if (failCount >= TvDeviceLeboNew.MAX_RETRY_COUNT) {
            failCount = 0
            device.cancelTimerByDid(deviceInfo.did)
            device.updateState(
                deviceInfo,
                ConnectState.CONNECT_STATE_DISCONNECTED,
                device.context.getString(R.string.module_device_tv_wifi_and_ap_tip)
            )
        }
    }
}
