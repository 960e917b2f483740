/*
 * Exposes BLE scan control through one shared object. The application context and the active scan
 * controller are held in static fields. startScan creates the controller on first use, choosing
 * its type from the host app's package name, a client check, and whether mIotBleSdkConfig is set,
 * then delegates. The other methods delegate to the existing controller, or log and return when
 * none exists, so mContext must be set and startScan called before callbacks registered here take
 * effect. release drops the controller so the next startScan builds a new one.
 */
package com.transsion.iotservice.sdk.ble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.transsion.iotservice.sdk.ble.internal.ability.scan.KolunBleBleScanUseCase;
import com.transsion.iotservice.sdk.ble.internal.base.scan.BaseBleScanController;
import com.transsion.iotservice.sdk.ble.internal.base.scan.IBleScanCallback;
import com.transsion.iotservice.sdk.ble.internal.base.scan.IBleScanController;
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.client.BleBleScanClientUseCase;
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.client.ClientBleScanContorller;
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service.scan.ServiceBleScanContorller;
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.system.TwsBleScanContorller;
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.system.TwsModelBleScanContorller;
import com.transsion.iotservice.sdk.ble.internal.factory.BleControllerFactory;

import java.util.List;

import oneid.Intrinsics;

/**
 * 蓝牙扫描管理类
 * <p>
 * 用于：
 * 1：管理sdk 传入进来的参数
 * 2：管理蓝牙扫描接口控制
 */
public final class IotBleSdk implements IBleScanController {

    //被集成的app上下文
    @SuppressLint("StaticFieldLeak")
    public static Application mContext;

    //蓝牙扫描昂控制管理
    public static BaseBleScanController mBleScanController;

    /**
     * Single shared instance; all state lives in static fields, so every caller sees the same
     * context, controller and config.
     */
    public static final IotBleSdk INSTANCE = new IotBleSdk();

    @Override
    public void registerScanCallback(IBleScanCallback iBleScanCallback) {
        Intrinsics.checkNotNullParameter(iBleScanCallback, "iBleScanCallback");
        // A callback registered before any controller exists is dropped, not queued; register
        // after the first startScan.
        if (mBleScanController == null) {
            Log.w("",
                    "registerScanCallback fail BleScanController is null Thread:" + Thread.currentThread().getName() + "|" + Thread.currentThread().getId() + " ");
            return;
        }
        mBleScanController.registerScanCallback(iBleScanCallback);
    }

    @Override
    public void release() {
        Log.w("",
                "release Thread:" + Thread.currentThread().getName() + "|" + Thread.currentThread().getId() + " ");
        // The controller is released before the reference is cleared, and clearing it makes the
        // next startScan pick and build a controller again.
        if (mBleScanController != null) {
            mBleScanController.release();
        }
        mBleScanController = null;
    }

    @Override
    public void startScan(List list, ScanSettings settings) {
        // Without a context nothing is created or scanned; the call only logs.
        if (mContext == null) {
            Log.w("",
                    "startScan fail mContext is null Thread:" + Thread.currentThread().getName() + "|" + Thread.currentThread().getId() + " ");
            return;
        }
        // 按运行环境创建扫描控制器
        if (mBleScanController == null) {
            // Selection is checked in order: an exact match of the package name checked here picks
            // the service controller; otherwise the client check; otherwise the config decides.
            Context applicationContext = mContext.getApplicationContext();
            BaseBleScanController controller;
            if (applicationContext.getPackageName().equals("com.transsion.iotservice")) {
                Log.d("BleScanControllerFactory",
                        "createScanController is examplecorp Service Thread:" + Thread.currentThread().getName() + "|" + Thread.currentThread().getId() + " ");
                controller = new ServiceBleScanContorller(applicationContext);
            } else if (BleControllerFactory.isClient(applicationContext)) {
                Log.d("BleScanControllerFactory",
                        "createScanController is examplecorp Client Thread:" + Thread.currentThread().getName() + "|" + Thread.currentThread().getId() + " ");
                ClientBleScanContorller clientController = new ClientBleScanContorller(applicationContext);
                controller = clientController;
                // The client use case is assigned straight into the controller's field after
                // construction, before the controller is stored or used.
                clientController.mBleBleScanClientUseCase = new BleBleScanClientUseCase(applicationContext);
            } else {
                Log.d("BleScanControllerFactory",
                        "createScanController not examplecorp device Thread:" + Thread.currentThread().getName() + "|" + Thread.currentThread().getId() + " ");
                // Only whether mIotBleSdkConfig is null is read. A non-null value picks the model
                // controller with the timing and handler fields set below, and null picks the
                // plain controller.
                if (mIotBleSdkConfig != null) {
                    TwsModelBleScanContorller twsModelController = new TwsModelBleScanContorller(applicationContext);
                    controller = twsModelController;
                    twsModelController.continuousScanningTime = 10000L;
                    twsModelController.mScanTime = 4000L;
                    twsModelController.mStopTime = 6000L;
                    // Anything the controller posts to this handler runs on the main thread,
                    // whichever thread called startScan.
                    twsModelController.mHandler = new Handler(Looper.getMainLooper());
                    twsModelController.mScanUseCase = new KolunBleBleScanUseCase(applicationContext, 1);
                } else {
                    controller = new TwsBleScanContorller(applicationContext);
                }
            }
            // The chosen controller is cached, so later changes to mContext or mIotBleSdkConfig
            // have no effect until release clears it.
            mBleScanController = controller;
        }
        if (mBleScanController == null) {
            Log.w("",
                    "startScan fail BleScanController is null Thread:" + Thread.currentThread().getName() + "|" + Thread.currentThread().getId() + " ");
            return;
        }
        // The filter list and settings pass to the controller unchanged.
        mBleScanController.startScan(list, settings);
    }

    @Override
    public void stopScan() {
        // Calling stopScan before any startScan, or after release, only logs.
        if (mBleScanController == null) {
            Log.w("",
                    "stopScan fail BleScanController is null Thread:" + Thread.currentThread().getName() + "|" + Thread.currentThread().getId() + " ");
            return;
        }
        mBleScanController.stopScan();
    }

    @Override
    public void unregisterScanCallback(IBleScanCallback iBleScanCallback) {
        Intrinsics.checkNotNullParameter(iBleScanCallback, "iBleScanCallback");
        if (mBleScanController == null) {
            Log.w("",
                    "unregisterScanCallback fail BleScanController is null Thread:" + Thread.currentThread().getName() + "|" + Thread.currentThread().getId() + " ");
            return;
        }
        mBleScanController.unregisterScanCallback(iBleScanCallback);
    }

    //sdk配置
    public static IotBleSdk mIotBleSdkConfig = null;
}
