/*
 * Sends a switch command to the device, and after a successful reply drives a repeating task that
 * ends by moving to ReConnectAfterAttachDeviceInformationState for deviceIndex. initMethod builds,
 * records and sends the five-byte command, then creates reconnectTask. receiveDeblockingResponse
 * checks the reply; on success it stops the work thread, calls onSuccess and schedules
 * reconnectTask after 10 seconds. Each run of the task calls onFailure, reschedules itself after
 * 12 seconds and, 8 seconds later, checks the attempt count and errorCount. Because reconnectTask
 * is created in initMethod, a reply handled before that call schedules nothing.
 */
package org.beldetec.android.ota.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.beldetec.android.ota.utils.writeLogE
import org.beldetec.android.ota.utils.writeLogI
import router.updateUI
import upgrade.UpgradeSession.Companion.getTempData

class ChangeDeviceState : UpgradeOTAState() {
    private val logTag = "ChangeDeviceState"
    /**
     * Passed to the next state once errorCount reaches 3.
     */
    var deviceIndex = 0
    /**
     * The no-argument Handler binds to the current thread's Looper, so reconnectTask runs there;
     * the 8-second check is posted to the main looper instead.
     */
    private val handler = Handler()

    /**
     * *执行 切换操作
     */
    override fun initMethod(context: Context, upgradeContext: UpgradeManager) {
        super.initMethod(context, upgradeContext)
        // Attempt counter captured by reconnectTask; it is local, so each initMethod call starts a
        // fresh count.
        var reConnectCount = 0
        writeLogE(logTag, "进入到切换状态 $deviceIndex")

        val inquirer = upgradeManager.requireInquirer()
        // Two fixed bytes, then 0 and 1, then a new sequence number; copyOf(5) keeps all five
        // bytes unchanged.
        val byteArray = byteArrayOf(-64, -25, 0, 1, inquirer.nextSequenceNumber()).copyOf(5)
        // Recorded in sentCommands under the same sequence number before the command is sent.
        inquirer.upgradeManager.tempDataHolder.sentCommands.put(inquirer.sequenceNumber, byteArray)
        writeLogI(
            "UpgradeProtocolInquireAndAnalyze",
            "attachChangeDevice opCodeSn ",
            inquirer.sequenceNumber.toInt() and 0xff
        )

        sendData(true, byteArray)

        // 断开蓝牙后由回执处理投递，发出重连并在 8 秒后检查连接状态
        reconnectTask = Runnable {
            writeLogE(logTag, "发出重连命令")
            upgradeManager.onFailure?.invoke()
            reConnectCount += 1
            // The task reschedules itself every 12 seconds until one of the checks below removes
            // it.
            handler.postDelayed(reconnectTask!!, 12000)
            Handler(Looper.getMainLooper()).postDelayed({
                writeLogI(
                    logTag,
                    "",
                    upgradeContext.errorCount == 3
                )
                // The check runs 8 seconds after each attempt; reConnectCount reaches 3 on the
                // third attempt, so that check gives up, reports 200000 and calls reSendCancel.
                if (reConnectCount > 2) {
                    writeLogE(logTag, "重连超过次数")
                    upgradeManager.nameDao?.updateUI(200000, "")
                    handler.removeCallbacks(reconnectTask!!)
                    stateHelper.reSendCancel()
                } else {
                    // Otherwise an errorCount of 3 ends the loop: the thread restarts, the elapsed
                    // time is logged and the state moves on with deviceIndex.
                    if (upgradeManager.errorCount == 3) {
                        writeLogE(logTag, "")
                        handler.removeCallbacks(reconnectTask!!)
                        upgradeManager.startThread()
                        upgradeKey.getTempData()
                            .timeRecords
                            .add("完成重连耗时 " + ((System.currentTimeMillis() - startTime) / 1000f))
                        upgradeManager
                            .nameDao
                            ?.updateUI(
                                100016,
                                *upgradeKey.getTempData().timeRecords.toTypedArray()
                            )
                        upgradeManager.state =
                            ReConnectAfterAttachDeviceInformationState(deviceIndex)
                        upgradeManager.state?.initMethod(context, upgradeManager)
                    }
                }
            }, 8000)

        }
    }

    private var reconnectTask: Runnable? = null

    /**
     * 处理切换回执
     */
    override fun receiveDeblockingResponse(p0: ByteArray) {
        upgradeManager.session?.run {
            // 校验回执头、长度与内容后取状态字节，0 表示切换成功
            val analyzeChange = if (p0.size == 7 && p0.copyOfRange(0, 4).contentEquals(byteArrayOf())) {
                if (!this.inquirer.verifyResponse(5, p0)) {
                    200
                } else {
                    // Copies byte 6 as the status; 0 becomes 101 and any other value is returned
                    // unchanged.
                    val status = byteArrayOf(0)
                    System.arraycopy(p0, 6, status, 0, 1)
                    val value = status[0].toInt()
                    if (value == 0) 101 else value
                }
            } else {
                -100
            }
            when (analyzeChange) {
                101 -> {
                    writeLogE(logTag, "收到切换回执")
                    super.nextState()
                    when {
                        upgradeKey.getTempData().upgradeStatus == -2 -> {
                            writeLogE(logTag, "")
                        }

                        upgradeKey.getTempData().upgradeStatus == -1 -> {
                            writeLogE(logTag, "")
                            upgradeManager.nameDao?.updateUI(
                                -100001,
                                "用户取消升级"
                            )
                        }

                        else -> {
                            upgradeManager
                                .nameDao
                                ?.updateUI(
                                    100017,
                                    "",
                                )
                            // The work thread is interrupted and dropped before onSuccess, then
                            // the first reconnect attempt is scheduled after 10 seconds.
                            val manager = upgradeManager
                            manager.workThread?.interrupt()
                            manager.workThread = null
                            writeLogI("UpgradeManager", "")
                            manager.onSuccess?.invoke()
                            writeLogE(logTag, "主动断开蓝牙")
                            reconnectTask?.let {
                                handler.postDelayed(it, 10000)
                            }
                        }
                    }
                    // Every 101 outcome, including the cancel paths, clears isWaiting, and the
                    // return skips the error report below.
                    upgradeKey.getTempData().isWaiting = false
                    return
                }

                else -> {
                    writeLogE(
                        "UpgradeFileMapper",
                        "".plus(analyzeChange)
                    )
                }
            }
        }
        // Reached when there is no session or the check did not give 101.
        writeLogE(logTag, "收到切换回执异常")
        upgradeManager
            .nameDao
            ?.updateUI(
                200000,
                "",
            )

    }

    /**
     * Reports progress code 100012 with an empty message.
     */
    override fun handlerProgress() {
        upgradeManager
            .nameDao
            ?.updateUI(
                100012,
                "",
            )
    }

}
