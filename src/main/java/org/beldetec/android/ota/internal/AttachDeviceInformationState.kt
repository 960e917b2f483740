/*
 * Runs the first upgrade step, which reads firmware and device information. initMethod resets the
 * inquirer's sequence number to 0, clears the finished flag and stamps the start time on both
 * tempData and this state. It then sets status to 1 and sends the command built by
 * upgradeManager.attachDeviceInformation(). receiveDeblockingResponse has upgradeManager parse the
 * reply into an array. It copies the active, side and finished flags into tempData, builds display
 * text from the version and battery fields, and then either stops with status -2 or moves to
 * OffsetOTAState.
 */
package org.beldetec.android.ota.internal

import android.content.Context

import com.syretro.nebula.R

import org.beldetec.android.ota.utils.WuQiLog

import session.UpgradeSession.Companion.tempData

/**
 * 读取设备的固件以及设备的信息等。
 */
class AttachDeviceInformationState : UpgradeOTAState() {
    private val logTag = this::class.java.simpleName

    /**
     * Reports progress code 200001 with empty text.
     */
    override fun handlerProgress() {
        upgradeManager.nameDao?.updateUI(
            200001,
            ""
        )

    }

    /**
     * 初始化方法，可用来做数据复位，或者发送某些初始化操作的命令。
     */
    override fun initMethod(
        context: Context,
        upgradeContext: UpgradeManager,
    ) {
        super.initMethod(context, upgradeContext)
        //序列号复位。
        upgradeManager.session?.inquirer?.run {
            // The counter restarts at 0 for each run; if session is null, nothing is reset.
            sequenceNumber = 0
        }

        tempDataKey.tempData.finished = false
        val now = System.currentTimeMillis()
        tempDataKey.tempData.startTime = now
        // This state's startTime is what its elapsed-time message below subtracts from.
        super.startTime = now

        // Later states read this shared status: -2 means stop and -1 means cancelled.
        tempDataKey.tempData.status = 1

        //发送了获取升级信息。
        sendData(
            firstState = true,
            commandData = upgradeManager.attachDeviceInformation(),
        )
    }

