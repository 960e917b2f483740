/*
 * Final step of the upgrade: it sends a forced reboot command, and when the device reports success
 * it publishes the completion messages, timing and speed. initMethod builds the framed command and
 * records it by sequence number before sending. receiveDeblockingResponse parses a six-byte reply
 * into [101, result] or [200]. Only state 101 with result 0 counts as success and resets
 * errorCount; a sequence failure is logged, and every other case reports an error.
 */
package org.beldetec.android.ota.internal

import android.content.Context
import com.syretro.nebula.R
import org.beldetec.android.ota.utils.WuQiLog
import router.updateUI
import upgrade.UpgradeSession.OtaUtilities

class RestartState : UpgradeOTAState() {
    val tag = RestartState::class.java.simpleName

    override fun initMethod(context: Context, upgradeContext: UpgradeManager) {
        super.initMethod(context, upgradeContext)
        // Build the reboot request: header followed by its parameters
        val protocol = upgradeManager.protocol
        val params = arrayOf<ByteArray?>(byteArrayOf(0))
        val header = byteArrayOf(-64, 3, 0, 2, protocol.nextOpCodeSn())
        // The header is five bytes, and copyOf pads it to five plus the parameter length: one
        // parameter byte gives a six-byte array, and arraycopy then writes the parameter at index
        // 5.
        val data = header.copyOf(params[0]?.let { it.size + 5 } ?: 5)
        params[0]?.let { System.arraycopy(it, 0, data, 5, it.size) }
        protocol.owner.tempDataHolder.sentCommands[protocol.opCodeSn] = data
        WuQiLog.writeLogI(
            "UpgradeProtocolInquireAndAnalyze",
            "attachSetDeviceReboot opCodeSn",
            protocol.opCodeSn.toInt() and 0xff
        )
        sendData(true, data)
        WuQiLog.writeLogE(tag, "发送强制设备重启")
    }

    override fun receiveDeblockingResponse(data: ByteArray) {
        // Check header, length and sn, then read the one byte reboot result
        val session = upgradeManager.session
        val receiveArray: Array<Any>? = if (session != null) {
            val inquirer = session.inquirer
            // Any reply that is not six bytes, or that fails the leading-byte comparison, becomes
            // -100 and then null.
            val result = if (data.size == 6 && data.copyOfRange(0, 4).contentEquals(byteArrayOf())) {
                if (!inquirer.checkResponse(5, data)) {
                    200
                } else {
                    val rebootResult = byteArrayOf(0)
                    // The result byte is taken from index 4 of the reply and kept on the inquirer.
                    System.arraycopy(data, 4, rebootResult, 0, 1)
                    inquirer.rebootResult = rebootResult[0]
                    101
                }
            } else {
                -100
            }
            when (result) {
                // A null rebootResult becomes 1, so it can never pass the success test, which
                // needs 0.
                101 -> arrayOf<Any>(101, inquirer.rebootResult?.toInt() ?: 1)
                200 -> arrayOf<Any>(200)
                else -> null
            }
        } else {
            null
        }
        val state = receiveArray?.getOrNull(0)
        val endState = receiveArray?.getOrNull(1)
        // A reply of 101 with a non-zero result falls through to the error branch.
        if (state == 101 && endState == 0) {
            nextState()
            WuQiLog.writeLogI(tag, "")
            val msg = context.getString(R.string.theTWSUpgradeSucceeded)
            upgradeManager.nameDao?.updateUI(100012, arrayOf(msg))

            upgradeManager.nameDao?.updateUI(
                100000,
                arrayOf(
                    ""
                )
            )
            OtaUtilities.getTempData(upgradeKey).finished = false
            OtaUtilities.getTempData(upgradeKey).longArgs[0] = msg

            upgradeManager.nameDao?.updateUI(
                100015,
                OtaUtilities.getTempData(upgradeKey).longArgs
            )

            // The stage time uses this state's startTime, while the total below uses the startTime
            // stored in the shared temp data.
            val useTime = (System.currentTimeMillis() - startTime) / 1000f
            OtaUtilities.getTempData(upgradeKey).messages.add("${context.getString(R.string.finishUpgradeTime)}$useTime")
            val upgradeTimeSecond =
                (System.currentTimeMillis() - OtaUtilities.getTempData(upgradeKey).startTime) / 1000f
            val upgradeTimeMsg = "${context.getString(R.string.string_update_time_count)}$upgradeTimeSecond"

            val totalBytes: Long = upgradeManager.session?.totalBytes ?: 0L
            // Long divided by Float is float division: 1,000,000 bytes over 50.0 s gives 20000.0.
            // Zero seconds yields Infinity, or NaN when no bytes were counted, and a missing
            // session counts as 0 bytes.
            val upgradeSpeedMsg = "${context.getString(R.string.string_update_speed)}" + totalBytes / upgradeTimeSecond
            WuQiLog.writeLogI(tag, upgradeTimeMsg)
            WuQiLog.writeLogI(tag, upgradeSpeedMsg)
            upgradeManager
            // The stored messages are spread into a new array with the two new lines appended; the
            // stored list itself is left unchanged.
            upgradeManager.nameDao?.updateUI(
                100016,
                arrayOf(
                    *OtaUtilities.getTempData(upgradeKey).messages.toTypedArray(),
                    upgradeTimeMsg,
                    upgradeSpeedMsg
                )
            )
            //无异常的情况
            upgradeManager.errorCount = 0
        } else if (state == 200) {
            writeCheckSNResultToLog(RestartState::class)
        } else {
            // The arrays built above hold at most two elements, so index 2 is always null here and
            // the resource string is shown.
            val msg = receiveArray?.getOrNull(2)?.toString() ?: context.getString(R.string.finishUpgradeDeviceUnknown)
            upgradeManager.nameDao?.updateUI(200000, arrayOf(msg))
        }
    }

    override fun handlerProgress() {}
}
