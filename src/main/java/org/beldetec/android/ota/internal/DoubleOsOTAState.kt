/*
 * Drives the data-transfer phase of an over-the-air update by building packet lists from the
 * session's file blocks, writing them one at a time and reacting to the device's block responses.
 * initMethod sends a first list when the temp data's h flag is set. The write callbacks then walk
 * currentIndex through currentDataList, resending the current packet or restarting the list when
 * asked. Each device response is queued in responseList and handled in order, and a 101/0 response
 * calls startInitialSend, which either posts a SendTask after a delay read from the inquirer or
 * starts a ResponseWaiter when no packets remain. Once the waiter sees the j collection empty,
 * nextState reports the elapsed time and hands over to AskUpdateFinishState, while cancel clears
 * the handler and stops the waiter.
 */
package org.beldetec.android.ota.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.syretro.nebula.R
import app.ota.update.OtaUtilities
import org.beldetec.android.ota.utils.WuQiLog

class DoubleOsOTAState : UpgradeOTAState() {
    /**
     * Position in currentDataList of the packet whose write result is awaited; onWriteSuccess
     * advances it and onWriteFail resends the packet it points at.
     */
    private var currentIndex = 0
    /**
     * Set only by sendWholeData, so a write callback that arrives before the first sendWholeData
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var currentDataList: List<ByteArray>

    private val logTag: String = "DoubleOsOTAState"

    /**
     * Main-looper handler created in initMethod; cancel nulls it, after which the ?. calls on it
     * post nothing.
     */
    private var handler: Handler? = null
    /**
     * Compared by identity in handleResponse to tell whether handling a response started a new
     * send.
     */
    private var sendTask: SendTask? = null

    private var responseWaiter: ResponseWaiter? = null

    /**
     * FIFO of received responses in which index 0 is the one being handled; entries may be null
     * because receiveDeblockingResponse accepts a nullable value.
     */
    private val responseList: ArrayList<ByteArray?> = arrayListOf()

    /**
     * Background thread that polls once a second until the temp data's j collection is empty, then
     * runs nextState on the owner's handler after payload.second milliseconds; the packet list in
     * payload.first is not read.
     */
    class ResponseWaiter(private val owner: DoubleOsOTAState, private val payload: Pair<List<ByteArray>, Int>) : Thread() {
        override fun run() {
            super.run()
            // The loop ends on the first of these: j is empty, the interrupt flag is set, or an
            // interrupt arrives during sleep.
            while (OtaUtilities.getTempData(owner.upgradeKey).j.isNotEmpty()) {
                if (this.isInterrupted) {
                    break
                } else {
                    WuQiLog.writeLogI(
                        owner.logTag, "还有数据没有接收等待... ", OtaUtilities.getTempData(
                            owner.upgradeKey
                        ).j.size
                    )
                    try {
                        sleep(1000)
                    } catch (_: InterruptedException) {
                        break
                    }
                }
            }
            WuQiLog.writeLogI(owner.logTag, "完成发送升级数据")
            // Posting moves nextState onto the main looper; if cancel has already nulled the
            // handler nothing is posted, so the state does not advance from here.
            owner.handler?.postDelayed({
                    owner.nextState()
                    owner.responseWaiter?.interrupt()
                }, payload.second.toLong())
        }
    }

    // region 状态流程处理相关
    override fun nextState() {
        // 结束当前状态
        super.nextState()

        // b selects the outcome: -2 only logs, -1 logs and sends UI code -100001 with a message,
        // and any other value records the elapsed time and moves on to the next state.
        if (OtaUtilities.getTempData(upgradeKey).b == -2) {
            WuQiLog.writeLogE(logTag, "暂停升级")
        } else if (OtaUtilities.getTempData(upgradeKey).b == -1) {
            WuQiLog.writeLogE(logTag, "退出升级")
            upgradeManager.nameDao?.let {
                it.updateUI(
                    -100001,
                    arrayOf("用户取消升级")
                )
            }
        } else {
            // 设置所用时间 写入数据
            OtaUtilities.getTempData(upgradeKey).g.add(context.getString(R.string.finish_send_data_time) + (System.currentTimeMillis() - startTime) / 1000f)
            // g now ends with the elapsed-time entry, computed as float seconds since startTime,
            // so 12500 ms gives 12.5; the whole list goes to the UI with code 100016.
            upgradeManager.nameDao?.let {
                it.updateUI(
                    100016,
                    OtaUtilities.getTempData(upgradeKey).g.toTypedArray()
                )
            }
            // 下个状态
            upgradeManager.state = AskUpdateFinishState()
            // The new state is stored on upgradeManager first and then initialised with the same
            // context and manager.
            upgradeManager.state?.initMethod(context, upgradeManager)
        }
    }

