/*
 * Reads and writes Android system properties by reflection on android.os.SystemProperties, whose
 * class is looked up once when this class loads. Each accessor resolves its matching static method
 * on first use, caches it in an instance field and then invokes it with the caller's arguments.
 * Getters return the caller's default when the call throws or returns an unexpected type, while
 * set only logs a failure.
 */
package com.transsion.hubsdk.aosp.os;

import android.os.RemoteException;
import android.util.Log;

import com.transsion.hubsdk.common.reflect.TranDoorMan;
import com.transsion.hubsdk.interfaces.os.ITranSystemPropertiesAdapter;

import java.lang.reflect.Method;

public class TranAospSystemProperties implements ITranSystemPropertiesAdapter {
    private static final String TAG = TranAospSystemProperties.class.getSimpleName();
    /**
     * Shared by all instances and used both to look up methods and as the invoke receiver.
     */
    private static Class<?> sClassName;
    /**
     * Filled lazily by the matching accessor; if a lookup leaves it null, the next call looks it
     * up again.
     */
    private Method mMethodNameGet = null;
    private Method mMethodNameGetInt = null;
    private Method mMethodNameGetLong = null;
    private Method mMethodNameGetBoolean = null;
    private Method mMethodNameSet = null;

    static {
        sClassName = TranDoorMan.getClass("android.os.SystemProperties");
    }

    @Override
    public String get(String key, String def) throws RemoteException {
        // Only the first call on an instance pays for the lookup, and later calls reuse the cached
        // Method.
        if (mMethodNameGet == null) {
            mMethodNameGet = TranDoorMan.getMethod(sClassName, "get", String.class, String.class);
        }
        String rtn = def;
        try {
            mMethodNameGet.setAccessible(true);
            // Method.invoke ignores the receiver for a static method, so passing the Class object
            // works.
            Object retObj = mMethodNameGet.invoke(sClassName, key, def);
            if (retObj != null && retObj instanceof String) {
                rtn = (String) retObj;
            }
        } catch (Throwable ex) {
            // fall back to the default value
        }
        return rtn;
    }

    @Override
    public boolean getBoolean(String key, boolean def) throws RemoteException {
        if (mMethodNameGetBoolean == null) {
            mMethodNameGetBoolean = TranDoorMan.getMethod(sClassName, "getBoolean", String.class, Boolean.TYPE);
        }
        boolean rtn = def;
        try {
            mMethodNameGetBoolean.setAccessible(true);
            Object retObj = mMethodNameGetBoolean.invoke(sClassName, key, def);
            if (retObj != null && retObj instanceof Boolean) {
                rtn = (boolean) retObj;
            }
        } catch (Throwable ex) {
            // fall back to the default value
        }
        return rtn;
    }

    @Override
    public int getInt(String key, int def) throws RemoteException {
        if (mMethodNameGetInt == null) {
            mMethodNameGetInt = TranDoorMan.getMethod(sClassName, "getInt", String.class, Integer.TYPE);
        }
        int rtn = def;
        try {
            mMethodNameGetInt.setAccessible(true);
            // For example, getInt("k", 5) returns 5 if invoke fails or returns a non-Integer.
            Object retObj = mMethodNameGetInt.invoke(sClassName, key, def);
            if (retObj != null && retObj instanceof Integer) {
                rtn = (int) retObj;
            }
        } catch (Throwable ex) {
            // fall back to the default value
        }
        return rtn;
    }

    @Override
    public long getLong(String key, long def) throws RemoteException {
        if (mMethodNameGetLong == null) {
            mMethodNameGetLong = TranDoorMan.getMethod(sClassName, "getLong", String.class, Long.TYPE);
        }
        long rtn = def;
        try {
            mMethodNameGetLong.setAccessible(true);
            Object retObj = mMethodNameGetLong.invoke(sClassName, key, def);
            if (retObj != null && retObj instanceof Long) {
                rtn = (long) retObj;
            }
        } catch (Throwable ex) {
            // fall back to the default value
        }
        return rtn;
    }

    @Override
    public void set(String key, String val) throws RemoteException {
        if (mMethodNameSet == null) {
            mMethodNameSet = TranDoorMan.getMethod(sClassName, "set", String.class, String.class);
        }
        try {
            mMethodNameSet.setAccessible(true);
            mMethodNameSet.invoke(sClassName, key, val);
        } catch (Throwable ex) {
            // Failures are only logged, and no exception reaches the caller.
            Log.e(TAG, "set fail " + ex);
        }
    }
}
