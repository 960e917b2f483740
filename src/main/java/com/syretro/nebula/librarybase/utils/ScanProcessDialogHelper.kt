/*
 * Shows modal prompt dialogs that ask the user to connect to a device's Wi‑Fi, turn on location,
 * Bluetooth, Wi‑Fi or a hotspot, or grant a permission by hand. Each show method builds its dialog
 * with PromptDialog.Builder only when its slot holds no dialog that is showing, and keeps the
 * result so a repeat call does nothing while it is up. The two buttons and the dismiss listener
 * report how the dialog closed through one shared flag, mIsCancelOutSide, as
 * DISMISS_TYPE_POSITIVE, DISMISS_TYPE_NEGATIVE or DISMISS_TYPE_OUTSIDE. onDestroy closes every
 * dialog and drops the activity.
 */
package com.syretro.nebula.librarybase.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.syretro.nebula.R
import com.transsion.widgetslib.dialog.PromptDialog

/**
 * Holds one dialog per kind of prompt and reports each user choice to the caller's callback as an
 * Int from the companion constants.
 */
class ScanProcessDialogHelper(var activity: Activity?) {
    /**
     * Each field keeps the last dialog of its kind so the show methods can tell whether it is
     * still on screen; only onDestroy dismisses them all.
     */
    private var mOpenApDialog: PromptDialog? = null
    private var mOpenBleDialog: PromptDialog? = null
    private var mOpenWifiDialog: PromptDialog? = null
    private var mOpenGpsDialog: PromptDialog? = null
    private var mPermissionDialog: PromptDialog? = null
    private var mConnectWifiDialog: PromptDialog? = null
    /**
     * Shared by every dialog: a button handler sets it to false so the dismiss listener that
     * follows skips the OUTSIDE report, and the listener then sets it back to true for the next
     * dialog.
     */
    private var mIsCancelOutSide = true

    /**
     * Call when the host is finished; after activity is null, every show method returns early
     * without building a dialog.
     */
    fun onDestroy() {
        mPermissionDialog?.dismiss()
        mOpenApDialog?.dismiss()
        mOpenBleDialog?.dismiss()
        mOpenGpsDialog?.dismiss()
        mOpenWifiDialog?.dismiss()
        mConnectWifiDialog?.dismiss()
        activity = null
    }

    /**
     * 手动去连接设备的wifi信号
     */

    fun showConnectWifiDialog(ssid: String, callback: (Int) -> Unit) {
        // With no activity, for example after onDestroy, the call returns at once and the callback
        // is never invoked.
        val activity = activity ?: return
        // Builds a new dialog only when none exists or the last one has closed, so a second call
        // while it shows neither stacks a copy nor replaces the callback.
        if (mConnectWifiDialog == null || mConnectWifiDialog?.isShowing == false) {
            val builder = PromptDialog.Builder(activity, 0)
            builder.setMessage(activity.getString(R.string.module_device_mifi_connect_wifi_back, ssid))
            // Runs on every close. If no button handler cleared the flag first, the close came
            // from outside the buttons and is reported as OUTSIDE.
            builder.setOnDismissListener {

                if (mIsCancelOutSide) {
                    callback.invoke(DISMISS_TYPE_OUTSIDE)
                }
                mIsCancelOutSide = true
            }

            builder.setNegativeButton(activity.getString(R.string.module_device_manger_cancel))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                // Clearing the flag here means the listener, when it runs after this handler,
                // reports nothing more, so a button tap yields exactly one callback.
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_NEGATIVE)
            }