    /**
     * Decodes the inquirer's payloadBuffer and startAddress into the session's currentIndex and
     * fileOffset, then reports a percentage to the UI.
     */
    override fun handlerProgress() {
        var exportPercent = 0
        upgradeManager.session?.let {
            val inquirer = it.inquirer
            val payloadBuffer = inquirer.payloadBuffer
            // Stays -1 when payloadBuffer is null; otherwise its first two bytes are read
            // big-endian, each masked to 8 bits so that a negative byte does not sign-extend, e.g.
            // bytes 0x01, 0xF4 give 500.
            var currentIndex = -1
            if (payloadBuffer != null) {
                // 按大端序解析
                currentIndex = 0
                for (i in 0..1) {
                    val shift = (1 - i) shl 3
                    currentIndex = currentIndex or ((payloadBuffer[i].toLong() shl shift) and (255L shl shift)).toInt()
                }
            }
            it.currentIndex = currentIndex
            var fileOffset: Long = 0
            // The four startAddress bytes form a big-endian offset in the same way, e.g. 00 00 80
            // 00 gives 32768; a null startAddress leaves the offset at 0.
            inquirer.startAddress?.let { startLoc ->
                // 按大端序解析
                for (i in 0..3) {
                    val shift = (3 - i) shl 3
                    fileOffset = fileOffset or ((255L shl shift) and (startLoc[i].toLong() shl shift))
                }
            }
            it.fileOffset = fileOffset
            // Offset 0 together with index 0 counts as complete (100); otherwise the offset is
            // taken as a share of fileLength, so 32768 of 65536 gives 50.
            exportPercent =
                if (it.fileOffset == 0L && it.currentIndex == 0) 100 else (it.fileOffset.toFloat() / it.fileLength * 100).toInt()
        }
        upgradeManager.nameDao?.let {
            it.updateUI(100019)
        }
        // The integer percent follows the string resource and a space, e.g. 50 becomes the
        // resource text plus " 50%".
        val transformingData = context.getString(R.string.dataInTransit) + " " + exportPercent + "%"
        upgradeManager.nameDao?.let {
            it.updateUI(100012, arrayOf(transformingData))
        }
    }

    /**
     * Besides the base cancel, drops the handler and send-task references and interrupts the
     * waiter so that its polling loop exits.
     */
    override fun cancel() {
        super.cancel()
        handler = null
        sendTask = null
        responseWaiter?.interrupt()
        responseWaiter = null
    }

    /**
     * Resets the session's fileOffset and, when h is set, builds and sends the first packet list
     * from the inquirer's default start address and length.
     */
    override fun initMethod(context: Context, upgradeContext: UpgradeContext) {
        super.initMethod(context, upgradeContext)
        handler = Handler(Looper.getMainLooper())
        upgradeManager.session?.let {
            it.fileOffset = 0
        }
        if (OtaUtilities.getTempData(upgradeKey).h) {
            // Any protocol version other than 2 builds packets with attachSendUpdateDataListSync
            // and sends without the head flag, while version 2 uses the ByAddHead builder and sets
            // the flag.
            if (upgradeManager.protocolVersion != 2) {
                val dataList = upgradeManager.session?.let {
                    val defaultStartAddress = it.inquirer.defaultStartAddress
                    val defaultLength = it.inquirer.defaultLength
                    // The first argument is true only when retryCount converts to 1; a null
                    // session yields an empty list.
                    it.inquirer.attachSendUpdateDataListSync(
                        it.inquirer.retryCount?.toInt() == 1,
                        it.readFileBlock(
                            defaultStartAddress,
                            defaultLength
                        )
                    )
                } ?: emptyList()
                sendWholeData(dataList, false)
            } else {
                val dataList = upgradeManager.session?.let {
                    val defaultStartAddress = it.inquirer.defaultStartAddress
                    val defaultLength = it.inquirer.defaultLength
                    it.inquirer.attachSendUpdateDataListSyncByAddHead(
                        it.inquirer.retryCount?.toInt() == 1,
                        it.readFileBlock(
                            defaultStartAddress,
                            defaultLength
                        )
                    )
                } ?: emptyList()
                sendWholeData(dataList, true)
            }
        }
        WuQiLog.writeLogI(logTag, "init发送-->双系统")
    }
    // endregion

    fun sendWholeData(updateData: List<ByteArray>, sendByAddHead: Boolean) {
        // Restarts at the first packet; updateData needs at least one element because index 0 is
        // read directly.
        currentIndex = 0
        currentDataList = updateData
        sendData(sendByAddHead, updateData[currentIndex])
    }

