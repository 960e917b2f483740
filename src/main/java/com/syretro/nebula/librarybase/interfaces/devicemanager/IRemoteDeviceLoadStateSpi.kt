/*
 * Declares argument-free callbacks for login, logout, remote sync and family or device loading
 * milestones.
 */
package com.syretro.nebula.librarybase.interfaces.devicemanager

interface IRemoteDeviceLoadStateSpi {
    fun onLoginSuccess()

    fun onLogoutSuccess()

    /**家庭添加完毕，可能没有设备或者设备已经加载完成*/
    fun onFamilyDeviceLoadComplete()

    /**远程协助连接蓝牙设备完成*/
    fun onSyncSuccess()

    /**家庭添加完毕，后开始loadfamily*/
    fun onFamilyLoadComplete()
}
