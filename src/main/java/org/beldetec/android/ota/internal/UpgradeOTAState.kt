/*
 * Base class for upgrade steps held by UpgradeManager as its current state. initMethod must run
 * before anything else: it records the start time, binds the manager, context and file key, makes
 * sure a TempData exists, and registers the state with the upgrade handle. Subclasses parse device
 * replies in receiveDeblockingResponse and call nextState, which logs and then calls
 * handlerProgress. sendData writes upgrade data wrapped in a three-byte header and a 0x33 trailer,
 * or writes block data unchanged. It refuses to send when errorCount is -1.
 */
package org.beldetec.android.ota.internal

import android.content.Context
import oneid.OtaCallbackWrapper
import org.beldetec.android.ota.utils.WuQiLog
import router.CommonUtils2
import update.UpgradeSession.OtaUtilities
import java.lang.System.arraycopy
import java.util.Arrays
import kotlin.reflect.KClass

/**
 * 升级状态抽象类
 *
 */
abstract class UpgradeOTAState {

    /**
     * Accessing this or context before initMethod throws UninitializedPropertyAccessException.
     */
    lateinit var upgradeManager: UpgradeManager

    lateinit var context: Context

    var startTime: Long = 0

    val stateHelper = OtaCallbackWrapper(this)
    var upgradeKey: String? = null

    abstract fun receiveDeblockingResponse(bytes: ByteArray)

    /**
     * Resets status, arguments, active and messages for this key; the pending, flag and count maps
     * are left alone.
     */
    open fun cancel() {
        OtaUtilities.run {
            getTempData(upgradeKey).status = -1
            getTempData(upgradeKey).longArgs = arrayOf(null, null, null)
            getTempData(upgradeKey).active = false
            getTempData(upgradeKey).shortArgs = arrayOf(null, null)
            getTempData(upgradeKey).messages.clear()
        }
    }

    /**
     * @身份：升级流程
     */
    open fun initMethod(context: Context, upgradeContext: UpgradeManager) {
        startTime = System.currentTimeMillis()
        this.upgradeManager = upgradeContext
        this.context = context
        upgradeKey = upgradeContext.fileKey
        // A null file key is stored under "Global".
        val fileKey = upgradeKey ?: "Global"
        // An existing record is kept, so messages added by earlier states of the same upgrade
        // remain available to later states.
        if (!tempDataMap.containsKey(fileKey)) {
            tempDataMap[fileKey] = TempData(fileKey)
        }
        upgradeContext.upgradeHandle?.initState(this)
    }

    /**
     * @身份：升级流程
     */
    open fun nextState() {
        WuQiLog.writeLogE(
            "UpgradeOTAState",
            "nextState upgradeStatus", OtaUtilities.getTempData(upgradeKey).status," 下一步"
        )
        handlerProgress()
    }

    abstract fun handlerProgress()

    open fun onWriteSuccess() {}

    open fun onWriteAgain() {}

    open fun onWriteFail() {}

    /**
     *
     *  发送数据-[isUpgradeContinue]
     *
     * @param isUpgradeContinue: 升级连续性,true:升级数据 false:块数据发送
     *
     */
    fun sendData(
        isUpgradeContinue: Boolean,
        data: ByteArray
    ) {
        // errorCount -1 is treated as a lost connection: the UI gets failure code -100002 and
        // nothing is written.
        if (upgradeManager.errorCount == -1) {
            WuQiLog.writeLogE(
                "UpgradeOTAState",
                "UpgradeOTAState STATUS_DIS_CONNECTED"
            )
            upgradeManager.nameDao?.run {
                CommonUtils2.updateUI(
                    this,
                    -100002,
                    "连接断开,升级失败"
                )
            }
            return
        }
        if (isUpgradeContinue) {
            data.run {
                // 包头 0x70 0x07 0x6E
                val byteArr1 = upgradeManager.protocol.run { byteArrayOf(0x70, 0x07, 0x6E) }
                val byteArr2 = arrayOf<ByteArray?>(this, byteArrayOf(0x33))
                byteArr2.run {
                    var totalSize = byteArr1.size
                    for (bytes in byteArr2) {
                        bytes?.run {
                            totalSize += this.size
                        }
                    }
                    // Example: 5 bytes of data give a total of 3+5+1=9. The header fills indices
                    // 0–2, the data 3–7 and 0x33 index 8.
                    val result = Arrays.copyOf(byteArr1, totalSize)
                    var start = byteArr1.size
                    for (bytes in byteArr2) {
                        bytes?.run {
                            arraycopy(
                                this, 0, result, start, size
                            )
                            start += this.size
                        }
                    }
                    //组合: 包头 + 数据 + 0x33
                    WuQiLog.writeLogE("UpgradeOTAState","sendData:", result.size, " -> ", result)
                    upgradeManager.upgradeHandle?.writeData(result)
                }
            }
        } else {
            WuQiLog.writeLogE("UpgradeOTAState","sendDataBlock:", data.size, " -> ", data)
            // Block data goes out without the header or trailer.
            upgradeManager.upgradeHandle?.writeData(data)
        }
    }

    companion object {
        val tempDataMap = HashMap<String, TempData>()

        /**
         * Used by subclasses when a reply fails the SN check; it only logs the calling state's
         * class name.
         */
        fun writeCheckSNResultToLog(
            serverContext: KClass<*>
        ) {
            WuQiLog.writeLogE(
                "UpgradeOTAState",
                serverContext.simpleName,
                "校验到SN错误--忽略该条数据"
            )
        }
    }
}
