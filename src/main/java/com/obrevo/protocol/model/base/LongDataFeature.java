package com.obrevo.protocol.model.base;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * mPacketIndex starts at -1 until an index is assigned.
 */
public abstract class LongDataFeature<T extends BaseDataModel> {
    public int mPacketIndex = -1;
    public List<Byte> mByteArrayBuff = null;
    public Function2<? super T, ? super Boolean, kotlin.Unit> mMethod = null;

    public abstract int getFrameSize();

    /**
     * Builds the model of type T from the supplied bytes.
     */
    public abstract T getInstance(List<Byte> data);
}
