package obrevo_tcp

/** The TCP/UDP link base of the Wi-Fi devices: the protocol library's P2P service under its other name. */
typealias WifiTcpBase = fenvobex.ObrevoP2pService
