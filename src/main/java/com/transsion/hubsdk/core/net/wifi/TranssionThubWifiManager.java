/*
 * Forwards Wi-Fi calls to the remote ITranssionWifiManager service, which the constructor looks up
 * once by the name "tran_wifi_manager". Each method checks the cached proxy, delegates the call,
 * and catches RemoteException with a log line, so callers never see a binder failure.
 */
package com.transsion.hubsdk.core.net.wifi;

import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.hubsdk.TranServiceManager;
import com.transsion.hubsdk.interfaces.net.wifi.ITranssionWifiManagerAdapter;
import com.transsion.hubsdk.net.wifi.ITranssionWifiManager;

public class TranssionThubWifiManager implements ITranssionWifiManagerAdapter {
    private static final String TAG = TranssionThubWifiManager.class.getSimpleName();
    /**
     * Set once in the constructor and never refreshed. If the lookup yields null, every method
     * stays a no-op, or returns 0, for this object's lifetime.
     */
    private ITranssionWifiManager mService;

    public TranssionThubWifiManager() {
        mService = ITranssionWifiManager.Stub.asInterface(TranServiceManager.getServiceIBinder("tran_wifi_manager"));
    }

    @Override
    public int getCurrentRssiDbm() {
        // Returns 0 both when no service is bound and when the remote call fails, so a result of 0
        // cannot be told apart from a real reading of 0 dBm.
        if (mService != null) {
            try {
                return mService.getCurrentRssiDbm();
            } catch (RemoteException e) {
                Log.e(TAG, "getCurrentRssiDbm fail " + e);
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void notifyGameSceneType(String packageName, int type, int action) {
        if (mService != null) {
            try {
                mService.notifyGameSceneType(packageName, type, action);
            } catch (RemoteException e) {
                Log.e(TAG, "notifyGameSceneType fail " + e);
            }
        }
    }

    @Override
    public void registerDupTxCallback(Messenger messenger) {
        if (mService != null) {
            try {
                mService.registerDupTxCallback(messenger);
            } catch (RemoteException e) {
                Log.e(TAG, "registerDupTxCallback fail " + e);
            }
        }
    }

    @Override
    public void unregisterDupTxCallback(Messenger messenger) {
        if (mService != null) {
            try {
                mService.unregisterDupTxCallback(messenger);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterDupTxCallback fail " + e);
            }
        }
    }
}
