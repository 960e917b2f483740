package com.transsion.hubsdk.interfaces.net.wifi;

import android.os.Messenger;

/**
 * Dup tx callbacks are delivered to the registered Messenger; pass that same Messenger to
 * unregisterDupTxCallback to stop them.
 */
public interface ITranssionWifiManagerAdapter {

    void notifyGameSceneType(String process, int result, int gameType);

    /**
     * get current rssi in dbm
     */
    int getCurrentRssiDbm();

    /**
     * register a messenger for dup tx callbacks.
     */
    void registerDupTxCallback(Messenger messenger);

    /**
     * unregister a messenger for dup tx callbacks.
     */
    void unregisterDupTxCallback(Messenger messenger);
}
