/*
 * Supplies default answers for IDeviceDetailSpi, so a device detail implementation overrides only
 * what differs. Labels come from string resources through the passed Context. The room and
 * firmware items are hidden and the MAC item is shown. The suspend lookups return null or false.
 * getDevicePid and getDeviceName stay abstract, so every subclass must still provide them.
 */
package com.syretro.nebula.librarybase.interfaces.family

import android.content.Context

import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.LogUtil

abstract class AbsDeviceDetailIml : IDeviceDetailSpi {

	override fun getPageTitle(context: Context): String? {
		return context.getString(R.string.module_common_device_detail)
	}

	override fun showRoomItem(): Boolean {
		return false
	}

	override fun showFirmwareUpdateItem(): Boolean {
		return false
	}

	override fun getDeviceNameDisPlay(context: Context): String? {
		return context.getString(R.string.module_common_device_name)
	}

	override fun getDeviceMacDisPlay(context: Context): String? {
		return context.getString(R.string.module_common_device_mac)
	}

	override fun showMacAddressItem(): Boolean {
		return true
	}

	/**
	 * Returns false, matching modifyNameClickFun below, which only writes a debug log.
	 */
	override fun isCustomModifyNameClickFun(): Boolean {
		return false
	}

	override fun modifyNameClickFun(deviceAddress: String?, deviceName: String?) {
		LogUtil.d("AbsDeviceDetailIml modifyNameClickFun")
	}


	override fun getCurrentRoomName(): String? {
		return null
	}

	override fun getExtra(): Any? {
		return null
	}

	override suspend fun getDeviceRid(pid: String?, deviceAddress: String?): Int? {
		return null
	}

	override suspend fun getCurrentFirmwareVersion(pid: String?, deviceAddress: String?): String? {
		return null
	}

	/**
	 * Reports no update support for any version, in line with showFirmwareUpdateItem returning
	 * false.
	 */
	override suspend fun isSupportFirmwareUpdate(
		deviceAddress: String, pid: String?, otaVersion: String?
	): Boolean {
		return false
	}

	override suspend fun getFirmwareUpdateDisplay(
		context: Context, deviceAddress: String, pid: String?, otaVersion: String?
	): String? {
		return context.getString(R.string.module_device_wifi_router_updata_title)
	}

	override suspend fun getCustomMacAddress(deviceAddress: String?): String? {
		return null
	}

	override fun bottomBtnClick(deviceAddress: String?) {

	}

	/**
	 * Returns false, matching the empty bottomBtnClick. The three unbind texts below give the
	 * button label, the dialog message and the confirm label.
	 */
	override fun isCustomBottomClickFun(): Boolean {
		return false
	}

	override fun getBottomBtnDisplay(context: Context): String? {
		return context.getString(R.string.module_common_device_unbind)
	}

	override fun getBottomBtnDialogMsg(context: Context): String? {
		return context.getString(R.string.module_common_device_unbind_tip)
	}

	override fun getBottomBtnConfirmDisplay(context: Context): String? {
		return context.getString(R.string.module_common_device_unbind)
	}

	override fun afterUnbindRemoteAction(deviceAddress: String?) {

	}

}
