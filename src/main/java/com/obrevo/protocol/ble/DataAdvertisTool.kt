/*
 * Broadcasts a payload as one or more non-connectable BLE advertisements carrying
 * manufacturer-specific data. The two public start methods check their input, reset all shared
 * state through clearAdvertiseData, create a single-thread executor, then pass a short prefix and
 * the command bytes to startAdvertiseData. That method splits the command into packets, each with
 * a three-byte header and an XOR-encoded body, queues them in mRemainAdvDataMutableList, and
 * advertises the packet at mRemainAdvDataIndex. All state lives in this singleton and is shared by
 * every caller, and stopAdvertiseData tears it down.
 */
package com.obrevo.protocol.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.os.Build
import com.obrevo.protocol.model.P2pInfo
import com.obrevo.protocol.model.PhoneCloneInfo
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil
import obrevo_callback.ObrevoAdvertiseCallback
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

object DataAdvertisTool {
    private val mBluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private val SERVICE_UUID: UUID = UUID.fromString("0000FD35-0000-1000-8000-00805f9b34fb")

    private var mAdvertiser: BluetoothLeAdvertiser? = null

    @Volatile
    private var mAdvertiseCallback: AdvertiseCallback? = null

    var mPool: ExecutorService? = null

    /**
     * When true, startAdvFromRemainAdvData and finalStartAdvertise return without advertising;
     * clearAdvertiseData sets it back to false.
     */
    var mIsStopAdv: Boolean = false

    private val GET_PHONE_CLONE_INFO: Byte = 0x0A
    private val GET_P2P_INFO: Byte = 0x08
    private const val MAC_STRING_LENGTH: Int = 17
    private const val ENCODE_KEY_PREFIX = "TRANSSION"
    /**
     * Highest packet index before the counter wraps back to 0; in the loop the index also passes
     * through a four-bit mask.
     */
    private val ADV_MAX_INDEX: Int = 15// 16个
    // 广播数据总包数
    var mAdvTotalNum = 0
    /**
     * Position in mRemainAdvDataMutableList of the packet to advertise; in this object only
     * clearAdvData changes it, resetting it to 0.
     */
    var mRemainAdvDataIndex = 0
    var mRemainAdvDataMutableList = mutableListOf<ByteArray>()

    var mTimeout = 0

    @JvmField
    val mPoolExist = AtomicBoolean(false)

    /**
     * Most command bytes per packet: a 50-byte command becomes slices of 22, 22 and 6 bytes.
     */
    private val DATA_MAX_LENGTH = 22

    // 追加待发广播数据
    @Synchronized
    private fun addAdvData(manufacturerSpecificData: ByteArray) {
        mRemainAdvDataMutableList.add(manufacturerSpecificData)
    }

    @Synchronized
    private fun clearAdvData() {
        mRemainAdvDataIndex = 0
        mRemainAdvDataMutableList.clear()
    }


    /**
     * Stops the running advertisement before nulling mAdvertiser and mAdvertiseCallback; in the
     * other order stopAdvertising would see nulls and skip the stop call. It also empties the
     * packet queue, zeroes the counters and shuts down the executor.
     */
    private fun clearAdvertiseData() {
        LogUtil.i("now clearAdvertiseData......")
        mIsStopAdv = false
        stopAdvertising()
        mAdvertiser = null
        mAdvertiseCallback = null
        mAdvTotalNum = 0
        clearAdvData()
        mTimeout = 0
        shutdownPool()
    }

    fun stopAdvertising() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // With the adapter off nothing is stopped and the fields keep their values;
        // clearAdvertiseData nulls them afterwards in either case.
        if (!bluetoothAdapter.isEnabled) {
            LogUtil.e("stopBtDiscoverable: 蓝牙已关闭！")
            return
        }
        LogUtil.i("Stopping Advertising with advertiser $mAdvertiser")

