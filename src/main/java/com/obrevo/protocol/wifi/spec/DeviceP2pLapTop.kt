/*
 * Runs one end of a TCP link built on WifiTcpBase. It turns outgoing commands into byte payloads
 * tagged with a function code, and turns incoming payloads back into callbacks. Most send methods
 * first check mIsSocketConnected and mIsMTUSet, build a byte layout by hand and pass it to
 * sendData. File sending differs: it either frames the whole file through sendTcpDataTruly or
 * streams it raw to the socket. Incoming packets go to workReceiveData, which switches on the
 * function code and parses short fixed layouts inline; multi-frame records go through workLongData
 * and workFrameData, which keep a buffer and a packet counter on each LongDataFeature object.
 * Callers register handlers with the onReport methods before data arrives, and a success or error
 * reply is sent back whenever the sender asked for one.
 */
package com.obrevo.protocol.wifi.spec

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import com.obrevo.protocol.model.APPRemindInfo
import com.obrevo.protocol.model.AppRemindInfoModel
import com.obrevo.protocol.model.CastControlInfo
import com.obrevo.protocol.model.CastControlInfoModel
import com.obrevo.protocol.model.ContinueSendInfoModel
import com.obrevo.protocol.model.FileModel
import com.obrevo.protocol.model.P2pInfo
import com.obrevo.protocol.model.PointerInfo
import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.model.TcpMotionEventModel
import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.model.base.LongDataFeature
import com.obrevo.protocol.model.base.SteadyLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil.print
import com.obrevo.protocol.utils.DataTransformUtil.toASCIIString
import com.obrevo.protocol.utils.DataTransformUtil.toByteArray
import com.obrevo.protocol.utils.DataTransformUtil.toInt
import com.obrevo.protocol.utils.DataTransformUtil.toLong
import com.obrevo.protocol.utils.FileTransfer
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.utils.Md5Util
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import kotlin.jvm.internal.Ref
import mifi.logging.AppContext
import obrevo_tcp.SendContinueCallback
import obrevo_tcp.WifiTcpBase

