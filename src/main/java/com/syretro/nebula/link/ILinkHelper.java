/*
 * Adds setup and scanning to the connect helper: initLinkHelper takes a context, a coroutine
 * scope, a sink for scan data and a connect helper. isSupportScanModel checks a model code, and
 * startScan and stopScan run the scan.
 */
package com.syretro.nebula.link;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

public interface ILinkHelper extends ILinkConnectHelper {

    /**
     * 初始化
     */
    void initLinkHelper(Context context, CoroutineScope coroutineScope, ILinkHelperScanDataTransfor iLinkHelperScanDataTransfor, ILinkConnectHelper iLinkConnectHelper);

    /**
     * 是否支持扫码扫描模式
     */
    boolean isSupportScanModel(int modelCode);

    /**
     * 开始扫描
     *
     */
    void startScan();

    /**
     * 停止扫描
     *
     */
    void stopScan(boolean force);
}