        // Uses the same object lock as the @Synchronized methods, so the null check, the stop call
        // and the nulling cannot interleave with another thread's stop.
        synchronized(this) {
            if (mAdvertiser != null && mAdvertiseCallback != null) {
                LogUtil.i("now stop adv finally")
                mAdvertiser?.stopAdvertising(mAdvertiseCallback)
                mAdvertiser = null
                mAdvertiseCallback = null
            }
        }
    }

    fun startP2pInfoAdvertise(p2pInfo: P2pInfo, timeout: Int) {
        // Accepts only the 17-character text form of a MAC address; anything else returns before
        // any state changes.
        if (p2pInfo.macAddress == null || p2pInfo.macAddress.length != MAC_STRING_LENGTH) {
            LogUtil.e("startP2pInfoAdvertise: p2pInfo.macAddress.length is not $MAC_STRING_LENGTH, return now！")
            return
        }
        LogUtil.i("startP2pInfoAdvertise：timeout is $timeout, 开始广播，开启线程池")
        // Resets everything from an earlier broadcast, including shutting down the old executor,
        // so the check below creates a fresh one.
        clearAdvertiseData()
        if (mPoolExist.compareAndSet(false,true)) {
            mPool = Executors.newSingleThreadExecutor()
        }
        // Only bytes 4 and 5 of the converted address go into each packet body, ahead of the
        // command slice.
        val macBytes = DataTransformUtil.macStringToByteArray(p2pInfo.macAddress)
        startAdvertiseData(
            GET_P2P_INFO,
            byteArrayOf(macBytes[4], macBytes[5]),
            p2pInfo.toSendCommand(),
            timeout
        )
    }

    fun startPhoneClonerAdvertise(phoneCloneInfo: PhoneCloneInfo, timeout: Int) {
        // The SSID must be exactly two characters; its bytes prefix every packet body.
        if (phoneCloneInfo.ssid == null || phoneCloneInfo.ssid.length != 2) {
            LogUtil.e("startPhoneClonerAdvertise: phoneCloneInfo.ssid.length is not 2, return now！")
            return
        }
        LogUtil.i("startPhoneClonerAdvertise：timeout is $timeout, 开始广播，开启线程池")
        clearAdvertiseData()
        if (mPoolExist.compareAndSet(false,true)) {
            mPool = Executors.newSingleThreadExecutor()
        }
        val ssidBytes = phoneCloneInfo.ssid.toByteArray()
        startAdvertiseData(GET_PHONE_CLONE_INFO, ssidBytes, phoneCloneInfo.toSendCommand(), timeout)
    }

    private fun startAdvertiseData(returnCode: Byte, data: ByteArray, obrevoData: ByteArray, timeout: Int) {
        LogUtil.i("in startAdvertiseData, adv data is :")
        DataTransformUtil.print(obrevoData)
        mTimeout = timeout
        addAdvDataToBuf(data, obrevoData, returnCode, timeout)
        startAdvFromRemainAdvData()
    }

    @Synchronized
    fun startAdvFromRemainAdvData() {
        // A packet is sent only when the queue is non-empty and the index lies inside it;
        // otherwise the call returns without touching the radio.
        if (!mIsStopAdv) {
            val groupId = 0x0942
            LogUtil.i("still adv, before finalStartAdvertise")
            if (mRemainAdvDataMutableList.isNullOrEmpty()) {
                LogUtil.w("startAdvFromRemainAdvData mRemainAdvDataMutableList is empty")
                return
            }
            var data: ByteArray? = null
            if (mRemainAdvDataIndex < mRemainAdvDataMutableList.size) {
                LogUtil.i("剩余待发index合法:$mRemainAdvDataIndex，finalStartAdvertise")
                try {
                    data = mRemainAdvDataMutableList[mRemainAdvDataIndex]
                } catch (e: Exception) {
                    LogUtil.e("startAdvFromRemainAdvData error:${e.message}")
                }
            }
            if (data != null) {
                finalStartAdvertise(groupId, data, mTimeout)
            }
        }
    }

    private fun finalStartAdvertise(groupId: Int, data: ByteArray, timeout: Int) {
        if (mIsStopAdv) {
            LogUtil.w("finalStartAdvertise：stopAdv, do nothing")
            return
        }

        if (!mBluetoothAdapter.isEnabled) {
            LogUtil.e("finalStartAdvertise mBluetoothAdapter.isEnabled:${mBluetoothAdapter.isEnabled}, do nothing")
            return
        }

        LogUtil.i("finalStartAdvertise：发送第${mRemainAdvDataIndex}包，包内容：")
        DataTransformUtil.print(data)
        val advertiseData = AdvertiseData.Builder()
            .setIncludeTxPowerLevel(false)
            .setIncludeDeviceName(false)
            .addManufacturerData(groupId, data)
            .build()

        // Timeout 0 keeps the advertisement running until stopAdvertising is called.
        val settings = AdvertiseSettings.Builder()
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)//设置广告模式
            .setTimeout(0)//广播永不停止
            .setConnectable(false)//设置不可连接
            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)//设置发射功率级别
            .build()

        mAdvertiser = mBluetoothAdapter.bluetoothLeAdvertiser
        LogUtil.i("startAdvertisement: with advertiser " + mAdvertiser)

        // A new advertisement starts only when no callback is held, so a second call before
        // stopAdvertising leaves the current broadcast running and only refreshes mAdvertiser.
        if (mAdvertiseCallback == null) {
            mAdvertiseCallback = ObrevoAdvertiseCallback(1)
            mAdvertiser?.startAdvertising(settings, advertiseData, mAdvertiseCallback)
            LogUtil.i("广播发送完毕,当前线程：${Thread.currentThread().name}")
        }
    }

    // 包头：0xEE、功能码、包序号，之后是与advID拼接并异或编码后的数据
    private fun addAdvDataToBuf(data: ByteArray, obrevoData: ByteArray, returnCode: Byte, timeout: Int) {
        val localName = Build.DEVICE
        LogUtil.i("localName is $localName")
        // Each packet is 0xEE, returnCode and an index byte, followed by data plus a command slice
        // XORed with a key built from those three header bytes. For 50 command bytes, index bytes
        // 0x10 and 0x11 precede the two 22-byte slices, the final 6-byte slice gets a plain 0x02,
        // and mAdvTotalNum ends at 3.
        val sendData = mutableListOf<Byte>()
        val dataForEncode = mutableListOf<Byte>()

        LogUtil.e("startAdvertisement: 准备发数据！")
        val suffixHeader = byteArrayOf(0xEE.toByte(), returnCode).toMutableList()

        // A command of up to 22 bytes fits in one packet whose index byte is 0x00.
        if (obrevoData.size <= DATA_MAX_LENGTH) {
            // 非长包，直接发advData
            sendData.addAll(suffixHeader)
            sendData.add(0x00.toByte())
            dataForEncode.addAll(data.toMutableList())
            dataForEncode.addAll(obrevoData.toMutableList())
            val encodeKey = foundEncodeKey(sendData.toByteArray())
            val bigDataBytesAll = dataEncode(encodeKey, dataForEncode.toByteArray())

            sendData.addAll(bigDataBytesAll.toMutableList())

            LogUtil.i("单个包的广播，将数据加入待发广播缓存即可")
            DataTransformUtil.print(sendData.toByteArray())
            addAdvData(sendData.toByteArray())
            mAdvTotalNum = 1
            dataForEncode.clear()
            sendData.clear()
            return
        }

        // obrevoData的长度 > DATA_MAX_LENGTH
        // 分成多包，每包数据前拼接data
        var remainData = obrevoData.toMutableList()
        mAdvTotalNum = 0
        var advIndex = 0// 0~15
        // Loops while more than 22 bytes remain, so the final slice of 1 to 22 bytes is always
        // built after the loop.
        while (remainData.toByteArray().size > DATA_MAX_LENGTH) {
            sendData.addAll(suffixHeader)
            // The low four bits hold the packet index; bit 0x10 is set on every packet built in
            // the loop and is absent from the final one.
            sendData.add(((advIndex and 0x0f) or 0x10).toByte())
            dataForEncode.addAll(data.toMutableList())
            // 截取单个包的数据，
            dataForEncode.addAll(remainData.take(DATA_MAX_LENGTH).toByteArray().toMutableList())
            sendData.addAll(dataEncode(foundEncodeKey(sendData.toByteArray()), dataForEncode.toByteArray()).toMutableList())

            addAdvData(sendData.toByteArray())

            mAdvTotalNum++
            sendData.clear()
            dataForEncode.clear()

            remainData = remainData.drop(DATA_MAX_LENGTH).toMutableList()
            // After index 15 the counter wraps to 0, so a command needing more than 16 packets
            // repeats index values.
            if (advIndex == ADV_MAX_INDEX) {
                advIndex = 0
            } else {
                advIndex++
            }
            LogUtil.i("advIndex is $advIndex")
        }
        sendData.addAll(suffixHeader)
        sendData.add(advIndex.toByte())
        dataForEncode.addAll(data.toMutableList())
        dataForEncode.addAll(remainData.take(DATA_MAX_LENGTH).toByteArray().toMutableList())
        sendData.addAll(dataEncode(foundEncodeKey(sendData.toByteArray()), dataForEncode.toByteArray()).toMutableList())

        addAdvData(sendData.toByteArray())

        mAdvTotalNum++
        dataForEncode.clear()
        sendData.clear()
    }

    // 数据编码，异或
    private fun dataEncode(key: ByteArray, data: ByteArray): ByteArray {
        val retData = ByteArray(data.size)
        for (index in data.indices) {
            // The key is reused cyclically over the data; applying the same key again restores the
            // original bytes.
            retData[index] =  (data[index].toInt() xor key[index % key.size].toInt()).toByte()
        }
        return retData
    }

    private fun foundEncodeKey(data: ByteArray): ByteArray {
        // 找到encodeKey
        val encodeKey = mutableListOf<Byte>()
        // The key is the prefix bytes followed by the packet's three header bytes, so it changes
        // with the function code and the packet index.
        encodeKey.addAll(ENCODE_KEY_PREFIX.toByteArray().toMutableList())
        encodeKey.addAll(data.toMutableList())
        return encodeKey.toByteArray()
    }

    private fun shutdownPool() {
        // compareAndSet ensures the shutdown happens only once, even though stopAdvertiseData
        // reaches this method both directly and through clearAdvertiseData.
        if (mPoolExist.compareAndSet(true, false)) {
            mPool?.shutdown()
            mPool = null
        }
    }

    fun stopPhoneClonerAdvertise() {
        stopAdvertiseData()
    }

    /**
     * Sets mIsStopAdv first so that a concurrent startAdvFromRemainAdvData skips sending.
     * stopAdvertising runs here and again inside clearAdvertiseData, where it finds the fields
     * already null, and clearAdvertiseData then resets the flag to false.
     */
    fun stopAdvertiseData() {
        LogUtil.e("stopAdvertiseData: 停止广播，关闭线程池！")
        mIsStopAdv = true
        shutdownPool()
        stopAdvertising()
        clearAdvertiseData()
    }
}
