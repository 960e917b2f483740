package com.obrevo.protocol.model.base

/**
 * For frames whose size comes from the bytes through setFrameVariableSize.
 */
abstract class DynamicLongDataFeature<T : BaseDataModel> : LongDataFeature<T>() {
    abstract val frameConstantSize: Int
    abstract val variableFlagLen: Int
    abstract fun setFrameVariableSize(byteList: List<Byte>)
}
