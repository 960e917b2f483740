package com.obrevo.protocol.model

/**
 * State of the one large transfer (file, picture) that is sent in many frames: its function code
 * (-1 when none), whether the peer confirmed the last frame, the last frame's index and the bytes
 * sent so far.
 */
data class HugeDataModel(
    var funcCode: Byte,
    var isRemoteReceivedSuccess: Boolean,
    var dataPackageIndex: Int,
    var dataSendOffset: Int,
) {
    /** Back to the idle state once the last frame of a transfer is out. */
    fun reset() {
        funcCode = -1
        isRemoteReceivedSuccess = true
        dataPackageIndex = -1
        dataSendOffset = 0
    }
}
