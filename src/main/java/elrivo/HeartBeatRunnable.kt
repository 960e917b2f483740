/*
 * Runs an ObrevoSocket's heartbeat loop, sending a one-byte zero heartbeat once 30 or more seconds
 * have passed since mLastSendTimeStamp. Waits are one-second sleeps, so clearing
 * mHeartBeatSendThreadRunning ends the loop within about a second.
 */
package elrivo

import com.obrevo.protocol.utils.LogUtil

internal class HeartBeatRunnable(private val owner: ObrevoSocket) : () -> Unit {
    override fun invoke() {
        LogUtil.i("startHeartBeatSendThread thread start")
        // Resetting first means the first heartbeat waits a full 30 s.
        owner.mLastSendTimeStamp = System.currentTimeMillis()
        while (owner.mHeartBeatSendThreadRunning) {
            val nowTime = System.currentTimeMillis()
            val interval = ((nowTime - owner.mLastSendTimeStamp) / 1000).toInt()
            if (interval >= 30) {
                LogUtil.i("startHeartBeatSendThread: send heart beat now")
                owner.sendHeartBeat(byteArrayOf(0))
                owner.mLastSendTimeStamp = nowTime
            }
            // 主要目的是每秒都检查是否需要停止心跳线程
            var i = 0
            while (owner.mHeartBeatSendThreadRunning && i < 30) {
                i++
                Thread.sleep(1000)
            }
        }
        LogUtil.i("startHeartBeatSendThread thread finish")
    }
}
