/*
 * On each broadcast, hands the WifiManager's current scan results to
 * WifiScanTool.analysisScanResult on a coroutine.
 */
package ixvilia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.WifiScanTool
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 收到广播后 把wifi扫描结果交给WifiScanTool解析
 */
class WifiScanReceiver(val tool: WifiScanTool) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // GlobalScope ties the work to no lifecycle, so it outlives onReceive; scanResults is read
        // twice, so the logged count may differ from the analysed list.
        GlobalScope.launch {
            LogUtil.i("wifi scan result:" + tool.mWifiManager.scanResults.size)
            tool.analysisScanResult(tool.mWifiManager.scanResults)
        }
    }
}
