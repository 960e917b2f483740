package elrivo

/** The P2P link whose handler, heartbeat and queue R8 filed here: fenvobex's ObrevoP2pService. */
internal typealias ObrevoSocket = fenvobex.ObrevoP2pService

/** The UDP receive thread that OpenUdpSocketRunnable starts: fenvobex's UdpSocketThread. */
internal typealias P2pUdpSocketThread = fenvobex.UdpSocketThread
