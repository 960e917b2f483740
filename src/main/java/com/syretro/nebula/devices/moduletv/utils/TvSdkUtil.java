/*
 * Static helpers for a TV casting feature: they forward playback commands to a service, initialise
 * the Lelink source SDK and probe a TV address over TCP. All state sits in static fields shared
 * across the process. initTvSdk records the caller's listener in mUserBindListener first, then
 * binds the SDK with the shared mBindListener.
 */
package com.syretro.nebula.devices.moduletv.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.jieli.jl_bt_ota.impl.LelinkBindListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import oneid.Intrinsics;

public abstract class TvSdkUtil {

    public static final long CONNECT_TIMEOUT = TimeUnit.SECONDS.toMillis(5);
    public static final LelinkBindListener mBindListener = new LelinkBindListener(24);
    public static boolean mHasInit;
    public static LelinkServiceInfo mSelectedDeviceInfo;
    public static Function1 mUserBindListener;

    /**
     * Writes action_mode and seek_position into the caller's intent, changing it in place, and
     * starts that intent as a service.
     */
    public static void actionForTv(Context context, Intent intent, int actionMode, int seekPosition) {
        Intrinsics.checkNotNullParameter(context, "context");
        intent.putExtra("action_mode", actionMode);
        intent.putExtra("seek_position", seekPosition);
        context.startService(intent);
    }

    public static void initTvSdk(Application application, Function1 userBindListener) {
        Intrinsics.checkNotNullParameter(application, "context");
        // A later call replaces the listener stored earlier.
        mUserBindListener = userBindListener;
        LelinkSourceSDK.getInstance().setSdkInitInfo(application, "YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET").setBindSdkListener(mBindListener).bindSdk();
    }

    /** Returns whether a TCP connection to the given address can be opened within the timeout. */
    public static boolean tcpCheckTvState(String ip, int port) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        Socket socket = null;
        try {
            socket = new Socket();
            socket.setReuseAddress(true);
            // CONNECT_TIMEOUT is 5000 ms and serves as both the read timeout and the connect
            // timeout; the int cast is exact at that size.
            int timeout = (int) CONNECT_TIMEOUT;
            socket.setSoTimeout(timeout);
            socket.connect(new InetSocketAddress(ip, port), timeout);
            return true;
        } catch (Exception e) {
            LogUtil.INSTANCE.e("error:" + e.getMessage());
            return false;
        } finally {
            // Runs on every path, including after a successful connect, so the probe leaves no
            // connection open.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    LogUtil.INSTANCE.e("error:" + e.getMessage());
                }
            }
        }
    }

}
