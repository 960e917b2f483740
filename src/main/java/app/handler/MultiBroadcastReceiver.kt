package app.handler

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pManager
import com.obrevo.protocol.wifi.WifiConstant
import com.syretro.nebula.devicemanager.data.receiver.`WifiStateBroadcastReceiver$IWifiStateCallback`
import com.transsion.iotservice.sdk.ble.internal.ability.connect.DeviceBondConnectUseCase
import kotlin.jvm.internal.Ref

/**
 * One BroadcastReceiver class for the receivers R8 merged, chosen by kind; target is the owner whose
 * state the broadcast updates. Kinds: 0 Wi-Fi on/off for an IWifiStateCallback (the device
 * manager), 14 scan results for a WifiLinkHelper, 18 the watch's firmware version for an UpgradeViewModel, 19 bond state of the device a DeviceBondConnectUseCase pairs. An owner's kind comes in
 * with the owner (23 ClassicScanTool, 24 SppControl's bond and ACL events,
 * 25 TvWifiConnector, 26 P2pTool).
 */
class MultiBroadcastReceiver(@JvmField val target: Any?, @JvmField val kind: Int) : BroadcastReceiver() {

    /** The device manager's Wi-Fi state receiver. */
    constructor(callback: `WifiStateBroadcastReceiver$IWifiStateCallback`) : this(callback, 0)

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> if (intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                // Only the settled states are reported; ENABLING and DISABLING are skipped.
                when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                    WifiManager.WIFI_STATE_ENABLED -> (target as `WifiStateBroadcastReceiver$IWifiStateCallback`).onWifiEnable(true)
                    WifiManager.WIFI_STATE_DISABLED -> (target as `WifiStateBroadcastReceiver$IWifiStateCallback`).onWifiEnable(false)
                }
            }
            19 -> if (intent.action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                val useCase = target as DeviceBondConnectUseCase
                val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                // Bond changes of other devices are not this use case's.
                if (device?.address == useCase.mBondDeivce.address) {
                    useCase.emmitState(intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE))
                }
            }
            // A Wi-Fi scan finished: its results go to the link helper that asked for it.
            14 -> if (intent.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                val helper = target as com.syretro.nebula.devicemanager.data.link.helper.WifiLinkHelper
                helper.mWifiManager?.let { helper.preformResult(it.scanResults) }
            }
            // The watch's firmware version was read for the upgrade page: it is shown and checked on
            // the upgrade server.
            18 -> if (intent.action == "read_ble_version_action") {
                val model = target as com.syretro.nebula.devices.modulewatch.viewmodel.UpgradeViewModel
                model.currentVersion.value = intent.getStringExtra("get_ble_version")
                model.checkUpdate(model.getApplication())
            }
            // A classic Bluetooth discovery found a device: the ClassicScanTool decodes and filters it.
            23 -> if (intent.action == BluetoothDevice.ACTION_FOUND) {
                val device: BluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return
                (target as com.obrevo.protocol.spp.ClassicScanTool).analysisClassicBtDevice(device,
                    intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toInt())
            }
            // An SppControl's device, once connected (ACL) or bonded (connectSppDevice bonds it first), gets its socket;
            // a dropped ACL link is kept in mIsDeviceACLConnected.
            24 -> {
                val spp = target as brarato.SppControl
                val device: BluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return
                if (device.address != spp.address) return
                when (intent.action) {
                    BluetoothDevice.ACTION_ACL_CONNECTED -> spp.connectSppDevice(spp.mContext.cacheDir.toString())
                    BluetoothDevice.ACTION_ACL_DISCONNECTED -> spp.mIsDeviceACLConnected = false
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED -> if (device.bondState == BluetoothDevice.BOND_BONDED) {
                        spp.clientSocketConnectServerSocket(spp.mFileStorePath.orEmpty(), device)
                    }
                }
            }
            // The phone's hotspot is up: the TV is sent its settings; the TV joins it (type 103).
            25 -> if (intent.getIntExtra("wifi_state", 0) == WifiConstant.HOT_SPOT_OPEN) {
                val connector = target as wificonnect.TvWifiConnector
                context.unregisterReceiver(this)
                val config = connector.apConfig ?: return
                connector.sendSsidInfo(connector.needSetStaticIp, com.obrevo.protocol.wifi.KolunPhoneUtil.getApIpAddress()
                    ?: com.obrevo.protocol.wifi.WifiConstant.DEFAULT_PHONE_GATEWAY, config["SSID"], config["PreSharedKey"], 2437)
                com.obrevo.protocol.wifi.WifiConstant.CURRENT_CONNECT_TYPE = 103
            }
            // A P2pTool's Wi-Fi P2P state: its listener hears P2P on/off and this device's changes; peers and a
            // changed connection are asked of the P2P manager, whose answers go to the tool's peer and group listeners.
            26 -> {
                val tool = target as com.obrevo.protocol.wifi.P2pTool
                val manager = tool.mWifiP2pManager ?: return
                val channel = tool.mChannel ?: return
                @Suppress("DEPRECATION")
                when (intent.action) {
                    WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> tool.mP2pActionListener?.wifiP2pEnabled(
                        intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, 0) == WifiP2pManager.WIFI_P2P_STATE_ENABLED)
                    WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION ->
                        manager.requestPeers(channel, wificonnect.P2pPeersListener(tool, 0))
                    WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                        val networkInfo = Ref.ObjectRef<NetworkInfo?>()
                        networkInfo.element = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO)
                        val device = Ref.ObjectRef<WifiP2pDevice?>()
                        device.element = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE)
                        manager.requestGroupInfo(channel, wificonnect.P2pGroupInfoListener(tool, networkInfo, device))
                    }
                    WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION -> tool.mP2pActionListener
                        ?.onSelfDeviceActionChanged(intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE))
                }
            }
        }
    }
}