//注意，这里的长数据，发送只发送无帧间数据，而接收都是有帧发送的数据
class DeviceP2pLapTop(mIpAddress: String?, mPort: Int, mContext: Context) :
    WifiTcpBase(mIpAddress, mPort, mContext) {
    /**
     * Both the send methods and the workReceiveData dispatch use these function codes, so a peer
     * running this class decodes a payload only if both sides agree on each code.
     */
    companion object {
        //功能码
        private const val GET_CONTINUE_SEND_INFO = 0x3c.toByte() //60
        private const val SET_MOTION_EVENT = 0x75.toByte() //117
        private const val SET_KEY_EVENT = 0x76.toByte() //118
        private const val SET_CAST_CONTROL_INFO = 0x77.toByte() //119
        private const val SET_THUMBNAIL_INFO = 0x78.toByte() //120
        private const val SET_FILE_TRANSPORT = 0x70.toByte() //112
        private const val SET_APP_REMIND_INFO = 0x65.toByte() //101

        private const val SET_NOTIFY_SCREEN_ON = 0x53.toByte() //83

        /**
         * The three file header fields sum to FILE_HEAD_SIZE: one type byte, one name-length byte
         * and a four-byte content length.
         */
        private const val FILE_TYPE_SIZE_LENGTH = 1 //1
        private const val FILE_NAME_SIZE_LENGTH = 1 //1
        private const val FILE_SIZE_LENGTH = 4 //4
        /**
         * Matches the key event layout: two 8-byte longs (downTime, eventTime) plus four 4-byte
         * ints (action, keyCode, repeatCount, metaState), 8+8+16 = 32.
         */
        private const val KEY_EVENT_SIZE = 32
        /**
         * A thumbnail payload shorter than this is not parsed at all, yet it is still acknowledged
         * as a success.
         */
        private const val THUMBNAIL_INFO_MIN_SIZE = 6 //2+1+3

        /**
         * A file payload must hold at least these 6 bytes before the name and content lengths can
         * be read from data[1] to data[5].
         */
        private const val FILE_HEAD_SIZE = FILE_TYPE_SIZE_LENGTH + FILE_NAME_SIZE_LENGTH + FILE_SIZE_LENGTH

        private val GET_P2P_INFO = 0x08.toByte()
        /**
         * The 13 bytes are 1 flag byte, 6 bytes shown as hex, 4 bytes shown as dotted decimal and
         * 2 bytes read as a big-endian value.
         */
        private val P2P_INFO_SIZE = 13
        /**
         * Payloads with this code are handed unchanged to mReportTcpDataMethod, with no further
         * layout.
         */
        private val TCP_PURE_DATA = 0x88.toByte()
    }

    /**
     * Set through the onReport methods and called from workReceiveData; while a field is null,
     * matching incoming data is parsed and then dropped.
     */
    private var mReportFileMethod: ((Byte, String, ByteArray) -> Unit)? = null
    private var mReportKeyEventMethod: ((KeyEvent) -> Unit)? = null
    /**
     * workReceiveData sets this back to null after one delivery, so onReportP2pInfo must be called
     * again to receive the next P2P info.
     */
    private var mReportP2pInfoMethod: ((P2pInfo) -> Unit)? = null
    private var mReportTcpDataMethod: ((ByteArray) -> Unit)? = null
    private var mReportThumbnailMethod: ((List<Pair<String, ByteArray>>) -> Unit)? = null

    /*
    这里是client的Io方法
     */
    //发送文件，通过Tcp连接
    fun sendFileFromStart(filePath: String, isNeedResponse: Boolean) {
        // Unlike the other senders, this one does not check the connection or MTU flags; it builds
        // the whole file into one payload for sendTcpDataTruly.
        if (!File(filePath).exists()) {
            LogUtil.i("Error: sendFileFromStart: filePath[$filePath] not exists!")
            return
        }
        val sendContent = mutableListOf<Byte>()
        val fileContent = AppContext.readBytes(File(filePath))
        val indexOfSplash = filePath.lastIndexOf('/')

        // The name is the text after the last '/'. "/sdcard/a.txt" gives "a.txt", while "a.txt"
        // with no slash, or a path ending in '/', gives null and the send is abandoned.
        val fileName = if (indexOfSplash != -1 && filePath.length > indexOfSplash + 1) {
            filePath.substring(indexOfSplash + 1)
        } else null
        if (fileName == null) {
            LogUtil.i("Error: sendFileFromStart: filePath[$filePath] is wrong!")
            return
        }
        LogUtil.i("sendFileFromStart: fileContentSize is ${fileContent.size}, fileName is $fileName")
        // The base class's mHugeDataModel is reset and tagged with the file function code before
        // the payload is built.
        mHugeDataModel.reset()
        mHugeDataModel.funcCode = SET_FILE_TRANSPORT.toByte()
        LogUtil.i("sendFileFromStart: Now send data from start!!")
        val fileNameBytes = fileName.toByteArray()
        // The layout is type byte, name length byte, 4-byte content length, name bytes, then
        // content. Example: "a.txt" with 100 bytes gives 1+1+4+5+100 = 111 bytes, and the receiver
        // requires exactly that total.
        sendContent.add(FileModel(fileName).toFileType())
        sendContent.add(fileNameBytes.size.toByte())
        sendContent.addAll(fileContent.size.toByteArray(FILE_SIZE_LENGTH).toMutableList())
        sendContent.addAll(fileNameBytes.toMutableList())
        sendContent.addAll(AppContext.readBytes(File(filePath)).toMutableList())
        LogUtil.i("sendFileFromStart: sendContent size is ${sendContent.size}")
        sendTcpDataTruly(SendDataModel(SET_FILE_TRANSPORT.toByte(), false, isNeedResponse, sendContent.toByteArray()))
        sendContent.clear()
    }

    fun fastSendFile(filePath: String): Boolean {
        // Bypasses sendData: it writes the header from toSendFileInfoCommand and then the file
        // content straight to the socket stream, so no function code or packet framing wraps the
        // chunks.
        if (mIsSocketConnected && mIsMTUSet) {
            if (!File(filePath).exists()) {
                LogUtil.i("Error: sendFileFast: filePath[$filePath] not exists!")
                return false
            }
            val fileTransfer = FileTransfer()
            val localFile = File(filePath)
            fileTransfer.fileSize = localFile.length()
            fileTransfer.fileType = (-1).toByte()
            fileTransfer.md5 = Md5Util.getMd5(localFile)
            fileTransfer.fileName = localFile.name
            LogUtil.i("fileName is ${fileTransfer.fileName}, fileType is ${fileTransfer.fileType},fileTransfer.md5 is ${fileTransfer.md5}, fileSize is ${fileTransfer.fileSize}")
            // A null header aborts before the file is opened or anything is written.
            val fileInfoFlag: ByteArray? = fileTransfer.toSendFileInfoCommand()
            if (fileInfoFlag == null) {
                LogUtil.e("fileInfoFlag is null, please check again!")
                return false
            }
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(filePath)
                // Each read fills at most 65000 bytes, and only readLen bytes are written, so the
                // final shorter chunk carries no padding. Example: a 130500-byte file goes out as
                // 65000, 65000 and 500.
                val packageSize = 65000
                val buff = ByteArray(packageSize)
                // mIsDevice picks the server-side or client-side stream; only the client path
                // updates mLastSendTimeStamp, once before the writes and once after the flush.
                val serverOutStream: OutputStream? = if (mIsDevice) {
                    this.serverOutStream
                } else {
                    mLastSendTimeStamp = System.currentTimeMillis()
                    clientOutStream
                }
                serverOutStream?.write(fileInfoFlag, 0, fileInfoFlag.size)
                var sendLen: Long = 0
                while (true) {
                    val readLen = fis.read(buff)
                    // read returns -1 only at end of file, which ends the loop.
                    if (readLen == -1) break
                    serverOutStream?.write(buff, 0, readLen)
                    sendLen += readLen
                    val percent = ((sendLen * 100) / fileTransfer.fileSize)
                }
                LogUtil.i("文件发送完毕")
                serverOutStream?.flush()
                if (!mIsDevice) {
                    mLastSendTimeStamp = System.currentTimeMillis()
                }
                // Returns true only after every chunk is written and flushed; an exception while
                // opening, reading or writing falls through to false, and the finally block closes
                // the input either way.
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    fis?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
    }

    //这里的主要作用是为了获得对端当前的分包或者帧的相关信息
    fun getContinueSendInfo(functionCode: Byte, continueSendInfoMethod: (Any, Boolean) -> Unit): Boolean {
        // The handler is registered on ContinueSendInfoModel before the request goes out, so the
        // reply, decoded through workLongData in workReceiveData, has a receiver when it arrives.
        // The request carries one byte: the function code whose progress is asked about.
        if (mIsSocketConnected && mIsMTUSet) {
            ContinueSendInfoModel.expectReply(continueSendInfoMethod as ((BaseDataModel, Boolean) -> Unit))
            val data = byteArrayOf(functionCode)
            sendData(GET_CONTINUE_SEND_INFO, false, false, data)
            return true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
    }

    fun sendCastControlInfo(castControlInfo: CastControlInfo): Boolean {
        // The payload comes from CastControlInfo.toSendCommand; the receiving side rebuilds it
        // through CastControlInfoModel in workLongData.
        if (mIsSocketConnected && mIsMTUSet) {
            LogUtil.i("send castControlInfo is $castControlInfo")
            sendData(SET_CAST_CONTROL_INFO.toByte(), false, false, castControlInfo.toSendCommand())
            return true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
    }

    fun sendKeyEventToRemote(keyEvent: KeyEvent): Boolean {
        if (mIsSocketConnected && mIsMTUSet) {
            LogUtil.i("send keyEvent is $keyEvent")
            // Builds the fixed 32-byte layout that the SET_KEY_EVENT branch of workReceiveData
            // reads back by offset: 0-7 downTime, 8-15 eventTime, then four ints at 16, 20, 24 and
            // 28.
            val sendContent = mutableListOf<Byte>()
            sendContent.addAll(keyEvent.downTime.toByteArray(8).toMutableList())
            sendContent.addAll(keyEvent.eventTime.toByteArray(8).toMutableList())
            sendContent.addAll(keyEvent.action.toByteArray(4).toMutableList())
            sendContent.addAll(keyEvent.keyCode.toByteArray(4).toMutableList())
            sendContent.addAll(keyEvent.repeatCount.toByteArray(4).toMutableList())
            sendContent.addAll(keyEvent.metaState.toByteArray(4).toMutableList())
            sendData(SET_KEY_EVENT.toByte(), false, false, sendContent.toByteArray())
            sendContent.clear()
            return true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
    }

    fun sendMotionEventToRemote(motionEvent: MotionEvent): Boolean {
        if (mIsSocketConnected && mIsMTUSet) {
            LogUtil.i("send motionEvent is $motionEvent")
            // The fixed part is two 8-byte times plus ten 4-byte fields, 16+40 = 56 bytes. The
            // pointer count byte and one PointerInfo record per pointer follow, and
            // TcpMotionEventModel decodes them on the other side.
            val sendContent = mutableListOf<Byte>()
            sendContent.addAll(motionEvent.downTime.toByteArray(8).toMutableList())
            sendContent.addAll(motionEvent.eventTime.toByteArray(8).toMutableList())
            sendContent.addAll(motionEvent.action.toByteArray(4).toMutableList())
            sendContent.addAll(motionEvent.metaState.toByteArray(4).toMutableList())
            sendContent.addAll(motionEvent.buttonState.toByteArray(4).toMutableList())
            // Float precisions are sent as their raw IEEE 754 bit patterns, so the receiver must
            // rebuild them with intBitsToFloat rather than read them as integers.
            sendContent.addAll(java.lang.Float.floatToIntBits(motionEvent.xPrecision).toByteArray(4).toMutableList())
            sendContent.addAll(java.lang.Float.floatToIntBits(motionEvent.yPrecision).toByteArray(4).toMutableList())
            sendContent.addAll(motionEvent.deviceId.toByteArray(4).toMutableList())
            sendContent.addAll(motionEvent.edgeFlags.toByteArray(4).toMutableList())
            sendContent.addAll(motionEvent.source.toByteArray(4).toMutableList())
            //固定为0
            sendContent.addAll(0.toByteArray(4).toMutableList())
            sendContent.addAll(motionEvent.flags.toByteArray(4).toMutableList())
            // The pointer count is a single byte, and the number of PointerInfo records that
            // follow must equal it.
            sendContent.add(motionEvent.pointerCount.toByte())
            if (motionEvent.pointerCount > 0) {
                LogUtil.i("motionEvent.pointerCount is ${motionEvent.pointerCount}")
                for (i in 0 until motionEvent.pointerCount) {
                    sendContent.addAll(PointerInfo(motionEvent.getPointerId(i), motionEvent.getToolType(i),
                            motionEvent.getX(i), motionEvent.getY(i), motionEvent.getPressure(i),
                            motionEvent.getSize(i), motionEvent.getTouchMajor(i), motionEvent.getTouchMinor(i),
                            motionEvent.getToolMajor(i), motionEvent.getToolMinor(i),
                            motionEvent.getOrientation(i)).toSendCommand().toMutableList())
                }
            }
            sendData(SET_MOTION_EVENT.toByte(), false, false, sendContent.toByteArray())
            sendContent.clear()
            return true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
    }

    fun sendP2pInfo(p2pInfo: P2pInfo): Boolean {
        if (mIsSocketConnected && mIsMTUSet) {
            // The same GET_P2P_INFO code pushes the info to the peer, whose receiver handles it
            // only when the payload is exactly 13 bytes.
            sendData(GET_P2P_INFO, false, false, p2pInfo.toSendCommand())
            return true
        } else {
            LogUtil.e("sendP2pInfo Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
    }

    fun sendTcpData(data: ByteArray): Boolean {
        if (mIsSocketConnected && mIsMTUSet) {
            sendData(TCP_PURE_DATA, false, false, data)
            return true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
    }

    fun sendThumbnailInfo(thumbnailList: List<Pair<String, ByteArray>>): Boolean {
        if (mIsSocketConnected && mIsMTUSet) {
            // The layout is a 2-byte record count, then for each record: 1-byte name length,
            // 3-byte content length, name bytes, content bytes, which is the order the
            // SET_THUMBNAIL_INFO branch of workReceiveData parses.
            val sendContent = mutableListOf<Byte>()
            //1-2个字节为个数
            sendContent.addAll(thumbnailList.size.toByteArray(2).toMutableList())
            for (thumbnailInfo in thumbnailList) {
                val thumbnailNameBytes = thumbnailInfo.first.toByteArray()
                sendContent.add(thumbnailNameBytes.size.toByte())
                sendContent.addAll(thumbnailInfo.second.size.toByteArray(3).toMutableList())
                sendContent.addAll(thumbnailNameBytes.toMutableList())
                sendContent.addAll(thumbnailInfo.second.toMutableList())
            }
            LogUtil.i("sendThumbnailInfo: ")
            sendContent.toByteArray().print()
            sendData(SET_THUMBNAIL_INFO.toByte(), false, false, sendContent.toByteArray())
            sendContent.clear()
            return true
        } else {
            LogUtil.e("sendThumbnailInfo Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
    }

    fun setAPPRemindInfo(infoType: Byte, infoContent: String): Boolean {
        if (mIsSocketConnected && mIsMTUSet) {
            // The payload comes from APPRemindInfo.toSendCommand; the receiver decodes it through
            // AppRemindInfoModel in workLongData.
            val data = APPRemindInfo(infoType, infoContent).toSendCommand()
            sendData(SET_APP_REMIND_INFO.toByte(), false, false, data)
            return true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
    }

    //有可能是连续发送
    @Throws(InterruptedException::class)
    fun setFileTransport(filePath: String, isNeedResponse: Boolean, isContinueSend: Boolean): Boolean {
        if (mIsSocketConnected && mIsMTUSet) {
            if (!File(filePath).exists()) {
                LogUtil.i("Error: setFileTransport: filePath[$filePath] not exists!")
                return false
            }
            //以下引用与续传回调共享
            val sendContent = Ref.ObjectRef<MutableList<Byte>>()
            sendContent.element = mutableListOf()
            val file = File(filePath)
            val fileContentSize = file.length().toInt()
            val isGetContinueSendInfo = Ref.BooleanRef()
            val fileName = Ref.ObjectRef<String>()
            fileName.element = file.name
            if (fileName.element == null) {
                LogUtil.i("Error: setFileTransport: filePath[$filePath] is wrong!")
                return false
            }
            LogUtil.i("setFileTransport: fileContentSize is $fileContentSize, fileName is ${fileName.element}")
            //如果是继续发送
            if (isContinueSend) {
                // This path only sends the progress request. What is sent next depends on
                // SendContinueCallback, which receives the size, name, buffer, path and this
                // instance.
                getContinueSendInfo(SET_FILE_TRANSPORT.toByte(), SendContinueCallback(isGetContinueSendInfo,
                        fileContentSize, fileName, sendContent, filePath, this, isNeedResponse))
                var retryTimes = 0
                //阻塞当前线程 循环等待
                while (true) {
                    if (isGetContinueSendInfo.element || retryTimes >= 100) {
                        break
                    }
                    Thread.sleep(30L)
                    retryTimes++
                    LogUtil.i("setFileTransport: wait for isGetContinueSendInfo, retryTimes is $retryTimes")
                }
                // Reaching 100 tries means the flag never turned true in time, and the method
                // reports failure.
                if (retryTimes >= 100) {
                    LogUtil.e("Error: setFileTransport: we do not receive the remote's response of ContinueSendInfo, now stop send data")
                    return false
                }
            } else {
                // Returns true once sendFileFromStart has been called; that method's own early
                // returns are not passed back to this caller.
                sendFileFromStart(filePath, isNeedResponse)
            }
            return true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
    }

    fun setScreenOn(isScreenOn: Boolean): Boolean {
        if (mIsSocketConnected && mIsMTUSet) {
            // Sends one byte; the receiver maps 0 to status 202 and any other value to status 201.
            sendData(SET_NOTIFY_SCREEN_ON, false, false, byteArrayOf(if (isScreenOn) 1 else 0))
            return true
        } else {
            LogUtil.e("Error: mIsSocketConnected is $mIsSocketConnected, mIsMTUSet is $mIsMTUSet")
            return false
        }
    }

    /*
    这里是server的Io方法
     */
    override fun workReceiveData(functionCode: Byte, dataPacketIndex: Int, isSubPacket: Boolean, isNeedResponse: Boolean, data: List<Byte>) {
        LogUtil.i("functionCode is 0x${String.format("%02x", functionCode)}")
        // result decides whether a success or an error reply is sent at the end when the sender
        // asked for one; branches that return early skip that step.
        var result = false
        if (functionCode == GET_CONTINUE_SEND_INFO) {
            // An empty payload is treated as a request for this side's progress, and a non-empty
            // one as the peer's answer to an earlier getContinueSendInfo.
            if (data.isEmpty()) {
                //说明是请求
                val sendContent = mutableListOf<Byte>()
                // The reply is built from the base class's mContinueSend fields in this order:
                // function code byte, whole package size bytes, received size as 4 bytes, last
                // received package index byte.
                sendContent.add(mContinueSendfunctionCode)
                sendContent.addAll(mContinueSendwholePackageSizeByteArray.toMutableList())
                sendContent.addAll(mContinueSendreceivedPackageSize.toByteArray(4).toMutableList())
                sendContent.add(mContinueSendlastReceivedPackageIndex)
                LogUtil.i("received remote ask for continue send info, now send sendContent is :")
                sendContent.toByteArray().print()
                sendData(GET_CONTINUE_SEND_INFO, false, false, sendContent.toByteArray())
                result = true
            } else {
                //说明是回复
                LogUtil.i("received remote continue send info")
                result = workLongData(dataPacketIndex, isSubPacket, data, ContinueSendInfoModel)
            }
        } else if (functionCode == SET_APP_REMIND_INFO.toByte()) {
            // App remind, motion event, cast control and continue-send replies all arrive as
            // framed long data, so they go through workLongData with their own model object as
            // buffer and packet counter.
            result = workLongData(dataPacketIndex, isSubPacket, data, AppRemindInfoModel)
        } else if (functionCode == SET_MOTION_EVENT.toByte()) {
            LogUtil.i("SET_MOTION_EVENT=======data is ====")
            result = workLongData(dataPacketIndex, isSubPacket, data, TcpMotionEventModel)
        } else if (functionCode == SET_KEY_EVENT.toByte()) {
            LogUtil.i("SET_KEY_EVENT=======data is ====")
            data.print()
            // Only a payload of exactly 32 bytes is turned into a KeyEvent; any other size is
            // dropped but still acknowledged as a success.
            if (data.size == KEY_EVENT_SIZE) {
                val downTime: Long = data.subList(0, 8).toLong()
                val eventTime: Long = data.subList(8, 16).toLong()
                val action: Int = data.subList(16, 20).toInt()
                val keyCode: Int = data.subList(20, 24).toInt()
                val repeatCount: Int = (data.subList(24, 28)).toInt()
                val metaState: Int = (data.subList(28, 32)).toInt()
                val keyEvent = KeyEvent(downTime, eventTime, action, keyCode, repeatCount, metaState)
                mReportKeyEventMethod?.invoke(keyEvent)
            }
            result = true
        } else if (functionCode == SET_CAST_CONTROL_INFO.toByte()) {
            LogUtil.i("SET_CAST_CONTROL_INFO=======data is ====")
            data.print()
            result = workLongData(dataPacketIndex, isSubPacket, data, CastControlInfoModel)
        } else if (functionCode == SET_THUMBNAIL_INFO.toByte()) {
            LogUtil.i("SET_THUMBNAIL_INFO=======data is ====")
            data.print()
            val resultList = mutableMapOf<String, ByteArray>()
            if (data.size >= THUMBNAIL_INFO_MIN_SIZE) {
                // index counts from offset 2, just past the 2-byte record count, so a record's
                // header sits at index+2 to index+5 and its name starts at index+6.
                val thumbnailListSize = data.subList(0, 2).toInt()
                var index = 0
                for (i in 0 until thumbnailListSize) {
                    // Each record is length-checked before it is read; a short payload stops
                    // parsing and returns with no reply and no callback.
                    if (data.size < index + 6) {
                        LogUtil.e("Error: 1 data.size < ${index + 6}, now return!!!")
                        return
                    }
                    val thumbnailNameSize: Int = data[index + 2].toInt() and 0xFF
                    val thumbnailContentSize: Int = data.subList(index + 3, index + 6).toInt()
                    LogUtil.i("thumbnailNameSize is $thumbnailNameSize,thumbnailContentSize is $thumbnailContentSize")
                    if (data.size < index + 6 + thumbnailNameSize + thumbnailContentSize) {
                        LogUtil.e("Error: 2 data.size < ${index + 6 + thumbnailNameSize + thumbnailContentSize}, now return!!!")
                        return
                    }
                    val thumbnailName = data.subList(index + 6, index + 6 + thumbnailNameSize).toASCIIString()
                    val thumbnailContent = data.subList(index + 6 + thumbnailNameSize, index + 6 + thumbnailNameSize + thumbnailContentSize).toByteArray()
                    //每条记录为1字节名称长度+3字节内容长度+名称+内容
                    index += 4 + thumbnailNameSize + thumbnailContentSize
                    // With duplicate names, the first content is kept and later ones are ignored.
                    resultList.putIfAbsent(thumbnailName, thumbnailContent)
                }
                mReportThumbnailMethod?.invoke(resultList.toList())
            }
            result = true
        } else if (functionCode == SET_FILE_TRANSPORT.toByte()) {
            if (data.size >= FILE_HEAD_SIZE) {
                // data[0] is the file type, passed to the callback unchanged; data[1] is the
                // unsigned name length.
                val fileNameLength = data[1].toInt() and 0xff
                // The content length is read big-endian from data[2] to data[5]; bytes 00 00 01 00
                // give 256.
                val fileContentLength = (data[2].toInt() and 0xff).shl(24) or
                        (data[3].toInt() and 0xff).shl(16) or
                        (data[4].toInt() and 0xff).shl(8) or
                        (data[5].toInt() and 0xff)
                LogUtil.i("fileNameLength is $fileNameLength, fileContentLength is $fileContentLength, data.size is ${data.size}")
                // The payload must match the header exactly. Example: a 5-byte name and 100-byte
                // content require 111 bytes, and any other size is rejected.
                if (data.size != FILE_HEAD_SIZE + fileNameLength + fileContentLength) {
                    LogUtil.e("file data size is wrong")
                    if (isNeedResponse) {
                        responseReceivedError(functionCode, dataPacketIndex)
                    }
                    // Returning here stops the generic reply block below from sending a second
                    // response.
                    return
                }
                val filenameBytes = data.subList(6, 6 + fileNameLength)
                        .toByteArray()
                val fileName = String(filenameBytes, Charsets.UTF_8)
                LogUtil.i("fileName is $fileName")
                mReportFileMethod?.invoke(data[0], fileName, data.subList(6 + fileNameLength, data.size)
                        .toByteArray())
            }
            result = true
        } else if (functionCode == SET_NOTIFY_SCREEN_ON) {
            // Only a one-byte payload changes the status; other sizes are acknowledged without
            // effect.
            if (data.size == 1) {
                if (data[0].toInt() and 0xff == 0) {
                    LogUtil.i("收到对端发来的熄屏指令")
                    mOnTcpStatusChangeListener?.statusChange(202)
                } else {
                    LogUtil.i("收到对端发来的亮屏指令")
                    mOnTcpStatusChangeListener?.statusChange(201)
                }
            }
            result = true
        } else if (functionCode == TCP_PURE_DATA) {
            if (data.isNotEmpty()) {
                mReportTcpDataMethod?.invoke(data.toByteArray())
            }
            result = true
        } else if (functionCode == GET_P2P_INFO) {
            if (data.size == P2P_INFO_SIZE) {
                // Byte 0 equal to 1 gives true. Bytes 1-6 become twelve lowercase hex digits,
                // bytes 7-10 become dotted decimal, and bytes 11-12 become an unsigned big-endian
                // 16-bit int.
                mReportP2pInfoMethod?.invoke(P2pInfo(data[0].toInt() == 0x01,
                        String.format("%02x", data[1]) + String.format("%02x", data[2]) +
                                String.format("%02x", data[3]) + String.format("%02x", data[4]) +
                                String.format("%02x", data[5]) + String.format("%02x", data[6]),
                        ((data[7].toInt()) and 0xFF).toString() + '.' + ((data[8].toInt()) and 0xFF).toString() +
                                '.' + ((data[9].toInt()) and 0xFF).toString() + '.' + ((data[10].toInt()) and 0xFF).toString(),
                        ((data[11].toInt()) and 0xFF).shl(8) or ((data[12].toInt()) and 0xFF)))
                mReportP2pInfoMethod = null
            }
            result = true
        } else {
            // An unknown code gives an error reply when the sender asked for a response.
            result = false
            LogUtil.e("This functionCode in hex ${String.format("%02x", functionCode)} is not support yet !!")
        }
        if (isNeedResponse) {
            if (result) {
                responseReceivedSuccess(functionCode, dataPacketIndex)
            } else {
                responseReceivedError(functionCode, dataPacketIndex)
            }
        }
    }

    /**
     * Appends a packet's bytes to the feature's buffer one at a time and hands each completed
     * frame to workFrameData. The first check accepts a packet only if its index is one past the
     * last, or if it wraps from 255 to 0: after 3 it accepts 4 and drops 5. A rejected packet
     * returns false without touching the buffer.
     */
    private fun <T : BaseDataModel> workLongData(dataPacketIndex: Int, isSubPacket: Boolean,
                                                 data: List<Byte>, longDataFeature: LongDataFeature<T>): Boolean {
        //进行乱序检测，包号从255回到0也视为连续
        if (dataPacketIndex - longDataFeature.mPacketIndex != 1 && (dataPacketIndex != 0 ||
                        longDataFeature.mPacketIndex != 255)) {
            //直接丢弃
            return false
        } else {
            //符合包的序列
            longDataFeature.mPacketIndex = dataPacketIndex
            // The buffer is created lazily here, because workFrameData sets it back to null after
            // the last frame.
            if (longDataFeature.mByteArrayBuff == null) {
                longDataFeature.mByteArrayBuff = mutableListOf()
            }
            // Fixed-size frames are checked after every byte, so a packet can finish several
            // frames, or end in the middle of one that the next packet continues.
            if (longDataFeature is SteadyLongDataFeature<T>) {
                data.forEachIndexed { index, byte ->
                    longDataFeature.mByteArrayBuff?.add(byte)
                    if (!workFrameData(longDataFeature, isSubPacket, data, index)) {
                        return false
                    }
                }
            } else if (longDataFeature is DynamicLongDataFeature<T>) {
                // Variable-size frames first collect frameConstantSize bytes. The last
                // variableFlagLen of those bytes go to setFrameVariableSize, and only bytes beyond
                // the constant part trigger the completeness check against frameSize.
                data.forEachIndexed { index, byte ->
                    longDataFeature.mByteArrayBuff?.add(byte)
                    val currentFrameSize = longDataFeature.mByteArrayBuff?.size ?: 0
                    if (currentFrameSize >= longDataFeature.frameConstantSize) {
                        if (currentFrameSize == longDataFeature.frameConstantSize) {
                            //取变化大小信息
                            longDataFeature.mByteArrayBuff?.subList(
                                    currentFrameSize - longDataFeature.variableFlagLen, currentFrameSize)?.let {
                                longDataFeature.setFrameVariableSize(it)
                            }
                        } else {
                            if (!workFrameData(longDataFeature, isSubPacket, data, index)) {
                                return false
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Fires only when the buffer length equals frameSize. It builds an instance with getInstance,
     * passes it and the last-frame flag to the registered mMethod, then empties the buffer for the
     * next frame.
     */
    private fun <T : BaseDataModel> workFrameData(longDataFeature: LongDataFeature<T>, isSubPacket: Boolean,
                                                   data: List<Byte>, index: Int): Boolean {
        if (longDataFeature.mByteArrayBuff != null && longDataFeature.mByteArrayBuff!!.size == longDataFeature.frameSize) {
            // A frame counts as the last one only when the packet is not marked as a sub packet
            // and the current byte is the packet's final byte.
            val isLastFrame = !isSubPacket && index == data.size - 1
            //方法第二个参数为IsLastFrame
            try {
                longDataFeature.mByteArrayBuff?.let {
                    longDataFeature.mMethod?.invoke(longDataFeature.getInstance(it), isLastFrame)
                }
            } catch (e: IndexOutOfBoundsException) {
                LogUtil.e("error:" + e.message)
                return false
            }
            longDataFeature.mByteArrayBuff?.clear()
            // After the last frame the buffer is dropped and the counter is set to -1, so the next
            // sequence is accepted only if it starts at packet index 0.
            if (isLastFrame) {
                longDataFeature.mByteArrayBuff = null
                longDataFeature.mPacketIndex = -1
            }
        }
        return true
    }

    /*
        回调的方法属性，Io操作方法，控制方法集
     */
    fun connectServerSocket(fileStorePath: String) {
        connectTcpServerSocket(fileStorePath)
    }

    /**
     * These handlers are stored on the shared model objects rather than on this instance, so
     * workLongData reaches them through the model. The cast is unchecked and erased at runtime, so
     * the handler receives whatever BaseDataModel the model builds.
     */
    fun onReportAppInfo(appRemindInfoMethod: (Any, Boolean) -> Unit) {
        AppRemindInfoModel.expectReply(appRemindInfoMethod as ((BaseDataModel, Boolean) -> Unit)?)
    }

    fun onReportCastControlInfo(reportCastControlMethod: (Any, Boolean) -> Unit) {
        CastControlInfoModel.expectReply(reportCastControlMethod as ((BaseDataModel, Boolean) -> Unit)?)
    }

    fun onReportFile(rePortFileMethod: (Byte, String, ByteArray) -> Unit) {
        // Handlers stored in fields replace any earlier one; the P2P handler is the only one
        // workReceiveData clears after use.
        mReportFileMethod = rePortFileMethod
    }

    fun onReportKeyEvent(rePortKeyEventMethod: (KeyEvent) -> Unit) {
        mReportKeyEventMethod = rePortKeyEventMethod
    }

    fun onReportMotionEvent(tcpMotionEventMethod: (Any, Boolean) -> Unit) {
        TcpMotionEventModel.expectReply(tcpMotionEventMethod as ((BaseDataModel, Boolean) -> Unit)?)
    }

    fun onReportP2pInfo(reportP2pMethod: (P2pInfo) -> Unit) {
        mReportP2pInfoMethod = reportP2pMethod
    }

    fun onReportTcpData(reportTcpDataMethod: (ByteArray) -> Unit) {
        mReportTcpDataMethod = reportTcpDataMethod
    }

    fun onReportThumbnail(reportThumbnailMethod: (List<Pair<String, ByteArray>>) -> Unit) {
        mReportThumbnailMethod = reportThumbnailMethod
    }

    fun receiveUdpData(remoteIp: String, remotePort: Int, udpReceiveCallBack: (ByteArray) -> Unit) {
        startUdpReceive(remoteIp, remotePort, udpReceiveCallBack)
    }

    fun sendUdpDataToRemote(remoteIp: String, remotePort: Int, sendData: ByteArray) {
        sendUdpData(remoteIp, remotePort, sendData)
    }

    /**
     * Every send method here refuses to send until mIsMTUSet is true; this only passes the value
     * to setTcpMTUSize in the base class.
     */
    fun setTcpMTU(tcpMtu: Int) {
        setTcpMTUSize(tcpMtu)
    }

    //主动与局域网内其他设备建立tCP通道
    fun startServer(fileStorePath: String) {
        // The remaining methods delegate directly to WifiTcpBase; fileStorePath is passed through
        // unchanged.
        startTcpServer(fileStorePath)
    }

    fun stopClient() {
        stopTcpSilentClient()
    }

    fun stopServer() {
        stopTcpServer()
    }

}