            builder.setPositiveButton(activity.getString(R.string.module_device_watch_go_connect))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_POSITIVE)
            }

            // The returned dialog is stored so the guard above can see whether it is still
            // showing.
            mConnectWifiDialog = builder.sybeNexShow()
        }
    }
    /**
     * 手动开启定位服务窗口
     */
    fun showOpenGpsDialog(callback: (Int) -> Unit) {
        val activity = activity ?: return
        // Same flow as the Wi‑Fi connect prompt; the positive button is labelled as a settings
        // action, and opening settings is left to the callback.
        if (mOpenGpsDialog == null || mOpenGpsDialog?.isShowing == false) {
            val builder = PromptDialog.Builder(activity, 0)

            builder.setMessage(activity.getString(R.string.module_device_manger_open_gps))
            builder.setOnDismissListener {

                if (mIsCancelOutSide) {
                    callback.invoke(DISMISS_TYPE_OUTSIDE)
                }
                mIsCancelOutSide = true
            }

            builder.setNegativeButton(activity.getString(R.string.module_device_manger_cancel))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_NEGATIVE)
            }

            builder.setPositiveButton(activity.getString(R.string.module_device_manger_setting))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_POSITIVE)
            }

            mOpenGpsDialog = builder.sybeNexShow()
        }
    }

    /**
     * 手动开启Ble服务窗口
     */
    fun showOpenBleDialog(callback: (Int) -> Unit) {
        // Unlike the other prompts, the positive button here acts on its own as well as reporting
        // to the caller.
        val activity = activity ?: return
        if (mOpenBleDialog == null || mOpenBleDialog?.isShowing == false) {
            val builder = PromptDialog.Builder(activity, 0)

            builder.setMessage(activity.getString(R.string.module_device_manger_connect_open_ble_tips))
            builder.setOnDismissListener {

                if (mIsCancelOutSide) {
                    callback.invoke(DISMISS_TYPE_OUTSIDE)
                }
                mIsCancelOutSide = true
            }

            builder.setNegativeButton(activity.getString(R.string.module_device_manger_cancel))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_NEGATIVE)
            }

            builder.setPositiveButton(activity.getString(R.string.module_device_manger_open))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_POSITIVE)
                // Runs after the callback, so the caller hears POSITIVE before the request to
                // enable the default Bluetooth adapter is made.
                BluetoothAdapter.getDefaultAdapter().enable()
            }

            // The only dialog in this class shown through the overload that takes a color from the
            // module's resources.
            mOpenBleDialog = builder.sybeNexShow(activity.resources.getColor(R.color.module_family_dialog_cancel))
        }
    }

    /**
     * 手动开启Wifi服务窗口
     */
    fun showWifiDialog(callback: (Int) -> Unit) {
        // The positive button only reports POSITIVE; turning Wi‑Fi on is left to the caller.
        val activity = activity ?: return
        if (mOpenWifiDialog == null || mOpenWifiDialog?.isShowing == false) {
            val builder = PromptDialog.Builder(activity, 0)
            builder.setMessage(activity.getString(R.string.module_device_manger_open_wifi_tips))


            builder.setOnDismissListener {

                if (mIsCancelOutSide) {
                    callback.invoke(DISMISS_TYPE_OUTSIDE)
                }
                mIsCancelOutSide = true
            }

            builder.setNegativeButton(activity.getString(R.string.module_device_manger_cancel))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_NEGATIVE)
            }

            builder.setPositiveButton(activity.getString(R.string.module_device_manger_open))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_POSITIVE)

            }

            mOpenWifiDialog = builder.sybeNexShow()
        }
    }

    /**
     * 手动开启AP热点窗口
     */
    fun showOpenApDialog(callback: (Int) -> Unit) {
        val activity = activity ?: return
        if (mOpenApDialog == null || mOpenApDialog?.isShowing == false) {
            val builder = PromptDialog.Builder(activity, 0)
            // The message is a formatted string filled with the app name and the hotspot label.
            builder.setMessage(
                activity.getString(
                    R.string.module_device_watch_open_request,
                    activity.getString(R.string.sybenex_app_name),
                    activity.getString(R.string.hotspot)
                )
            )
            builder.setOnDismissListener {

                if (mIsCancelOutSide) {
                    callback.invoke(DISMISS_TYPE_OUTSIDE)
                }
                mIsCancelOutSide = true
            }

            builder.setNegativeButton(activity.getString(R.string.module_device_manger_cancel))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_NEGATIVE)
            }

            builder.setPositiveButton(activity.getString(R.string.module_device_manger_open))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_POSITIVE)
            }

            mOpenApDialog = builder.sybeNexShow()
        }
    }

    /**
     * 手动开启权限
     */

    fun showManualOpenPermissionDialog(content: String, callback: (Int) -> Unit) {
        val activity = activity ?: return
        // Shares mPermissionDialog with showManualOpenPermissionDialog2, so while either
        // permission prompt is showing, a call to the other does nothing.
        if (mPermissionDialog == null || mPermissionDialog?.isShowing == false) {
            val builder = PromptDialog.Builder(activity, 0)
            builder.setMessage(content)
            builder.setOnDismissListener {

                if (mIsCancelOutSide) {
                    callback.invoke(DISMISS_TYPE_OUTSIDE)
                }
                mIsCancelOutSide = true
            }

            builder.setNegativeButton(activity.getString(R.string.module_device_manger_cancel))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_NEGATIVE)
            }

            builder.setPositiveButton(activity.getString(R.string.module_device_manger_setting))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_POSITIVE)
                // Open this app's details page in system settings
                val intent = Intent()
                // Together with the package URI below, this action opens this app's details page
                // in system settings, the same intent that getSettingIntent builds.
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.parse("package:" + activity.application.packageName)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }

            // The content text comes from the caller, so one dialog serves any permission.
            mPermissionDialog = builder.sybeNexShow()
        }
    }

    /**
     * 手动开启权限
     */

    fun showManualOpenPermissionDialog2(content: String, callback: (Int) -> Unit) {
        // Same as showManualOpenPermissionDialog except that the positive button only reports
        // POSITIVE and opens no settings page itself; the caller can start one with
        // getSettingIntent.
        val activity = activity ?: return
        if (mPermissionDialog == null || mPermissionDialog?.isShowing == false) {
            val builder = PromptDialog.Builder(activity, 0)
            builder.setMessage(content)
            builder.setOnDismissListener {

                if (mIsCancelOutSide) {
                    callback.invoke(DISMISS_TYPE_OUTSIDE)
                }
                mIsCancelOutSide = true
            }

            builder.setNegativeButton(activity.getString(R.string.module_device_manger_cancel))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_NEGATIVE)
            }

            builder.setPositiveButton(activity.getString(R.string.module_device_manger_setting))
            { dialogInterface, i ->
                dialogInterface?.cancel()
                mIsCancelOutSide = false
                callback.invoke(DISMISS_TYPE_POSITIVE)
            }

            mPermissionDialog = builder.sybeNexShow()
        }
    }

    companion object {
        /**
         * Builds, without starting it, an intent for this app's details page in system settings
         * from any Context; FLAG_ACTIVITY_NEW_TASK lets it start from a Context that is not an
         * Activity.
         */
        fun getSettingIntent(context: Context):Intent {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.parse("package:" + context.packageName)
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        /**
         * Values passed to every callback: 1 for the positive button, 2 for the negative button, 3
         * for any other close.
         */
        const val DISMISS_TYPE_POSITIVE = 1
        const val DISMISS_TYPE_NEGATIVE = 2
        const val DISMISS_TYPE_OUTSIDE = 3

    }


}
