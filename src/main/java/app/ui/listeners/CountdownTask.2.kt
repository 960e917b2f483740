package app.ui.listeners

import android.os.CountDownTimer
import android.os.Message

import account.helper.OnlineDialUtil
import app.ota.update.OtaUtilities

import com.yc.pedometer.dial.OnlineDialTimeOut
import com.yc.pedometer.sdk.WriteCommandToBLE

import org.beldetec.android.ota.internal.SyncDeviceState
import org.beldetec.android.ota.utils.WuQiLog

import router.updateUI

/**
 * The parts R8 merged into CountdownTask from the UTE watch SDK's dial timer (classId 2) and the
 * WuQi OTA library's sync-state timer (every other classId): they read those libraries' internal
 * members and no code of the app creates a CountdownTask with these classIds. CountdownTask keeps
 * the rest.
 */
class CountdownTask : CountDownTimer {
    private val target: Any
    private val classId: Int

    constructor(deviceManager: SyncDeviceState) : super(8000, 1000) {
        this.target = deviceManager
        // Runs 8000 ms with a query every 1000 ms, so about eight queries before onFinish.
        this.classId =3
    }

    override fun onTick(millisUntilFinished: Long) {
        when(classId){
            else->{
                val devMgr = target as SyncDeviceState
                WuQiLog.writeLogI(
                    devMgr.TAG,
                    "Time remaining: $millisUntilFinished ms")
                WuQiLog.writeLogD(devMgr.TAG, "升级完成后，查询设备同步状态1")
                val upgradeProtocolInquireAndAnalyze =devMgr.upgradeManager.getInquireProtocol()
                // nextSequenceNumber advances the counter first, so the sequenceNumber read below
                // is the byte placed in this frame.
                val arrayData = byteArrayOf(
                    0xC0.toByte(),
                    0xE8.toByte(),
                    0x00,
                    0x01.toByte(),
                    upgradeProtocolInquireAndAnalyze.nextSequenceNumber()
            )
                // Stores the frame under its sequence number before sending.
                upgradeProtocolInquireAndAnalyze.upgradeManager.tempDataHolder.sentCommands[upgradeProtocolInquireAndAnalyze.sequenceNumber] =
                    arrayData
                WuQiLog.writeLogI(
                    "UpgradeProtocolInquireAndAnalyze",
                    "attachDeviceSyncFirmwareStatus opCodeSn ",upgradeProtocolInquireAndAnalyze.sequenceNumber.toInt() and 0xff)
                devMgr.sendData(true, arrayData)
            }
        }
    }

    override fun onFinish() {
        when(classId){
            2->{
                val onlineDialTimeOut = target as OnlineDialTimeOut
                OnlineDialUtil.LogI(
                    "表盘计时器 超时了 commandType=" + onlineDialTimeOut.commandType.toString() + "，当做发送数据段OK，发下一段")

                OnlineDialUtil.LogI("")

                val message = Message()
                message.what = 2
                WriteCommandToBLE.getInstance(onlineDialTimeOut.mContext).mHandler
                    .sendMessageDelayed(message, 20)
            }
            else->{
                val devMgr = target as SyncDeviceState
                WuQiLog.writeLogE(devMgr.TAG, "升级失败，查询设备同步状态超过次数")
                devMgr.upgradeManager.uiListener?.updateUI(
                    200000, arrayOf("升级失败，查询设备同步状态超过次数"))
                // Set before the array is passed, so this update carries the message.
                OtaUtilities.getTempData(devMgr.upgradeKey).errorMessages[0] = "升级失败，查询设备同步状态超过次数"
                devMgr.upgradeManager.uiListener?.updateUI(
                    100015, OtaUtilities.getTempData(devMgr.upgradeKey).errorMessages)
            }
        }
    }
}
