/*
 * Runs one step of the over-the-air upgrade. It asks the device for the firmware identification
 * offset, then hands control to the next state. initMethod builds a command tagged with a fresh
 * sequence number, records it and sends it. receiveDeblockingResponse sorts the reply into 101
 * (parsed), 200 (sequence check failed) or null (malformed reply or no session). On 101 the state
 * advances, and unless the shared temp data shows status -2 or -1, it logs the elapsed time and
 * installs CanUpdateOTAState.
 */
package org.beldetec.android.ota.internal

import android.content.Context
import com.syretro.nebula.R
import org.beldetec.android.ota.utils.WuQiLog
import router.updateUI
import upgrade.UpgradeSession.OtaUtilities

class OffsetOTAState : UpgradeOTAState() {
    val tag = OffsetOTAState::class.java.simpleName

    override fun initMethod(context: Context, upgradeContext: UpgradeManager) {
        super.initMethod(context, upgradeContext)
        // Build the file info offset request and remember it under its sn
        val protocol = upgradeManager.protocol
        val data = byteArrayOf(-64, -31, 0, 1, protocol.nextOpCodeSn())
        // The command is kept in sentCommands under the sequence number nextOpCodeSn just
        // produced, and it is stored before sendData, so the entry already exists when the reply
        // comes in.
        protocol.owner.tempDataHolder.sentCommands[protocol.opCodeSn] = data
        WuQiLog.writeLogI(
            "UpgradeProtocolInquireAndAnalyze",
            "attachDeviceUpdateFileInfoOffset opCodeSn ",
            protocol.opCodeSn.toInt() and 0xff
        )
        sendData(true, data)
        WuQiLog.writeLogE(
            tag,
            "读取设备所需升级固件文件识别信息的地址"
        )
    }

    override fun receiveDeblockingResponse(data: ByteArray) {
        // Check header, length and sn, then read the 4 byte offset and the 2 byte value
        val session = upgradeManager.session
        val receiveArray: Array<Any>? = if (session != null) {
            val inquirer = session.inquirer
            // Only a 12-byte reply that passes the leading-byte comparison is parsed. Anything
            // else gives -100, which maps to null below and ends in the command error branch.
            val result = if (data.size == 12 && data.copyOfRange(0, 4).contentEquals(byteArrayOf())) {
                if (!inquirer.checkResponse(5, data)) {
                    200
                } else {
                    // Bytes 6..9 are copied as the four-byte offset and bytes 10..11 as the
                    // two-byte value, so index 11 is the last byte of the 12-byte reply.
                    System.arraycopy(data, 6, inquirer.offsetBytes, 0, 4)
                    System.arraycopy(data, 10, inquirer.lengthBytes, 0, 2)
                    101
                }
            } else {
                -100
            }
            when (result) {
                101 -> arrayOf<Any>(
                    101,
                    WuQiLog.longFrom4Bytes(inquirer.offsetBytes),
                    WuQiLog.unIntFrom2Bytes(inquirer.lengthBytes)
                )
                200 -> arrayOf<Any>(200)
                else -> null
            }
        } else {
            null
        }
        val state = receiveArray?.getOrNull(0)
        if (state == 101) {
            nextState()
            // nextState has already run. Status -2 then ends the step with only a log, and -1
            // reports a user cancel instead of moving on.
            if(OtaUtilities.getTempData(upgradeKey).status == -2){
                WuQiLog.writeLogE(tag, "")

            } else if(OtaUtilities.getTempData(upgradeKey).status == -1){
                //跳到用户取消升级
                WuQiLog.writeLogE(tag, "")
                upgradeManager.nameDao?.updateUI(
                    -100001, arrayOf(
                        "用户取消升级"
                    )
                )
            }else {
                // The elapsed time is in seconds since this state's startTime, so 2500 ms becomes
                // 2.5. The whole message list is then pushed with code 100016.
                OtaUtilities.getTempData(upgradeKey).messages.add(
                    "${context.getString(R.string.readFileOffsetTime)} ${
                        (System.currentTimeMillis() - startTime) / 1000f
                    }")
                upgradeManager.nameDao?.updateUI(
                    100016, OtaUtilities.getTempData(upgradeKey).messages
                        .toTypedArray()
                )
                // The next state is stored on the manager first and then initialised with the same
                // context and manager.
                upgradeManager.state = CanUpdateOTAState()
                upgradeManager.state?.initMethod(context, upgradeManager)
            }
        } else if (state == 200) {
            // A reply that failed the sequence check is only logged, and no new state is entered.
            writeCheckSNResultToLog(OffsetOTAState::class)
        } else {
            val msg = tag + " " + context.getString(R.string.commandError)
            upgradeManager.nameDao?.updateUI(200000, arrayOf(msg))
        }
    }

    override fun handlerProgress() {
        val msg = context.getString(R.string.attachUpgradeData)
        upgradeManager.nameDao?.updateUI(100012, arrayOf(msg))
    }
}
