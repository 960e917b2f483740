/*
 * Handles the device information reply after the Bluetooth link is rebuilt, and checks that the
 * role switch moved the upgrade to the other side of a left/right pair. It saves the active flag
 * and the side from the reply, then compares the side with shortArgs[0], which holds the side
 * recorded earlier. A repeated or missing side loops back to ChangeDeviceState with a higher
 * rollBackCount until the count passes 2. An inactive pair fails, and otherwise control moves on
 * to OffsetOTAState.
 */
package org.beldetec.android.ota.internal

import android.content.Context
import com.syretro.nebula.R
import org.beldetec.android.ota.utils.WuQiLog
import router.updateUI
import upgrade.UpgradeSession.OtaUtilities

class ReConnectAfterAttachDeviceInformationState(val rollBackCount: Int) : UpgradeOTAState() {
	val tag = ReConnectAfterAttachDeviceInformationState::class.java.simpleName

	override fun initMethod(context: Context, upgradeContext: UpgradeManager) {
		super.initMethod(context, upgradeContext)
		// This request is sent as soon as the state is initialised; its reply arrives through
		// receiveDeblockingResponse.
		sendData(true, upgradeManager.attachDeviceInformation())
		WuQiLog.writeLogE(tag, "ReConnectAfterAttachDeviceInformationState 重连蓝牙之后")
	}

	override fun receiveDeblockingResponse(data: ByteArray) {
		val receiveArray = upgradeManager.tranDeviceInformationResponse(data)
		val state = receiveArray?.getOrNull(0)
		if (state == 101) {
			// Comparing with == true turns a missing or non-Boolean element into false.
			OtaUtilities.getTempData(upgradeKey).active = receiveArray?.getOrNull(3) == true
			val isLeft = receiveArray?.getOrNull(4) == true //左右耳
			OtaUtilities.getTempData(upgradeKey).shortArgs[1] = if (isLeft) "Left" else "Right"
			OtaUtilities.getTempData(upgradeKey).longArgs[1] = "第二次升级的是" + OtaUtilities.getTempData(
				upgradeKey
			).shortArgs[1]
			upgradeManager.nameDao?.updateUI(
				100015,
				OtaUtilities.getTempData(upgradeKey).longArgs
			)
			WuQiLog.writeLogI(
				tag,
				" isDouBluetoothDeviceBranchReady",
				OtaUtilities.getTempData(upgradeKey).active,
				" isLeft $isLeft"
			)
			WuQiLog.writeLogE(
				tag,
				"第一次升级的数据",
				OtaUtilities.getTempData(upgradeKey).shortArgs[0],
				" 第二次升级的数据",
				OtaUtilities.getTempData(upgradeKey).shortArgs[1]
			)
			// Equal sides mean the switch did not take effect, and a null on either side also
			// counts as failure.
			if (OtaUtilities.getTempData(upgradeKey).shortArgs[0] == OtaUtilities.getTempData(upgradeKey).shortArgs[1] || OtaUtilities.getTempData(
					upgradeKey
				).shortArgs[0] == null || OtaUtilities.getTempData(
					upgradeKey
				).shortArgs[1] == null
			) {
				//rollBackState 切换不成功,升级失败
				WuQiLog.writeLogE(tag, "rollBackState" + "切换不成功,升级失败")
				//添加这个信息写进去的日志内容
				WuQiLog.writeLogE(tag, "rollBackState $rollBackCount")
				// The state retries while rollBackCount is 0, 1 or 2, each time passing the count
				// plus one; a state built with 3 or more ends in failure.
				if (rollBackCount > 2) {
					//切换不成功,升级失败
					WuQiLog.writeLogE(tag, "rollBackState" + "切换不成功,升级失败")
					upgradeManager.nameDao?.updateUI(
						200000, arrayOf(
							"切换不成功,升级失败"
						)
					)
				} else {
					//切换rollBackCount++
					//刷新进度
					upgradeManager.nameDao?.updateUI(
						100012,
						arrayOf("角色切换之后，没有成功，重试")
					)
					val nextCount = rollBackCount + 1
					val changeDeviceState = ChangeDeviceState()
					WuQiLog.writeLogE(changeDeviceState.tag, "重发--进入到切换状态 $nextCount")
					// The new count is set on ChangeDeviceState before it becomes the manager's
					// state and is initialised.
					changeDeviceState.rollBackCount = nextCount
					upgradeManager.state = changeDeviceState
					upgradeManager.state?.initMethod(context, upgradeManager)
				}
				return
			} else if (OtaUtilities.getTempData(upgradeKey).active == false) {
				upgradeManager.nameDao?.updateUI(
					200000,
					arrayOf("切换之后TWS，没有连接")
				)
				return
			}
			nextState()
			// After nextState, status -2 stops with a log, -1 reports a user cancel, and any other
			// status continues.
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
				// Seconds since this state's startTime; 1800 ms is logged as 1.8.
				val offset = (System.currentTimeMillis() - startTime) / 1000f
				OtaUtilities.getTempData(upgradeKey).messages.add("完成重连之后设备状态判断耗时 $offset")
				upgradeManager.nameDao?.updateUI(
					100016, OtaUtilities.getTempData(upgradeKey).messages
						.toTypedArray()
				)
				upgradeManager.state = OffsetOTAState()
				upgradeManager.state?.initMethod(context, upgradeManager)
			}

		} else if (state == 200) {
			writeCheckSNResultToLog(ReConnectAfterAttachDeviceInformationState::class)
		} else {
			val msg = tag + " " + context.getString(R.string.commandError)
			upgradeManager.nameDao?.updateUI(200000, arrayOf(msg))
		}
	}

	override fun handlerProgress() {
		// The role switch text is shown only while active is set in the shared temp data;
		// otherwise the message is an empty string.
		val s: String = if (OtaUtilities.getTempData(upgradeKey).active) {
			"角色切换成功，副耳开始升级"
		} else {
			""
		}
		upgradeManager.nameDao?.updateUI(100012, arrayOf(s))
	}
}
