/*
 * Sends a byte array over UDP through the owner's finalSendUdpData, split into chunks of at most
 * 65000 bytes.
 */
package elrivo

import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil

internal class SendUdpDataRunnable(private val owner: ObrevoSocket, private val mIp: String, private val mPort: Int, private val data: ByteArray) : () -> Unit {
    override fun invoke() {
        var remainList = data.toList()
        val maxSize = 65000
        // For 140000 bytes the sends are 65000, 65000, then 10000; an empty array still makes one
        // empty send.
        while (remainList.size > maxSize) {
            owner.finalSendUdpData(mIp, mPort, remainList.take(maxSize).toByteArray())
            remainList = remainList.drop(maxSize)
        }
        LogUtil.i("sendUdpData: $mIp, $mPort, data :");
        DataTransformUtil.print(remainList.toByteArray())
        owner.finalSendUdpData(mIp, mPort, remainList.toByteArray())
    }
}
