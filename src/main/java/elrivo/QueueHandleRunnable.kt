/*
 * A single worker drains ObrevoSocket.mArrayBlockingQueue while mQueueHandleThreadRunning holds,
 * sending or parsing through each triple's socket.
 */
package elrivo

import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.utils.LogUtil

internal object QueueHandleRunnable : () -> Unit {
    override fun invoke() {
        LogUtil.i("startQueueHandleThread thread start")
        while (ObrevoSocket.mQueueHandleThreadRunning) {
            // take() blocks until an item arrives, so stopping needs a queued item to wake it; a
            // tag-0 item matches no branch and is dropped.
            val data = ObrevoSocket.mArrayBlockingQueue.take()
            if (data != null) {
                // 1：发送数据，2：解析接收到的数据
                when (data.first) {
                    1 -> data.third?.sendTcpDataTruly(data.second as SendDataModel)
                    2 -> data.third?.let { it.analysisReceiveData(data.second as ByteArray) }
                }
            }
        }
        LogUtil.i("startQueueHandleThread thread finish")
    }
}
