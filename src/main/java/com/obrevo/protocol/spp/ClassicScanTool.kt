/*
 * Runs classic Bluetooth discovery and reports found devices that pass a filter. startDiscovery
 * makes sure the adapter is on, waiting up to six seconds, then stores the filter and callback,
 * registers a broadcast receiver and starts the system scan. stopDiscovery unregisters the
 * receiver and cancels the scan. analysisClassicBtDevice takes a found device and its RSSI, parses
 * the device name into a DeviceInfo through analysisDeviceInfo, checks the stored filter and then
 * invokes the stored callback. The filter and callback are shared state set by startDiscovery, so
 * nothing is reported until startDiscovery has stored a callback.
 */
package com.obrevo.protocol.spp

import app.handler.MultiBroadcastReceiver
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.utils.BroadcastRegisterHelper
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.DeviceInfo
import com.obrevo.protocol.utils.LogUtil
import prirovan.KolunScannerManager as BluetoothSwitchHelper

class ClassicScanTool(val mContext: Context) {

    private var mClassicBtScanFilter: ClassicBtScanFilter? = null
    private var mBluetoothReceiver: BroadcastReceiver? = null
    private var mDiscoveryCallback: ((BluetoothDevice, DeviceInfo?) -> Unit)? = null
    /**
     * Device names are laid out as a 4-character header, an 8-character short pid, then the device
     * name, so a usable name has at least 4 + 8 = 12 characters.
     */
    private val HEADER_FLAG_SIZE = 4
    private val SHORT_PID_SIZE = 8

    /**
     * The first four bytes of the name must equal these, in order, or the device is not parsed.
     */
    private val HEADER_FLAG_1: Byte = 0x52
    private val HEADER_FLAG_2: Byte = 0x31
    private val HEADER_FLAG_3: Byte = 0x23
    private val HEADER_FLAG_4: Byte = 0x7E

    fun startDiscovery(classicBtScanFilter: ClassicBtScanFilter?, discoveryCallback: (BluetoothDevice, DeviceInfo?) -> Unit) {
        val defaultAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        if (defaultAdapter == null) {
            LogUtil.e("mBluetoothAdapter为null，本机可能不支持蓝牙")
        } else {
            // Taken before the enable request so that the six-second limit covers the whole wait.
            val startTime = System.currentTimeMillis()
            // 判断本机是否打开了蓝牙，没有打开就等待打开
            if (!defaultAdapter.isEnabled) {
                LogUtil.i("蓝牙没打开，现在开启蓝牙......")
                // CommonConstant.isKolunLegal() chooses which path switches Bluetooth on; either
                // way the request returns before the adapter is on, hence the polling below.
                if (CommonConstant.isKolunLegal()) {
                    BluetoothSwitchHelper.getInstance().enableBluetooth()
                } else {
                    defaultAdapter.enable()
                }

            }
            var elapsedSeconds = 0
            // 在最大6s的超时时间内轮询是否开启了蓝牙
            while(!defaultAdapter.isEnabled && elapsedSeconds < 6) {
                val currentTime = System.currentTimeMillis()
                elapsedSeconds = ((currentTime - startTime) / 1000).toInt()
            }
            if (defaultAdapter.isEnabled || elapsedSeconds < 6) {
                LogUtil.i("蓝牙已开启！")

                // Stored before the receiver is registered so results handled after registration
                // see this call's filter and callback; a later startDiscovery replaces both.
                mClassicBtScanFilter = classicBtScanFilter
                mDiscoveryCallback = discoveryCallback

                /*初始化广播（接收查找到新蓝牙设备）并启动查找*/
                LogUtil.i("startDiscoveryAndConnect: 开始注册蓝牙广播")
                initBluetoothBroadcast()
                // A scan that is already running is reused rather than restarted, but the receiver
                // is still registered afresh.
                if (!defaultAdapter.isDiscovering) {
                    LogUtil.i("startScanAndConnect: now use system api to start discovery ......")
                    // 通过系统api开始搜索, 回调广播eg: ACTION_STATE_CHANGED、SCAN_MODE_CHANGED、DISCOVERY_FINISHED、FOUND
                    defaultAdapter.startDiscovery()
                } else {
                    LogUtil.i("startScanAndConnect: discovery has been started......")
                }
            } else {
                LogUtil.e("蓝牙开启超过6s，开启超时，退出！")
                LogUtil.e("startScanAndConnect: 蓝牙开启超时，退出！")
            }
        }
    }

