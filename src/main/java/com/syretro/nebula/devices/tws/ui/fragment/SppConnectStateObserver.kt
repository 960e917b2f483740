/*
 * Logs each observed connection state and runs SppConnectStateHandler on the main dispatcher
 * inside the fragment's lifecycleScope.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.devices.tws.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SppConnectStateObserver(private val fragment: TwsSupportSppMainPageFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(connected: Boolean) {
        LogUtil.i("${fragment.TAG} initObserver mUITwsConnectState 监听到设备的连接状态: $connected")
        // Because it runs in lifecycleScope, the coroutine is cancelled once the fragment's
        // lifecycle is destroyed.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            SppConnectStateHandler(fragment, connected).invokeSuspend()
        }
    }
}
