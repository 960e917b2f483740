/*
 * Runs the step that asks the device to enter upgrade mode. initMethod builds a five-byte command
 * ending in a new sequence number, stores it in the sent-command map under that number, logs it
 * and sends it. The device's reply reaches receiveDeblockingResponse. It parses the reply into an
 * array whose first element is 101 for an accepted reply or 200 for a sequence mismatch, and
 * stores the parsed fields on the session's inquirer. On 101 it calls nextState, checks the shared
 * tempData status and then hands control to DoubleOsOTAState.
 */
package org.beldetec.android.ota.internal

import android.content.Context

import com.syretro.nebula.R

import org.beldetec.android.ota.utils.WuQiLog

import session.UpgradeSession.Companion.tempData

/**
 * 询问是否进入升级模式，如果进入成功，跳转后续状态。
 */
class AskEnterUpgradeOTAState : UpgradeOTAState() {
    private val logTag = this::class.java.simpleName

    /**
     * Reports progress code 100012 with a localized message through nameDao; nothing is shown when
     * nameDao is null.
     */
    override fun handlerProgress() {
        val msg = context.getString(R.string.enterUpgradeState)
        upgradeManager.nameDao?.updateUI(
            100012,
            msg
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
        // The command is two opcode bytes, then 0x00 0x01, then the sequence number returned by
        // nextSequenceNumber().
        val commandData = byteArrayOf(
            0xc0.toByte(),
            0xe3.toByte(),
            0x00,
            0x01,
            protocol.nextSequenceNumber(),
        )
        //按序列号记录已发送的命令。
        protocol.owner.tempDataHolder.sentCommands.put(protocol.sequenceNumber, commandData)
        // Masking with 0xFF logs the sequence byte as 0..255 instead of a negative number.
        WuQiLog.writeLogI(
            "UpgradeProtocolInquireAndAnalyze",
            "attachEnterUpdateMode opCodeSn",
            protocol.sequenceNumber.toInt() and 0XFF
        )
        sendData(true, commandData)
        WuQiLog.writeLogE(logTag, "")
    }

    /**
     * 收到下位机的响应，调用 [nextState] 进入下一个升级状态。
     */
    override fun receiveDeblockingResponse(data: ByteArray) {
        // With no session the response is null, and control ends in the command-error branch
        // below.
        val response: Array<out Any>? = upgradeManager.session?.let { session ->
            val inquirer = session.inquirer
            val firstDataLengthBytes = inquirer.firstDataLengthBytes
            // A result left at -100 maps to a null response.
            var result = -100
            // Reading the reply uses offsets 6 through 12, so at least 13 bytes are needed.
            if (data.size < 13 || !data.copyOfRange(0, 3).contentEquals(byteArrayOf())) {
                WuQiLog.writeLogI(
                    "UpgradeProtocolInquireAndAnalyze",
                    "设备是否进入了升级模式响应命令校验不合格"
                )
            } else if (!inquirer.checkSequenceNumber(5, data)) {
                // The sequence byte sits at index 5; a mismatch yields 200.
                result = 200
            } else {
                val replyType = data[6]
                // A reply type of 1 clears replyType and leaves result at -100, so that reply ends
                // in the error branch.
                if (replyType == 1.toByte()) {
                    inquirer.replyType = null
                } else {
                    inquirer.replyType = replyType
                    // Bytes 7..10 are copied into replyInfoBytes and bytes 11..12 into
                    // firstDataLengthBytes.
                    System.arraycopy(data, 7, inquirer.replyInfoBytes, 0, 4)
                    System.arraycopy(data, 11, firstDataLengthBytes, 0, 2)
                    //两个字节按大端序拼成长度。
                    var firstDataLength = 0
                    for (index in 0 until 2) {
                        // Index 0 shifts by 8 and index 1 by 0, and the mask drops sign extension.
                        // For bytes 0x01 and 0xF4 the result is 256 + 244 = 500.
                        val shift = (1 - index) shl 3
                        firstDataLength = ((255L shl shift) and
                                (firstDataLengthBytes[index].toLong() shl shift) or
                                firstDataLength.toLong()).toInt()
                    }
                    WuQiLog.writeLogI("UpgradeProtocolInquireAndAnalyze", "firstDataLength:", firstDataLength)
                    // An optional 14th byte becomes trailingByte; if it is absent the value is
                    // null, which is reported as 0.
                    inquirer.trailingByte = if (data.size >= 14) {
                        val trailing = byteArrayOf(0)
                        System.arraycopy(data, 13, trailing, 0, 1)
                        trailing[0]
                    } else {
                        null
                    }
                    result = 101
                }
            }
            when (result) {
                // The accepted array holds 101, the reply type (or 0), the info bytes, the length
                // bytes and the trailing byte.
                101 -> arrayOf<Any>(
                    101,
                    inquirer.replyType?.toInt() ?: 0,
                    inquirer.replyInfoBytes,
                    firstDataLengthBytes,
                    inquirer.trailingByte ?: 0.toByte()
                )
                200 -> arrayOf<Any>(200)
                else -> null
            }
        }
        if (response?.getOrNull(0) == 101) {
            // nextState runs before the status check. Status -2 stops silently, and -1 reports a
            // user cancel with code -100001.
            super.nextState()

            if (tempDataKey.tempData.status == -2) {
                WuQiLog.writeLogE(logTag, "")
            } else if (tempDataKey.tempData.status == -1) {
                WuQiLog.writeLogE(logTag, "")
                upgradeManager.nameDao?.updateUI(
                    -100001,
                    "用户取消升级"
                )
            } else {

                // Elapsed seconds since startTime; for example, 2500 ms is recorded as 2.5.
                tempDataKey.tempData.messages.add(
                    context.getString(R.string.askUpgradeStateTime) + " " +
                            (System.currentTimeMillis() - startTime)
                                .toFloat() / 1000
                )
                upgradeManager.nameDao?.updateUI(
                    100016,
                    *tempDataKey.tempData.messages.toTypedArray()
                )

                // The new state is installed first, then initialised so that it sends its own
                // command.
                upgradeManager.state = DoubleOsOTAState()
                upgradeManager.state?.initMethod(context, upgradeManager)
            }
        } else if (response?.getOrNull(0) == 200) {
            // A sequence mismatch is only logged; the state and the UI stay as they are.
            writeCheckSNResultToLog(
                AskEnterUpgradeOTAState::class
            )
        } else {
            val errorMessage = "$logTag ${context.getString(R.string.commandError)}"
            upgradeManager.nameDao?.updateUI(
                200000,
                errorMessage
            )
        }

    }

}
