/*
 * Tracks Wi-Fi network state broadcasts for the home screen: a drop from connected closes the
 * shared TCPClient connection, and a connect logs and, two seconds later, runs a task on the
 * HomeActivity handler. The wifiConnected flag carries the last seen state from one broadcast to
 * the next.
 */
package com.transsion.tslrouter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;
import com.syretro.nebula.librarybase.utils.LogUtil;
import com.transsion.iot.communication.tcp.TCPClient;
import com.transsion.tslrouter.home.HomeActivity;
import com.transsion.tslrouter.home.HomeWifiStateReceiver;

import io.grpc.okhttp.OkHttpServer$$ExternalSyntheticLambda0;

public abstract class WifiStateChangeBroadcastReceive extends BroadcastReceiver {

    /**
     * Set true on CONNECTED and false on DISCONNECTED; it starts false, so a disconnect seen
     * before any connect leaves the TCP client alone.
     */
    public boolean wifiConnected;

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String intentAction = intent.getAction();
        // Only network-state broadcasts are handled, and within them any state other than
        // DISCONNECTED or CONNECTED, such as CONNECTING, changes nothing.
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intentAction)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (NetworkInfo.State.DISCONNECTED.equals(networkInfo.getState())) {
                //wifi断开
                if (wifiConnected) {
                    // Reached only when the flag was true, so repeated DISCONNECTED broadcasts
                    // disconnect once; the cast requires this receiver to be a
                    // HomeWifiStateReceiver.
                    HomeWifiStateReceiver receiver = (HomeWifiStateReceiver) this;
                    LogUtil.INSTANCE.i(HomeActivity.getTag(receiver.homeActivity) + " wifiDisconnect");
                    String ip = TCPClient.ip;
                    TCPClient.disconnect();
                }
                wifiConnected = false;
            } else if (NetworkInfo.State.CONNECTED.equals(networkInfo.getState())) {
                //wifi连接上了
                HomeWifiStateReceiver receiver = (HomeWifiStateReceiver) this;
                GlobalLogUtil logUtil = LogUtil.INSTANCE;
                HomeActivity activity = receiver.homeActivity;
                logUtil.i(HomeActivity.getTag(activity) + " wifiConnect");
                // Posted on every CONNECTED broadcast, even when the flag is already true, with a
                // 2000 ms delay.
                HomeActivity.getHandler(activity).postDelayed(new OkHttpServer$$ExternalSyntheticLambda0(activity, 6), 2000L);
                wifiConnected = true;
            }
        }
    }
}
