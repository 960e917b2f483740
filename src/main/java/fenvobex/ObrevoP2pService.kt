/*
 * Implements one peer of a small framed protocol over TCP, plus raw UDP send and receive. Outgoing
 * payloads are cut into frames: a 0xEE marker, a two-byte length, a function code, a flag byte and
 * a one-byte packet index, followed by up to 15 payload bytes. When confirmation is required, each
 * frame is resent until the receive path records a matching acknowledgement. Incoming TCP bytes go
 * through analysisReceiveData, which rebuilds whole frames from split or merged chunks, and then
 * through parseReceivedPacket, which rejoins multi-frame transfers before handing them to the
 * subclass's workReceiveData. The transfer progress, acknowledgement state, reassembly buffers,
 * role flag and send queue live in the companion object, so every instance shares them.
 */
package fenvobex

import android.content.Context
import android.os.Handler
import com.obrevo.protocol.event.OnTcpStatusChangeListener
import com.obrevo.protocol.model.HugeDataModel
import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil
import router.WindowHelper
import java.io.File
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.SocketException
import java.util.concurrent.ArrayBlockingQueue
import kotlin.concurrent.thread
import kotlin.experimental.and
import kotlin.experimental.or

/**
 * P2P服务
 */
abstract class ObrevoP2pService(mIpAddress: String?, mPort: Int, mContext: Context) {

    /**
     * 目的ip地址
     */
    val mIpAddress: String? = mIpAddress

    /**
     * tcp开放端口号
     */
    val mPort = mPort

    /**
     * Used only to find the cache directory when a requested storage path does not exist.
     */
    val mContext = mContext

    /**
     * 数据接收端口
     */
    private var mTcpSilentServerSocket: ServerSocket? = null

    /**
     * Holds bytes of a frame that is not yet complete between calls to analysisReceiveData; it is
     * emptied once a frame is parsed or a chunk is discarded.
     */
    private var mDataBuff: MutableList<Byte> = ArrayList()

    /**
     * 上一次收到的数据是否已组装成完整包
     */
    private var mIsLastBuffPackageOk = true

    /**
     * Receives send-progress percentages for the transfer tracked by mHugeDataModel.
     */
    var mOnTcpStatusChangeListener: OnTcpStatusChangeListener? = null

    private var mIsTcpSilentClientSocketConnected = false

    /**
     * Guards startHeartBeatSendThread so that only one heartbeat task is started while the flag
     * stays true.
     */
    internal var mHeartBeatSendThreadRunning = false

    /**
     * Every TCP write is gated on this flag; writeToDevice and writeToPhone return false while it
     * is false.
     */
    var mIsSocketConnected = false
        internal set

    /**
     * Passed to the socket thread constructors when they are created, so a value from
     * setTcpMTUSize only reaches threads started afterwards.
     */
    internal var mP2pTcpMtu = 0

    internal var mIsSetP2pTcpMtu = false

    /**
     * The directory actually in use, which is either the caller's path or the cache directory
     * fallback, recorded by startTcpServer and connectTcpSilentClient.
     */
    internal var mFileStorePath: String? = null

    /**
     * Stored by startUdpReceive, replacing any earlier callback.
     */
    internal var mUdpReceiveCallBack: Function1<ByteArray, *>? = null

    /**
     * Updated only after a successful write on the client stream in finalSendData.
     */
    var mLastSendTimeStamp: Long = 0

    /**
     * The UDP, server and client channels each get their own handler, told apart by the second
     * constructor argument.
     */
    internal var mP2pUdpMessageHandle: Handler = P2pMessageHandler(this, 2)

    /**
     * Created by startTcpServer and released by stopTcpServer; serverOutStream reads through it.
     */
    private var mP2PTcpSilentServerSocketThread: TcpSilentServerSocketThread? = null

    /**
     * Created by connectTcpSilentClient and released by stopTcpSilentClient; clientOutStream reads
     * through it.
     */
    private var mP2PTcpSilentClientSocketThread: TcpSilentClientSocketThread? = null

    private var mP2pTcpSilentServerMessageHandle: Handler = P2pMessageHandler(this, 1)

    private var mP2pTcpSilentClientMessageHandle: Handler = P2pMessageHandler(this, 0)

    /**
     * Bound on a background thread inside startUdpReceive and closed by stopUdpReceive.
     */
    internal var mUdpSocket: DatagramSocket? = null

    internal var mP2PUdpSocketThread: UdpSocketThread? = null

    /**
     * Read fresh on every access, so it is null whenever no client thread exists.
     */
    val clientOutStream: OutputStream?
        get() = mP2PTcpSilentClientSocketThread?.outputStream

    /**
     * Read fresh on every access, so it is null whenever no server thread exists.
     */
    val serverOutStream: OutputStream?
        get() = mP2PTcpSilentServerSocketThread?.outputStream

    /**
     * Called from parseReceivedPacket with the payload and the header removed: a single frame's
     * bytes for ordinary codes, or the rejoined buffer for file and thumbnail transfers.
     */
    abstract fun workReceiveData(funCode: Byte, index: Int, isContinueSend: Boolean,
                                 isResponse: Boolean, recDatas: List<Byte>)

