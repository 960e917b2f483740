/*
 * Defines what a device detail page asks of a device-specific provider. It has suspend lookups for
 * pid, name, room id, firmware version and a custom MAC, keyed by pid or address. It has
 * Context-based texts for the title, name, MAC, firmware and bottom button. Flags show or hide the
 * room, firmware and MAC items, and hooks cover name edits, bottom button clicks and work after
 * remote unbinding.
 */
package com.syretro.nebula.librarybase.interfaces.family

import android.content.Context

/**
 * Most parameters are nullable, so implementations must handle a null pid or address.
 * isSupportFirmwareUpdate and getFirmwareUpdateDisplay require a non-null deviceAddress. Suspend
 * members can only be called from a coroutine.
 */
interface IDeviceDetailSpi {
	/**
	 * 获取设备PID
	 *
	 * @param deviceAddress 设备地址
	 */
	suspend fun getDevicePid(deviceAddress: String?): String?

	/**
	 * 获取设备名称
	 *
	 * @param pid          指定的PID
	 * @param deviceAddress 设备地址
	 */
	suspend fun getDeviceName(pid: String?, deviceAddress: String?): String?

	/**
	 * 获取额外数据
	 */
	fun getExtra(): Any?

	/**
	 * 获取当前设备所属房间ID
	 */
	suspend fun getDeviceRid(pid: String?, deviceAddress: String?): Int?

	/**
	 * 获取当前设备所属房间名称
	 */
	fun getCurrentRoomName(): String?

	/**
	 * 获取当前设备的固件版本
	 */
	suspend fun getCurrentFirmwareVersion(pid: String?, deviceAddress: String?): String?

	/**
	 * 标题显示内容
	 */
	fun getPageTitle(context: Context): String?

	/**
	 * 固件升级显示内容
	 */
	suspend fun getFirmwareUpdateDisplay(
		context: Context, deviceAddress: String, pid: String?, otaVersion: String?
	): String?

	/**
	 * 设备名称显示内容
	 */
	fun getDeviceNameDisPlay(context: Context): String?

	/**
	 * 设备地址显示内容
	 */
	fun getDeviceMacDisPlay(context: Context): String?


	/**
	 * 修改设备相关内容
	 */
	// 是否自定义修改名称逻辑
	fun isCustomModifyNameClickFun(): Boolean

	// 自定义修改名称逻辑
	fun modifyNameClickFun(deviceAddress: String?, deviceName: String?)

	/**
	 * 底部button显示内容
	 */
	fun getBottomBtnDisplay(context: Context): String?

	/**
	 * 点击底部button是否自定义逻辑
	 */
	fun isCustomBottomClickFun(): Boolean

	/**
	 * 点击底部button显示内容
	 */
	fun getBottomBtnDialogMsg(context: Context): String?

	/**
	 * 点击底部button显示内容
	 */
	fun getBottomBtnConfirmDisplay(context: Context): String?

	/**
	 * 点击底部button时有自定义逻辑时进入
	 */
	fun bottomBtnClick(deviceAddress: String?)

	/**
	 * 解绑远端后需要执行的操作
	 */
	fun afterUnbindRemoteAction(deviceAddress: String?)

	/**
	 * 是否展示房间选项
	 */
	fun showRoomItem(): Boolean

	/**
	 * 是否展示固件版本
	 */
	fun showFirmwareUpdateItem(): Boolean

	/**
	 * 是否展示MAC地址
	 */
	fun showMacAddressItem(): Boolean

	/**
	 * 是否支持升级
	 */
	suspend fun isSupportFirmwareUpdate(
		deviceAddress: String, pid: String?, otaVersion: String?
	): Boolean


	/**
	 * 获取自定义MAC地址
	 */
	suspend fun getCustomMacAddress(deviceAddress: String?): String?
}