    /**
     * 收到下位机的响应，调用 [nextState] 进入下一个升级状态。
     */
    override fun receiveDeblockingResponse(data: ByteArray) {
        //解析成参数，包含设备信息等。
        var response = upgradeManager.tranDeviceInformationResponse(data)
        // The parsed array is read as: [0] result code, [1] version strings, [2] battery levels,
        // [3] active, [4] left side, [5] finished.
        if (response?.getOrNull(0) == 200) {//表示顺序不合理。
            writeCheckSNResultToLog(
                AttachDeviceInformationState::class
            )
        } else if (response?.getOrNull(0) == 101) {
            // Comparing with true makes a missing or non-Boolean element count as false.
            tempDataKey.tempData.active = response?.getOrNull(3) == true
            val isLeft = response?.getOrNull(4) == true
            tempDataKey.tempData.finished =
                response?.getOrNull(5) == true
            // If element 2 is not an Int array, an empty array is used, and missing levels count
            // as 0.
            val battery = (response?.getOrNull(2) as? Array<Int>) ?: emptyArray()
            // When active, both levels must be at least 50; for example, [60, 40] gives false.
            val isAllEnough = if (tempDataKey.tempData.active) {
                (battery.getOrNull(0) ?: 0) >= 50 &&
                        (battery.getOrNull(1) ?: 0) >= 50
            } else {
                battery.getOrNull(0) ?: -1 >= 50
            }
            if (!tempDataKey.tempData.finished) {
                // Active and not finished: the side name goes into shortArgs[0], and a display
                // line built from it goes into longArgs[0].
                if (tempDataKey.tempData.active) {
                    tempDataKey.tempData.shortArgs[0] =
                        if (isLeft) "Left" else "Right"
                    //目前正在TWS非同步升级过程中。
                    WuQiLog.writeLogE(logTag, "目前正在TWS非同步升级过程中")
                    WuQiLog.writeLogE(
                        logTag, "第一次升级的是", tempDataKey.tempData.shortArgs[0]
                    )

                    val string = context.getString(R.string.firstUpgrade) +
                            tempDataKey.tempData.shortArgs[0]
                    tempDataKey.tempData.longArgs[0] = string
                }
            } else {
                // Active and finished: longArgs[0] holds the twsUpgrading text instead.
                if (tempDataKey.tempData.active) {//开启了TWS模式。
                    //目前正在TWS同步升级过程中。
                    WuQiLog.writeLogE(logTag, "目前正在TWS同步升级过程中")
                    tempDataKey.tempData.longArgs[0] =
                        context.getString(R.string.twsUpgrading)
                }
            }

            // A missing version array or entry is rendered as the text "null" by string
            // interpolation.
            val version =
                response?.getOrNull(1) as? Array<String>
            val msg2 = "${context.getString(R.string.masterVersion)}" +
                    "${version?.getOrNull(0)} " +
                    "${context.getString(R.string.minorVersion)}" +
                    "${version?.getOrNull(1)}"
            tempDataKey.tempData.longArgs[2] = msg2
            WuQiLog.writeLogI(
                logTag,
                "msg[0]:",
                tempDataKey.tempData.longArgs[0],
                " msg[1]:",
                tempDataKey.tempData.longArgs.getOrNull(1)
            )
            if (tempDataKey.tempData.active && isAllEnough) {
            } else {
                //不是双耳或电量不足时，标记状态为 -2 并提示。
                tempDataKey.tempData.status = -2
                // Status is -2 here. The message joins the single-ear warning line when not active
                // with the low-battery warning when levels fall short, so an inactive device with
                // low battery gets both.
                var msg = if (!tempDataKey.tempData.active) {
                    val fwSingleEar = context.getString(R.string.singleEarsWarning) + '\n'
                    fwSingleEar
                } else {
                    ""
                }
                if (!isAllEnough) {
                    msg += context.getString(R.string.LowBatteryWarning)
                }
                upgradeManager.nameDao?.updateUI(
                    100013,
                    msg
                )
            }
            // All longArgs are sent as code 100015 whether or not the check above failed.
            upgradeManager.nameDao?.updateUI(
                100015,
                *(tempDataKey.tempData.longArgs)
            )
            //跳转到下个状态之前，检查状态。
            super.nextState()
            // Status -2 keeps this state current and no next command is sent.
            if (tempDataKey.tempData.status == -2) {
                WuQiLog.writeLogE(logTag, "")
                //这种情况不转换状态，直接在这之中停止。
            } else if (tempDataKey.tempData.status == -1) {
                WuQiLog.writeLogE(logTag, "")
                upgradeManager.nameDao?.updateUI(
                    -100001,
                    "用户取消升级"
                )
            } else {
                // The first text is chosen by the finished flag and the second by the active flag;
                // both go out under code 100012.
                val msg =
                    if (tempDataKey.tempData.finished) {
                        context.getString(R.string.bothEarsNonSysUpgrade)
                    } else {
                        context.getString(R.string.bothEarsSysUpgrade)
                    }
                upgradeManager.nameDao?.updateUI(
                    100012,
                    msg
                )

                val msg2 = if (tempDataKey.tempData.active) {
                    context.getString(R.string.bothEarsReady)
                } else {
                    context.getString(R.string.earReady)
                }
                upgradeManager.nameDao?.updateUI(
                    100012,
                    msg2
                )

                //读取信息耗时。
                tempDataKey.tempData.messages.add(
                    context.getString(R.string.finishReadFirmwareInfoTime) +
                            (System.currentTimeMillis() - startTime)
                                .toFloat() / 1000
                )
                upgradeManager.nameDao?.updateUI(
                    100016,
                    *tempDataKey.tempData.messages.toTypedArray()
                )
                // The new state is installed and then initialised, which sends its first command.
                upgradeManager.state = OffsetOTAState()
                upgradeManager.state?.initMethod(context, upgradeManager)
            }
        } else {
            // A null response or any code other than 101 or 200 shows a command error under code
            // 200000.
            val msg = "$logTag ${context.getString(R.string.commandError)}"
            upgradeManager.nameDao?.updateUI(
                200000,
                msg
            )
        }
    }
}
