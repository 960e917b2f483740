/*
 * Asks the device whether it can be upgraded, then reads the reply and moves to the next state.
 * initMethod reads one block of the upgrade file at the inquirer's default address and records the
 * file length on the session. It then prefixes two fixed bytes, a length and a new sequence
 * number, stores the packet in sentCommands under that number and sends it.
 * receiveDeblockingResponse checks the reply and stores the outcome in upgradeResult. On status 0
 * or 3 it logs the elapsed time and switches upgradeManager.state to SingleOsOTAState or
 * AskEnterUpgradeOTAState, calling its initMethod; any other outcome is reported through updateUI.
 */
package org.beldetec.android.ota.internal

import android.content.Context
import com.syretro.nebula.R
import java.io.File
import org.beldetec.android.ota.utils.concatAll
import org.beldetec.android.ota.utils.getDirLength
import org.beldetec.android.ota.utils.longFrom4Bytes
import org.beldetec.android.ota.utils.readFileByIndexByte
import org.beldetec.android.ota.utils.unIntFrom2Bytes
import org.beldetec.android.ota.utils.unIntTo2Bytes
import org.beldetec.android.ota.utils.writeLogE
import org.beldetec.android.ota.utils.writeLogI
import router.updateUI
import upgrade.UpgradeSession.Companion.getTempData

class CanUpdateOTAState : UpgradeOTAState() {
    private val logTag = "CanUpdateOTAState"
    /**
     * Status byte from the last reply that passed the checks; it stays -1 until one arrives and is
     * read again when the next state is chosen.
     */
    var errorCode = -1
    /**
     * Parsed reply: [101, status, message] when the reply passed the checks, [200] when
     * verification failed, or null otherwise; element 0 decides the handling below.
     */
    var upgradeResult: Array<Any>? = null

    /**
     * 询问设备是否能够升级
     */
    override fun initMethod(context: Context, upgradeContext: UpgradeManager) {
        super.initMethod(context, upgradeContext)
        // The packet is built only inside a session; with no session, bytes is null and an empty
        // array is sent below.
        val bytes = upgradeManager.session?.let {
            val upgradeProtocolInquireAndAnalyze = it.inquirer
            val address = upgradeProtocolInquireAndAnalyze.defaultAddress.longFrom4Bytes()
            val size = upgradeProtocolInquireAndAnalyze.packetUpdateSizeMax
            // packetUpdateSizeMax holds two bytes; decoded, it is the number of file bytes read
            // for this packet.
            val blockSize = size.unIntFrom2Bytes()
            val filePath = it.filePath
            val readFileByIndexByte =
                readFileByIndexByte(blockSize, filePath, address)
            // fileLength is 0 for a null or blank path, the summed length for a directory, the
            // file length for a regular file, and -1 when the path matches none of these.
            it.fileLength = when {
                filePath.isNullOrBlank() -> 0
                File(filePath).isDirectory -> File(filePath).getDirLength()
                File(filePath).exists() && File(filePath).isFile -> File(filePath).length()
                else -> -1
            }
            // A null read leaves the payload empty; the length field below comes from size alone,
            // so it does not follow the payload.
            val fileContent = readFileByIndexByte ?: byteArrayOf()
            // Layout is two fixed bytes, a two-byte length, the sequence byte, then the file
            // block; for example, a block size of 256 puts 257 in the length field.
            concatAll(
                byteArrayOf(-64, -30),
                (size.unIntFrom2Bytes() + 1).unIntTo2Bytes(),
                byteArrayOf(upgradeProtocolInquireAndAnalyze.nextSequenceNumber()),
                fileContent
            ).apply {
                // Keyed by the sequence number that nextSequenceNumber() produced for this packet.
                upgradeProtocolInquireAndAnalyze
                    .upgradeManager
                    .tempDataHolder
                    .sentCommands
                    .put(
                        upgradeProtocolInquireAndAnalyze.sequenceNumber,
                        this,
                    )
                // Masking with 0xff logs the signed sequence byte as 0..255.
                writeLogI(
                    "UpgradeProtocolInquireAndAnalyze",
                    "attachDeviceIfCanUpdate opCodeSn ",
                    upgradeProtocolInquireAndAnalyze.sequenceNumber.toInt() and 0xff
                )
            }
        }

        sendData(
            true, bytes ?: byteArrayOf()
        )

        writeLogE(
            logTag,
            "询问是否能够升级"
        )
    }

