package elrivo

import java.net.DatagramSocket

internal class OpenUdpSocketRunnable(private val owner: ObrevoSocket, private val mHostPort: Int, private val mRemoteIp: String) :
        () -> Unit {
    override fun invoke() {
        // The constructor throws if the local port is already bound, and then no receive thread is
        // started.
        owner.mUdpSocket = DatagramSocket(mHostPort)
        owner.mUdpSocket?.reuseAddress = true
        // The receive thread reports to mP2pUdpMessageHandle.
        owner.mP2PUdpSocketThread = P2pUdpSocketThread(mRemoteIp, owner.mUdpSocket,
                owner.mP2pUdpMessageHandle)
        owner.mP2PUdpSocketThread?.start()
    }
}
