/*
 * Makes this device visible over classic Bluetooth under a name that packs a header, part of a
 * product id and a display name, and later hides it again. startBtDiscoverable checks the argument
 * lengths and switches Bluetooth on, either through SystemBluetoothHelper when
 * CommonConstant.isKolunLegal() holds or through the adapter. It then spins for up to six seconds
 * for the adapter to come up, sets the name and polls up to six seconds for it to apply, and
 * finally calls the hidden setDiscoverableTimeout and setScanMode methods by reflection.
 * stopBtDiscoverable uses the same reflected setters to drop back to connectable-only mode.
 * Neither method keeps state between calls.
 */
package com.obrevo.protocol.spp

import android.bluetooth.BluetoothAdapter
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil
import prirovan.KolunScannerManager as SystemBluetoothHelper

/**
 * 蓝牙可见性相关操作的辅助类
 *
 */
object BtDiscoverableTool {

    /**
     * The pid must be exactly this long. Only five of its characters go into the advertised name.
     */
    private const val PID_SIZE = 18
    /**
     * Upper bound on the name's character count. With an ASCII name the adapter name is at most 4
     * + 5 + 20 = 29 bytes.
     */
    private const val NAME_MAX_SIZE = 20

    private const val HEADER_FLAG_1: Byte = 0x52    //R
    private const val HEADER_FLAG_2: Byte = 0x31    //1
    private const val HEADER_FLAG_3: Byte = 0x23    //#
    private const val HEADER_FLAG_4: Byte = 0x7e    //~

