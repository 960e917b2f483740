package com.obrevo.protocol.model

/**
 * One command waiting in the send queue: its function code, whether it is the confirmation of a
 * received packet, whether the peer must confirm it, and its payload before framing.
 */
data class SendDataModel(
    val funcCode: Byte,
    val isResponseConfirmPacket: Boolean,
    val isNeedResponseConfirm: Boolean,
    val sendArray: ByteArray,
)
