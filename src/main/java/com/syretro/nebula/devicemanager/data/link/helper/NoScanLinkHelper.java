/*
 * Link helper for devices that are never scanned. Starting or stopping a scan only logs an error,
 * and it reports support only for the model that ScanModel gives as the no-scan model.
 */
package com.syretro.nebula.devicemanager.data.link.helper;

import com.syretro.nebula.devicemanager.data.utils.LogUtil;
import com.syretro.nebula.librarybase.utils.ScanModel;
import com.syretro.nebula.link.BaseLinkHelper;

public final class NoScanLinkHelper extends BaseLinkHelper {
    public final String TAG = "NoScanLinkHelper";

    @Override
    public void startScan() {
        LogUtil.INSTANCE.e(this.TAG + " can not startScan ");
    }

    @Override
    public void stopScan(boolean flag) {
        LogUtil.INSTANCE.e(this.TAG + " can not stopScan");
    }

    @Override
    public boolean isSupportScanModel(int scanModel) {
        // Exact match against the no-scan value; every other scan model returns false.
        return ScanModel.INSTANCE.getNoScanModel() == scanModel;
    }
}
