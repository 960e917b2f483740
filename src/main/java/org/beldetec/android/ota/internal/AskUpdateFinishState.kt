/*
 * Runs the step that queries the device's firmware status after the upgrade data is sent.
 * initMethod sends a five-byte command carrying a new sequence number and records it by that
 * number. receiveDeblockingResponse takes a 7-byte reply, checks the sequence byte at index 5 and
 * stores the status byte at index 6 on the inquirer. Status 0 calls nextState and then, based on
 * the shared tempData flags, moves to ChangeDeviceState, SyncDeviceState or RestartState. Any
 * other outcome shows an error message.
 */
package org.beldetec.android.ota.internal

import android.content.Context

import com.syretro.nebula.R

import org.beldetec.android.ota.utils.WuQiLog

import session.UpgradeSession.Companion.tempData

/**
 * 升级完成最终状态，查询。
 */
class AskUpdateFinishState : UpgradeOTAState() {

    private val logTag = this::class.java.simpleName

    override fun handlerProgress() {
        // Reports progress code 100012 with empty text.
        upgradeManager.nameDao?.updateUI(
            100012,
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
        //发送命令操作。
        val protocol = upgradeManager.protocol
        // The layout matches the enter-upgrade command but uses a different second opcode byte.
        val commandData = byteArrayOf(
            0xc0.toByte(),
            0xe6.toByte(),
            0x00,
            0x01,
            protocol.nextSequenceNumber(),
        )
        //按序列号记录已发送的命令。
        protocol.owner.tempDataHolder.sentCommands.put(protocol.sequenceNumber, commandData)
        WuQiLog.writeLogI(
            "UpgradeProtocolInquireAndAnalyze",
            "attachDeviceRefreshFirmwareStatus opCodeSn ",
            protocol.sequenceNumber.toInt() and 0XFF
        )
        sendData(true, commandData)
        WuQiLog.writeLogE(logTag, "发送完成后状态确认")
    }

    /**
     * 收到下位机的响应，调用 [nextState] 进入下一个升级状态。
     */
    override fun receiveDeblockingResponse(data: ByteArray) {
        val response: Array<out Any>? = upgradeManager.session?.let { session ->
            val inquirer = session.inquirer
            // A reply that fails the length or prefix test maps to -100 and then to a null
            // response.
            val result = if (data.size == 7 && data.copyOfRange(0, 4).contentEquals(byteArrayOf())) {
                if (!inquirer.checkSequenceNumber(5, data)) {
                    200
                } else {
                    val status = byteArrayOf(0)
                    System.arraycopy(data, 6, status, 0, 1)
                    inquirer.firmwareStatus = status[0]
                    101
                }
            } else {
                -100
            }
            when (result) {
                101 -> {
                    // A null firmwareStatus becomes -1. The code is looked up in statusMessages,
                    // and the unKnown string is used when no entry exists.
                    val statusCode: Byte = inquirer.firmwareStatus ?: (-1).toByte()
                    val statusMessage = session.statusMessages[statusCode.toInt()]
                        ?: session.context.getString(R.string.unKnown)
                    arrayOf<Any>(101, statusCode.toInt(), statusMessage)
                }
                200 -> arrayOf<Any>(200)
                else -> null
            }
        }
        // Only status 0 advances; an accepted reply with any other status falls to the error
        // branch.
        if (response?.getOrNull(0) == 101 && response?.getOrNull(1) == 0x00) {
            WuQiLog.writeLogE(logTag, "询问发送升级数据完成之后状态--状态正常")
            super.nextState()
            if (tempDataKey.tempData.status == -2) {
                WuQiLog.writeLogE(logTag, "")
            } else if (tempDataKey.tempData.status == -1) {
                WuQiLog.writeLogE(logTag, "")
                upgradeManager.nameDao?.updateUI(
                    -100001,
                    "用户取消升级"
                )
            } else if (tempDataKey.tempData.active &&
                tempDataKey.tempData.shortArgs.getOrNull(1) == null &&
                !tempDataKey.tempData.finished
            ) {
                // The device is active, no second shortArgs entry is set and the upgrade is not
                // finished, so the other side is handled next.
                upgradeManager.state = ChangeDeviceState()
                upgradeManager.state?.initMethod(context, upgradeManager)
            } else if (tempDataKey.tempData.finished) {
                // A finished upgrade moves on to SyncDeviceState.
                upgradeManager.state = SyncDeviceState()
                upgradeManager.state?.initMethod(context, upgradeManager)
            } else {
                // In all remaining cases the device moves to RestartState.
                upgradeManager.state = RestartState()
                upgradeManager.state?.initMethod(context, upgradeManager)
            }
        } else if (response?.getOrNull(0) == 200) {
            writeCheckSNResultToLog(
                AskUpdateFinishState::class
            )
        } else {
            // A non-zero status shows its status message at index 2. A null response, from a
            // missing session or a bad reply, shows the finishUpgradeDeviceUnknown text instead.
            val errorMessage = response?.getOrNull(2)?.toString()
                ?: context.getString(R.string.finishUpgradeDeviceUnknown)
            upgradeManager.nameDao?.updateUI(
                200000,
                errorMessage
            )
        }
    }
}
