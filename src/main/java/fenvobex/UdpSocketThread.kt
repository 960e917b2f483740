package fenvobex

import android.os.Handler
import android.os.Message
import com.obrevo.protocol.utils.LogUtil
import java.net.DatagramPacket
import java.net.DatagramSocket

/**
 * Receives the datagrams that [remoteIp] sends to [socket] and hands each to [handler] as message
 * 12288 (obj the bytes, arg1 their length); 12289 once the socket is closed or the thread interrupted.
 */
class UdpSocketThread(
    private val remoteIp: String,
    private val socket: DatagramSocket?,
    private val handler: Handler?,
) : Thread() {

    override fun run() {
        val buffer = ByteArray(ObrevoP2pService.UDP_DEFAULT_MAX_MTU_SIZE)
        while (!isInterrupted && socket != null && !socket.isClosed) {
            try {
                val packet = DatagramPacket(buffer, buffer.size)
                socket.receive(packet)
                if (packet.address?.hostAddress != remoteIp) {
                    LogUtil.i("UdpSocketThread: datagram from ${packet.address?.hostAddress} dropped")
                    continue
                }
                val msg = Message.obtain()
                msg.what = ObrevoP2pService.UDP_SERVER_MSG_THREAD_RECEIVE_DATA
                msg.obj = packet.data.copyOf(packet.length)
                msg.arg1 = packet.length
                handler?.sendMessage(msg)
            } catch (e: Exception) {
                LogUtil.e("UdpSocketThread: receive stopped: ${e.message}")
                break
            }
        }
        handler?.sendEmptyMessage(ObrevoP2pService.UDP_SERVER_MSG_THREAD_INTERRUPTED)
    }
}
