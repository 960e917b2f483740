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

    /**
     * Starts a new reply: sets its callback and drops any partial one.
     */
    public void expectReply(Function2<? super T, ? super Boolean, kotlin.Unit> method) {
        mMethod = method;
        mByteArrayBuff = null;
        mPacketIndex = -1;
    }

    public abstract int getFrameSize();

    /**
     * Builds the model of type T from the supplied bytes.
     */
    public abstract T getInstance(List<Byte> data);
}
