package com.obrevo.protocol.model.base

/**
 * mPacketIndex starts at -1 until an index is assigned.
 */
abstract class LongDataFeature<T : BaseDataModel> {
    var mPacketIndex = -1
    abstract val frameSize: Int
    var mByteArrayBuff: List<Byte>? = null
    var mMethod: ((Any?, Any?) -> Unit)? = null
    /**
     * Builds the model of type T from the supplied bytes.
     */
    abstract fun getInstance(data: List<Byte>): T
}