    /**
     * 处理是否能够升级的回执
     */
    override fun receiveDeblockingResponse(p0: ByteArray) {
        upgradeResult = upgradeManager.session?.run {
            val inquirer = this.inquirer
            // 校验回执头、长度与内容，成功时记录设备返回的状态字节
            val analyze = if (p0.size == 7 && p0.copyOfRange(0, 4).contentEquals(byteArrayOf())) {
                // A failed verifyResponse(5, p0) gives 200. A passing one stores byte 6 as the
                // status, resets currentAddress to zero and clears pendingPacket, giving 101. A
                // reply that is not seven bytes long, or whose first four bytes do not match,
                // gives -100.
                if (!inquirer.verifyResponse(5, p0)) {
                    200
                } else {
                    inquirer.responseStatus = p0[6]
                    inquirer.currentAddress = byteArrayOf(0, 0, 0, 0)
                    inquirer.pendingPacket = null
                    101
                }
            } else {
                -100
            }
            when (analyze) {
                101 -> {
                    // A missing status falls back to -1 before the canUpdateMap lookup; unmapped
                    // values get the unKnown string.
                    val byteValue = (this.inquirer.responseStatus ?: (-1).toByte()).toInt()
                    arrayOf(
                        analyze,
                        byteValue,
                        (canUpdateMap[byteValue] ?: context.getString(R.string.unKnown))
                    )
                }

                200 -> arrayOf(analyze)

                else -> null
            }
        }
        // A null result, from no session or a -100 check, falls to the else branch and reports a
        // command error.
        when (upgradeResult?.getOrNull(0)) {
            200 -> {
                writeCheckSNResultToLog(CanUpdateOTAState::class)
            }

            101 -> {
                // Element 1 is parsed again from its string form; anything that cannot be parsed
                // becomes -1 and takes the error branch.
                val errorCodeNewValue = (upgradeResult?.getOrNull(1)?.toString())?.toIntOrNull()
                    ?: -1
                val errorMsgNewValue =
                    (upgradeResult?.getOrNull(2)?.toString()) ?: ""
                writeLogI(logTag, "handleNextState:", errorCodeNewValue)
                errorCode = errorCodeNewValue
                when (errorCodeNewValue) {
                    // Only statuses 0 and 3 continue; upgradeStatus -2 stops with just a log, and
                    // -1 reports a user cancel with code -100001.
                    0, 3 -> {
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
                                // Elapsed seconds since startTime are appended, for example 2500
                                // ms becomes 2.5, and then every time record is pushed to the UI.
                                upgradeKey.getTempData().timeRecords.add(
                                    context.getString(R.string.askIsCanUpgradeTime)
                                        .plus(
                                            " ${((System.currentTimeMillis() + (-startTime)) / 1000f)}"
                                        )
                                )
                                upgradeManager
                                    .nameDao
                                    ?.updateUI(
                                        100016,
                                        *upgradeKey
                                            .getTempData()
                                            .timeRecords
                                            .toTypedArray(),
                                    )
                                // Status 3 leads to AskEnterUpgradeOTAState and status 0 to
                                // SingleOsOTAState; the new state is assigned before its
                                // initMethod runs.
                                when (errorCode) {
                                    3 -> {
                                        upgradeManager.state = AskEnterUpgradeOTAState()
                                        upgradeManager.state?.initMethod(context, upgradeManager)
                                    }

                                    0 -> {
                                        upgradeManager.state = SingleOsOTAState()
                                        upgradeManager.state?.initMethod(context, upgradeManager)
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        // The message carries the numeric status and its canUpdateMap text, and
                        // the status is also passed as errorCode.
                        upgradeManager
                            .nameDao
                            ?.updateUI(
                                200000,
                                logTag + " " + context.getString(R.string.commandError)
                                        + " Error Code:$errorCodeNewValue,$errorMsgNewValue",
                                errorCode = errorCodeNewValue,
                            )
                    }
                }
            }

            else -> {
                upgradeManager
                    .nameDao
                    ?.updateUI(
                        200000,
                        logTag + " " + context
                            .getString(R.string.commandError),
                    )
            }
        }
    }


    /**
     * Reports progress code 100012 with the attachUpgradeData text.
     */
    override fun handlerProgress() {
        upgradeManager
            .nameDao
            ?.updateUI(
                100012,
                context.getString(R.string.attachUpgradeData),
            )
    }

}