    /**
     * Waits 10 ms on the main looper, then resends the packet at currentIndex without advancing
     * it, provided the index is still inside the list.
     */
    override fun onWriteFail() {
        WuQiLog.writeLogI(logTag, "result 失败 再发一次")
        Handler(Looper.getMainLooper()).postDelayed({
            // 在主线程中执行的代码
            if (currentDataList.size > currentIndex) {
                sendData(
                    upgradeManager.protocolVersion == 2,
                    currentDataList[currentIndex]
                )
            }
        }, 10)
    }

    /**
     * Advances to the next packet and writes it, with the head flag decided only by the protocol
     * version.
     */
    override fun onWriteSuccess() {
        WuQiLog.writeLogI(
            logTag,
            "result result set success"
        )
        currentIndex++
        if (currentIndex < currentDataList.size) {
            // Before the final packet is written, the head response, which handleResponse left
            // queued while its send ran, is dropped and the next queued one, if any, is handled.
            if (currentIndex == currentDataList.size - 1) {

                WuQiLog.writeLogI(
                    logTag,
                    "快发完了吗？"
                )
                val s = currentDataList[currentIndex]
                if (responseList.size >= 1) {
                    responseList.removeAt(0)
                    if (responseList.size >= 1) {
                        handleResponse(responseList[0])
                    }
                }
                sendData(
                    upgradeManager.protocolVersion == 2,
                    s
                )
            } else {
                sendData(
                    upgradeManager.protocolVersion == 2,
                    currentDataList[currentIndex]
                )
            }
        } else {
            // 最后一个包
            if (currentDataList.size == 1 && responseList.isNotEmpty()) {
                responseList.removeAt(0)
            }
        }

    }

    override fun onWriteAgain() {
        WuQiLog.writeLogI(logTag, "result 重发")
        // Restarts the whole list from index 0, with the head flag set only under protocol version 2.
        sendWholeData(currentDataList, upgradeManager.protocolVersion == 2)
    }

    /**
     * Reads the delay, start address and length reported by the device, then schedules either the
     * remaining packets or, when none remain, the wait for outstanding frames.
     */
    private fun startInitialSend() {
        // 拿到所有数据
        val offsetAndDataList: Pair<List<ByteArray>, Int> = if (upgradeManager.protocolVersion != 2) {
            upgradeManager.session?.let { path ->
                val dataBuffer = path.inquirer.dataBuffer
                var mtu = 0
                // The first two bytes of dataBuffer form a big-endian value, masked per byte as in
                // handlerProgress; it is used only as a post delay in milliseconds and stays 0 if
                // dataBuffer is null.
                if (dataBuffer != null) {
                    for (i in 0..1) {
                        mtu = mtu or ((255L shl ((1 - i) * 8)) and (dataBuffer[i].toLong() shl ((1 - i) * 8))).toInt()
                    }
                }
                val targetFileSystem = path.inquirer.startAddress
                val defaultLength = path.inquirer.payloadBuffer
                // An all-zero start address together with an all-zero length yields an empty list,
                // which leads to the ResponseWaiter path.
                if (targetFileSystem?.contentEquals(byteArrayOf(0x00, 0x00, 0x00, 0x00)) == true && defaultLength?.contentEquals(byteArrayOf(0x00, 0x00)) == true) {
                    Pair(emptyList(), mtu)
                } else {
                    // A null address or length reads nothing and passes an empty array to the
                    // builder.
                    val file =
                        if (targetFileSystem != null && defaultLength != null) path.readFileBlock(
                            targetFileSystem,
                            defaultLength
                        ) else byteArrayOf()
                    val dataList = path.inquirer.attachSendUpdateDataListSync(
                        path.inquirer.retryCount?.toInt() == 1,
                        file
                    )
                    Pair(
                        dataList,
                        mtu
                    )
                }
            } ?: Pair(emptyList(), 0)
        } else {
            // Same as the branch above except that packets come from the ByAddHead builder.
            upgradeManager.session?.let { path ->
                val dataBuffer = path.inquirer.dataBuffer
                var mtu = 0
                if (dataBuffer != null) {
                    for (i in 0..1) {
                        mtu =
                            mtu or ((255L shl ((1 - i) * 8)) and (dataBuffer[i].toLong() shl ((1 - i) * 8))).toInt()
                    }
                }
                val targetFileSystem = path.inquirer.startAddress
                val defaultLength = path.inquirer.payloadBuffer
                if (targetFileSystem?.contentEquals(byteArrayOf(0x00, 0x00, 0x00, 0x00)) == true && defaultLength?.contentEquals(byteArrayOf(0x00, 0x00)) == true) {
                    Pair(emptyList(), mtu)
                } else {
                    val file =
                        if (targetFileSystem != null && defaultLength != null) path.readFileBlock(
                            targetFileSystem,
                            defaultLength
                        ) else byteArrayOf()
                    val dataList = path.inquirer.attachSendUpdateDataListSyncByAddHead(
                        path.inquirer.retryCount?.toInt() == 1,
                        file
                    )
                    Pair(
                        dataList,
                        mtu
                    )
                }
            } ?: Pair(emptyList(), 0)
        }
        // With no session both branches produce an empty list and a delay of 0, so the waiter
        // starts at once.
        if (offsetAndDataList.first.isEmpty()) {
            responseWaiter = ResponseWaiter(this, offsetAndDataList)
            responseWaiter?.start()
        } else {
            // Versions other than 2 use the three-argument SendTask with false; version 2 uses the
            // two-argument form.
            sendTask = if (upgradeManager.protocolVersion != 2) {
                SendTask(this, offsetAndDataList.first, false)
            } else {
                SendTask(this, offsetAndDataList.first)
            }
            // Replacing sendTask here is what handleResponse detects to keep the current response
            // at the head of the queue.
            handler?.postDelayed(sendTask!!, offsetAndDataList.second.toLong())
        }
        // Progress is reported right away from the same inquirer values, before any packet of the
        // new list is written.
        handlerProgress()
    }

