/*
 * Background thread that resends upgrade packets whose replies are overdue, checking the shared
 * pending table in TempData once per second. On each tick with packets pending, it adds one to a
 * per-opcode counter in opCodeCounts. When a counter passes maxRepeats, the packet is resent and
 * the counter goes back to zero. Packets with a resend flag go through the state's onWriteAgain;
 * the rest go through sendData. sameCodeCounts counts resends per opcode and triggers reSendCancel
 * once the limit is reached. Both counters are cleared when the pending table is empty, and the
 * thread ends when interrupted.
 */
package org.beldetec.android.ota.internal

import org.beldetec.android.ota.utils.WuQiLog

class ResendMonitor(
    private val state: UpgradeOTAState?, private val upgradeManager: UpgradeManager
) :
    Thread() {

    private val tag = ResendMonitor::class.java.simpleName

    /**
     * Measured in one-second ticks. A packet is resent on the tick where its count reaches 11, so
     * about 11 seconds after it became pending, and again every 11 ticks after each reset.
     */
    private val maxRepeats = 10

    private val maxSameResends = 3

    /**
     * Belongs to this thread only, unlike opCodeCounts, so it starts empty for each new monitor.
     */
    private val sameCodeCounts = HashMap<Byte, Long>()

    /**
     * Clears counts left by an earlier monitor, which could otherwise cause an immediate resend.
     */
    init {
        // 清空升级包重发次数
        upgradeManager.tempDataHolder.opCodeCounts.clear()
    }

    private fun monitorLoop() {
        // 监听线程是否被打断, 如果没有被打断,则循环执行
        while (!isInterrupted) {
            // An empty pending table means every awaited reply has arrived, so all timeout and
            // resend history is dropped.
            if (upgradeManager.tempDataHolder.pendingPackets.isEmpty()) {
                // [这次升级步骤已经收到回调]

                // 清空升级包重发次数
                if (upgradeManager.tempDataHolder.opCodeCounts.isNotEmpty()) {
                    upgradeManager.tempDataHolder.opCodeCounts.clear()
                }
                // 清空相同指令重发次数
                if (sameCodeCounts.isNotEmpty()) {
                    sameCodeCounts.clear()
                }
            } else {
                // [这次升级步骤还没有收到回调]

                WuQiLog.writeLogD(tag, "正在运行", state?.stateHelper)

                // 保存pendingPackets中保存的所有回调的时间
                for (key in upgradeManager.tempDataHolder.pendingPackets.entries) {

                    // A missing entry counts as 0, so the first tick for a new opcode stores 1.
                    val timeCount =
                        upgradeManager.tempDataHolder.opCodeCounts[key.key] ?: 0L

                    upgradeManager.tempDataHolder.opCodeCounts[key.key] = timeCount + 1

                    WuQiLog.writeLogE(
                        tag, "opCodeSnCountHashMap: key->", key.key, "timeCount->${timeCount + 1}",
                        upgradeManager.tempDataHolder.opCodeCounts
                    )
                }

                // 对超时的指令尝试重发
                for (keyIt in upgradeManager.tempDataHolder.opCodeCounts.entries) {
                    // [超过一定时间，指令还没有返回]
                    if (keyIt.value > maxRepeats) {
                        // 根据超时指令的cmd获取需要重发的指令
                        val reSendData =
                            upgradeManager.tempDataHolder.pendingPackets[keyIt.key]
                        // Null when the opcode has already been answered but still has a count.
                        // Nothing is resent then, and its count is not reset.
                        reSendData?.run {
                            // A resend flag sends the packet back through the state's own rewrite
                            // path. Without one, the stored bytes are resent with sendData(true,
                            // …), which adds the header and trailer.
                            if (upgradeManager.tempDataHolder.resendFlags[keyIt.key] != null) {
                                // 下一条是重发升级大包数据
                                WuQiLog.writeLogE(
                                    tag, "下一条是重发升级大包数据: opCodeSn->",
                                    String.format("%02x", keyIt.key.toInt() and 0xff),
                                    "十进制->${keyIt.key.toInt()}"
                                )
                                (state)?.onWriteAgain()
                            } else {
                                // 下一条是重发指令数据
                                state?.stateHelper?.run {
                                    WuQiLog.writeLogE(
                                        "UpgradeOTAState", "下一条是重发数据 opCodeSn:",
                                        String.format("%02x", (keyIt.key.toInt() and 0xff)),
                                        "十进制:${keyIt.key.toInt()}  --> ", reSendData
                                    )
                                    (delegate as UpgradeOTAState).sendData(true, reSendData)
                                }
                            }
                            // 每一个指令的重发次数都不能超过3次
                            if (sameCodeCounts.containsKey(keyIt.key)) {
                                // 已经记录次数--累加记录次数
                                val timeCount = sameCodeCounts[keyIt.key] ?: 0L
                                WuQiLog.writeLogE(
                                    tag, "sameOpCodeSnReSendCountHashMap: key->", keyIt.key,
                                    "timeCount->$timeCount", sameCodeCounts
                                )
                                // Example: the first resend stores 1, and the second and third
                                // raise it to 2 and 3. The fourth reads 3 and calls reSendCancel.
                                // That happens after the fourth resend was already sent, and the
                                // count still rises to 4.
                                if (timeCount >= maxSameResends) {
                                    // 终止整个流程
                                    state?.stateHelper?.reSendCancel()
                                }
                                sameCodeCounts[keyIt.key] = (sameCodeCounts[keyIt.key] ?: 0L) + 1
                            } else {
                                // 还没有记录次数--记录一次
                                sameCodeCounts[keyIt.key] = 1L
                            }
                            // 已经重发--清除次数
                            upgradeManager.tempDataHolder.opCodeCounts[keyIt.key] = 0L
                        }
                    }
                }
            }
            // Interrupting during sleep throws InterruptedException, which run catches. An
            // interrupt between sleeps ends the loop at the while check instead.
            sleep(1000)
        }
    }

    override fun run() {
        // The thread was created without a Runnable, so super.run() returns at once.
        super.run()
        try {
            monitorLoop()
        } catch (e: InterruptedException) {
            // 线程被打断, 结束监听
        }
    }

}
