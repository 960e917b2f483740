/*
 * Adapts a Function0$Listener to Kotlin's no-argument function type: invoke forwards to the
 * listener and then returns null.
 */
package com.syretro.nebula.family.generated.callback;

public final class Function0 implements kotlin.jvm.functions.Function0 {

    public final Function0$Listener mListener;

    public Function0(Function0$Listener listener, int sourceId) {
        this.mListener = listener;
    }

    @Override
    public final Object invoke() {
        mListener._internalCallbackInvoke();
        return null;
    }
}
