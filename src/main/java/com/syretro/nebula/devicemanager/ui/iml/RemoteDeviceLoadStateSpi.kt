package com.syretro.nebula.devicemanager.ui.iml

// R8 filed the connect check's shared load state under the ML Kit name zznu; it is
// DeviceConnectCheckUtils.mLoadState, which DeviceConnectCheckUtils.checkConnect waits on.
import com.syretro.nebula.devicemanager.ui.utils.DeviceConnectCheckUtils.Companion as zznu
import com.google.auto.service.AutoService
import com.syretro.nebula.librarybase.interfaces.devicemanager.IRemoteDeviceLoadStateSpi

/**
 *
 * desc　    :远程设备加载状态变更 Spi 实现类
 *
 */
@AutoService(IRemoteDeviceLoadStateSpi::class)
class RemoteDeviceLoadStateSpi : IRemoteDeviceLoadStateSpi {
    // 加载状态只前进：0 未登录, 1 已登录, 2 同步成功, 3 家庭加载完成, 4 家庭设备加载完成
    @Synchronized
    override fun onLoginSuccess() {
        // The less-than check keeps the state from moving back; for example, a late login callback
        // at state 3 leaves it at 3. The steps are synchronized: the family list (3) and the family's
        // devices (4) report from different threads, and an unsynchronized 3 could overwrite a 4.
        if (zznu.mLoadState < 1) {
            zznu.mLoadState = 1
        }
    }

    /**
     * Logout is the only step that resets the state, back to 0.
     */
    @Synchronized
    override fun onLogoutSuccess() {
        zznu.mLoadState = 0
    }

    @Synchronized
    override fun onSyncSuccess() {
        if (zznu.mLoadState < 2) {
            zznu.mLoadState = 2
        }
    }

    @Synchronized
    override fun onFamilyLoadComplete() {
        if (zznu.mLoadState < 3) {
            zznu.mLoadState = 3
        }
    }

    @Synchronized
    override fun onFamilyDeviceLoadComplete() {
        if (zznu.mLoadState < 4) {
            zznu.mLoadState = 4
        }
    }
}
