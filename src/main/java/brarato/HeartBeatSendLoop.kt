/*
 * While owner.mHeartBeatSendThreadRunning holds, sends a one-byte zero frame once 30 seconds pass
 * since owner.mLastSendTimeStamp, sleeping out the remaining gap between checks.
 */
package brarato

import com.obrevo.protocol.utils.LogUtil

/** Heart beat send loop: sends a heartbeat frame every 30s. */
class HeartBeatSendLoop(
    val owner: SppControl,
) : () -> Unit {

    override fun invoke() {
        LogUtil.i("startHeartBeatSendThread thread start")
        owner.mLastSendTimeStamp = System.currentTimeMillis()
        while (owner.mHeartBeatSendThreadRunning) {
            val now = System.currentTimeMillis()
            // Seconds are truncated, so 29.9 s counts as 29. It then sleeps 1 s and checks again.
            val elapsedSec = ((now - owner.mLastSendTimeStamp) / 1000).toInt()
            if (elapsedSec >= 30) {
                LogUtil.i("startHeartBeatSendThread: send heart beat now")
                owner.clientSendData(byteArrayOf(0))
                owner.mLastSendTimeStamp = now
            } else {
                Thread.sleep(
                    (30 - elapsedSec) * 1000L,
                )
            }
        }
        LogUtil.i("startHeartBeatSendThread thread finish")
    }
}
