package com.syretro.nebula.process;

import com.syretro.nebula.device.SybenexDevice;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * One scanner: prepared with a pid list, then started and stopped.
 */
public interface IScanProcessor {
    /**
     * 准备扫描
     * @param pidList 需要扫描设备范围
     * @return  false 不需要扫描
     */
    boolean onScanReady(@NotNull ArrayList<Integer> pidList);


    /**
     * 开始扫描
     */
    SybenexDevice.ScanOperateState startScan();

    /**
     * 停止扫描
     *
     */
    void stopScan();
}