    fun stopDiscovery() {
        LogUtil.i("stopDiscovery: 解除注册蓝牙广播")
        // 取消Receiver监听
        unRegisterBtReceiver()
        // 停止搜索
        val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        // cancelDiscovery is only called while a scan is running; the receiver is released first
        // in either case.
        if (adapter != null && adapter.isDiscovering) {
            LogUtil.i("stopDiscovery: now stop classic bluetooth discovery....")
            adapter.cancelDiscovery()
        } else {
            LogUtil.i("stopDiscovery: discovery has been stopped....")
        }
    }

    /**
     * 广播接收器，蓝牙搜索操作执行结果
     */
    private fun initBluetoothBroadcast() {
        // 定义注册广播过滤器，并添加回调的响应Action
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED) //执行蓝牙开关操作
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED) //执行搜索或者停止搜索操作
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED) //开始搜索蓝牙设备
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED) //完成搜索蓝牙设备操作
        filter.addAction(BluetoothDevice.ACTION_FOUND) //查找到新蓝牙设备

        // 将蓝牙广播接收器注册到系统
        unRegisterBtReceiver()
        mBluetoothReceiver = MultiBroadcastReceiver(this, 23)
        // 由于BroadcastReceiver是全局性的，因此，在不需要监听后或theActivity被销毁时，需要注销该Receiver
        BroadcastRegisterHelper.registerBroadcastReceiver(mContext, mBluetoothReceiver!!, filter)
    }

    /**
     * 解除注册蓝牙广播接收器
     */
    fun unRegisterBtReceiver() {
        LogUtil.i("unRegisterBtReceiver")
        // The field is nulled after unregistering, so a second call does nothing.
        if (mBluetoothReceiver != null) {
            BroadcastRegisterHelper.unregisterBroadcastReceiver(mContext, mBluetoothReceiver!!)
            mBluetoothReceiver = null
        }
    }

    /**
     * 经典蓝牙搜索到设备的解析、过滤、处理函数。
     */
    fun analysisClassicBtDevice(bluetoothDevice: BluetoothDevice, rssi: Int) {
        // Parsed before filtering so the subtype check can use it; deviceInfo is null for names
        // that fail parsing.
        val deviceInfo = analysisDeviceInfo(bluetoothDevice.name)

        // 检测此次扫描是否有筛选项
        if (mClassicBtScanFilter != null) {
            // 检测蓝牙设备产品子类型，null表示全部
            if (mClassicBtScanFilter!!.productSubTypeList != null) {
                // When parsing failed this asks whether the list contains null, so unparsed
                // devices are rejected unless the list holds null.
                if (!mClassicBtScanFilter!!.productSubTypeList!!.contains(deviceInfo?.productSubType)) {
                    LogUtil.e("analysisClassicBtDevice:productSubType:" + deviceInfo?.productSubType+ " not match")
                    return
                }
                LogUtil.i("analysisClassicBtDevice: SubTypeMatched")
            }

            // 检测蓝牙设备的Mac地址，null表示全部
            if (mClassicBtScanFilter!!.macAddress != null) {
                // Plain string equality, so the filter address must use the same letter case as
                // the device's address.
                if (bluetoothDevice.address != mClassicBtScanFilter!!.macAddress) {
                    LogUtil.e("analysisClassicBtDevice:macAddress:" + bluetoothDevice.address+ " targetMacAddress:"+mClassicBtScanFilter?.macAddress+ " not match")
                    return
                }
                LogUtil.i("analysisClassicBtDevice:MacAddress Matched")
            }

            // 检测蓝牙设备的信号强度，-100表示全部
            if (mClassicBtScanFilter!!.minRssi != -100) {
                if (rssi < mClassicBtScanFilter!!.minRssi!!) {
                    LogUtil.e("analysisClassicBtDevice: rssi:"+ rssi.toString() +" minRssi:"+mClassicBtScanFilter?.minRssi!! + " not match")
                    return
                }
                LogUtil.i("analysisClassicBtDevice: Rssi Matched")
            }
        }

        LogUtil.i("analysisClassicBtDevice: Filter All Matched, now call back mDiscoveryCallback")
        mDiscoveryCallback?.invoke(bluetoothDevice, deviceInfo)
    }

    // 解析蓝牙设备名数据
    private fun analysisDeviceInfo(name: String?): DeviceInfo? {
        val productSubType: Byte
        val productBrandName: Byte
        val productArrangeVersion: String
        val deviceName: String

        // The length check counts characters, while the header check below compares bytes of the
        // UTF-8 encoding from toByteArray().
        if (name == null || name.length < 12) {
            LogUtil.e("analysisDeviceInfo: name is null or length: " + name?.length+" is error, return")
            return null
        }

        val data: ByteArray = name.toByteArray()
        LogUtil.i("analysisDeviceInfo: data in byte array is :")
        DataTransformUtil.print(data)

        if (data[0] != HEADER_FLAG_1 || data[1] != HEADER_FLAG_2 || data[2] != HEADER_FLAG_3 ||
            data[3] != HEADER_FLAG_4) {
            LogUtil.i("analysisDeviceInfo: not our device, ignore")
            return null
        }

        // 解出短Pid
        val shortPid = DataTransformUtil.stringToByteArrayInHexInDouble(name.substring(HEADER_FLAG_SIZE, HEADER_FLAG_SIZE + SHORT_PID_SIZE))
        LogUtil.i("analysisDeviceInfo: shortPid :")
        DataTransformUtil.print(shortPid)
        // 解出DeviceName
        deviceName = name.substring(HEADER_FLAG_SIZE + SHORT_PID_SIZE, name.length)
        LogUtil.i("analysisDeviceInfo: deviceName is " + deviceName)
        // 根据Pid获取ProductSubType
        productSubType = shortPid[0]
        LogUtil.i("productSubType is 0x" + String.format("%02x", productSubType))
        // 根据Pid获取BrandName
        productBrandName = shortPid[1]
        LogUtil.i("productBrandName is 0x" + String.format("%02x", productBrandName))
        // 根据Pid获取ArrangeVersion
        productArrangeVersion = String.format("%02x", shortPid[2]) + String.format("%02x", shortPid[3])

        // Only subtype, brand and version come from the name; the other fields are passed as null
        // or false.
        return DeviceInfo(productSubType, productBrandName, productArrangeVersion, null, false, null)
    }

    /**
     * These are compared with the subtype and brand bytes taken from the short pid. 0xFF needs
     * toByte() because Kotlin reads 0xFF as an Int outside Byte's range, and the stored value is
     * -1.
     */
    companion object {
        /**
         * 产品品牌，0xFF：Unknown
         */
        public const val PRODUCT_BRAND_NAME_ORAIMO: Byte = 0x00
        public const val PRODUCT_BRAND_NAME_SYINIX: Byte = 0x01
        public const val PRODUCT_BRAND_NAME_ITEL: Byte = 0x02
        public const val PRODUCT_BRAND_NAME_TECNO: Byte = 0x03
        public const val PRODUCT_BRAND_NAME_INFINIX: Byte = 0x04
        public const val PRODUCT_BRAND_NAME_BOOMPLAY: Byte = 0x05
        public const val PRODUCT_BRAND_NAME_UNKNOWN: Byte = 0xFF.toByte()

        /**
         * 产品子类型 0x00：手表；
         *         0x01：手环；
         *         0x02：TWS耳机；
         *         0x07：电视；
         *         0x0A：笔记本；
         *         0x0D：手机；
         *         0x14：戒指手表；
         *         0xFF：Unknown
         */
        public const val PRODUCT_SUB_TYPE_WATCH: Byte = 0x00
        public const val PRODUCT_SUB_TYPE_BAND: Byte = 0x01
        public const val PRODUCT_SUB_TYPE_TWS_EARBUD: Byte = 0x02
        public const val PRODUCT_SUB_TYPE_TV: Byte = 0x07
        public const val PRODUCT_SUB_TYPE_LAPTOP: Byte = 0x0A
        public const val PRODUCT_SUB_TYPE_PHONE: Byte = 0x0D
        public const val PRODUCT_SUB_TYPE_RING_WATCH: Byte = 0x14
        public const val PRODUCT_SUB_TYPE_UNKNOWN: Byte = 0xFF.toByte()

    }
}
