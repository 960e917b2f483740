/*
 * Turns Bluetooth SPP socket events, delivered as Handler messages with numeric what codes, into
 * state changes on one SppControl. It works in either the client or the server role. Connect and
 * disconnect events keep a connection count in the SppControl companion. The first connection
 * starts the shared ReceiveLoop thread, and the last disconnection stops it with a wake-up entry.
 * Connect events also set DATA_MAX_LENGTH from the MTU. Incoming byte chunks are either parsed at
 * once on the handler thread or queued for ReceiveLoop. File events pass a FileTransfer to the
 * status listener together with the store path.
 */
package prilato

import android.os.Handler
import android.os.Message

import brarato.SppControl
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.FileTransfer
import com.obrevo.protocol.utils.LogUtil

import kotlin.concurrent.thread

import brarato.SppControl.Companion.DATA_MAX_LENGTH
import brarato.SppControl.Companion.FRAME_HEAD_LENGTH
import brarato.SppControl.Companion.mArrayBlockingQueue
import brarato.SppControl.Companion.mConnectNum
import brarato.SppControl.Companion.mHugeDataModel
import brarato.SppControl.Companion.mThreadRunning

/**
 * asClient 0 selects the client branches; any other value selects the server branches. The
 * no-argument Handler constructor binds to the looper of the thread that creates the instance.
 */
internal class SppMessageHandler(private val spp: SppControl, private val asClient: Int) : Handler() {

