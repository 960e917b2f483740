package com.obrevo.protocol.model.base;

import java.util.List;

/**
 * For frames whose size comes from the bytes through setFrameVariableSize.
 */
public abstract class DynamicLongDataFeature<T extends BaseDataModel> extends LongDataFeature<T> {
    public abstract int getFrameConstantSize();

    public abstract int getVariableFlagLen();

    public abstract void setFrameVariableSize(List<Byte> byteList);
}
