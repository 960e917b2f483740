package obrevo_wifi

import com.obrevo.protocol.utils.LogUtil
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import prirovan.KolunScannerManager

/**
 * Run by a timer while the phone's hotspot is on (Kolun scanner state 13). Once the hotspot is
 * off, onApClosed runs; while it stays on, each run counts one poll in polls (starting at start),
 * and after MAX_POLLS polls onApStillOpen runs. Either way the task cancels itself, so it runs no
 * more.
 */
class ApWaitTimerTask(
    private val polls: Ref.IntRef,
    start: Int,
    private val onApClosed: () -> Unit,
    private val onApStillOpen: () -> Unit,
) : TimerTask() {

    init {
        polls.element = start
    }

    override fun run() {
        if (KolunScannerManager.getInstance().getWifiApState() != AP_STATE_ENABLED) {
            LogUtil.i("hotspot is off after ${polls.element} polls")
            cancel()
            onApClosed()
            return
        }
        polls.element++
        if (polls.element >= MAX_POLLS) {
            LogUtil.i("hotspot still on after ${polls.element} polls")
            cancel()
            onApStillOpen()
        }
    }

    companion object {
        // WifiManager.WIFI_AP_STATE_ENABLED
        private const val AP_STATE_ENABLED = 13

        // 30 polls of 100 ms: 3 s
        private const val MAX_POLLS = 30
    }
}