    override fun handleMessage(msg: Message) {
        val spp = this@SppMessageHandler.spp
        // Client role. Branches are independent ifs on msg.what, so exactly one runs for each
        // message.
        if (asClient == 0) {
            // Connection event: marks both the socket and the ACL link as up.
            if (msg.what == 12288) {
                LogUtil.i("客户端socket连接成功！！")
                spp.mIsSocketConnected = true
                spp.mIsDeviceACLConnected = true
                // The count and the running flag are shared by every SppControl, so only the first
                // live connection starts ReceiveLoop.
                mConnectNum++
                if (!mThreadRunning) {
                    mThreadRunning = true
                    thread { ReceiveLoop.invoke() }
                }
                // Only the client role runs a heartbeat sender, stopped again on disconnect or on
                // reader exit.
                spp.startHeartBeatSendThread()

                if (spp.mIsSetSppMtu) {
                    // The payload per frame is the MTU minus the frame head, for example an MTU of
                    // 512 with a head of 10 gives 502.
                    DATA_MAX_LENGTH = spp.mSppMtu - FRAME_HEAD_LENGTH
                    LogUtil.i("Phone: now mSppMtu: ${spp.mSppMtu}, new DATA_MAX_LENGTH: $DATA_MAX_LENGTH")
                    //设置一下spp连接状态
                    spp.mIsMTUSet = true
                    spp.mOnSppStatusChangeListener?.statusChange(100)
                    spp.notifySppConnectStatus(true)
                } else {
                    // Without a negotiated MTU the client falls back to 990 minus the head, and
                    // skips the connected-status report in this branch.
                    DATA_MAX_LENGTH = 990 - FRAME_HEAD_LENGTH
                }
            }
            // Disconnect event: the control is released before any reconnect attempt below.
            if (msg.what == 12289) {
                LogUtil.e("客户端socket连接断开！！")
                spp.mIsSocketConnected = false
                spp.mIsMTUSet = false
                spp.releaseCurrentSppControl()
                mConnectNum--
                if (mConnectNum == 0) {
                    mThreadRunning = false
                    mArrayBlockingQueue.add(Triple(0, Object(), null))
                }
                spp.tryStopHeartBeatSendThread()
                spp.mOnSppStatusChangeListener?.statusChange(101)
                spp.notifySppConnectStatus(false)
                // Defaults the store path to the app cache dir so the !! in the reconnect calls
                // below cannot fail.
                if (spp.mFileStorePath == null) spp.mFileStorePath = spp.mContext.cacheDir.toString()
                // Reconnects only when a client socket already exists. If the ACL flag is false,
                // it also requires A2DP to list the same device as connected.
                if (spp.mClientSocket != null) {
                    if (!spp.mIsDeviceACLConnected) {
                        if (spp.mBluetoothA2dp?.connectedDevices?.contains(spp.mBluetoothDevice) == true) {
                            spp.connectSppDevice(spp.mFileStorePath!!)
                        }
                    } else {
                        spp.connectSppDevice(spp.mFileStorePath!!)
                    }
                }
            }
            //接收数据事件
            if (msg.what == 8192) {
                LogUtil.i("客户端接收到服务端发来的数据！！")
                // arg1 carries the number of valid bytes in obj, and -1 means the input stream had
                // nothing to read.
                val length = msg.arg1
                if (length == -1) {
                    LogUtil.i("input数据已经取完，没有数据可取！！")
                } else {
                    val buf = msg.obj as ByteArray
                    LogUtil.i("dataLength is $length, receivedMessage size is ${buf.size}, receivedMessage is :")
                    // Copies only the first length bytes, since the read buffer can be larger than
                    // the data. subList throws if length exceeds buf.size.
                    val receivedData = buf.toList().subList(0, length).toByteArray()
                    LogUtil.e("=======receivedData size is ${receivedData.size}")
                    // A chunk such as [0xEE, any, funcCode, ...] that matches the current
                    // huge-data function code is parsed right away on this thread. Every other
                    // chunk, including one shorter than 3 bytes, is queued as code 2 for
                    // ReceiveLoop.
                    if (receivedData.size >= 3 && receivedData[0] == 0xEE.toByte() && receivedData[2] == mHugeDataModel.funcCode) {
                        spp.analysisReceiveData(receivedData)
                    } else {
                        mArrayBlockingQueue.add(Triple(2, receivedData, spp))
                        LogUtil.i("add mArrayBlockingQueue data is : ${DataTransformUtil.inString(receivedData)}")
                    }
                }
            }
            //接收文件事件
            if (msg.what == 20481) {
                // File events carry a FileTransfer in obj. The !! below requires mFileStorePath to
                // be set by then.
                val transfer = msg.obj as FileTransfer
                LogUtil.i("客户端收到服务端发来的文件！！文件[路径：" + spp.mFileStorePath + "]:" +
                        "[名称：" + transfer.fileName + "],[类型：" + transfer.fileType + "],[大小：" + transfer.fileSize + "]")

                spp.mOnSppStatusChangeListener?.onFileReceived(spp.mFileStorePath!!, transfer)
            }
            //退出消息读取线程事件
            if (msg.what == 8448) {
                LogUtil.e("客户端获取消息线程退出！！")
                spp.tryStopHeartBeatSendThread()
            }
        } else {
            // Server role: no heartbeat and no ACL flag; otherwise it counts connections and
            // starts ReceiveLoop like the client.
            if (msg.what == 12288) {
                LogUtil.i("有客户端socket连接过来，连接成功！！")
                spp.mIsSocketConnected = true
                mConnectNum++
                if (!mThreadRunning) {
                    mThreadRunning = true
                    thread { ReceiveLoop.invoke() }
                }
                if (spp.mIsSetSppMtu) {
                    DATA_MAX_LENGTH = spp.mSppMtu - FRAME_HEAD_LENGTH
                    LogUtil.i("Phone: now mSppMtu: ${spp.mSppMtu}, new DATA_MAX_LENGTH: $DATA_MAX_LENGTH")
                } else {
                    //如果不支持，用默认最大最大值
                    DATA_MAX_LENGTH = 990 - FRAME_HEAD_LENGTH
                }

                // Unlike the client, the server marks the MTU set and reports connected even when
                // it used the 990 fallback.
                spp.mIsMTUSet = true
                spp.mOnSppStatusChangeListener?.statusChange(100)
                spp.notifySppConnectStatus(true)
            }
            // The server disconnect reports status and updates the shared count, but does not
            // release the control or reconnect.
            if (msg.what == 12289) {
                LogUtil.e("客户端socket连接断开！！")
                spp.mIsSocketConnected = false
                spp.mIsMTUSet = false
                spp.mOnSppStatusChangeListener?.statusChange(101)
                spp.notifySppConnectStatus(false)
                mConnectNum--
                if (mConnectNum == 0) {
                    mThreadRunning = false
                    mArrayBlockingQueue.add(Triple(0, Object(), null))
                }
                spp.mIsSocketConnected = false
            }
            //接收数据事件
            if (msg.what == 4096) {
                LogUtil.i("服务端接收到客户端发来的数据！！")
                val dataLength = msg.arg1
                if (dataLength == -1) {
                    LogUtil.i("input数据已经取完，没有数据可取！！")
                } else {
                    val buf = msg.obj as ByteArray
                    LogUtil.i("dataLength is $dataLength, receivedMessage size is ${buf.size}")
                    val receivedData = buf.toList().subList(0, dataLength).toByteArray()
                    if (receivedData.size >= 3 && receivedData[0] == 0xEE.toByte() && receivedData[2] == mHugeDataModel.funcCode) {
                        spp.analysisReceiveData(receivedData)
                    } else {
                        LogUtil.i("add mArrayBlockingQueue data is : ${DataTransformUtil.inString(receivedData)}")
                        mArrayBlockingQueue.add(Triple(2, receivedData, spp))
                    }
                }
            }
            //接收文件消息
            if (msg.what == 20481) {
                val transfer = msg.obj as FileTransfer
                LogUtil.i("服务端收到客户端发来的文件！！文件[路径：" + spp.mFileStorePath + "]:" +
                        "[名称：" + transfer.fileName + "],[类型：" + transfer.fileType + "],[大小：" + transfer.fileSize + "]")
                spp.mOnSppStatusChangeListener?.onFileReceived(spp.mFileStorePath!!, transfer)
            }
            //退出消息读取线程
            if (msg.what == 4352) {
                LogUtil.e("服务端获取消息线程退出！！")
            }
        }
    }
}
