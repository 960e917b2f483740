package io.grpc.okhttp;

import com.transsion.tslrouter.home.HomeActivity;
import com.transsion.tslrouter.home.HomeWifiStateReceiver;

/**
 * The app's Runnable that R8 filed under gRPC's OkHttpServer name: one class whose int picks the
 * role. Role 6 is the router home's reconnect after Wi-Fi comes back (posted by its receiver).
 */
public final class OkHttpServer$$ExternalSyntheticLambda0 implements Runnable {
    public final Object f$0;
    public final int classId;

    public OkHttpServer$$ExternalSyntheticLambda0(Object f0, int classId) {
        this.f$0 = f0;
        this.classId = classId;
    }

    @Override
    public final void run() {
        if (classId == 6) {
            HomeActivity home = (HomeActivity) f$0;
            if (home.getWifiStateReceiver() instanceof HomeWifiStateReceiver) {
                ((HomeWifiStateReceiver) home.getWifiStateReceiver()).launchWifiConnect(home);
            }
        }
    }
}
