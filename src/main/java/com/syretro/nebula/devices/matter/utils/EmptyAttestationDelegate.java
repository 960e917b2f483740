/*
 * Acts as both a device-attestation delegate and an open-commissioning callback, and each of its
 * handlers only checks or logs. The attestation handler does nothing past rejecting a null info,
 * while the pairing-window error and success outcomes are logged through LogUtil.INSTANCE.i.
 */
package com.syretro.nebula.devices.matter.utils;

import chip.devicecontroller.AttestationInfo;
import chip.devicecontroller.DeviceAttestationDelegate;
import chip.devicecontroller.OpenCommissioningCallback;

import oneid.Intrinsics;

public final class EmptyAttestationDelegate implements DeviceAttestationDelegate, OpenCommissioningCallback {


    @Override
    public void onDeviceAttestationCompleted(long devicePointer, AttestationInfo attestationInfo, int errorCode) {
        Intrinsics.checkNotNullParameter(attestationInfo, "attestationInfo");
    }

    /**
     * Open Pairing Window异常情况
     *
     * @param status   错误码
     * @param deviceId 设备 id
     */
    @Override
    public void onError(int status, long deviceId) {
        LogUtil.INSTANCE.i("openPairingWindowCallback onError:deviceId:" + deviceId + "  status:" + status);
    }

    @Override
    public void onSuccess(long deviceId, String manualCode, String qrCode) {
        // The log line carries the device id and both pairing codes exactly as they were received.
        LogUtil.INSTANCE.i("openPairingWindowCallback onSuccess:deviceId:" + deviceId + "  manualPairingCode:" + manualCode + " qrCode:" + qrCode + " ");
    }
}
