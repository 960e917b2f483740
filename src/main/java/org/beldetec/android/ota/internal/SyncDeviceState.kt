/*
 * Upgrade step that waits for the device to report its sync state. On entry it stops the session's
 * inquirer on the main thread. Each reply is checked for a 7-byte packet with a fixed 4-byte
 * prefix, the SN is verified from index 5, and byte 6 is stored as syncState. The result is 101
 * when that byte is zero, 200 on an SN mismatch, and null otherwise. After nextState refreshes the
 * progress text, a 101 result appends two timing messages, pushes them to the UI and moves the
 * manager to RestartState; a 200 result is only logged.
 */
package org.beldetec.android.ota.internal

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.syretro.nebula.R
import org.beldetec.android.ota.utils.WuQiLog
import router.CommonUtils2
import update.UpgradeSession.OtaUtilities

class SyncDeviceState :
    UpgradeOTAState() {

    private val logTag: String = SyncDeviceState::class.java.simpleName

    private var timer: CountDownTimer? = null
    private var resultArgs: Array<Any?>? = null

    override fun initMethod(context: Context, upgradeContext: UpgradeManager) {
        super.initMethod(context, upgradeContext)
        // The posted block runs later on the main thread, after initMethod has returned.
        Handler(Looper.getMainLooper()).post {
            upgradeManager.session?.inquirer?.inquireStop()
        }
    }

    /**
     * Called from nextState on every reply to show this step's status text.
     */
    override fun handlerProgress() {
        val text = context.getString(R.string.sysUpgradeStatus)
        upgradeManager.nameDao?.run {
            CommonUtils2.updateUI(
                this,
                100012,
                text
            )
        }
    }


    override fun receiveDeblockingResponse(bytes: ByteArray) {
        // 解析同步状态应答: 101:同步成功(附同步状态); 200:SN校验错误; 其他:null
        val inquirer = upgradeManager.session?.inquirer
        resultArgs = if (inquirer != null) {
            // A value of -100 means the reply was not recognized, and it maps to a null result.
            var code = -100
            if (bytes.size == 7 && bytes.copyOfRange(0, 4).contentEquals(byteArrayOf(0, -24, 0, 3))) {
                if (!inquirer.checkSn(5, bytes)) {
                    code = 200
                } else {
                    // syncState is stored even when nonzero. In that case code stays at -100 and
                    // the result is null.
                    val state = bytes[6]
                    inquirer.syncState = state
                    if (state == 0.toByte()) {
                        code = 101
                    }
                }
            }
            when (code) {
                // syncState was just set to 0 here, so a 101 result is always [101, 0] and passes
                // the check below.
                101 -> arrayOf<Any?>(101, inquirer.syncState?.toInt() ?: -1)
                200 -> arrayOf<Any?>(200)
                else -> null
            }
        } else {
            null
        }
        // Runs for every reply, including unrecognized ones, so the progress text is refreshed
        // each time.
        super.nextState()
        if (resultArgs?.getOrNull(0) == 101 && resultArgs?.getOrNull(1) == 0) {
            WuQiLog.writeLogE(
                logTag,
                "同步成功 --> 取消查询同步状态命令"
            )
            // 同步总时间
            var syncTotalTime: Float = (System.currentTimeMillis() - startTime) / 1000f
            OtaUtilities.getTempData(upgradeKey).messages.add(context.getString(R.string.completeSynchronization) + syncTotalTime)
            upgradeManager.nameDao?.run { CommonUtils2.updateUI(this, 100016, *OtaUtilities.getTempData(upgradeKey).messages.toTypedArray()) }
            // Recomputed, so the second message can show a slightly later time than the first.
            syncTotalTime = (System.currentTimeMillis() - startTime) / 1000f
            OtaUtilities.getTempData(upgradeKey).messages.add(context.getString(R.string.completeUpgradeConfirmStatus) + syncTotalTime)
            upgradeManager.nameDao?.run { CommonUtils2.updateUI(this, 100016, *OtaUtilities.getTempData(upgradeKey).messages.toTypedArray()) }
            timer?.cancel()
            // The new state must be initialized here; its initMethod restarts startTime and
            // attaches it to the upgrade handle.
            upgradeManager.state = RestartState()
            upgradeManager.state?.initMethod(context, upgradeManager)
        } else if (resultArgs?.getOrNull(0) == 200) {
            // On an SN mismatch the reply is ignored and this state stays active.
            writeCheckSNResultToLog(SyncDeviceState::class)
        }
    }


}
