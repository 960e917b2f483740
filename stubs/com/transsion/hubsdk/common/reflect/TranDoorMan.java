// Stand-in for the OS hub SDK's reflection helper: class and method look-ups that return null
// instead of throwing when the name is not there.
package com.transsion.hubsdk.common.reflect;

import java.lang.reflect.Method;

public final class TranDoorMan {
    private TranDoorMan() {
    }

    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getDeclaredMethod(name, parameterTypes);
        } catch (Throwable e) {
            return null;
        }
    }
}