    /**
     * Reuses a client thread whose socket is already connected; when the socket exists but is not
     * connected, the thread is torn down first, and when there is none, a new one is started.
     * Nothing happens when mIpAddress is null.
     */
    fun connectTcpServerSocket(fileStorePath: String) {
        LogUtil.i("connectP2pDevice: 该P2p已经连接，直接socket建立连接, mHostAddress is $mIpAddress")
        if (mIpAddress != null) {
            try {
                if (mIpAddress == mIpAddress) {
                    if (mP2PTcpSilentClientSocketThread?.socket != null) {
                        if (mP2PTcpSilentClientSocketThread?.socket?.isConnected == true) {
                            // 目标设备已经连接
                            LogUtil.i("mP2PTcpSilentClientSocketThread：客户端socket不为null且已经连接了,而且是目标设备，无需操作socket")
                        } else {
                            // 目标设备未连接，重新连接
                            LogUtil.i("mP2PTcpSilentClientSocketThread：客户端socket不为null且未连接,是目标设备，需要重新连接socket")
                            stopTcpSilentClient()
                            connectTcpSilentClient(fileStorePath, mIpAddress, mPort)
                        }
                    } else {
                        // 目标设备未连接
                        LogUtil.i("mP2PTcpSilentClientSocketThread：客户端socket为null现在开始连接socket")
                        connectTcpSilentClient(fileStorePath, mIpAddress, mPort)
                    }

                    // Set once a connect has been issued or an existing socket kept, not once the
                    // socket reports connected.
                    mIsTcpSilentClientSocketConnected = true
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Checking and setting the flag here keeps repeated calls from starting extra heartbeat
     * threads.
     */
    internal fun startHeartBeatSendThread() {
        if (!mHeartBeatSendThreadRunning) {
            mHeartBeatSendThreadRunning = true
            thread(block = HeartBeatSendTask(this))
        }
    }

    /**
     * Clears the flag only; the thread itself is not interrupted here.
     */
    internal fun tryStopHeartBeatSendThread() {
        mHeartBeatSendThreadRunning = false
    }

    /** The heartbeat: the given bytes written straight to the client link, unframed. */
    internal fun sendHeartBeat(data: ByteArray) = writeToPhone(data)

    /**
     * Send tcp data truly.
     *
     * @param sendDataModel SendDataModel
     */
    fun sendTcpDataTruly(sendDataModel: SendDataModel) {
        // Flag byte of each frame: 0x01 marks a response packet, 0x02 means more frames follow,
        // 0x04 asks for confirmation, and handleSendData adds 0x08 on resends.
        var packageSize: Byte = 0
        var packetIndex = 0
        val lastPackData = mutableListOf<Byte>()

        // A mutable copy, so the caller's array is never trimmed as chunks are dropped.
        var sendArray = sendDataModel.sendArray.toMutableList()

        if (sendDataModel.isResponseConfirmPacket) {
            packageSize = 1
        }
        if (sendDataModel.isNeedResponseConfirm) {
            packageSize = packageSize or 0x04
        }
        // Every chunk longer than 15 bytes is sent as a full 15-byte frame with 0x02 set. For a
        // 40-byte payload this loop sends two 15-byte frames, and the last 10 bytes go in the
        // final frame below.
        while (sendArray.toByteArray().size > DATA_MAX_LENGTH) {
            // A lost connection stops the transfer partway; frames already written are not
            // recalled.
            if (!mIsSocketConnected) {
                LogUtil.e("Error: sendDataTruly: GattConnect is $mIsSocketConnected, stop send data")
                return
            }
            // Only the transfer whose code matches mHugeDataModel.funcCode has its index and
            // progress tracked; other sends keep the local packetIndex counting from 0.
            if (mHugeDataModel.funcCode.toInt() and 0xff == sendDataModel.funcCode.toInt()) {
                // Set by the previous handleSendData or by an acknowledgement parsed on the
                // receive path; a failed confirmation stops the rest of the payload.
                if (!mHugeDataModel.isRemoteReceivedSuccess) {
                    LogUtil.e("Error: sendDataTruly: the remote received failed, so stop send!!!")
                    return
                }
                // The index wraps from 255 to 0 so it always fits the single index byte, and
                // parseReceivedPacket matches acknowledgements against this stored value.
                mHugeDataModel.dataPackageIndex = if (mHugeDataModel.dataPackageIndex == 0xff) {
                    0
                } else {
                    mHugeDataModel.dataPackageIndex + 1
                }
                packetIndex = mHugeDataModel.dataPackageIndex
                LogUtil.i("SendDataTruly: packetIndex: $packetIndex")
            }
            lastPackData.add(HEADER_IDENTIFY)
            // The length field always equals DATA_MAX_LENGTH here, because every frame in this
            // loop carries a full chunk.
            lastPackData.addAll(DataTransformUtil.toByteArray(DATA_MAX_LENGTH, 2).toMutableList())
            lastPackData.add(sendDataModel.funcCode)
            // Clears bit 0x02 and sets it again, so it is on for every frame in the loop whatever
            // the earlier flags were.
            packageSize = (packageSize and 0xfd.toByte()) or 0x02
            lastPackData.add(packageSize)
            lastPackData.add(packetIndex.toByte())
            lastPackData.addAll(sendArray.take(DATA_MAX_LENGTH).toMutableList())
            // Blocks while confirmation is pending, for up to ten attempts 50 ms apart.
            handleSendData(lastPackData.toByteArray(), sendDataModel.isNeedResponseConfirm)

            sendArray = sendArray.drop(DATA_MAX_LENGTH).toMutableList()
            if (mHugeDataModel.funcCode.toInt() and 0xff == sendDataModel.funcCode.toInt()) {
                if (mHugeDataModel.isRemoteReceivedSuccess) {
                    mHugeDataModel.dataSendOffset = mHugeDataModel.dataSendOffset + DATA_MAX_LENGTH
                    // Progress is the bytes sent over the bytes sent plus those left. For 40
                    // bytes, the first frame gives 15/(15+25)·100 = 37 and the second gives
                    // 30/(30+10)·100 = 75.
                    val percent = (mHugeDataModel.dataSendOffset.toFloat() / (mHugeDataModel.dataSendOffset.toFloat() + sendArray.toByteArray().size) * 100).toInt()
                    LogUtil.i("SendDataTruly: the sent data's percent is " +
                            "================" + percent + "%==================" + "\n" + "mHugeDataModel.dataSendOffset: " +
                            mHugeDataModel.dataSendOffset)
                    mOnTcpStatusChangeListener?.onHugeDataSendPercent(sendDataModel.funcCode, percent)
                }
            }
            // Same 255-to-0 wrap as the stored index, so the byte cast on the next frame never
            // overflows.
            if (packetIndex == 0xFF) {
                packetIndex = 0
            } else {
                packetIndex++
            }
            // The frame list is reused for each chunk, so it must be emptied before the next
            // header is built.
            lastPackData.clear()
        }
        // The final frame is checked and given an index the same way as the looped frames.
        if (mHugeDataModel.funcCode.toInt() and 0xff == sendDataModel.funcCode.toInt()) {
            if (!mHugeDataModel.isRemoteReceivedSuccess) {
                LogUtil.e("Error: sendDataTruly: the remote received failed, so stop send!!!")
                return
            }
            mHugeDataModel.dataPackageIndex = if (mHugeDataModel.dataPackageIndex == 0xff) {
                0
            } else {
                mHugeDataModel.dataPackageIndex + 1
            }
            packetIndex = mHugeDataModel.dataPackageIndex
            LogUtil.i("SendDataTruly: final data, packetIndex: $packetIndex")

        }

        lastPackData.add(HEADER_IDENTIFY)
        // The length field carries the true size of the remainder, which can be 0 when the payload
        // is empty or an exact multiple of 15.
        lastPackData.addAll(DataTransformUtil.toByteArray(sendArray.toByteArray().size, 2).toMutableList())
        lastPackData.add(sendDataModel.funcCode)
        // Bit 0x02 is cleared, which tells the receiver that this frame ends the transfer.
        lastPackData.add(packageSize and 0xfd.toByte())
        lastPackData.add(packetIndex.toByte())
        lastPackData.addAll(sendArray)
        handleSendData(lastPackData.toByteArray(), sendDataModel.isNeedResponseConfirm)
        //重置SendOffset 百分比归零
        if (mHugeDataModel.funcCode.toInt() and 0xff == sendDataModel.funcCode.toInt()) {
            // Reports 100% and resets the model only when the final frame was confirmed or needed
            // no confirmation.
            if (mHugeDataModel.isRemoteReceivedSuccess) {
                mHugeDataModel.dataSendOffset = mHugeDataModel.dataSendOffset + sendArray.toByteArray().size
                LogUtil.i("SendDataTruly: the sent data's percent is " +
                        "================100%==================" + "\n" + "mHugeDataModel.dataSendOffset: " +
                        mHugeDataModel.dataSendOffset)
                mOnTcpStatusChangeListener?.onHugeDataSendPercent(sendDataModel.funcCode, 100)
                mHugeDataModel.reset()
            }
        }
        lastPackData.clear()
        sendArray.clear()
    }

    /**
     * 启动server端
     *
     * @param fileStorePath 存储的路径地址
     */
    fun startTcpServer(fileStorePath: String) {
        // Returns without starting anything when WindowHelper.waitWifiEnabled reports failure.
        if (!WindowHelper.waitWifiEnabled()) {
            LogUtil.e("startP2pTcpServer: wifi开启超时，退出！")
            return
        }

        // Falls back to the app cache directory when the given path does not exist on disk.
        var usePath = fileStorePath
        if (!File(fileStorePath).exists()) {
            val deFilePath = mContext.cacheDir.toString()
            LogUtil.e("Error: startTcpServer: fileStorePath[$fileStorePath] not exists, now use default cache path[$deFilePath]!")
            usePath = deFilePath
        }
        LogUtil.i("启动P2p Tcp Server")
        // Marks this process as the server side. Because the flag is shared, every instance then
        // writes through the server stream.
        mIsDevice = true
        try {
            LogUtil.i("startTcpServer")
            // Binds the listening port at once; a port already in use throws here and is caught
            // below, leaving the thread unstarted.
            mTcpSilentServerSocket = ServerSocket(mPort)
            mTcpSilentServerSocket!!.reuseAddress = true
            mFileStorePath = usePath
            mP2PTcpSilentServerSocketThread = TcpSilentServerSocketThread(usePath, mP2pTcpMtu,
                    mTcpSilentServerSocket, mP2pTcpSilentServerMessageHandle)
            mP2PTcpSilentServerSocketThread!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 停止server端
     */
    fun stopTcpServer() {
        LogUtil.i("停止P2p TCP Server")
        // Interrupts first and then closes the streams and the listening socket, so a thread
        // blocked on I/O sees the closed socket.
        if (mP2PTcpSilentServerSocketThread != null) {
            mP2PTcpSilentServerSocketThread!!.interrupt()
            try {
                mP2PTcpSilentServerSocketThread?.outputStream?.close()
                mP2PTcpSilentServerSocketThread?.inputStream?.close()
                mTcpSilentServerSocket?.close()
                mTcpSilentServerSocket = null
                mP2PTcpSilentServerSocketThread = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 断开socket连接
     */
    fun stopTcpSilentClient() {
        LogUtil.i("stopClient：停止P2p Client")
        // Closes the client streams and socket after the interrupt, then drops the thread
        // reference so connectTcpServerSocket sees no client.
        if (mP2PTcpSilentClientSocketThread != null) {
            mP2PTcpSilentClientSocketThread!!.interrupt()
            try {
                mP2PTcpSilentClientSocketThread?.outputStream?.close()
                mP2PTcpSilentClientSocketThread?.inputStream?.close()
                mP2PTcpSilentClientSocketThread?.socket?.close()
                mP2PTcpSilentClientSocketThread?.socket = null
                mP2PTcpSilentClientSocketThread = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 连接tcp服务端
     *
     * @param fileStorePath 文件保存路径
     * @param hostAddress   IP地址
     * @param port          端口号
     */
    fun connectTcpSilentClient(fileStorePath: String, hostAddress: String, port: Int) {
        // Uses the same cache-directory fallback as startTcpServer.
        var usePath = fileStorePath
        if (!File(fileStorePath).exists()) {
            val deFilePath = mContext.cacheDir.toString()
            LogUtil.e("Error: tcpCliSilentSocketConnectServer: fileStorePath[$fileStorePath] not exists, now use default cache path[$deFilePath]!")
            usePath = deFilePath
        }
        LogUtil.i("tcpCliSilentSocketConnectServer" + ", host is " + hostAddress + ", port is " + port)
        mFileStorePath = usePath
        // The connection is made by the new thread, so this returns before the socket is
        // connected.
        mP2PTcpSilentClientSocketThread = TcpSilentClientSocketThread(
                usePath, mP2pTcpMtu, mP2pTcpSilentClientMessageHandle, hostAddress, port)
        mP2PTcpSilentClientSocketThread!!.start()
    }

    /**
     * With confirmation, the frame is sent up to ten times: the check passes for sendTime 0
     * through 9, with 50 ms between tries, until the receive path sets isRemoteReceivedSuccess.
     */
    fun handleSendData(sendDatas: ByteArray, isNeedResponseConfirm: Boolean) {
        if (isNeedResponseConfirm) {
            var sendTime = 0
            // Cleared before the first try, so only an acknowledgement arriving after this point
            // ends the loop early.
            mHugeDataModel.isRemoteReceivedSuccess = false
            while (!mHugeDataModel.isRemoteReceivedSuccess && sendTime++ < 10) {
                if (sendTime > 1) {
                    // Byte 4 is the flag byte; 0x08 marks every attempt after the first as a
                    // resend. The frame array is changed in place.
                    sendDatas[4] = sendDatas[4] or 0x08.toByte()
                }
                finalSendData(sendDatas, isNeedResponseConfirm)
                Thread.sleep(RESEND_DELAY)
            }
            if (mHugeDataModel.isRemoteReceivedSuccess) {
                LogUtil.i("handleSendData: mHugeDataPackageIndex is " + mHugeDataModel.dataPackageIndex)
                // Byte 5 is the frame's index; recording it keeps the stored index equal to the
                // last confirmed frame.
                mHugeDataModel.dataPackageIndex = sendDatas[5].toInt() and 0xff
                LogUtil.i("handleSendData: send success!!!")
            } else {
                LogUtil.e("handleSendData: Error: send error by 10 times!!! Now stop send....")
            }
        } else {
            finalSendData(sendDatas, isNeedResponseConfirm)
        }
    }

    /**
     * Writes the bytes unframed, with no confirmation and no acknowledgement bookkeeping; the
     * stream is chosen by the shared mIsDevice flag.
     */
    fun sendTcpDataFast(data: ByteArray) {
        LogUtil.i("finalSendData: mIsDevice is $mIsDevice ")
        if (mIsDevice) {
            LogUtil.i("finalSendData: Devices: now in finalSendData, send notify to phone, send data is:")
            if (writeToDevice(data)) {
                LogUtil.i("finalSendData: Devices: send success!")
                return
            } else {
                LogUtil.e("finalSendData: Devices: send error!")
            }
        } else {
            LogUtil.i("finalSendData: Phone: now in finalSendData, send data to phone, send data is:")
            if (writeToPhone(data)) {
                LogUtil.i("finalSendData: Phone: send success!")
                return
            } else {
                LogUtil.e("finalSendData: Phone: send error!")
            }
        }
    }

    /**
     * Returns true only when connected, the server stream exists, and both write and flush finish
     * without an exception.
     */
    fun writeToDevice(data: ByteArray): Boolean {
        var result = false
        if (mIsSocketConnected) {
            val outputStream = serverOutStream
            try {
                outputStream?.write(data)
                outputStream?.flush()
                result = outputStream != null
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return result
    }

    /**
     * Chooses the stream by mIsDevice: server stream when true, client stream otherwise. A failed
     * write returns before any acknowledgement state changes.
     */
    fun finalSendData(sendDatas: ByteArray, isNeedResponseConfirm: Boolean) {
        LogUtil.i("finalSendData: mIsDevice is $mIsDevice ")
        if (mIsDevice) {
            LogUtil.i("finalSendData: Devices: now in finalSendData, send notify to phone, send data is:")
            if (writeToDevice(sendDatas)) {
                LogUtil.i("finalSendData: Devices: send success!")
            } else {
                LogUtil.e("finalSendData: Devices: send error!")
                return
            }
        } else {
            LogUtil.i("finalSendData: Phone: now in finalSendData, send data to phone, send data is:")
            if (writeToPhone(sendDatas)) {
                mLastSendTimeStamp = System.currentTimeMillis()
                LogUtil.i("finalSendData: Phone: send success!")
            } else {
                LogUtil.e("finalSendData: Phone: send error!")
                return
            }
        }
        // mIsSocketConnected is checked again because the flag can change between the write and
        // this check.
        if (mIsSocketConnected) {
            LogUtil.i("finalSendData: local send finish!")
            // Frames that need no confirmation count as delivered as soon as they are written
            // locally, so the next loop check in sendTcpDataTruly passes.
            if (!isNeedResponseConfirm) {
                mHugeDataModel.isRemoteReceivedSuccess = true
                mHugeDataModel.dataPackageIndex = sendDatas[5].toInt() and 0xff
                LogUtil.i("finalSendData: This send package does not need response, " +
                        "mHugeDataModel.dataPackageIndex is " + mHugeDataModel.dataPackageIndex + "!")
            }
        } else {
            LogUtil.e("finalSendData: Error: send error!!! mIsSocketConnected is $mIsSocketConnected !")
        }
    }

    /**
     * Same contract as writeToDevice, but on the client stream.
     */
    fun writeToPhone(data: ByteArray): Boolean {
        var result = false
        if (mIsSocketConnected) {
            val outputStream = clientOutStream

            try {
                outputStream?.write(data)
                outputStream?.flush()
                result = outputStream != null
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return result
    }

    /**
     * 将收到的数据拼成完整包，处理半包和粘包
     */
    internal fun analysisReceiveData(receiveData: ByteArray) {
        // Splits or merged chunks are handled by buffering short data and recursing on leftovers,
        // with mIsLastBuffPackageOk telling whether a partial frame is waiting in mDataBuff.
        val dataList = receiveData.asList()
        if (receiveData.isEmpty()) {
            LogUtil.e("receiveData size is 0")
            return
        }
        // Fresh state: a chunk that does not start with 0xEE cannot begin a frame and is dropped
        // whole.
        if (mIsLastBuffPackageOk && mDataBuff.size == 0) {
            if (receiveData[0] != HEADER_IDENTIFY) {
                return
            }
            mDataBuff.addAll(dataList)
            // Under six bytes the length field may be incomplete, so the chunk is kept and the
            // next call goes to the continuation branch.
            if (receiveData.size < FRAME_HEAD_LENGTH) {
                mIsLastBuffPackageOk = false
                return
            }
            // Bytes 1 and 2 give the payload length; a full frame is six header bytes plus that
            // length.
            val packageLen = DataTransformUtil.toInt(mDataBuff.subList(1, 3))
            if (mDataBuff.size != FRAME_HEAD_LENGTH + packageLen) {
                // Example: a 25-byte chunk whose length field is 15 holds one 21-byte frame, which
                // is parsed, and the remaining 4 bytes are analysed again as a new chunk.
                if (mDataBuff.size >= FRAME_HEAD_LENGTH + packageLen) {
                    parseReceivedPacket(mDataBuff.toList().take(FRAME_HEAD_LENGTH + packageLen))
                    // The remainder is copied out before the clear because the recursive call
                    // starts from an empty buffer.
                    val remainData = mDataBuff.toList().drop(packageLen + FRAME_HEAD_LENGTH).toByteArray()
                    mDataBuff.clear()
                    analysisReceiveData(remainData)
                    return
                }
                // Too short for the declared length, so the partial frame stays buffered for the
                // next chunk.
                mIsLastBuffPackageOk = false
                return
            }
            parseReceivedPacket(mDataBuff.toList())
        } else if (!mIsLastBuffPackageOk && mDataBuff.size > 0) {
            // Only appended when the combined bytes cover a full header and the buffer still
            // begins with the marker.
            if (mDataBuff.size + dataList.size >= FRAME_HEAD_LENGTH && mDataBuff[0] == HEADER_IDENTIFY) {
                LogUtil.i("analysisReceiveData: 上一包没组装完，mDataBuff.size is " + mDataBuff.size + " 本包继续add进mDataBuff")
                mDataBuff.addAll(dataList)
                // Recomputed after appending, since the length bytes may only now be present.
                val packageLen = DataTransformUtil.toInt(mDataBuff.subList(1, 3))
                LogUtil.i(packageLen.toString() + " + " + FRAME_HEAD_LENGTH + " is " + (FRAME_HEAD_LENGTH + packageLen))
                LogUtil.i("analysisReceiveData: 上一包没组装完，mDataBuff.size add datalist 后mDataBuff大小是 " + mDataBuff.size)
                // The buffered frame is now exactly complete, so it is parsed and the state reset.
                if (mDataBuff.size == FRAME_HEAD_LENGTH + packageLen) {
                    LogUtil.i("analysisReceiveData: 2 mDataBuff大小刚好，直接workCompleteData")
                    mIsLastBuffPackageOk = true
                    parseReceivedPacket(mDataBuff.toList())
                    mDataBuff.clear()
                    return
                }
                // The combined bytes hold one frame and the start of another; the extra bytes go
                // through a fresh call.
                if (mDataBuff.size > FRAME_HEAD_LENGTH + packageLen) {
                    LogUtil.i("analysisReceiveData: 2 mDataBuff大于一个完整包，说明下一包还有，先取走一个完整的workCompleteData, 取走的大小是： " + (FRAME_HEAD_LENGTH + packageLen) + " ")
                    parseReceivedPacket(mDataBuff.toList().take(FRAME_HEAD_LENGTH + packageLen))
                    mDataBuff = mDataBuff.toList().drop(packageLen + FRAME_HEAD_LENGTH).toMutableList()
                    LogUtil.i("analysisReceiveData: 2 mDataBuff大于一个完整包，说明下一包还有，先取走一个完整的workCompleteData, 取走后mDataBuff大小是 " + mDataBuff.size)
                    val remainData = mDataBuff.toByteArray()
                    mDataBuff.clear()
                    mIsLastBuffPackageOk = true
                    analysisReceiveData(remainData)
                    return
                } else if (mDataBuff.size < FRAME_HEAD_LENGTH + packageLen) {
                    LogUtil.i("analysisReceiveData: 2 mDataBuff小了，说明接下来的一包还有，等待下一包")
                }
                // Still short of the declared length, so the buffer is kept for the next chunk.
                mIsLastBuffPackageOk = false
                return
            }
            // Combined bytes still too few for a header but starting with the marker: keep
            // collecting.
            val totalSize = mDataBuff.size + dataList.size
            if (totalSize >= 1 && totalSize < FRAME_HEAD_LENGTH && mDataBuff[0] == HEADER_IDENTIFY) {
                mDataBuff.addAll(dataList)
                mIsLastBuffPackageOk = false
                return
            }
        }
        // Reached after an exactly sized fresh frame has been parsed, and in any state these
        // branches do not accept, so the buffered bytes are discarded and the next chunk starts
        // clean.
        mDataBuff.clear()
        mIsLastBuffPackageOk = true
    }

    /**
     * Expects a single whole frame. The length is read from mDataBuff rather than from the
     * argument, so every caller invokes this while mDataBuff still begins with the same frame.
     */
    fun parseReceivedPacket(receiveData: List<Byte>) {
        val size = receiveData.size
        val packetSize = size - FRAME_HEAD_LENGTH
        if (receiveData.size >= FRAME_HEAD_LENGTH) {
            val packetHeardFlag = receiveData[0]
            val packetType = receiveData[3]
            // Bit 0x01 is the response-packet flag set by the sender, so here it marks an
            // acknowledgement.
            val shouldNotifyApp = (receiveData[4].toInt() and 0x01) == 1
            val packetIsContinueSend = (receiveData[4].toInt() and 0x02) shr 1 == 1
            val packetIsNeedResponse = (receiveData[4].toInt() and 0x04) shr 2 == 1

            val packetIndex = receiveData[5].toInt() and 0xff

            if (packetHeardFlag == HEADER_IDENTIFY) {
                val packageLenBytes = mDataBuff.subList(1, 3)
                val packageLen = DataTransformUtil.toInt(packageLenBytes)
                // Rejects a frame whose length field disagrees with its size or whose payload
                // exceeds 15 bytes, and sends an error reply only when the sender asked for
                // confirmation.
                if (packageLen != size - FRAME_HEAD_LENGTH || packetSize > DATA_MAX_LENGTH) {
                    LogUtil.i("The length of the data is wrong, packetDataLen is " + (size - DATA_MAX_LENGTH))
                    if (packetIsNeedResponse) {
                        responseReceivedError(packetType, packetIndex)
                    }
                    return
                }
                // An acknowledgement payload is the acknowledged index followed by a status byte,
                // 0 for success and 1 for error, as built by responseReceivedSuccess and
                // responseReceivedError.
                if (shouldNotifyApp && size >= FRAME_HEAD_LENGTH + 2) {
                    val responseFlag = receiveData[FRAME_HEAD_LENGTH].toInt() and 0xff
                    val remoteRecSuccess = receiveData[FRAME_HEAD_LENGTH + 1].toInt() and 0xff == 0
                    val mHugeDataModelType = mHugeDataModel.funcCode.toInt() and 0xff
                    // Only an acknowledgement for the tracked function code and the currently
                    // stored index changes isRemoteReceivedSuccess, which ends or fails the
                    // waiting loop in handleSendData.
                    if (mHugeDataModelType == packetType.toInt() and 0xff
                            && responseFlag == mHugeDataModel.dataPackageIndex) {
                        if (remoteRecSuccess) {
                            mHugeDataModel.isRemoteReceivedSuccess = true
                            LogUtil.i("Success: in receive : mIsRemoteReceivedSuccess is " + mHugeDataModel.isRemoteReceivedSuccess)
                        } else {
                            mHugeDataModel.isRemoteReceivedSuccess = false
                            LogUtil.e("Error: in receive  : mIsRemoteReceivedSuccess is " + mHugeDataModel.isRemoteReceivedSuccess)
                        }
                    }
                }
                // The payload without the six header bytes.
                val tmpDatas = receiveData.drop(FRAME_HEAD_LENGTH)
                // File transfers are rejoined in mHugeDataBuf across frames until a frame arrives
                // without the 0x02 flag.
                if (packetType.toInt() and 0xff == SET_FILE_TRANSPORT_FUN.toInt() and 0xff) {
                    // Index 0 starts a new transfer only when no total size has been recorded yet.
                    if (packetIndex == 0x00 && !isStorageFileSize) {
                        mHugeDataBuf.clear()
                    }
                    if (packetIsContinueSend) {
                        mContinueSendfunctionCode = packetType
                        if (!isStorageFileSize) {
                            // The first continued frame must reach byte 10, since bytes 7 to 10,
                            // which are payload bytes 1 to 4, hold the whole transfer size.
                            if (size < 11) {
                                LogUtil.e("receiveData's size is wrong, too small to hold the whole package size")
                                if (packetIsNeedResponse) {
                                    responseReceivedError(packetType, packetIndex)
                                }
                                return
                            }
                            mContinueSendwholePackageSizeByteArray =
                                    byteArrayOf(receiveData[7],
                                            receiveData[8],
                                            receiveData[9],
                                            receiveData[10])
                            isStorageFileSize = true
                        }
                        // Counts a full 15 bytes for each continued frame, matching the chunk size
                        // the sender uses inside its loop.
                        mContinueSendreceivedPackageSize += DATA_MAX_LENGTH
                        mContinueSendlastReceivedPackageIndex = packetIndex.toByte()
                        mHugeDataBuf.addAll(tmpDatas)
                    } else {
                        // The last frame completes the transfer: the joined bytes are delivered as
                        // a copy, then every piece of continuation state goes back to its initial
                        // value.
                        mHugeDataBuf.addAll(tmpDatas)
                        workReceiveData(packetType, packetIndex, packetIsContinueSend, packetIsNeedResponse, mHugeDataBuf.toList())
                        mContinueSendfunctionCode = 0x00.toByte()
                        mContinueSendwholePackageSizeByteArray[0] = 0x00
                        mContinueSendwholePackageSizeByteArray[1] = 0x00
                        mContinueSendwholePackageSizeByteArray[2] = 0x00
                        mContinueSendwholePackageSizeByteArray[3] = 0x00
                        mContinueSendreceivedPackageSize = 0
                        mContinueSendlastReceivedPackageIndex = -1
                        isStorageFileSize = false
                        mHugeDataBuf.clear()
                    }
                } else if (packetType.toInt() and 0xff == SET_THUMBNAIL_INFO.toInt() and 0xff) {
                    // Thumbnail data is joined the same way, but a new transfer begins on index 0
                    // and no size header is read.
                    if (packetIndex == 0x00) {
                        mHugeDataBuf.clear()
                    }
                    mHugeDataBuf.addAll(tmpDatas)
                    // More frames follow, so delivery waits for the frame without 0x02.
                    if (packetIsContinueSend) {
                        return
                    }
                    workReceiveData(packetType, packetIndex, packetIsContinueSend, packetIsNeedResponse, mHugeDataBuf.toList())
                    mHugeDataBuf.clear()
                } else {
                    // Every other function code is delivered frame by frame with no joining.
                    workReceiveData(packetType, packetIndex, packetIsContinueSend, packetIsNeedResponse, tmpDatas)
                }

            } else {
                LogUtil.e("This is not our packet, packetHeardFlag is $packetHeardFlag")
            }
        } else {
            LogUtil.e("receiveData's size is wrong, smaller than FRAME_HEAD_LENGTH")
        }
    }

    /**
     * 将数据加入发送队列
     *
     * @param funcCode       功能号
     * @param responsePacket 是否是回应包
     * @param needResponse   是否需要回应
     * @param sendArray      发送数据
     */
    internal fun sendData(funcCode: Byte, responsePacket: Boolean, needResponse: Boolean, sendArray: ByteArray) {
        // Only queues the request; the frames are built and written by whatever drains
        // mArrayBlockingQueue. ArrayBlockingQueue.add throws IllegalStateException when all 1000
        // slots are full.
        mArrayBlockingQueue.add(Triple(1,
                SendDataModel(funcCode, responsePacket, needResponse, sendArray),
                this)
        )
    }

    internal fun responseReceivedError(funcCode: Byte, packetIndex: Int) {
        // Payload is the failed frame's index followed by status 1; marked as a response and never
        // needing confirmation, so replies cannot trigger further replies.
        val packetIndicesAndResponseFlag = byteArrayOf(packetIndex.toByte(), 0x01)
        LogUtil.e("ResponseReceivedError")
        sendData(funcCode, responsePacket = true, needResponse = false, sendArray = packetIndicesAndResponseFlag)
    }

    internal fun responseReceivedSuccess(funcCode: Byte, packetIndex: Int) {
        val packetIndicesAndResponseFlag = byteArrayOf(packetIndex.toByte(), 0x00)
        LogUtil.i("ResponseReceivedSuccess")
        sendData(funcCode, responsePacket = true, needResponse = false, sendArray = packetIndicesAndResponseFlag)
    }

    /**
     * 设置P2p的TCP最大发送数据的长度
     */
    fun setTcpMTUSize(mtu: Int) {
        // Affects only socket threads created after this call, because the value is copied into
        // their constructors.
        mIsSetP2pTcpMtu = (true)
        mP2pTcpMtu = mtu
    }

    /**
     * 设置[OnTcpStatusChangeListener]监听在运行期间Tcp链接发生变化的监听方法
     *
     * @param onTcpStatusChangeListener 监听[OnTcpStatusChangeListener]
     */
    fun setTcpOnStatusChangeListener(onTcpStatusChangeListener: OnTcpStatusChangeListener) {
        mOnTcpStatusChangeListener = onTcpStatusChangeListener
    }

    /**
     * Runs on a new thread each call, so the caller never blocks and send errors are only logged.
     */
    fun sendUdpData(remoteIp: String, remotePort: Int, sendData: ByteArray) {
        thread {
            finalSendUdpData(remoteIp, remotePort, sendData)
        }
    }

    internal fun finalSendUdpData(remoteIp: String, remotePort: Int, sendData: ByteArray) {
        try {
            // Payloads over 65000 bytes are logged and dropped without sending.
            if (sendData.size > UDP_DEFAULT_MAX_MTU_SIZE) {
                LogUtil.e("sendUdpData: Error: sendData.size(" + sendData.size + ") > UDP_DEFAULT_MAX_MTU_SIZE")
            } else {
                LogUtil.i("sendUdpData: size ok ,now send")
                // InetAddress.getByAddress throws unless given 4 or 16 bytes; the outer catch logs
                // that.
                val address = InetAddress.getByAddress(DataTransformUtil.ipStringToByteArray(remoteIp))
                val packet = DatagramPacket(sendData, sendData.size, address, remotePort)
                // A fresh socket for every packet, closed in the finally block even when send
                // throws.
                val socket = DatagramSocket()
                try {
                    socket.reuseAddress = true
                    socket.send(packet)
                } finally {
                    socket.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止监听udp
     */
    fun stopUdpReceive() {
        // 检查是否开启UDP Receive
        LogUtil.i("检查是否开启 UDP Receive")
        // Closing the socket after the interrupt unblocks a receive in progress on the old thread.
        if (mP2PUdpSocketThread != null) {
            LogUtil.i("停止P2p UDP Receive")
            mP2PUdpSocketThread!!.interrupt()
            try {
                mUdpSocket?.close()
                mUdpSocket = null
                mP2PUdpSocketThread = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 启动udp监听
     */
    fun startUdpReceive(remoteIp: String, usePort: Int, udpReceiveCallBack: Function1<ByteArray, *>) {
        // Returns without binding when WindowHelper.waitWifiEnabled reports failure.
        if (!WindowHelper.waitWifiEnabled()) {
            LogUtil.e("startUdpReceive: wifi开启超时，退出！")
            return
        }
        LogUtil.i("检测是否UDP服务是否已开启 若开启直接关闭")
        // Any earlier receiver is stopped first, so its socket releases the port before the
        // rebind.
        stopUdpReceive()
        LogUtil.i("启动P2p Udp")
        // The callback is stored before the bind, so it replaces the old one even if the bind
        // fails.
        mUdpReceiveCallBack = udpReceiveCallBack
        try {
            LogUtil.i("startUdpReceive" + " " + usePort)
            thread {
                // A bind error (the port still taken) is thrown on this thread, so it is caught here.
                try {
                    // Address reuse is set before binding, as it has no effect on a bound socket.
                    val socket = DatagramSocket(null as SocketAddress?)
                    socket.broadcast = true
                    socket.reuseAddress = true
                    try {
                        socket.bind(InetSocketAddress(usePort))
                    } catch (e: Exception) {
                        socket.close()
                        throw e
                    }
                    // Published from the binding thread, so stopUdpReceive called right after this
                    // method may still find no socket to close.
                    this.mUdpSocket = socket
                    mP2PUdpSocketThread = UdpSocketThread(
                            remoteIp, socket, mP2pUdpMessageHandle)
                    mP2PUdpSocketThread!!.start()
                } catch (e: SocketException) {
                    e.printStackTrace()
                }
            }
        } catch (e1: SocketException) {
            e1.printStackTrace()

        }

    }

    /**
     * State here is shared by every instance: the send queue, transfer progress, reassembly
     * buffers and the role flag.
     */
    companion object {

        /**
         * Welink协议版本号
         */
        const val OBREVO_VERSION: Byte = 0x10

        /**
         * 固定桢头标识
         */
        const val HEADER_IDENTIFY = 0xEE.toByte()

        /**
         * 帧数据最大长度
         */
        internal var DATA_MAX_LENGTH = 20 - 5

        /**
         * 帧头长度
         */
        internal var FRAME_HEAD_LENGTH = 6

        /**
         * 延时重发时间，毫秒单位
         */
        private val RESEND_DELAY: Long = 50

        /**
         * 重发次数
         */
        private val RESEND_TIME = 10

        /**
         * 函数码码 SET_FILE_TRANSPORT_FUNC
         */
        private var SET_FILE_TRANSPORT_FUN: Byte = 0x70

        /**
         * 函数码码 SET_THUMBNAIL_INFO
         */
        private var SET_THUMBNAIL_INFO: Byte = 0x78

        /**
         * 连续发送的功能码
         */
        var mContinueSendfunctionCode: Byte = 0x00

        /**
         * Grows by 15 for each continued file frame and is reset when the transfer completes.
         */
        var mContinueSendreceivedPackageSize = 0

        /**
         * The four size bytes taken from the first continued file frame; zeroed in place at
         * completion.
         */
        var mContinueSendwholePackageSizeByteArray = byteArrayOf(0x00, 0x00, 0x00, 0x00)

        /**
         * Index of the latest continued file frame; -1 when no transfer is in progress.
         */
        var mContinueSendlastReceivedPackageIndex: Byte = -1

        /**
         * True once the total size of the current file transfer has been read, which stops index 0
         * from clearing the buffer again.
         */
        private var isStorageFileSize = false

        /**
         * Tracks the confirmed transfer: its function code, last confirmed index, send offset and
         * remote success flag, shared by sender and receive path.
         */
        var mHugeDataModel = HugeDataModel(-1, true, -1, 0)

        /**
         * Joined payload of file or thumbnail frames until the last frame arrives.
         */
        private var mHugeDataBuf: MutableList<Byte> = ArrayList()

        private val DEFAULT_SEND_INTERVAL: Long = 200

        /**
         * A counter shared across instances.
         */
        internal var mConnectNum = 0

        /**
         * 数据单包接收结果：正确 0，错误 1
         */
        const val VALUE_RECEIVER_SUCCESS: Byte = 0
        /**
         * The status byte in an acknowledgement payload, matching the 0x00 and 0x01 used by the
         * reply helpers.
         */
        const val VALUE_RECEIVER_ERROR: Byte = 1

        /**
         * 默认每次连接MAX_MTU_SIZE
         */
        const val TCP_DEFAULT_MAX_MTU_SIZE = 65000

        /**
         * 默认每次连接MAX_MTU_SIZE
         */
        const val UDP_DEFAULT_MAX_MTU_SIZE = 65000

        /**
         * A shared flag for whether an MTU has been set.
         */
        var mIsMTUSet = false

        /**
         * Set true by startTcpServer; finalSendData and sendTcpDataFast write to the server stream
         * when true and to the client stream otherwise.
         */
        var mIsDevice = false

        /**
         * TCP静默收发消息类型
         */
        const val TCP_SILENT_SERVER_MSG_THREAD_RECEIVE_DATA = 0x1000
        /**
         * Message codes for the TCP server and client channels.
         */
        const val TCP_SILENT_SERVER_MSG_THREAD_INTERRUPTED = 0x1001
        const val TCP_SILENT_SERVER_CLIENT_SOCKET_CONNECTED = 0x1002
        const val TCP_SILENT_SERVER_CLIENT_SOCKET_DISCONNECTED = 0x1003
        const val TCP_SILENT_CLIENT_MSG_THREAD_RECEIVE_DATA = 0x1004
        const val TCP_SILENT_CLIENT_MSG_THREAD_INTERRUPTED = 0x1005
        const val TCP_SILENT_RECEIVED_FILE = 0x5000

        /**
         * Message codes for the UDP channels.
         */
        const val UDP_SERVER_MSG_THREAD_RECEIVE_DATA = 0x3000
        const val UDP_SERVER_MSG_THREAD_INTERRUPTED = 0x3001
        const val UDP_CLIENT_MSG_THREAD_RECEIVE_DATA = 0x3002
        const val UDP_CLIENT_MSG_THREAD_INTERRUPTED = 0x3003

        /**
         * Bit values for the send and receive directions.
         */
        private const val FLAG_SEND = 0x01
        private const val FLAG_RECEIVE = 0x02

        /**
         * 心跳包发送间隔，30S
         */
        @Suppress("UNUSED")
        const val TCP_HEARTBEAT_INTERVAL = 30


        /**
         * wifi开启等待的超时与间隔
         */
        const val WIFI_ENABLE_TIMEOUT = 6
        /**
         * Delay in milliseconds, paired with the timeout above.
         */
        const val WIFI_ENABLE_DELAY_INTERVAL = 100L

        /**
         * Each entry holds a type tag, the request model and the sending service; sendData always
         * uses tag 1 with a SendDataModel.
         */
        internal val mArrayBlockingQueue = ArrayBlockingQueue<Triple<Int, Any, ObrevoP2pService?>>(1000)

        /**
         * Shared flag for whether a consumer of mArrayBlockingQueue is running.
         */
        internal var mQueueHandleThreadRunning = false
    }

}
