/*
 * Callback target that a Function0 wrapper calls each time it is invoked.
 */
package com.syretro.nebula.family.generated.callback;

public interface Function0$Listener {

    void _internalCallbackInvoke();
}
