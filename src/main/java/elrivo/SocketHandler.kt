/*
 * Turns messages from the socket threads into state changes and callbacks on an ObrevoSocket,
 * branching first on the constructor's type: 0 as client, 1 as server, anything else as UDP.
 * Connect and disconnect messages update the owner's mIsSocketConnected and the shared
 * ObrevoSocket.mConnectNum, which together decide when the single queue worker starts and stops.
 * Received TCP frames are either parsed at once through owner.analysisReceiveData or queued on
 * mArrayBlockingQueue for that worker. Received files and status codes reach
 * mOnTcpStatusChangeListener. The no-argument Handler() binds to the creating thread's Looper, so
 * instances must be built on a thread that has one.
 */
package elrivo

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import com.obrevo.protocol.utils.FileTransfer
import com.obrevo.protocol.utils.LogUtil
import kotlin.concurrent.thread

/**
 * 处理 socket 线程发来的消息
 */
@SuppressLint("HandlerLeak")
internal class SocketHandler(
    private val owner: ObrevoSocket,
    private val type: Int
) : Handler() {
    /**
     * Because this lives in the companion, every SocketHandler shares one worker handle, and the
     * join below also sees workers started by other instances.
     */
    private companion object {
        // The queue thread most recently started here, awaited before another one starts.
        var mQueueThread: Thread? = null
    }

    /**
     * type picks the branch once, then msg.what is compared against that branch's ifs; what values
     * not listed there are ignored.
     */
    override fun handleMessage(msg: Message) {
        when (type) {
            /*********作为客户端************/
            0 -> {
                if (msg.what == 4098) {
                    LogUtil.i("客户端socket连接成功！！")
                    owner.mIsSocketConnected = true
                    // mConnectNum counts live connections across all sockets, so the worker
                    // outlives any single connection.
                    ObrevoSocket.mConnectNum++
                    if (!ObrevoSocket.mQueueHandleThreadRunning) {
                        // join() blocks this handler's thread until the previous worker has
                        // exited, so an old and a new worker never take from the queue together.
                        mQueueThread?.join()
                        ObrevoSocket.mQueueHandleThreadRunning = true
                        mQueueThread = thread(block = QueueHandleRunnable)
                    }
                    // 启动心跳包
                    owner.startHeartBeatSendThread()
                    // MTU 更新
                    if (owner.mIsSetP2pTcpMtu) {
                        // The payload limit is the MTU less the frame head; for example, an MTU of
                        // 1500 with a 12-byte head leaves 1488.
                        ObrevoSocket.DATA_MAX_LENGTH = owner.mP2pTcpMtu - ObrevoSocket.FRAME_HEAD_LENGTH
                        LogUtil.i(
                            "Phone: now mP2pTcpMtu: " + owner.mP2pTcpMtu + ", new DATA_MAX_LENGTH: " +
                                    ObrevoSocket.DATA_MAX_LENGTH
                        )
                        ObrevoSocket.mIsMTUSet = true
                        // On the client, mIsMTUSet and status 100 follow only a configured MTU,
                        // whereas the server branch sets both on every connect.
                        owner.mOnTcpStatusChangeListener?.statusChange(100)
                    } else {
                        ObrevoSocket.DATA_MAX_LENGTH = 65000 - ObrevoSocket.FRAME_HEAD_LENGTH
                    }
                }
                if (msg.what == 4099) {
                    // Acting only while connected keeps a repeated disconnect from decrementing
                    // mConnectNum or reporting 101 twice.
                    if (!owner.mIsSocketConnected) {
                        LogUtil.e("CLIENT_SOCKET_DISCONNECTED 客户端socket连接断开、 不重回調")
                        return
                    }
                    LogUtil.e("客户端socket连接断开！！")
                    owner.mIsSocketConnected = false
                    ObrevoSocket.mIsMTUSet = false
                    owner.mOnTcpStatusChangeListener?.statusChange(101)
                    // At zero connections the flag is cleared and a tag-0 triple is queued, so the
                    // worker's blocked take() returns and its loop ends.
                    ObrevoSocket.mConnectNum--
                    if (ObrevoSocket.mConnectNum == 0) {
                        ObrevoSocket.mQueueHandleThreadRunning = false
                        ObrevoSocket.mArrayBlockingQueue.add(Triple(0, Any(), null))
                    }
                    // Client teardown also stops the heartbeat thread and UDP receiving; the
                    // server branch does neither.
                    owner.tryStopHeartBeatSendThread()
                    owner.stopUdpReceive()
                    // Falling back to the context's cache directory gives the reconnect and later
                    // file callbacks a path.
                    if (owner.mFileStorePath == null) {
                        owner.mFileStorePath = owner.mContext.cacheDir.toString()
                    }
                    // An arg1 of 1 triggers a reconnect to the TCP server.
                    if (msg.arg1 == 1) {
                        owner.connectTcpServerSocket(owner.mFileStorePath!!)
                    }
                }
                if (msg.what == 4100) {
                    LogUtil.i("客户端接收到服务端发来的数据！！")
                    // An arg1 of -1 only logs; obj is read only otherwise.
                    if (msg.arg1 == -1) {
                        LogUtil.i("input数据已经取完，没有数据可取！！")
                    } else {
                        val receiveMsg = msg.obj as ByteArray
                        // A frame of at least 3 bytes that starts with -18 and whose third byte
                        // equals the current mHugeDataModel.funcCode is parsed at once on this
                        // thread, without waiting behind queued frames. Every other frame waits
                        // for the worker in arrival order.
                        if (receiveMsg.size >= 3 && receiveMsg[0] == (-18).toByte() && receiveMsg[2] == ObrevoSocket.mHugeDataModel.funcCode) {
                            owner.analysisReceiveData(receiveMsg)
                        } else {
                            //数据放到队列中，一个一个处理
                            ObrevoSocket.mArrayBlockingQueue.add(Triple(2, receiveMsg, owner))
                        }
                    }
                }
                if (msg.what == 20480) {
                    val fileTransfer = msg.obj as FileTransfer
                    LogUtil.i(
                        "客户端收到服务端发来的文件！！文件[路径：" + owner.mFileStorePath + "]:" +
                                "[名称：" + fileTransfer.fileName + "]," +
                                "[类型：" + fileTransfer.fileType + "]," +
                                "[大小：" + fileTransfer.fileSize + "]"
                    )
                    // mFileStorePath must be set by now, or !! throws NullPointerException.
                    owner.mOnTcpStatusChangeListener?.onFileReceived(
                        owner.mFileStorePath!!, fileTransfer
                    )
                }
                if (msg.what == 4101) {
                    LogUtil.e("客户端获取消息线程退出！！")
                }
                return
            }
            /*********作为服务端************/
            1 -> {
                // Unlike the client, the server connect path starts no heartbeat thread.
                if (msg.what == 4098) {
                    LogUtil.i("有客户端socket连接过来，连接成功！！")
                    owner.mIsSocketConnected = true
                    ObrevoSocket.mConnectNum++
                    if (!ObrevoSocket.mQueueHandleThreadRunning) {
                        mQueueThread?.join()
                        ObrevoSocket.mQueueHandleThreadRunning = true
                        mQueueThread = thread(block = QueueHandleRunnable)
                    }
                    // MTU 更新
                    if (owner.mIsSetP2pTcpMtu) {
                        ObrevoSocket.DATA_MAX_LENGTH = owner.mP2pTcpMtu - ObrevoSocket.FRAME_HEAD_LENGTH
                        LogUtil.i(
                            "Phone: now mP2pTcpMtu: " + owner.mP2pTcpMtu + ", new DATA_MAX_LENGTH: " +
                                    ObrevoSocket.DATA_MAX_LENGTH
                        )
                    } else {
                        ObrevoSocket.DATA_MAX_LENGTH = 65000 - ObrevoSocket.FRAME_HEAD_LENGTH
                    }
                    ObrevoSocket.mIsMTUSet = true
                    owner.mOnTcpStatusChangeListener?.statusChange(100)
                }
                if (msg.what == 4099) {
                    if (!owner.mIsSocketConnected) {
                        LogUtil.e("客户端socket连接断开、 不重回調")
                        return
                    }
                    LogUtil.e("客户端socket连接断开！！")
                    owner.mIsSocketConnected = false
                    ObrevoSocket.mIsMTUSet = false
                    owner.mOnTcpStatusChangeListener?.statusChange(101)
                    // The server shuts down the queue worker after the last connection in the same
                    // way as the client side.
                    ObrevoSocket.mConnectNum--
                    if (ObrevoSocket.mConnectNum == 0) {
                        ObrevoSocket.mQueueHandleThreadRunning = false
                        ObrevoSocket.mArrayBlockingQueue.add(Triple(0, Any(), null))
                    }
                    owner.mIsSocketConnected = false
                }
                if (msg.what == 4096) {
                    if (msg.arg1 == -1) {
                        LogUtil.i("input数据已经取完，没有数据可取！！")
                    } else {
                        val receiveMsg = msg.obj as ByteArray
                        if (receiveMsg.size >= 3 && receiveMsg[0] == (-18).toByte() && receiveMsg[2] == ObrevoSocket.mHugeDataModel.funcCode) {
                            owner.analysisReceiveData(receiveMsg)
                        } else {
                            //数据放到队列中，一个一个处理
                            ObrevoSocket.mArrayBlockingQueue.add(
                                Triple(
                                    2, receiveMsg, owner
                                )
                            )
                        }
                    }
                }
                if (msg.what == 20480) {
                    val fileTransfer = msg.obj as FileTransfer
                    LogUtil.i(
                        "服务端收到客户端发来的文件！！文件[路径：" + owner.mFileStorePath + "]:" +
                                "[名称：" + fileTransfer.fileName + "]," +
                                "[类型：" + fileTransfer.fileType + "]," +
                                "[大小：" + fileTransfer.fileSize + "]"
                    )
                    owner.mOnTcpStatusChangeListener?. onFileReceived(
                        owner.mFileStorePath!!, fileTransfer
                    )
                }
                if (msg.what == 4097) {
                    LogUtil.e("服务端获取消息线程退出！！")
                }
                return
            }
            /*********p2p udp************/
            else -> {
                if (msg.what == 12288) {
                    LogUtil.i("UDP收到对端发来的数据！！")
                    if (msg.arg1 == -1) {
                        LogUtil.i("UDP 接收数据已经取完，没有数据可取！！")
                    } else {
                        val receiveMsg = msg.obj as ByteArray
                        LogUtil.i("udp received dataLength is ${msg.arg1}, receivedMessage size is ${receiveMsg.size}")
                        // Only the first arg1 bytes are valid: a 2048-byte buffer with an arg1 of
                        // 120 forwards 120 bytes, and an arg1 beyond the array size makes subList
                        // throw IndexOutOfBoundsException.
                        owner.mUdpReceiveCallBack?.invoke(receiveMsg.toList().subList(0, msg.arg1).toByteArray())
                    }
                }
                if (msg.what == 12289) {
                    LogUtil.e("UDP服务端获取消息线程退出！！")
                }
                return
            }
        }
    }
}
