/*
 * Forwards platform BLE scan results and failures to the single BleScanTool given at construction.
 * Each individual result goes to the tool's analysisScanResult. A failure code is logged and
 * passed on to the tool's file-transfer controller when one is set.
 */
package quavivik;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.obrevo.protocol.ble.BleScanTool;
import com.obrevo.protocol.nfbd.TranFileTransferController;
import com.obrevo.protocol.utils.LogUtil;

import java.util.List;

public final class ObrevoScanCallback extends ScanCallback {
   public
   final BleScanTool tool;

   public ObrevoScanCallback(BleScanTool bleScanTool) {
      this.tool = bleScanTool;
   }

   @Override
   public void onBatchScanResults(List<ScanResult> list) {
      super.onBatchScanResults(list);
      if (list != null) {
         for (ScanResult scanResult : list) {
         }
      }
   }

   @Override
   public void onScanFailed(int i) {
      super.onScanFailed(i);
      LogUtil.INSTANCE.e("onScanFailed errorCode:" + i);
      // The controller is read once into a local, so the null check and the call below act on the
      // same object.
      TranFileTransferController mFileTransferController = this.tool.mFileTransferController;
      if (mFileTransferController != null) {
         mFileTransferController.onScanFailed(i);
      }
   }

   @Override
   public void onScanResult(int i, ScanResult scanResult) {
      super.onScanResult(i, scanResult);
      // Every single result is handed over unfiltered; any filtering happens inside
      // analysisScanResult.
      this.tool.analysisScanResult(scanResult);
   }
}
