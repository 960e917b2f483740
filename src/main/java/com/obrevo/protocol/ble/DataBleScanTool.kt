/*
 * Scans for BLE advertisements whose manufacturer-specific data carries an XOR-masked payload, and
 * rebuilds either a P2P connection record or a phone-clone record from it. A caller picks the
 * record type through one of the start methods, which stores a callback, fixes the expected
 * function code and starts a low-latency scan. Each result passes through analysisScanResult. That
 * method either takes a single-segment packet directly or collects indexed segments until the set
 * is whole. The joined bytes in mDataMutableList are then parsed, the shared buffers are reset and
 * the stored callback gets the record.
 */
package com.obrevo.protocol.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.RequiresApi
import com.obrevo.protocol.model.P2pInfo
import com.obrevo.protocol.model.PhoneCloneInfo
import com.obrevo.protocol.utils.DataTransformUtil.print
import com.obrevo.protocol.utils.DataTransformUtil.toASCIIString
import com.obrevo.protocol.utils.LogUtil
import java.util.UUID
import kotlin.ExperimentalUnsignedTypes

@ExperimentalUnsignedTypes
object DataBleScanTool {
    /**
     * Length of the raw header: marker byte, function code and segment-index byte. It is also
     * appended to the key prefix to build each packet's XOR key.
     */
    private const val DATA_HEAD_SIZE = 3

    private const val HEADER_IDENTIFY = 0xEE.toByte()
    private const val DECODE_KEY_PREFIX = "TRANSSION"
    private const val PHONE_CLONER_MIN_SIZE = 8
    /**
     * A P2P record needs 13 bytes: one ready flag, six name bytes, four IPv4 bytes and two port
     * bytes.
     */
    private const val P2P_INFO_MIN_SIZE = PHONE_CLONER_MIN_SIZE + 5

    private const val GET_PHONE_CLONE_INFO = 10.toByte()
    private const val GET_P2P_INFO = 8.toByte()


    private val mFilterList = ArrayList<ScanFilter>()

    /**
     * Function code that incoming packets must carry. It is set by startScanData and zeroed by
     * clearScanResultBuf.
     */
    private var mFunctionCode = 0.toByte()
    private var mP2pInfoScanCallback: ((P2pInfo) -> Unit)? = null
    @JvmField
    var mPhoneCloneInfoScanCallback: ((PhoneCloneInfo) -> Unit)? = null
    private val mBluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()


    private val SERVICE_UUID: UUID = UUID.fromString("0000FD35-0000-1000-8000-00805f9b34fb")
    private var mBluetoothScanner: BluetoothLeScanner? = null

    /**
     * Joined, decoded payload of the current message. Bytes from index 2 of each decoded segment
     * are appended here.
     */
    var mDataMutableList: MutableList<Byte> = mutableListOf()
    /**
     * Raw, still-encoded segments of a multi-packet message. Each one is kept whole so its own
     * header can rebuild its key during reassembly.
     */
    var mDataByteArrayMutableList: MutableList<ByteArray> = mutableListOf()
    /**
     * Two-byte id taken from the first two decoded bytes. Once mIsAdvIDStore is set, segments from
     * any other id are dropped.
     */
    private var mAdvID = byteArrayOf(0x00, 0x00)
    private var mIsAdvIDStore = false
    private var mRssi = 0

    private var mHandler: Handler? = null
    /**
     * Index of the segment whose "more" bit is clear. It stays 0 until that last segment arrives,
     * so the segment count to wait for is mLastAdvIndex + 1.
     */
    var mLastAdvIndex = 0

    private val mScanFilterBuilder: ScanFilter.Builder = ScanFilter.Builder()

    /**
     * Starts the handler thread when the object is first used; the thread serves only the segment
     * timeout.
     */
    init {
        HandlerThread("TranFileControllerHandlerThread").apply {
            start()
            mHandler = Handler(looper)
        }
    }
    


    /**
     * Drops a half-received multi-segment message if it is not completed within the delay set when
     * its first segment is stored.
     */
    private val bleReceiveSegmentTimeoutRunnable = Runnable {
        LogUtil.e("Receive Segment Packet timeout")
        resetBuffer()
    }

    private val mScanCallback: ScanCallback = object : ScanCallback() {
        @RequiresApi(Build.VERSION_CODES.Q)
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            LogUtil.e("onScanResult: device name is ${result.scanRecord?.deviceName} , MAC is ${result.device.address}")
            analysisScanResult(result)
        }

        override fun onBatchScanResults(results: List<ScanResult>) {
            LogUtil.e("onBatchScanResults:")
        }

