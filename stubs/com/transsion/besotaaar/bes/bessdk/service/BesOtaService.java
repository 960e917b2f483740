// Stand-in for the BES OTA SDK's BesOtaService (not served by any Maven registry): one upgrade of
// one device, with the state its caller sets up. startConnect opens the SPP link to the device
// (on a worker thread); this stand-in has no BES OTA protocol, so once the link is tried the
// upgrade ends as failed (status STATUS_FAILED) and the success callback is never called.
package com.transsion.besotaaar.bes.bessdk.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.syretro.nebula.devices.tws.device.BesOTACallBack;
import com.transsion.besotaaar.bes.bessdk.service.base.BesServiceConfig;
import com.transsion.besotaaar.bes.sdk.utils.OTAStatus;

public class BesOtaService {
    public final String TAG = "BesOtaService";
    public final BesServiceConfig mConfig;
    public final BesOTACallBack mBesOtaCallBack;
    public final Context mContext;

    public Object mOtaLock;
    public volatile OTAStatus mOTAStatus = OTAStatus.STATUS_UNKNOWN;
    public String progress;
    public int curOtaResult;
    public int notifyRetryTimes;
    public int connectRetryTimes;
    public int getVersionRetryTimes;
    public int getCrcConfirmRetryTimes;
    public int getProtocolRetryTimes;
    public int setUserRetryTimes;
    public boolean sendPackageWithAck;
    public int crcPackageRetryTimes;
    public int USER_FLAG;
    public boolean currentOrLegacy;
    public int curUpgateType;
    public int curUser;
    public long sppSendDataDelay;
    public int imageSideSelection;
    public boolean isWithoutResponse;
    public String roleSwitchRandomID;
    public boolean roleSwitchDisconnect;
    public boolean scanSuccess;
    public ScanCallback mCallback;
    public Handler besOtaMsgHandler;
    public int sppRoleSwitchTimes;
    public BesOtaCMD mOtaCMD;
    public BluetoothLeScanner mLeScanner;
    private volatile BluetoothSocket socket;

    public BesOtaService(BesServiceConfig config, BesOTACallBack callBack, Context context) {
        this.mConfig = config;
        this.mBesOtaCallBack = callBack;
        this.mContext = context;
    }

    public void LOG(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void startConnect(BesServiceConfig config) {
        callBackOTAStatusChanged(mOTAStatus = OTAStatus.STATUS_STARTED);
        String address = config.getDevice().deviceMAC;
        new Thread(() -> {
            BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            try {
                if (adapter == null || !adapter.isEnabled()) {
                    LOG(TAG, "startConnect: Bluetooth is off");
                } else {
                    socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(config.getServiceUUID());
                    socket.connect();
                    LOG(TAG, "startConnect: linked to " + address + ", no BES OTA protocol in this stand-in");
                }
            } catch (Exception e) {
                LOG(TAG, "startConnect: " + e);
            }
            if (mOTAStatus != OTAStatus.STATUS_CANCELED) {
                callBackOTAStatusChanged(mOTAStatus = OTAStatus.STATUS_FAILED);
            }
            closeSocket();
        }, "BesOtaService").start();
    }

    public void callBackOTAStatusChanged(OTAStatus status) {
        LOG(TAG, "OTA status: " + status);
    }

    private void closeSocket() {
        BluetoothSocket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }

    public void destoryVariable() {
        closeSocket();
        if (besOtaMsgHandler != null) besOtaMsgHandler.removeCallbacksAndMessages(null);
        mOtaCMD = null;
    }
}