    /**
     * 打开经典蓝牙设备的可见性【蓝牙广播】
     *
     */
    fun startBtDiscoverable(pid: String, name: String) {
        if (name.length > NAME_MAX_SIZE || pid.length != PID_SIZE) {
            LogUtil.e("startBtDiscoverable: name size > 24 or pid.length != 18, now return!!!")
            return
        }
        val setNameTimeout = 6
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter == null) {
            LogUtil.e("mBluetoothAdapter为null，本机可能不支持蓝牙")
            LogUtil.e("startBtDiscoverable: 蓝牙开启超时，退出！")
            return
        }
        val start = System.currentTimeMillis()
        if (!mBluetoothAdapter.isEnabled) {
            LogUtil.i("蓝牙没打开，现在开启蓝牙......")
            if (CommonConstant.isKolunLegal()) {
                SystemBluetoothHelper.getInstance().enableBluetooth()
            } else {
                mBluetoothAdapter.enable()
            }
        }
        var waitTime = 0
        // waitTime holds whole seconds since start. The loop spins without sleeping until the
        // adapter reports enabled or six seconds pass.
        while (!mBluetoothAdapter.isEnabled && waitTime < setNameTimeout) {
            waitTime = ((System.currentTimeMillis() - start) / 1000).toInt()
        }
        // The method gives up only when the adapter is still off after the timeout.
        if (!mBluetoothAdapter.isEnabled && waitTime >= setNameTimeout) {
            LogUtil.e("蓝牙开启超过6s，开启超时，退出！")
            LogUtil.e("startBtDiscoverable: 蓝牙开启超时，退出！")
            return
        }
        LogUtil.i("蓝牙已开启！")

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        try {
            /* 设置名称格式：
                0x52 0x31 0x23 0x7e
                【18字节原始字节pid的2、 3、 6、7、18位】
                [name 的原始字节]
             */
            val discoverableData = mutableListOf<Byte>()
            // Each also block appends one more byte, so the list begins with the four header bytes
            // in order R, 1, #, ~.
            discoverableData.add(HEADER_FLAG_1).also { discoverableData.add(HEADER_FLAG_2) }
                .also { discoverableData.add(HEADER_FLAG_3) }.also { discoverableData.add(HEADER_FLAG_4) }
            var shortPid = ""
            // The characters used are pid indices 2, 3, 6, 7 and the last one. For example
            // "ABCDEFGHIJKLMNOPQR" gives "CDGHR", so a name of "Lamp" yields header + "CDGHR" +
            // "Lamp", 13 bytes in all.
            shortPid += pid[2]
            shortPid += pid[3]
            shortPid += pid[6]
            shortPid += pid[7]
            shortPid += pid.last()
            LogUtil.i("startBtDiscoverable: shortPid is $shortPid")
            discoverableData.addAll(shortPid.toByteArray().toList())
            discoverableData.addAll(name.toByteArray().toList())
            LogUtil.i("startBtDiscoverable: discoverableData is: ")
            DataTransformUtil.print(discoverableData.toByteArray())

            val nameInString = DataTransformUtil.toASCIIString(discoverableData.toByteArray())
            val setNameResult = bluetoothAdapter.setName(nameInString)
            val nameStart = System.currentTimeMillis()
            var nameWaitTime = 0
            LogUtil.i("设置蓝牙名称为：$nameInString，执行返回(为true不代表真正设置下去了)：$setNameResult")
            // The adapter name is polled because a true result from setName does not mean the name
            // has already changed. When setName returns false, no polling happens.
            while (setNameResult && bluetoothAdapter.name != nameInString && nameWaitTime < setNameTimeout) {
                nameWaitTime = ((System.currentTimeMillis() - nameStart) / 1000).toInt()
                LogUtil.i("等待蓝牙名称设置......waitTime is $nameWaitTime")
            }
            // A timeout is logged only when the name still differs after the six-second wait.
            // Either way the method goes on to enable visibility.
            if (bluetoothAdapter.name != nameInString && nameWaitTime >= setNameTimeout) {
                LogUtil.e("设置蓝牙名称超时，waitTime is $nameWaitTime, nameInString is $nameInString, bluetoothAdapter.name is ${bluetoothAdapter.name}")
            } else {
                LogUtil.i("set name successs, 蓝牙名称为：${bluetoothAdapter.name}")
            }
            // These setters are looked up by reflection. A missing method throws and lands in the
            // catch below, which skips the scan-mode change.
            val setDiscoverableTimeout = bluetoothAdapter.javaClass.getMethod(
                "setDiscoverableTimeout",
                Int::class.java
            )
            setDiscoverableTimeout?.invoke(bluetoothAdapter, 0)
            val setScanMode = bluetoothAdapter.javaClass.getMethod(
                "setScanMode", Int::class.java
            )
            LogUtil.i("开启蓝牙可见！")
            // This scan mode makes the device both discoverable and connectable.
            setScanMode?.invoke(
                bluetoothAdapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE
            )
        } catch (e: Exception) {
            // Any failure while building the name or reflecting is only logged, and the method
            // returns normally.
            e.printStackTrace()
            LogUtil.e("startBtDiscoverable: error!!!" + e.message)
        }
    }

    /**
     * 关闭经典蓝牙设备的可见性
     *
     */
    fun stopBtDiscoverable() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        // When the adapter is absent or off there is nothing to hide, so the method returns at
        // once.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            LogUtil.e("stopBtDiscoverable: 蓝牙已关闭！")
            return
        }
        try {
            val timeout: Int = 1

            val setDiscoverableTimeout = BluetoothAdapter::class.java.getMethod(
                "setDiscoverableTimeout",
                Int::class.java
            )
            setDiscoverableTimeout.isAccessible = true
            val setScanMode = BluetoothAdapter::class.java.getMethod(
                "setScanMode",
                Int::class.java, Int::class.java
            )
            setScanMode.isAccessible = true
            // The timeout is set before the scan mode. CONNECTABLE leaves the device reachable by
            // peers that already know it but no longer discoverable.
            setDiscoverableTimeout.invoke(bluetoothAdapter, timeout)
            setScanMode.invoke(
                bluetoothAdapter,
                BluetoothAdapter.SCAN_MODE_CONNECTABLE, timeout
            )
        } catch (e: Exception) {
            // Reflection failures are printed and swallowed, so callers get no signal that
            // visibility stayed on.
            e.printStackTrace()
        }
    }

}
