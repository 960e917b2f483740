/*
 * Handles a tap on a device list item. Repeat taps are debounced. Inside the fragment's
 * lifecycleScope, it looks up the device type's pid through a service loader. It then either runs
 * the fragment's connect check, whose reported state reaches onDeviceCanConnect through
 * connectCheckBlock, or shows the update dialog.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.librarybase.abs.ItemViewClickListener
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.ClickUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceListItemClickListener(val fragment: SupportDevicesFragment) : ItemViewClickListener<Any>() {
    override fun onClick(view: View, item: Any) {
        // Items must implement IDeviceType; any other item makes this cast throw
        // ClassCastException.
        val deviceType = item as IDeviceType
        /**
         * 获取到对应deviceType 的pid，执行
         */
        LogUtil.i("device click# onClick item:$item")
        // Logged before the check, so debounced taps still appear in the log.
        if (ClickUtil.isFastClick(tag = "ItemViewClickListener")) return

        fragment.lifecycleScope.launch {
            // Null when no IDeviceManagerSpi implementation is loaded or it returns nothing for
            // this pid.
            val supportDevice =
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDevice(deviceType.pid)
            // An unknown device type is treated as connectable
            val isSupport = supportDevice?.supportConnect() ?: true
            if (isSupport) {
                LogUtil.i("device click# supportConnect")
                // `this` is the coroutine launched above; it is handed on with the reported state
                // to onDeviceCanConnect.
                fragment.mDeviceConnectCheckUtils.checkConnect(fragment.lifecycleScope, fragment.activity,  fragment, deviceType.pid, connectCheckBlock(fragment, deviceType, this))
            } else {
                // The update dialog is shown on the main dispatcher.
                withContext(Dispatchers.Main) {
                    unsupportedDeviceBlock(fragment)
                }
            }
        }
    }
}

/**
 * Hands the connect check's result on to the page, which routes the device type by it.
 */
internal fun connectCheckBlock(
    fragment: SupportDevicesFragment,
    deviceType: IDeviceType,
    scope: CoroutineScope
): suspend (Int) -> Unit = { state ->
    fragment.onDeviceCanConnect(deviceType, scope, state)
}

/** A device type the installed version cannot connect asks for an app update. */
internal fun unsupportedDeviceBlock(fragment: SupportDevicesFragment) {
    fragment.showUpdateDialog()
}
