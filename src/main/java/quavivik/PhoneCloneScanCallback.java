/*
 * Forwards BLE scan results to the DataBleScanTool singleton for phone-clone discovery. On a scan
 * failure it hands the registered PhoneCloneInfo callback an info object that carries the error
 * code.
 */
package quavivik;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.obrevo.protocol.ble.DataBleScanTool;
import com.obrevo.protocol.model.PhoneCloneInfo;
import com.obrevo.protocol.utils.LogUtil;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PhoneCloneScanCallback extends ScanCallback {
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
        Function1 function1;
        super.onScanFailed(i);
        LogUtil.INSTANCE.e("onScanFailed errorCode:" + i);
        // The failure object gets fixed -1, false, null and 0 values for every argument except the
        // last, which holds the platform error code. Nothing is reported when no callback is
        // registered.
        if (DataBleScanTool.mPhoneCloneInfoScanCallback != null && (function1 = DataBleScanTool.mPhoneCloneInfoScanCallback) != null) {
            function1.invoke(new PhoneCloneInfo(-1, false, -1, -1, null, null, null, null, null, 0, false, i));
        }
    }

    @Override
    public void onScanResult(int i, ScanResult scanResult) {
        super.onScanResult(i, scanResult);
        // Results are analysed through the shared singleton, not through a tool passed in.
        DataBleScanTool.INSTANCE.analysisScanResult(scanResult);
    }
}