        override fun onScanFailed(errorCode: Int) {            //扫描失败
            LogUtil.e("onScanFailed: $errorCode")
        }
    }

    /**
     * Sends the joined buffer to the parser that matches the function code; an unknown code only
     * clears the buffers.
     */
    private fun analysisCompleteDataBuf(funcCode: Byte){
        if (funcCode == GET_PHONE_CLONE_INFO){
            analysisPhoneCloneInfo()
        }else if(funcCode == GET_P2P_INFO){
            analysisP2pInfo()
        }else{
            LogUtil.e("This protocol is not support the function code : $funcCode")
            resetBuffer()
        }
    }

    private fun analysisP2pInfo(){
        val bufSize = mDataMutableList.size
        if (bufSize < P2P_INFO_MIN_SIZE){
            LogUtil.i("analysisP2pInfo: mDataMutableList.size: ${bufSize} is wrong")
            resetBuffer()
            return
        }
        // Parses fixed offsets: bytes 1..6 become a 12-character lowercase hex name and bytes
        // 7..10 a dotted IPv4 address. Bytes 11..12 form a big-endian port, so 0x1F, 0x90 gives
        // 31*256 + 144 = 8080.
        val isReady = mDataMutableList[0] == 0x01.toByte()
        val name = "${"%02x".format(mDataMutableList[1])}" +
                "${"%02x".format(mDataMutableList[2])}" +
                "${"%02x".format(mDataMutableList[3])}" +
                "${"%02x".format(mDataMutableList[4])}" +
                "${"%02x".format(mDataMutableList[5])}" +
                "${"%02x".format(mDataMutableList[6])}"
        val ip = "${(mDataMutableList[7].toInt() and 0xff)}.${(mDataMutableList[8].toInt() and 0xff)}" +
                ".${(mDataMutableList[9].toInt() and 0xff)}.${(mDataMutableList[10].toInt() and 0xff)}"
        val port = (mDataMutableList[11].toInt() and 0xff shl 8) or  (mDataMutableList[12].toInt() and 0xff)
        val p2pInfo = P2pInfo(isReady, name, ip, port)
        // Buffers are cleared before the callback runs, so the callback may start a new scan
        // without seeing old data.
        resetBuffer()
        LogUtil.i("解析完毕，p2pInfo: $p2pInfo , 回调给上层，然后停止扫描")
        mP2pInfoScanCallback?.invoke(p2pInfo)
    }

    private fun analysisPhoneCloneInfo(){
        val bufSize = mDataMutableList.size
        if (bufSize < PHONE_CLONER_MIN_SIZE){
            LogUtil.i("analysisPhoneCloner: mDataMutableList.size: ${bufSize} is wrong")
            resetBuffer()
            return
        }
        // The package name is not in the payload; it comes from the two-byte advertisement id.
        val packageName = mAdvID.toASCIIString()
        val connectType = (mDataMutableList[0].toInt() and 0xff)
        val isDowload = mDataMutableList[1] == 0x01.toByte()
        val deviceType = (mDataMutableList[2].toInt() and 0xff)
        val versionCode = (mDataMutableList[3].toInt() and 0xff)
        val sizeOfName = (mDataMutableList[4].toInt() and 0xff)
        val sizeOfVer = (mDataMutableList[5].toInt() and 0xff)
        val sizeOfRand = (mDataMutableList[6].toInt() and 0xff)
        val sizeOfSsid = (mDataMutableList[7].toInt() and 0xff)

        // Strings start at offset 8, after the eight fixed bytes, and lie end to end. With name,
        // version, rand and ssid lengths 4, 3, 2 and 5, the slices are [8,12), [12,15), [15,17)
        // and [17,22), so at least 22 bytes are needed.
        val posName = DATA_HEAD_SIZE + sizeOfName + 5
        val posVerName = posName + sizeOfVer
        val posRand = posVerName + sizeOfRand
        val posSsid = posRand + sizeOfSsid
        if (bufSize < posSsid){
            LogUtil.i("analysisPhoneCloner: mDataMutableList.size: ${bufSize} is not whole size: ${posSsid}, error")
            resetBuffer()
            return
        }
        val strName = mDataMutableList.subList(DATA_HEAD_SIZE + 5, posName).toByteArray().toASCIIString()
        val strVerName = mDataMutableList.subList(posName, posVerName).toByteArray().toASCIIString()
        val strRand = mDataMutableList.subList(posVerName, posRand).toByteArray().toASCIIString()
        val strSsid = mDataMutableList.subList(posRand, posSsid).toByteArray().toASCIIString()

        val phoneCloneInfo = PhoneCloneInfo(connectType, isDowload, deviceType, versionCode, strName, strVerName,
                strRand,  packageName, strSsid, mRssi, true, 0)
        resetBuffer()
        LogUtil.i("解析完毕，phoneCloneInfo: $phoneCloneInfo , 回调给上层，然后停止扫描")
        mPhoneCloneInfoScanCallback?.invoke(phoneCloneInfo)
    }

    /**
     * Synchronized on the object, as is resetBuffer, so the timeout runnable on the handler thread
     * cannot clear the buffers while a packet is being handled.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    @Synchronized
    fun analysisScanResult(result: ScanResult?){
        if (result == null){ return }
        val mfctID = 0x0942

        try {
            // mfctID - Identifier assigned by the Bluetooth SIG to the manufacturer.
            val manuData = result.scanRecord?.getManufacturerSpecificData(mfctID) ?: return
            val dataMinSize = DATA_HEAD_SIZE + 2
            // At least six bytes are needed: three header bytes, two id bytes and one payload
            // byte. The first byte must also equal the marker.
            if(manuData.size <= dataMinSize || manuData[0] != HEADER_IDENTIFY ){ return}
            LogUtil.i("manufacturerData is :")
            manuData.print()
            // The key is the fixed prefix followed by this packet's own three header bytes, so
            // each segment index gives a different key.
            val manuDataDecodeKey = foundDecodeKey(manuData.take(DATA_HEAD_SIZE).toByteArray())
            val noHeaderData = manuData.drop(DATA_HEAD_SIZE).toByteArray()

            val decodedManuData = dataDecode(manuDataDecodeKey, noHeaderData)
            LogUtil.i("mAdvID is ${mAdvID.toASCIIString()}, decodedManuData is :")
            decodedManuData.print()
            // Once a multi-segment message has begun, only packets whose decoded id matches the
            // stored one may add to it.
            if (mIsAdvIDStore && !(mAdvID[0] == decodedManuData[0] && mAdvID[1] == decodedManuData[1])){
                LogUtil.i("analysisScanResult: not our package, ignore it")
                return
            }

            val funcCode = manuData[1].toInt() and 0xff
            if (funcCode != mFunctionCode.toInt() and 0xff) {
                LogUtil.i("funcCode: $funcCode,mFunctionCode: ${mFunctionCode.toInt()},不是目标功能码的包，不处理")
                return
            }
            val advIndex = manuData[2]
            // Bit 4 of the index byte marks that more segments follow, and the low nibble is the
            // index. 0x12 is segment 2 with more to come; 0x02 is segment 2 and the last one,
            // which makes three segments in total.
            val isCompleteData = advIndex.toInt() and 0xff shr 4 and 1 == 0
            val advIndexNum = advIndex.toInt() and 0x0f
            LogUtil.i("解析后的isCompleteData: $isCompleteData, advIndex: $advIndexNum")
            // Index 0 with no "more" bit is a whole message in one packet. Its payload is used at
            // once, and no id lock or timer is set.
            if (advIndexNum == 0 && isCompleteData){  //只收到一个完整包的簇
                LogUtil.i("this is a single complete adv, now analysis it directly")
                mDataMutableList.addAll(decodedManuData.drop(DATA_HEAD_SIZE-1).toMutableList())
                mAdvID[0] = decodedManuData[0]
                mAdvID[1] = decodedManuData[1]
                mRssi = result.rssi
            }else {
                // Segments are identified by their index alone, so a repeat of an index already
                // stored is ignored.
                for (i in mDataByteArrayMutableList.indices) {
                    if (advIndexNum == (mDataByteArrayMutableList[i][2].toInt() and 0x0f)) {
                        LogUtil.i("此包存储过，忽略")
                        return
                    }
                }
                // The timer starts only on the first stored segment of a message; later segments
                // do not extend it.
                if (mHandler?.hasCallbacks(bleReceiveSegmentTimeoutRunnable) == false) {
                    mHandler?.postDelayed(bleReceiveSegmentTimeoutRunnable, 1100L)
                    LogUtil.i("Start Packet Saving and Aging, Start Index: $advIndexNum")
                }
                mDataByteArrayMutableList.add(manuData)
                mIsAdvIDStore = true
                mAdvID[0] = decodedManuData[0]
                mAdvID[1] = decodedManuData[1]
                // RSSI is summed here and divided by the segment count after joining, so -60, -70
                // and -80 average to -70.
                mRssi += result.rssi
                LogUtil.i("存储advID: ${mAdvID.toASCIIString()}")

                if (isCompleteData) {
                    mLastAdvIndex = advIndexNum
                }
                LogUtil.i("mDataByteArrayMutableList.size is ${mDataByteArrayMutableList.size}")
                if (mLastAdvIndex == 0) {
                    LogUtil.i("还没拿到总包个数，即没收到最后一个包，所以暂时不做其他处理")
                    return
                }
                // Reassembly waits until the number of stored segments equals the last index plus
                // one.
                if (mDataByteArrayMutableList.size != mLastAdvIndex + 1) {
                    LogUtil.i("缓存的包大小不完整，接收有漏包, 等待继续")
                    return
                } else {
                    if (mHandler?.hasCallbacks(bleReceiveSegmentTimeoutRunnable) == true) {
                        mHandler?.removeCallbacks(bleReceiveSegmentTimeoutRunnable)
                    }
                }

                LogUtil.i("缓存的包大小已经是完整的了，现在开始组包")
                var pos = 0
                var advIndex = 0
                // Appends segments in index order 0, 1, 2 and so on, whatever order they arrived
                // in. After each match the scan restarts from the first stored segment; if an
                // index is absent, pos runs past the end and the loop stops.
                while (pos < mDataByteArrayMutableList.size && advIndex < mDataByteArrayMutableList.size) {
                    if (advIndex != (mDataByteArrayMutableList[pos][2].toInt() and 0x0f)) {
                        pos++
                        continue
                    }
                    val tempDecodeKey = foundDecodeKey(mDataByteArrayMutableList[pos].take(DATA_HEAD_SIZE).toByteArray())
                    val tempData = mDataByteArrayMutableList[pos].drop(DATA_HEAD_SIZE).toByteArray()
                    mDataMutableList.addAll(dataDecode(tempDecodeKey, tempData).drop(DATA_HEAD_SIZE - 1).toMutableList())
                    advIndex++
                    pos = 0
                }
                LogUtil.i("all：组包后的完整数据mDataMutableList是：")
                mDataMutableList.toByteArray().print()
                mRssi /= (mLastAdvIndex + 1)
            }

            // mFunctionCode is passed here, but it equals this packet's code because of the
            // earlier check.
            analysisCompleteDataBuf(mFunctionCode)
        }catch (e: Exception){
            LogUtil.i("Analysis Scan result Error $e")
        }

    }


    /**
     * Symmetric XOR with the key repeated over the data, so the same call both encodes and
     * decodes.
     */
    private fun dataDecode(key: ByteArray, data: ByteArray) : ByteArray{
        val decodedData = ByteArray(data.size)
        for (i in data.indices){
            decodedData[i] = (data[i].toInt() xor key[i % key.size].toInt()).toByte()
        }
        return decodedData
    }

    private fun foundDecodeKey(advInfo: ByteArray): ByteArray{
        val keyHeader = DECODE_KEY_PREFIX.toByteArray()
        val key = keyHeader.toMutableList()
        key.addAll(advInfo.toMutableList())
        return key.toByteArray()
    }



    /**
     * Returns all per-message state to empty; the function code and the callbacks are kept.
     */
    @Synchronized
    private fun resetBuffer(){
        mDataMutableList.clear()
        mDataByteArrayMutableList.clear()
        mIsAdvIDStore = false
        mAdvID[0] = 0
        mAdvID[1] = 0
        mRssi = 0
        mLastAdvIndex =  0
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startScanData(functionCode: Byte){
        resetBuffer()
        mFunctionCode = functionCode
        mFilterList.add(mScanFilterBuilder.build())
        LogUtil.i("startScanAndConnect: now start scan in sticky mode......")

        val scanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build()
        mBluetoothScanner = mBluetoothAdapter.bluetoothLeScanner
        mBluetoothScanner?.startScan(mFilterList, scanSettings, mScanCallback)

    }

    /**
     * Besides clearing the buffers, it drops both callbacks and sets the expected function code to
     * 0. A parse that finishes after this invokes nothing.
     */
    fun clearScanResultBuf(){
        LogUtil.i("now clearScanResultBuf....")
        resetBuffer()
        mFunctionCode = 0
        mPhoneCloneInfoScanCallback = null
        mP2pInfoScanCallback = null
        mBluetoothScanner = null
    }


    @RequiresApi(Build.VERSION_CODES.O)
    fun startScanP2pInfoData(scanResultCallBack: (P2pInfo) -> Unit){
        mP2pInfoScanCallback = scanResultCallBack
        startScanData(GET_P2P_INFO)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun startScanPhoneCloneInfoData(scanResultCallBack: (PhoneCloneInfo) -> Unit){
        mPhoneCloneInfoScanCallback = scanResultCallBack
        startScanData(GET_PHONE_CLONE_INFO)
    }

    /**
     * The scan is stopped and state is cleared only while the adapter is enabled; with Bluetooth
     * off, nothing happens.
     */
    fun stopScanData(){
        mBluetoothAdapter?.let {
            if (it.isEnabled){
                if (mBluetoothScanner != null){
                    LogUtil.i("now stop ble scan....")
                    mBluetoothScanner?.stopScan(mScanCallback)
                }
                clearScanResultBuf()
            }else{
                LogUtil.e("stopScan: 蓝牙没开，啥都不做")
            }
        }?: LogUtil.e("stopScan: mBluetoothAdapter为null，本机可能不支持蓝牙")

    }

    fun stopScanPhoneCloneInfoData(){
        stopScanData()
    }
}
