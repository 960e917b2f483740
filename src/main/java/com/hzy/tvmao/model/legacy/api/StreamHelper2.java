/*
 * Loads the kksdk native library when the class is first used and exposes its class-synchronized
 * encode, decode and init calls.
 */
package com.hzy.tvmao.model.legacy.api;

import android.content.Context;

import com.hzy.tvmao.utils.NativeLoader;

public class StreamHelper2 {
    static {
        NativeLoader.loadLibrary("kksdk");
    }

    synchronized public static native byte[] dec(byte[] data);

    synchronized public static native byte[] enc(byte[] data);

    synchronized public static native boolean init(Context context, String parent);
}
