/*
 * Carries a framed byte protocol over a Bluetooth RFCOMM link, acting either as the listening side
 * (startServer sets mIsDevice true) or as the connecting side (startClient and connectSppDevice,
 * mIsDevice false). Outgoing payloads are split by sendDataTruly into frames of a five-byte header
 * plus at most DATA_MAX_LENGTH bytes. Each frame goes through handleSendData, which retries when
 * an acknowledgement is requested, and then finalSendData, which writes to the server or client
 * socket stream according to mIsDevice. Incoming chunks go to analysisReceiveData, which rebuilds
 * frames across chunk boundaries and passes each complete frame to workCompleteData. That method
 * checks the header, updates acknowledgement state, gathers multi-frame file transfers and calls
 * the subclass's workReceiveData. Acknowledgement state, the file buffer, the role flag and the
 * outgoing queue live in the companion object, so all instances share them.
 */
package brarato

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import app.handler.MultiBroadcastReceiver
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.event.OnSppStatusChangeListener
import com.obrevo.protocol.model.HugeDataModel
import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.spp.spec.ISppConnectCallback
import com.obrevo.protocol.utils.BroadcastRegisterHelper
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil
import prirovan.KolunScannerManager
import client.ClientSocketThread
import transfer.BluetoothServerThread
import prilato.SppMessageHandler
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Subclasses supply workReceiveData. address names the remote device that connectSppDevice looks
 * up and that connect callbacks receive. mContext supplies the cache-directory fallback, broadcast
 * registration and the A2DP proxy.
 */
