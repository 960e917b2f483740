package fenvobex

/** The service's message handler (0 TCP client, 1 TCP server, else UDP), R8's elrivo.SocketHandler. */
internal typealias P2pMessageHandler = elrivo.SocketHandler

/** The heartbeat loop of the client link, R8's elrivo.HeartBeatRunnable. */
internal typealias HeartBeatSendTask = elrivo.HeartBeatRunnable

/** Accepts the peer and reads its data (messages 4096-4099), the library's tcp.ServerSocketThread. */
typealias TcpSilentServerSocketThread = tcp.ServerSocketThread

/** Connects to the peer and reads its data (messages 4098-4101), the library's tcp.ClientSocketThread. */
typealias TcpSilentClientSocketThread = tcp.ClientSocketThread
