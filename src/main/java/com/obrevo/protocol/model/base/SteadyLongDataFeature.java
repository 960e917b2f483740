package com.obrevo.protocol.model.base;

/**
 * For frames of a fixed size: getFrameSize alone tells how many bytes one model takes.
 */
public abstract class SteadyLongDataFeature<T extends BaseDataModel> extends LongDataFeature<T> {
}
