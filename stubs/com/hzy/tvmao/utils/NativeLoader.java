// Stand-in for the Kookong IR SDK's native library loader. The SDK's native library is not part
// of this build, so a missing library is logged instead of thrown; its native methods then fail
// when called.
package com.hzy.tvmao.utils;

import android.util.Log;

public class NativeLoader {
    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.w("KookongSDK", "native library " + name + " not available: " + e.getMessage());
            return false;
        }
    }
}