abstract class SppControl (
    val address: String?,
    val mContext: Context,
) {

    /**
     * Read once at construction. startServer queries the default adapter again into its own local
     * and calls listen on this field.
     */
    private val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    var mBluetoothDevice: BluetoothDevice? = null
    private var mPhone: BluetoothDevice? = null
    private var mServerSocket: BluetoothServerSocket? = null
    /**
     * Replaced by cliSocketConnectServer, which first calls releaseCurrentSppControl to close and
     * clear the previous socket.
     */
    internal var mClientSocket: BluetoothSocket? = null
    /**
     * Every send path checks this flag: sendDataTruly stops between frames, and serverSendData and
     * clientSendData return false without writing while it is false.
     */
    var mIsSocketConnected = false
    /**
     * Set by clientSocketConnectServerSocket as soon as a connect thread has been started or an
     * already connected socket is found, so it does not report the outcome of the connection
     * attempt.
     */
    var mIsClientSocketConnected = false
    /**
     * Directory handed to the socket threads. Every assignment in this class falls back to the
     * context cache directory when the given path does not exist.
     */
    var mFileStorePath : String ?= null
    /**
     * Passed to each socket thread when it is constructed, so setSppMTUSize only affects threads
     * started afterwards.
     */
    internal var mSppMtu: Int = 0
    internal var mIsSetSppMtu = false
    var mIsMTUSet = false

    /**
     * 本机初始化时，默认为false，表明蓝牙没有连接
     */
    var mIsDeviceACLConnected = false


    private var mBluetoothServerSocketThread: BluetoothServerThread? = null

    private var mBluetoothClientSocketThread: ClientSocketThread ?= null

    private var mBluetoothReceiver: BroadcastReceiver ?= null

    /**
     * Updated only after a successful client-side write in finalSendData. Server-side writes leave
     * it unchanged.
     */
    var mLastSendTimeStamp = 0L

    internal var mBluetoothA2dp: BluetoothA2dp?= null

    /**
     * Guards startHeartBeatSendThread so that at most one loop is started while the flag stays
     * true.
     */
    internal var mHeartBeatSendThreadRunning = false

    var mOnSppStatusChangeListener: OnSppStatusChangeListener?=null

    /**
     * Copy-on-write, so notifySppConnectStatus can iterate while callbacks are being added or
     * removed. addIfAbsent keeps each callback at most once.
     */
    private val mSppConnectCallbacks = CopyOnWriteArrayList<ISppConnectCallback>()

    /**
     * Reassembly state for analysisReceiveData. When the flag is true the buffer is expected to be
     * empty. When it is false the buffer holds the start of an unfinished frame beginning with
     * HEADER_IDENTIFY. Any other combination is treated as corrupt and cleared.
     */
    private var mDataBuff: MutableList<Byte> = mutableListOf()
    private var mIsLastBuffPackageOk = true

    var mBluetoothServerMessageHandle: Handler = SppMessageHandler(this, 1)

    private var mServiceListener: BluetoothProfile.ServiceListener ?= SppServiceListener(this)

    var mBluetoothClientMessageHandle: Handler = SppMessageHandler(this, 0)

    /**
     * Null whenever no client thread exists, for example after releaseCurrentSppControl.
     * clientSendData then skips the write.
     */
    val clientOutStream: OutputStream?
        get() = mBluetoothClientSocketThread?.outputStream


    val serverOutStream: OutputStream?
        get() = mBluetoothServerSocketThread?.outputStream


    /**
     * 对收到的数据进行拼包：不足一包时暂存在mDataBuff中等待下一包，凑满一包后交给workCompleteData处理
     */
    internal fun analysisReceiveData(receiveData: ByteArray) {
        // Copies the chunk as a list so it can be appended to mDataBuff in either branch below.
        val dataList = receiveData.asList()
        LogUtil.i("analysisReceiveData:从mArrayBlockingQueue取数据，receiveData.size is ${receiveData.size}")
        // Empty chunks are ignored and leave any partial frame in the buffer untouched.
        if (receiveData.isEmpty()) {
            LogUtil.e("receiveData size is 0")
            return
        }
        // Fresh-start state: no frame is in progress, so the chunk must itself begin with a
        // header.
        if (mIsLastBuffPackageOk && mDataBuff.size == 0) {
            if (receiveData.size >= FRAME_HEAD_LENGTH && receiveData[0] == HEADER_IDENTIFY) {
                LogUtil.i("analysisReceiveData: 本包是包含welink包头标识且长度至少为5的包，add进mDataBuff")
                mDataBuff.addAll(dataList)
                // 根据包头拿到data的真实长度
                val dataLength = (mDataBuff[3].toInt() and 0x10) shr 4 shl 8 or
                        ((mDataBuff[3].toInt() and 0x20) shr 5 shl 9) or
                        ((mDataBuff[3].toInt() and 0x40) shr 6 shl 10) or
                        ((mDataBuff[3].toInt() and 0x80) shr 7 shl 11) or
                        (mDataBuff[1].toInt() and 0xFF)
                // dataLength is the 12-bit value ((byte3 & 0xF0) << 4) | byte1. For byte3 0x32 and
                // byte1 0x0A it is 0x300 + 10 = 778, so the frame is complete at 783 bytes.
                if (mDataBuff.size == FRAME_HEAD_LENGTH + dataLength) {
                    LogUtil.i("analysisReceiveData:上一包组装ok了，且mDataBuff没有遗留下一包数据,mDataBuff包大小完整,直接workCompleteData")
                    workCompleteData(mDataBuff.toList())
                } else {
                    // Shorter than one frame: the bytes stay buffered and the flag records that
                    // the next chunk continues this frame.
                    if (mDataBuff.size < dataLength + FRAME_HEAD_LENGTH) {
                        LogUtil.i("analysisReceiveData: mDataBuff小了，说明接下来的一包还有，等待下一包")
                        mIsLastBuffPackageOk = false
                        return
                    }
                    LogUtil.i("analysisReceiveData: mDataBuff大了，说明本包包含了下一包，取走本包应有的大小，留下剩下的给下一包开头，workCompleteData")
                    // The chunk holds more than one frame. processReceivedPackets handles every
                    // complete frame and returns the byte count of a trailing incomplete frame, or
                    // 0 when nothing is left or the leftover does not start with a header.
                    val remainLength = processReceivedPackets(mDataBuff.toByteArray())
                    if (remainLength != 0) {
                        // Keeps only the last remainLength bytes. For a 45-byte buffer holding two
                        // 20-byte frames, remainLength is 5 and bytes 40 to 44 remain as the start
                        // of the next frame.
                        mDataBuff = mDataBuff.toList().drop(mDataBuff.size - remainLength).toMutableList()
                        mIsLastBuffPackageOk = false
                        return
                    }
                }
                // Reached after an exact frame or when processReceivedPackets left nothing, which
                // returns the state to fresh start.
                mDataBuff.clear()
                mIsLastBuffPackageOk = true
                return
            }
            // A header-led chunk shorter than five bytes cannot yet give a length, so it is
            // buffered until more bytes arrive.
            if (receiveData[0] == HEADER_IDENTIFY) {
                mDataBuff.addAll(dataList)
                mIsLastBuffPackageOk = false
                return
            }
            // A chunk that does not start with HEADER_IDENTIFY is dropped while no frame is in
            // progress, and the state stays fresh.
            LogUtil.e("analysisReceiveData:标识和包不对， 上一包组装ok了，且mDataBuff没有遗留下一包的数据，本receiveData.size 应该至少为5且有welink标识，但实际大小：${receiveData.size}, 首标识：${receiveData[0].toInt()}")
            return
        }
        // Continuation state: the chunk is appended to the unfinished frame already in mDataBuff.
        if (!mIsLastBuffPackageOk && mDataBuff.size > 0) {
            // The length can be read only once the combined buffer covers the whole five-byte
            // header.
            if (dataList.size + mDataBuff.size >= FRAME_HEAD_LENGTH && mDataBuff[0] == HEADER_IDENTIFY) {
                LogUtil.i("analysisReceiveData: 上一包没组装完，mDataBuff.size is ${mDataBuff.size} 本包继续add进mDataBuff")
                mDataBuff.addAll(dataList)
                val dataLength = (mDataBuff[3].toInt() and 0x10) shr 4 shl 8 or
                        ((mDataBuff[3].toInt() and 0x20) shr 5 shl 9) or
                        ((mDataBuff[3].toInt() and 0x40) shr 6 shl 10) or
                        ((mDataBuff[3].toInt() and 0x80) shr 7 shl 11) or
                        (mDataBuff[1].toInt() and 0xFF)
                LogUtil.i("$dataLength + $FRAME_HEAD_LENGTH is ${FRAME_HEAD_LENGTH + dataLength}")
                LogUtil.i("analysisReceiveData: 上一包没组装完，mDataBuff.size add datalist 后mDataBuff大小是 ${mDataBuff.size}")
                // Exactly one frame: deliver it and return to fresh start.
                if (mDataBuff.size == FRAME_HEAD_LENGTH + dataLength) {
                    LogUtil.i("analysisReceiveData: 2 mDataBuff大小刚好，直接workCompleteData")
                    mIsLastBuffPackageOk = true
                    workCompleteData(mDataBuff.toList())
                    mDataBuff.clear()
                    return
                }
                // Overflow example: a 20-byte frame with 28 bytes buffered delivers the first 20.
                // The remaining 8 are fed back through analysisReceiveData as if they were a new
                // chunk, so they are dropped if they do not start with a header.
                if (mDataBuff.size > FRAME_HEAD_LENGTH + dataLength) {
                    LogUtil.i("analysisReceiveData: 2 mDataBuff大于一个完整包，说明下一包还有，先取走一个完整的workCompleteData, 取走的大小是： ${FRAME_HEAD_LENGTH + dataLength} ")
                    workCompleteData(mDataBuff.toList().take(FRAME_HEAD_LENGTH + dataLength))
                    mDataBuff = mDataBuff.toList().drop(dataLength + FRAME_HEAD_LENGTH).toMutableList()
                    LogUtil.i("analysisReceiveData: 2 mDataBuff大于一个完整包，说明下一包还有，先取走一个完整的workCompleteData, 取走后mDataBuff大小是 ${mDataBuff.size}")
                    val remainData = mDataBuff.toByteArray()
                    mDataBuff.clear()
                    mIsLastBuffPackageOk = true
                    analysisReceiveData(remainData)
                    return
                } else {
                    if (mDataBuff.size >= dataLength + FRAME_HEAD_LENGTH) {
                        return
                    }
                    LogUtil.i("analysisReceiveData: 2 mDataBuff小了，说明接下来的一包还有，等待下一包")
                }
                // The frame is still short, so the state stays in continuation and waits for the
                // next chunk.
                mIsLastBuffPackageOk = false
                return
            }
            // The combined size is still below a full header, so the chunk is buffered and the
            // length is read later.
            val bufferedSize = mDataBuff.size + dataList.size
            if (bufferedSize in 1 until FRAME_HEAD_LENGTH && mDataBuff[0] == HEADER_IDENTIFY) {
                LogUtil.i("analysisReceiveData: 3 mDataBuff小了，先add in mDataBuff，同时说明接下来的一包还有，等待下一包")
                mDataBuff.addAll(dataList)
                mIsLastBuffPackageOk = false
                return
            }
            LogUtil.i("analysisReceiveData: 2 要么mDataBuff.size不对:${mDataBuff.size}，要么mDataBuff[0]:${mDataBuff[0].toInt()}不是welink标识，直接报错且将mDataBuff置空扔掉此包")
        } else {
            LogUtil.i("analysisReceiveData: 2 mIsLastBuffPackageOk $mIsLastBuffPackageOk 和 mDataBuff.size不对:${mDataBuff.size}，直接报错且将mDataBuff置空扔掉此包")
        }
        // Inconsistent state or a buffer that does not start with the header: everything buffered
        // is discarded.
        mDataBuff.clear()
        mIsLastBuffPackageOk = true
    }

    /**
     * Starts HeartBeatSendLoop on a new thread only when the flag is clear, and sets the flag
     * first, so repeated calls do not start a second loop.
     */
    internal fun startHeartBeatSendThread() {
        if (!mHeartBeatSendThreadRunning) {
            mHeartBeatSendThreadRunning = true
            thread(block = HeartBeatSendLoop(this))
        }
    }

    /**
     * Only clears the flag. Nothing here interrupts or joins the thread that was started.
     */
    internal fun tryStopHeartBeatSendThread() {
        mHeartBeatSendThreadRunning = false
    }

    /**
     * Returns early when the adapter exists but is not STATE_ON. A bonded device gets a socket
     * connection at once. Otherwise only the storage path is recorded and pairing is started, and
     * no socket is opened in this call.
     */
    fun connectSppDevice(fileStorePath: String) {
        if (mBluetoothAdapter != null && mBluetoothAdapter.state != BluetoothAdapter.STATE_ON) {
            LogUtil.i("bluetooth not turning on , end executing connectSppDevice")
            return
        }
        mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(address)
        if (mBluetoothDevice != null && mBluetoothDevice!!.bondState == BluetoothDevice.BOND_BONDED) {
            LogUtil.i("createBondAndConnectDevice: 该蓝牙设备已配对且已经连接，直接socket建立连接")
            clientSocketConnectServerSocket(fileStorePath, mBluetoothDevice)
        } else {
            mFileStorePath = if (File(fileStorePath).exists()) {
                fileStorePath
            } else {
                LogUtil.e("Error: tcpCliSilentSocketConnectServer: fileStorePath[$fileStorePath] not exists, now use default cache path[${mContext.cacheDir}]!")
                mContext.cacheDir.toString()
            }
            LogUtil.i("createBondAndConnectDevice: 该蓝牙设备未配对，现在去配对该设备......")
            mBluetoothDevice?.createBond()
        }
    }



    /**
     * Closes the client streams and socket, then interrupts the message thread and the client
     * thread. After a normal run both fields are already null, so the finally block does nothing.
     * After an IOException the fields stay set, and the finally block still interrupts both
     * threads.
     */
    fun releaseCurrentSppControl() {
        if (mBluetoothClientSocketThread != null) {
            try {
                // 断开该设备之前已有的链接
                mBluetoothClientSocketThread!!.outputStream?.close()
                mBluetoothClientSocketThread?.inputStream?.close()
                mClientSocket?.close()
                mBluetoothClientSocketThread?.msgThread?.interrupt()
                mBluetoothClientSocketThread?.interrupt()

                mClientSocket = null
                mBluetoothClientSocketThread = null
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                mBluetoothClientSocketThread?.msgThread?.interrupt()
                mBluetoothClientSocketThread?.interrupt()
            }
        }
    }

    /**
     * 按DATA_MAX_LENGTH分包组帧后发送，大块数据同时更新mHugeDataModel中的包序号和发送进度
     */
    fun sendDataTruly(sendDataModel: SendDataModel) {
        // One header plus payload is built per iteration and cleared after it is sent.
        val sendList = ArrayList<Byte>()
        var remainData = sendDataModel.sendArray.toMutableList()
        // Flag low bits: 0x01 when this model is a response packet, and 0x04 added when the sender
        // wants an acknowledgement.
        var flag: Byte = if (sendDataModel.isResponseConfirmPacket) 1 else 0
        if (sendDataModel.isNeedResponseConfirm) {
            flag = (flag.toInt() or 0x04).toByte()
        }
        var packageIndex = 0
        // Frames of exactly DATA_MAX_LENGTH bytes are sent while more than that remains, so the
        // final frame carries 1 to DATA_MAX_LENGTH bytes. It carries 0 bytes only for an empty
        // input. A 30-byte input gives one loop frame and a 15-byte last frame.
        while (remainData.toByteArray().size > DATA_MAX_LENGTH) {
            if (!mIsSocketConnected) {
                LogUtil.e("Error: sendDataTruly: GattConnect is $mIsSocketConnected, stop send data")
                return
            }
            // Only the function code held by mHugeDataModel gets acknowledgement checks, a shared
            // package index and progress reports. Any other code uses the local counter starting
            // at 0.
            if ((mHugeDataModel.funcCode.toInt() and 0xFF) == sendDataModel.funcCode.toInt()) {
                if (!mHugeDataModel.isRemoteReceivedSuccess) {
                    LogUtil.e("Error: sendDataTruly: the remote received failed, so stop send!!!")
                    return
                }
                // The shared index advances before each tracked frame and wraps from 255 to 0,
                // which fits the one-byte index field.
                mHugeDataModel.dataPackageIndex = if (mHugeDataModel.dataPackageIndex == 255) 0 else mHugeDataModel.dataPackageIndex + 1
                packageIndex = mHugeDataModel.dataPackageIndex
                LogUtil.i("SendDataTruly: packetIndex: $packageIndex")
            }
            sendList.add(HEADER_IDENTIFY)
            // Element 1 of the two-byte result goes into the low-length slot, and element 0's low
            // nibble goes into the flag's high nibble.
            val lengthBytes = DataTransformUtil.toByteArray(DATA_MAX_LENGTH, 2)
            sendList.add(lengthBytes[1])
            sendList.add(sendDataModel.funcCode)
            // 长度高字节的低4位放在标志位的高4位，0x02表示后面还有包
            flag = ((flag.toInt() and 0x0F) or ((lengthBytes[0].toInt() and 0x0F) shl 4) or 0x02).toByte()
            sendList.add(flag)
            sendList.add(packageIndex.toByte())
            sendList.addAll(remainData.take(DATA_MAX_LENGTH).toMutableList())
            // Blocks here: with an acknowledgement requested, this can retry for up to RESEND_TIME
            // rounds before the loop continues.
            handleSendData(sendList.toByteArray(), sendDataModel.isNeedResponseConfirm)
            remainData = remainData.drop(DATA_MAX_LENGTH).toMutableList()
            if ((mHugeDataModel.funcCode.toInt() and 0xFF) == sendDataModel.funcCode.toInt() && mHugeDataModel.isRemoteReceivedSuccess) {
                mHugeDataModel.dataSendOffset = mHugeDataModel.dataSendOffset + DATA_MAX_LENGTH
                // Progress is bytes sent over bytes sent plus bytes left. For a 40-byte payload:
                // 15/40 gives 37%, then 30/40 gives 75%, and the last frame reports 100.
                val percent = (mHugeDataModel.dataSendOffset / (mHugeDataModel.dataSendOffset.toFloat() + remainData.toByteArray().size) * 100).toInt()
                LogUtil.i("SendDataTruly: the sent data's percent is ================$percent%==================\nmHugeDataModel.dataSendOffset: ${mHugeDataModel.dataSendOffset}")
                mOnSppStatusChangeListener?.onHugeDataSendPercent(sendDataModel.funcCode, percent)
            }
            // Advanced for untracked codes. For the tracked code it is overwritten from the shared
            // index on the next round.
            packageIndex = if (packageIndex == 255) 0 else packageIndex + 1
            sendList.clear()
        }
        // The last frame repeats the tracked-code check, so a failed acknowledgement on the
        // previous frame stops before the final frame is sent.
        if ((mHugeDataModel.funcCode.toInt() and 0xFF) == sendDataModel.funcCode.toInt()) {
            if (!mHugeDataModel.isRemoteReceivedSuccess) {
                LogUtil.e("Error: sendDataTruly: the remote received failed, so stop send!!!")
                return
            }
            mHugeDataModel.dataPackageIndex = if (mHugeDataModel.dataPackageIndex == 255) 0 else mHugeDataModel.dataPackageIndex + 1
            packageIndex = mHugeDataModel.dataPackageIndex
            LogUtil.i("SendDataTruly: final data, packetIndex: $packageIndex")
        }
        // 最后一包
        sendList.add(HEADER_IDENTIFY)
        val lastLengthBytes = DataTransformUtil.toByteArray(remainData.toByteArray().size, 2)
        sendList.add(lastLengthBytes[1])
        sendList.add(sendDataModel.funcCode)
        // The same header layout as the loop frames, but bit 0x02 is cleared to mark the end of
        // the sequence.
        sendList.add((((flag.toInt() and 0x0F) or ((lastLengthBytes[0].toInt() and 0x0F) shl 4)) and 0x02.inv()).toByte())
        sendList.add(packageIndex.toByte())
        sendList.addAll(remainData)
        handleSendData(sendList.toByteArray(), sendDataModel.isNeedResponseConfirm)
        if ((mHugeDataModel.funcCode.toInt() and 0xFF) == sendDataModel.funcCode.toInt() && mHugeDataModel.isRemoteReceivedSuccess) {
            mHugeDataModel.dataSendOffset = mHugeDataModel.dataSendOffset + remainData.toByteArray().size
            LogUtil.i("SendDataTruly: the sent data's percent is ================100%==================\nmHugeDataModel.dataSendOffset: ${mHugeDataModel.dataSendOffset}")
            mOnSppStatusChangeListener?.onHugeDataSendPercent(sendDataModel.funcCode, 100)
            // A completed tracked transfer resets the shared model after reporting 100%.
            mHugeDataModel.reset()
        }
        sendList.clear()
        remainData.clear()
    }



    /**
     * Runs on the calling thread and can block for up to BLUETOOTH_ENABLE_TIMEOUT seconds while
     * the adapter is switched on. With a null adapter it only logs and does nothing else.
     */
    fun startServer(fileStorePath: String) {
        var mFileStorePath = fileStorePath
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            LogUtil.e("mBluetoothAdapter为null，本机可能不支持蓝牙")
            LogUtil.e("startSppServer: 蓝牙开启超时，退出！")
        } else {
            val now = System.currentTimeMillis()
            if (!adapter.isEnabled) {
                LogUtil.i("蓝牙没打开，现在开启蓝牙......")
                // The scanner manager switches Bluetooth on when CommonConstant.isKolunLegal() is
                // true. Otherwise the adapter is asked directly.
                if (CommonConstant.isKolunLegal()) {
                    KolunScannerManager.getInstance().enableBluetooth()
                }else{
                    adapter.enable()
                }
            }
            var accumulateSeconds = 0
            // Polls without sleeping until the adapter reports enabled or six whole seconds have
            // passed.
            while (!adapter.isEnabled && accumulateSeconds < BLUETOOTH_ENABLE_TIMEOUT) {
                accumulateSeconds = ((System.currentTimeMillis() - now) / 1000).toInt()
            }
            // After the loop this is true only when the adapter is enabled, because the loop
            // leaves early only on enabled or on reaching the timeout.
            if (adapter.isEnabled || accumulateSeconds < BLUETOOTH_ENABLE_TIMEOUT) {
                LogUtil.i("蓝牙已开启！")
            } else {
                LogUtil.e("蓝牙开启超过" + BLUETOOTH_ENABLE_TIMEOUT + "s，开启超时，退出！")
                LogUtil.e("startSppServer: 蓝牙开启超时，退出！")
                return
            }
            mFileStorePath = if (File(mFileStorePath).exists()) {
                mFileStorePath
            } else {
                LogUtil.e("Error: startTcpServer: fileStorePath[$mFileStorePath] not exists, now use default cache path[${mContext.cacheDir}]!")
                mContext.cacheDir.toString()
            }
            LogUtil.i("启动Spp Server")

            // Set before listening because finalSendData chooses the server stream from this
            // shared flag. It is reset if listening fails.
            mIsDevice = true
            try {
                LogUtil.i("启动FD35 server listenUsingRfcommWithServiceRecord和mBluetoothServerSocketThread")
                // Listens for RFCOMM on SPP_SERVICE_UUID under the record name obrevoSpp. The
                // thread receives the socket, the MTU and the server handler.
                mServerSocket = mBluetoothAdapter?.listenUsingRfcommWithServiceRecord(
                    "obrevoSpp",
                    SPP_SERVICE_UUID
                )
                this.mFileStorePath = mFileStorePath
                mBluetoothServerSocketThread = BluetoothServerThread(
                    mFileStorePath,
                    mSppMtu,
                    mServerSocket,
                    mBluetoothServerMessageHandle
                )
                mBluetoothServerSocketThread!!.start()
            } catch (e: IOException) {
                e.printStackTrace()
                LogUtil.e("startSppServer: listenUsingRfcommWithServiceRecord failed")
                mIsDevice = false
            }
        }
    }



    /**
     * Interrupts the server thread before closing its streams and the listening socket. When a
     * close throws, the fields keep their references.
     */
    fun stopServer() {
        LogUtil.i("停止Spp Server")
        if (null != mBluetoothServerSocketThread) {
            mBluetoothServerSocketThread!!.interrupt()
            try {
                mBluetoothServerSocketThread?.outputStream?.close()
                mBluetoothServerSocketThread?.inputStream?.close()
                mServerSocket?.close()
                mServerSocket = null
                mBluetoothServerSocketThread = null
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }




    /**
     * 本方法用于创建client socket
     */
    fun clientSocketConnectServerSocket(receivedFileStorePath: String, device: BluetoothDevice?) {
        // Acts only when the given device has the same address as mBluetoothDevice, and two null
        // addresses also count as equal. A socket that is already connected is left alone.
        try {
            if ((mBluetoothDevice?.address == device?.address)) {
                if (mClientSocket != null) {
                    if (mClientSocket!!.isConnected) {
                        LogUtil.i("clientSocketConnectServerSocket：客户端socket不为null且已经连接了,而且是目标设备，无需操作socket")
                    } else {
                        LogUtil.i("clientSocketConnectServerSocket：客户端socket不为null且未连接,是目标设备，需要重新连接socket")
                        cliSocketConnectServer(receivedFileStorePath, device)
                    }
                } else {
                    LogUtil.i("clientSocketConnectServerSocket：客户端socket为null现在开始连接socket")
                    cliSocketConnectServer(receivedFileStorePath, device)
                }
                mIsClientSocketConnected = true
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Propagates IOException from socket creation. The caller clientSocketConnectServerSocket
     * catches it.
     */
    @Throws(IOException::class)
    fun cliSocketConnectServer(receivedFileStorePath: String, bluetoothDevice: BluetoothDevice?) {
        mFileStorePath = if (File(receivedFileStorePath).exists()) {
            receivedFileStorePath
        } else {
            LogUtil.e("Error: tcpCliSilentSocketConnectServer: fileStorePath[${receivedFileStorePath}] not exists, now use default cache path[${mContext.cacheDir}]!")
            mContext.cacheDir.toString()
        }
        LogUtil.i("cliSocketConnectServer：bluetoothDevice is ${bluetoothDevice?.address}")
        // Closes any previous client socket and threads so that only one client connection exists
        // per instance.
        releaseCurrentSppControl()
        mClientSocket = bluetoothDevice?.createRfcommSocketToServiceRecord(SPP_SERVICE_UUID)
        // The non-null assertion holds because mFileStorePath was assigned just above.
        mBluetoothClientSocketThread = ClientSocketThread(mFileStorePath!!, mSppMtu, mClientSocket, mBluetoothClientMessageHandle)
        mBluetoothClientSocketThread!!.start()
    }

    /**
     * 设备端：通过server socket的输出流向手机发送数据
     *
     * @param data, 发送的数据内容
     */
    fun serverSendData(data: ByteArray): Boolean {
        // Returns false when the link flag is down or the write throws, and true otherwise.
        if (!mIsSocketConnected) {
            return false
        }
        var result = false
        val os = serverOutStream
        try {
            os?.write(data)
            os?.flush()
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 手机端：通过client socket的输出流向设备发送数据
     */
    fun clientSendData(data: ByteArray): Boolean {
        if (!mIsSocketConnected) {
            return false
        }
        var result = false
        val os = clientOutStream
        try {
            os?.write(data)
            os?.flush()
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Enqueues the request on the shared queue, tagged FLAG_SEND and this instance.
     * ArrayBlockingQueue.add throws IllegalStateException once all 1000 slots are taken.
     */
    internal fun sendData(funcCode: Byte, isFileData: Boolean, isNeedResponse: Boolean, data: ByteArray) {
        mArrayBlockingQueue.add(Triple(
            FLAG_SEND,
            SendDataModel(funcCode, isFileData, isNeedResponse, data),
            this
        ))
    }


    /**
     * The acknowledgement payload is [package index, status], and status 0x00 means success.
     * workCompleteData reads the same two bytes from incoming response packets.
     */
    internal fun responseReceivedSuccess(funcCode: Byte, receivedSuccessPackageIndex: Int) {
        val sendSuccess = ByteArray(2)
        sendSuccess[0] = receivedSuccessPackageIndex.toByte()
        sendSuccess[1] = VALUE_RECEIVER_SUCCESS
        LogUtil.i("ResponseReceivedSuccess")
        sendData(funcCode, isFileData = true, isNeedResponse = false, data = sendSuccess)
    }




    /**
     * 发送数据：needResponse为真时需等待对端响应，未收到成功响应时最多重发RESEND_TIME次
     */
    fun handleSendData(data: ByteArray, needResponse: Boolean) {
        var resendTime = 0
        if(needResponse){
            mHugeDataModel.isRemoteReceivedSuccess = false
            while (!mHugeDataModel.isRemoteReceivedSuccess && resendTime++ < RESEND_TIME) {
                // resendTime is already 1 on the first pass, so the retransmission bit 0x08 is set
                // from the second send on, and it changes the caller's array in place.
                if (resendTime > 1)
                    data[3] = (data[3].toInt() or 0x08).toByte() // 重传置位
                finalSendData(data, needResponse)
                Thread.sleep(RESEND_DELAY)
            }
            if (mHugeDataModel.isRemoteReceivedSuccess) {
                LogUtil.i("handleSendData: mHugeDataPackageIndex is ${mHugeDataModel.dataPackageIndex}")
                // Records the package index of the acknowledged frame from header byte 4.
                mHugeDataModel.dataPackageIndex = data[4].toInt() and 0xFF
                LogUtil.i("handleSendData: send success!!!")
            } else {
                LogUtil.e("handleSendData: Error: send error by 10 times!!! Now stop send....")
            }
        }else{
            finalSendData(data, needResponse)
        }
    }




    /**
     * mIsDevice is shared by all instances and picks the stream: server output on the device side,
     * client output on the phone side.
     */
    fun finalSendData(data: ByteArray, needResponse: Boolean) {
        LogUtil.i("finalSendData: mIsDevice is $mIsDevice ")
        if (mIsDevice) {
            LogUtil.i("finalSendData: Devices: now in finalSendData, send notify to phone, send data is:")
            if (!serverSendData(data)) {
                LogUtil.e("finalSendData: Devices: send error!")
                return
            } else {
                LogUtil.i("finalSendData: Devices: send success!")
            }
        } else {
            //若是手机，通过client socket向设备发送数据
            LogUtil.i("finalSendData: Phone: now in finalSendData, send data to phone, send data is:${DataTransformUtil.toASCIIString(data)}")
            if (!clientSendData(data)) {
                LogUtil.e("finalSendData: Phone: send error!")
                return
            } else {
                mLastSendTimeStamp = System.currentTimeMillis()
                LogUtil.i("finalSendData: Phone: send success!")
            }
        }
        // The send helpers already refuse to write when the flag is false, so this check only
        // catches a link that dropped during the write.
        if (!mIsSocketConnected) {
            LogUtil.e("finalSendData: Error: send error!!! mIsSocketConnected is ${mIsSocketConnected} !")
            return
        } else {
            LogUtil.i("finalSendData: local send finish!")
        }

        // Frames that request no acknowledgement count as received at once. This keeps the success
        // check in sendDataTruly from stopping the next frame.
        if (!needResponse) {
            mHugeDataModel.isRemoteReceivedSuccess = true
            mHugeDataModel.dataPackageIndex = data[4].toInt() and 0xFF   // data[4]即包序号
            LogUtil.i("finalSendData: This send package does not need response, mHugeDataModel.dataPackageIndex is ${mHugeDataModel.dataPackageIndex}!")
        }

        return
    }

    /**
     * 处理data中的完整包，返回不完整包已收到的字节数，没有需要继续接收的则返回0
     */
    fun processReceivedPackets(data: ByteArray): Int {
        var  data = data
        if (data.size == 0) return 0
        if (data.size >= FRAME_HEAD_LENGTH && data[0] == HEADER_IDENTIFY) {
            /**
             * 计算出data中的长度字段的值
             */
            val dataLength = ((data[3].toInt() and 0x80) shr 7 shl 11) or
                    ((data[3].toInt() and 0x10) shr 4 shl 8) or
                    ((data[3].toInt() and 0x20) shr 5 shl 9) or
                    ((data[3].toInt() and 0x40) shr 6 shl 10) or
                    (data[1].toInt() and 0xFF)
            // 包长度>= 包头+长度字段的值，表示这个包是完整的，处理之；
            if (data.size >= FRAME_HEAD_LENGTH + dataLength) {
                workCompleteData(data.toList().take(FRAME_HEAD_LENGTH + dataLength))
                Thread.sleep(30)
                data = data.toList().takeLast(data.toList().size - (FRAME_HEAD_LENGTH + dataLength)).toByteArray()
                return processReceivedPackets(data)
            } else {
                // 如果包是不完整的，则返回已收到的字节数，继续接收
                return data.size
            }
        }
        // Leftover bytes that do not start with a header are discarded by returning 0. A short
        // header-led tail returns its size.
        return if (data[0] != HEADER_IDENTIFY) {
            // 丢弃
            0
        } else data.size
    }


    // 处理应用层收到的包
    fun workCompleteData(receiveData: List<Byte>) {
        LogUtil.i("workCompleteData data is : ${DataTransformUtil.inString(receiveData.toByteArray())}")
        if (receiveData.size < FRAME_HEAD_LENGTH) {
            LogUtil.e("receiveData's size is wrong, smaller than FRAME_HEAD_LENGTH")
            return
        }

        // 解析包
        val packetHeardFlag = receiveData[0]
        val receivedPacketFunctionCode = receiveData[2]
        val isRespond: Boolean = (receiveData[3].toInt() and 0x01) == 0x01
        // Bit 0x02 is the more-frames-follow bit that sendDataTruly sets on every frame except the
        // last.
        val isConfirmPacket: Boolean = ((receiveData[3].toInt() and 0x02) shr 1) == 0x01
        val needResponse: Boolean = ((receiveData[3].toInt() and 0x04) shr 2) == 0x01
        val receivedPackageIndex = receiveData[4].toInt() and 0xFF

        // 校验包头标志位
        if (packetHeardFlag != HEADER_IDENTIFY) {
            LogUtil.e("This is not our packet, packetHeardFlag is $packetHeardFlag")
            return
        }

        // 解析长度
        val receivedCommandPacketLength = ((receiveData[3].toInt() and 0x10) shr 4 shl 8) or
                ((receiveData[3].toInt() and 0x20) shr 5 shl 9) or
                ((receiveData[3].toInt() and 0x40) shr 6 shl 10) or
                ((receiveData[3].toInt() and 0x80) shr 7 shl 11) or
                (receiveData[1].toInt() and 0xFF)
        LogUtil.i("completeDataLength is $receivedCommandPacketLength")

        // 长度校验操作
        if (receivedCommandPacketLength != receiveData.size - FRAME_HEAD_LENGTH || receiveData.size - FRAME_HEAD_LENGTH > DATA_MAX_LENGTH) {
            LogUtil.i("The length of the data is wrong, packetDataLen is ${receiveData.size - DATA_MAX_LENGTH}")
            if (needResponse) responseReceivedError(receivedPacketFunctionCode, receivedPackageIndex)
            return
        }


        // 处理响应包
        if (isRespond) {
            // A response payload holds at least two bytes, [index, status]. Only a response for
            // the tracked function code and the current shared index changes
            // isRemoteReceivedSuccess, which handleSendData is polling. The frame is still passed
            // on below.
            val responseSuccessPackageIndex = receiveData[FRAME_HEAD_LENGTH].toInt() and 0xFF
            val respondReceivedSuccess = receiveData[FRAME_HEAD_LENGTH + 1].toInt() and 0xFF == 0x00
            LogUtil.i("responseSuccessPackageIndex is ${responseSuccessPackageIndex}, respondReceivedSuccess is ${respondReceivedSuccess} mHugeDataModel.dataPackageIndex is ${mHugeDataModel.dataPackageIndex}")
            if ((mHugeDataModel.funcCode.toInt() and 0xFF) == (receivedPacketFunctionCode.toInt() and 0xFF) && (responseSuccessPackageIndex == mHugeDataModel.dataPackageIndex)) {
                if (respondReceivedSuccess) {
                    mHugeDataModel.isRemoteReceivedSuccess = true
                    LogUtil.i("Success: in receive : mIsRemoteReceivedSuccess is ${mHugeDataModel.isRemoteReceivedSuccess}")
                } else {
                    mHugeDataModel.isRemoteReceivedSuccess = false
                    LogUtil.e("Error: in receive  : mIsRemoteReceivedSuccess is ${mHugeDataModel.isRemoteReceivedSuccess}")
                }
            }
        }
        // 去掉包头处理包体
        val workData = receiveData.drop(FRAME_HEAD_LENGTH)


        when (receivedPacketFunctionCode.toInt() and 0xFF) {
            // File transfer frames: payloads are gathered in the shared mHugeDataBuf until a frame
            // arrives without the 0x02 bit.
            SET_FILE_TRANSPORT_FUN.toInt() and 0xFF  -> {
                // 大块
                if (receivedPackageIndex == 0 && !isStorageFileSize) {
                    // 这里就是开始接收前先重置下mHugeDataBuf,以防残余数据影响
                    LogUtil.i("没存过，重置mHugeDataBuf！！！")
                    mHugeDataBuf.clear()
                }

                // Last frame: the whole collected buffer goes to workReceiveData at once, and then
                // all continuation state goes back to its starting values.
                if (!isConfirmPacket) {
                    // 是最后一块，追加到mHugeDataBuf后整体处理
                    mHugeDataBuf.addAll(workData.toMutableList())
                    // 跳转到workReceiveData()中对应的数据监听回调
                    workReceiveData(receivedPacketFunctionCode, receivedPackageIndex, isConfirmPacket, needResponse, mHugeDataBuf.toList())
                    mContinueSendfunctionCode = 0
                    LogUtil.i("mContinueSendwholePackageSizeByteArray size is ${mContinueSendwholePackageSizeByteArray.size}")

                    // 确认后把相关变量重置
                    mContinueSendwholePackageSizeByteArray[0] = 0
                    mContinueSendwholePackageSizeByteArray[1] = 0
                    mContinueSendwholePackageSizeByteArray[2] = 0
                    mContinueSendwholePackageSizeByteArray[3] = 0
                    mContinueSendreceivedPackageSize = 0
                    mContinueSendlastReceivedPackageIndex = -1
                    isStorageFileSize = false
                    mHugeDataBuf.clear()
                    LogUtil.i("====final====in received finish ,now reset the ============\n" +
                            "mContinueSendfunctionCode is ${mContinueSendfunctionCode} \n" +
                            "mContinueSendreceivedPackageSize is ${mContinueSendreceivedPackageSize} \n" +
                            "mContinueSendlastReceivedPackageIndex is ${mContinueSendlastReceivedPackageIndex}")

                    LogUtil.i("The  mContinueSendwholePackageSizeByteArray is : ")

                } else {
                    // 还有后续包，继续拼包
                    mContinueSendfunctionCode = receivedPacketFunctionCode
                    if (!isStorageFileSize) {
                        // On the first continuing frame, header bytes 7 to 10, the third to sixth
                        // payload bytes, are stored as the four-byte total size. A payload shorter
                        // than six bytes cannot supply them.
                        mContinueSendwholePackageSizeByteArray = byteArrayOf(receiveData[7], receiveData[8], receiveData[9], receiveData[10])
                        LogUtil.d("========in mContinueSendwholePackageSizeByteArray===========")
                        isStorageFileSize = true
                    }
                    // Counts DATA_MAX_LENGTH per continuing frame whatever its real payload size,
                    // which matches the full frames sendDataTruly sends before the last.
                    mContinueSendreceivedPackageSize += DATA_MAX_LENGTH
                    mContinueSendlastReceivedPackageIndex = receivedPackageIndex.toByte()
                    mHugeDataBuf.addAll(workData.toMutableList())
                }
            }
            else -> {
                workReceiveData(receivedPacketFunctionCode, receivedPackageIndex, isConfirmPacket, needResponse, workData)
            }
        }
    }


    /**
     * Receives payloads without the header, or a whole file transfer at once. The third argument
     * receives the 0x02 more-frames bit, not the 0x01 response bit.
     */
    abstract fun workReceiveData(receivedPacketFunctionCode: Byte,receivedSuccessPackageIndex: Int,isRespond: Boolean,needResponse: Boolean,workData: List<Byte>)


    /**
     * The same [index, status] payload as responseReceivedSuccess, with status
     * VALUE_RECEIVER_ERROR.
     */
    internal fun responseReceivedError(funcCode: Byte, receivedErrorPackageIndex: Int) {
        val sendError = ByteArray(2)
        sendError[0] = receivedErrorPackageIndex.toByte()
        sendError[1] = VALUE_RECEIVER_ERROR
        LogUtil.e("ResponseReceivedError")
        sendData(funcCode, isFileData = true, isNeedResponse = false, data = sendError)
    }

    fun registerSppConnectCallback(callback: ISppConnectCallback) {
        mSppConnectCallbacks.addIfAbsent(callback)
    }

    fun unregisterSppConnectCallback(callback: ISppConnectCallback) {
        mSppConnectCallbacks.remove(callback)
    }

    /** Tells the registered callbacks that the socket to [address] opened or closed. */
    internal fun notifySppConnectStatus(isConnected: Boolean) {
        // Every callback gets the instance's address and a null third argument.
        mSppConnectCallbacks.forEach { it.onSppConnectStatus(address, isConnected, null) }
    }

    fun setSppMTUSize(mtuSize: Int) {
        mIsSetSppMtu = true
        mSppMtu = mtuSize
    }


    /**
     * Returns early when the adapter exists but is not on. It marks this side as the phone role,
     * registers the Bluetooth receiver under this instance's lock and requests the A2DP proxy
     * through SppServiceListener.
     */
    fun startClient() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.state != BluetoothAdapter.STATE_ON) {
            LogUtil.i("bluetooth not turning on , end executing startSppClient")
            return
        }

        LogUtil.i("startSppClient：启动Spp Client")
        mIsDevice = false
        LogUtil.i("startSppClient：开始注册蓝牙广播")
        synchronized(this) {
            registerBtReceiver()
        }

        // 与A2DP建立连接
        mBluetoothAdapter.getProfileProxy(mContext,mServiceListener,BluetoothProfile.A2DP)
    }

    /**
     * Unregisters only while the shared flag is set. An IllegalArgumentException, which the
     * platform throws for a receiver that is not registered, is logged and ignored.
     */
    fun unRegisterBtReceiver() {
        synchronized(this) {
            mBluetoothReceiver?.let {
                if (mIsReceiverRegisted) {
                    try {
                        BroadcastRegisterHelper.unregisterBroadcastReceiver(mContext, it)
                    } catch (e: IllegalArgumentException) {
                        LogUtil.d("exception while unregisterReceiver, ignore now ..")
                    }
                    mIsReceiverRegisted = false
                    mBluetoothReceiver = null
                }
            }
        }
    }
    /**
     * Closes the A2DP proxy held in mBluetoothA2dp after the socket and receiver are released.
     */
    fun stopClient() {
        LogUtil.i("stopSppClient：停止Spp Client")
        releaseCurrentSppControl()
        LogUtil.i("stopSppClient：解除注册蓝牙广播")
        unRegisterBtReceiver()
        mBluetoothAdapter?.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp)
    }


    /**
     * 在ConnectDevice之前，先注册BluetoothReceiver，作用是监听bond、ACL连接及蓝牙开关等状态, 不是监听的socket
     */
    fun registerBtReceiver() {
        // mIsReceiverRegisted lives in the companion, so once any instance registers, this call
        // returns early on every other instance too.
        if (mIsReceiverRegisted) {
            LogUtil.i("client/server 已经注册了receiver")
            return
        }
        // Covers bond changes, pairing requests, ACL connect and disconnect events and adapter
        // on/off changes, all handled by one MultiBroadcastReceiver.
        val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        val receiver = MultiBroadcastReceiver(this, 24)
        mBluetoothReceiver = receiver
        BroadcastRegisterHelper.registerBroadcastReceiver(mContext, receiver, filter)
        mIsReceiverRegisted = true
    }


    /**
     * Everything here is shared by all instances, including the reassembly-independent file
     * buffer, acknowledgement model, role flag and send queue.
     */
    companion object {

        const val BLUETOOTH_DEFAULT_MAX_SPP_MTU_SIZE = 990
        const val BLUETOOTH_ENABLE_DELAY_INTERVAL = 100L
        const val BLUETOOTH_ENABLE_TIMEOUT = 6
        const val OBREVO_VERSION: Byte = 0x10
        const val SERVER_MSG_THREAD_RECEIVE_DATA = 0x1000
        const val SERVER_MSG_THREAD_INTERRUPTED = 0x1100
        const val CLIENT_MSG_THREAD_RECEIVE_DATA = 0x2000
        const val CLIENT_MSG_THREAD_INTERRUPTED = 0X2100
        const val SERVER_CLIENT_SOCKET_CONNECTED = 0x3000
        const val SERVER_CLIENT_SOCKET_DISCONNECTED = 0x3001
        private const val FLAG_SEND = 1
        private const val FLAG_RECEIVE = 2
        const val HEADER_IDENTIFY = 0xEE.toByte()  //包头标识-0xEE

        private const val DEFAULT_SEND_INTERVAL = 200L
        /**
         * handleSendData sends a frame requesting acknowledgement at most this many times,
         * RESEND_DELAY ms apart.
         */
        private const val RESEND_TIME = 10
        private const val RESEND_DELAY = 50L
        const val SPP_HEARTBEAT_INTERVAL = 30

        /**
         * 文件传输：接收到文件
         */
        const val SPP_RECEIVED_FILE = 0x5001

        const val VALUE_RECEIVER_SUCCESS: Byte = 0x00
        const val VALUE_RECEIVER_ERROR: Byte = 0x01

        /**
         * Holds up to 1000 (flag, model, instance) entries. This class only adds to it.
         */
        internal val mArrayBlockingQueue: ArrayBlockingQueue<Triple<Int, Any, SppControl?>> = ArrayBlockingQueue(1000)

        /**
         * 是否是设备的一方, 即: 自身是否为选中作为被动连接的一方
         */
        var mIsDevice = false

        /**
         * 标记是否已经注册bluetooth相关broadcast register
         */
        private var mIsReceiverRegisted = false

        /**
         * A 16-bit service id placed in the standard Bluetooth base UUID. The server listens on it
         * and the client connects to it.
         */
        private val SPP_SERVICE_UUID: UUID = UUID.fromString("0000FD35-0000-1000-8000-00805f9b34fb")

        /**
         * Its function code decides which sends get acknowledgement checks, the shared package
         * index and progress callbacks. isRemoteReceivedSuccess is written by the send and receive
         * paths on whatever threads run them.
         */
        var mHugeDataModel: HugeDataModel = HugeDataModel(-1, true, -1, 0)

        private var mHugeDataBuf: MutableList<Byte> = mutableListOf()
        internal var mThreadRunning = false

        private var isStorageFileSize = false
        private var SET_FILE_TRANSPORT_FUN = 0x70.toByte()


        /**
         * The frame header is five bytes: 0xEE, the low 8 bits of the payload length, the function
         * code, a flag byte and a package index. In the flag byte, 0x01 marks a response, 0x02
         * that more frames follow, 0x04 that an acknowledgement is requested and 0x08 a
         * retransmission. The high nibble carries length bits 8 to 11.
         */
        internal var FRAME_HEAD_LENGTH = 0x05
        /*
     *  发送数据变量
     */
        // wholePackageSize，发送的totalsize，分4个字节
        var mContinueSendwholePackageSizeByteArray = byteArrayOf(0,0,0,0)
        // 最后一个接收到的包（包的index）
        var mContinueSendlastReceivedPackageIndex = (-1).toByte()
        //已经传输了的数据大小reservedPackageSize
        var mContinueSendreceivedPackageSize = 0
        //已经传输的命令mContinueSendfunctionCode
        var mContinueSendfunctionCode = 0x00.toByte()

        /**
         * Limit for both sending and receiving. workCompleteData rejects frames with a larger
         * payload, even though the length field could hold up to 4095.
         */
        internal var DATA_MAX_LENGTH = 0x0F    // 业务数据包最大长度
        internal var mConnectNum = 0

    }

}