    override fun receiveDeblockingResponse(value: ByteArray?) {
        WuQiLog.writeLogI(logTag, "sentDataFramesHashMap", OtaUtilities.getTempData(upgradeKey).j)
        WuQiLog.writeLogI(logTag, "opCodeSnCountHashMap", OtaUtilities.getTempData(upgradeKey).k)
        WuQiLog.writeLogI(
            logTag,
            "sendDataWholeFramesHashMap",
            OtaUtilities.getTempData(upgradeKey).i
        )

        WuQiLog.writeLogI(logTag, "responseList", responseList.size)
        // Responses queue in arrival order, and the head is the one being handled. A response that
        // arrives while an earlier one is pending only waits here. onWriteSuccess handles it
        // later, or handleResponse does once a head that started no send is dropped.
        responseList.add(value)
        if (responseList.size > 1) return
        handleResponse(value)
    }

    private fun handleResponse(value: ByteArray?) {
        // Only a response that posts a new SendTask stays at the head until its writes succeed.
        val lastSendTask = sendTask
        try {
            val response = upgradeManager.tranSendFirmwareUpdateBlockResponse(value)
            val code = response?.getOrNull(0)
            val status = response?.getOrNull(1)?.toString()?.toIntOrNull()
            when {
                // Code 101 with status 0 starts the next send only when h is set, and otherwise
                // the response is consumed with no effect. Status is parsed from the second
                // element's text, so a non-numeric element gives null and falls to the error
                // branch unless the code is 200.
                code == 101 && status == 0 -> {
                    if (OtaUtilities.getTempData(upgradeKey).h) {
                        startInitialSend()
                    }
                }
                code == 200 -> {
                    writeCheckSNResultToLog(DoubleOsOTAState::class)
                }
                else -> {
                    val errstr = response?.getOrNull(2)?.toString()
                    // The h flag chooses only the tag written to the log; the UI report is the
                    // same in both cases.
                    if (OtaUtilities.getTempData(upgradeKey).h) {
                        reportError("handleReceiveDeblockingResponseSync", status, errstr)
                    } else {
                        reportError("handleReceiveDeblockingResponse", status, errstr)
                    }
                }
            }

        } catch (_: InterruptedException) {
            // After this is logged, the queue bookkeeping below still runs.
            WuQiLog.writeLogE(logTag, "重发线程被终止InterruptedException捕获")
        }
        // An unchanged sendTask means no new send was started, so the head is removed and the next
        // queued response is handled recursively, one nested call per waiting entry.
        if (sendTask === lastSendTask) {
            responseList.removeAt(0)
            if (responseList.size >= 1) {
                handleResponse(responseList[0])
            }
        }
    }

    /**
     * Logs the tag, code and text, then sends UI code 200000 with an "Error:code text" message and
     * the raw code, which may be null.
     */
    private fun reportError(s: String, errcode: Int?, errstr: String?) {
        WuQiLog.writeLogE(logTag, s, errcode, errstr)
        upgradeManager.nameDao?.let {
            it.updateUI(
                200000,
                arrayOf("Error:${errcode} $errstr"),
                errcode
            )
        }
    }
}
