/*
 * Adds a second optional listener, mStateChange, beside the power listener inherited from
 * BaseHandle.
 */
package com.transsion.baseanidialog.entity;

import kotlin.jvm.functions.Function1;

public final class LargeHandle extends BaseHandle {
    public Function1 mStateChange;
}
