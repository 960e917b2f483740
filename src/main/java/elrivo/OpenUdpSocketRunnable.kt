package elrivo

import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketAddress

internal class OpenUdpSocketRunnable(private val owner: ObrevoSocket, private val mHostPort: Int, private val mRemoteIp: String) :
        () -> Unit {
    override fun invoke() {
        // Binding throws if the local port is already bound, and then no receive thread is
        // started.
        val socket = DatagramSocket(null as SocketAddress?)
        socket.reuseAddress = true
        try {
            socket.bind(InetSocketAddress(mHostPort))
        } catch (e: Exception) {
            socket.close()
            throw e
        }
        owner.mUdpSocket = socket
        // The receive thread reports to mP2pUdpMessageHandle.
        owner.mP2PUdpSocketThread = P2pUdpSocketThread(mRemoteIp, owner.mUdpSocket,
                owner.mP2pUdpMessageHandle)
        owner.mP2PUdpSocketThread?.start()
    }
}
