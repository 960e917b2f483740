// Stand-in for the vendor Wi-Fi service's AIDL interface; asInterface finds only an in-process service (none here).
package com.transsion.hubsdk.net.wifi;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.RemoteException;

public interface ITranssionWifiManager extends IInterface {
    String DESCRIPTOR = "com.transsion.hubsdk.net.wifi.ITranssionWifiManager";

    int getCurrentRssiDbm() throws RemoteException;

    void notifyGameSceneType(String packageName, int type, int action) throws RemoteException;

    void registerDupTxCallback(Messenger messenger) throws RemoteException;

    void unregisterDupTxCallback(Messenger messenger) throws RemoteException;

    abstract class Stub {
        public static ITranssionWifiManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, unlike AIDL-generated asInterface, which wraps it
            // in a proxy.
            return local instanceof ITranssionWifiManager ? (ITranssionWifiManager) local : null;
        }
    }
}
