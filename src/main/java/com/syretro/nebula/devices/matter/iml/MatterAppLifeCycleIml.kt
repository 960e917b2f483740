/*
 * Hooks the Matter module into host activity lifecycle callbacks through IAppLifeCycleSpi. On
 * activity creation it initializes Matter config and then inspects the launch intent, and it
 * inspects each later non-null intent the same way. The companion handler sends a scanned Matter
 * code to the Matter screen when the user is logged in, and to the IUserInfoSpi login flow
 * otherwise. The other callbacks do nothing.
 */
package com.syretro.nebula.devices.matter.iml

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.transition.`Transition$1`
import com.google.auto.service.AutoService
import com.syretro.nebula.devices.matter.global.MatterRepository
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IAppLifeCycleSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.LogUtil

@AutoService(IAppLifeCycleSpi::class)
class MatterAppLifeCycleIml : IAppLifeCycleSpi {
    override fun onCreate(activity: AppCompatActivity, savedInstanceState: Bundle?) {
        // This runs on every activity creation, ahead of the intent check.
        MatterRepository.initMatterConfig()
        handleIotCardScanIntent(activity.lifecycle, activity.intent)
    }

    override fun onNewIntent(activity: AppCompatActivity, intent: Intent?) {
        intent?.let {
            handleIotCardScanIntent(activity.lifecycle, intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onResume(activity: AppCompatActivity) {
    }

    override fun onDestroy() {
    }

    companion object {
        // Opens the Matter page for a scanned Matter code, or asks the user to log in first.
        fun handleIotCardScanIntent(lifecycle: Lifecycle, intent: Intent) {
            // Both tests below must pass: a controlId extra must be present and qr_scan_result
            // must contain "MT:". For example, "MT:ABC" with controlId proceeds, but the same
            // string without controlId does nothing.
            val hasCardInfo = intent.hasExtra("controlId")
            val qrResult = intent.getStringExtra("qr_scan_result")
            LogUtil.d("handleIotCardScanIntent hasCardInfo: $hasCardInfo , qrResult: $qrResult")
            val userInfoSpi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
            // A missing scan result makes the safe call yield null, and null == true is false, so
            // the intent is skipped.
            if (hasCardInfo && qrResult?.contains("MT:") == true) {
                // If no IUserInfoSpi implementation is registered, userInfoSpi is null and
                // userLogin is false. The gotoLogin safe call then does nothing either, so no
                // screen opens.
                val userLogin = userInfoSpi?.isUserLogin() == true
                LogUtil.d("handleIotCardScanIntent userLogin: $userLogin ")
                if (userLogin) {
                    `Transition$1`.getInstance()
                    // Both extras are forwarded unchanged to the /ModuleMatter/MatterActivity
                    // route.
                    `Transition$1`.build("/ModuleMatter/MatterActivity")
                        .withString("controlId", intent.getStringExtra("controlId"))
                        .withString("qr_scan_result", intent.getStringExtra("qr_scan_result"))
                        .navigation()
                } else {
                    // All four callbacks are empty, so nothing here resumes navigation to the
                    // Matter screen once login finishes.
                    userInfoSpi?.gotoLogin(
                        CommonApplication.application,
                        lifecycle,
                        {},
                        {},
                        {},
                        {},
                    )
                }
            }
        }
    }
}
