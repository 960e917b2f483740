/*
 * Shows the firmware upgrade page: the current and latest version from the shared
 * VersionUpdateInfoBean, a battery reminder naming the device, and an update button that either
 * starts a request through a LocalConnectClient or closes the page once installing has begun.
 * Progress, low-battery and failure states are kept in fields, written to the saved-state bundle
 * and replayed on recreation. The replay works because BaseActivity.onCreate runs init before the
 * restore code here.
 */
package com.transsion.dorrezo.Upgrade;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.handler.DispatchHandler;
import app.ui.listeners.DialogDismissListener;

import com.syretro.nebula.R;
import com.transsion.dorrezo.base.BaseActivity;
import com.transsion.dorrezo.bean.VersionUpdateInfoBean;

import mifi.callback.DeviceChecker;
import mifi.callback.ResponseCallback;
import mifi.dialog.CommonDialog;
import mifi.localconnect.LocalConnectClient;

/**
 * FirmwareUpgradeActivity
 * Activity for showing firmware update information, handling firmware download,
 * battery level warnings, and upgrade progress tracking.
 */
public class FirmwareUpgradeActivity extends BaseActivity {
    /**
     * Last download percentage, saved and restored so a recreated dialog shows the same value.
     */
    public int progress = 0;
    /**
     * When true, the update button closes the page instead of sending another request, and a
     * recreated page shows the Wi-Fi and restart hints.
     */
    public boolean installStarted = false;
    /**
     * Built in init and used by onUpdateClick; onDestroy cancels its pending requests.
     */
    public LocalConnectClient upgradeController;
    public TextView updateButton;
    /**
     * Null whenever no progress dialog exists; updateProgress creates it on demand, and
     * showUpdateFailed and onDestroy dismiss and clear it.
     */
    public CommonDialog progressDialog;
    public boolean batteryDialogShown;
    public boolean updateFailed;
    public TextView batteryReminder;
    public TextView wifiReminder;
    public TextView restartReminder;
    public TextView updateReminder;
    /**
     * All of its callbacks and messages are removed in onDestroy.
     */
    public final DispatchHandler mHandler = new DispatchHandler(this, Looper.getMainLooper(), 10);
    public String deviceName;

    @Override
    public final int getLayoutId() {
        return R.layout.tsl_activity_firmware_upgrade;
    }

    @Override
    public final void init() {
        ImageView firmwareIcon = findViewById(R.id.tsl_iv_firmware_icon);
        TextView tsl_tv_firmware_old_version_code = findViewById(R.id.tsl_tv_firmware_old_version_code);
        TextView tsl_tv_firmware_new_version_code = findViewById(R.id.tsl_tv_firmware_new_version_code);
        updateButton = findViewById(R.id.tsl_tv_firmware_update);
        batteryReminder = findViewById(R.id.tsl_tv_firmware_battery_reminder);
        updateReminder = findViewById(R.id.tsl_ll_firmware_update_reminder);
        restartReminder = findViewById(R.id.tsl_tv_firmware_update_restart_reminder);
        wifiReminder = findViewById(R.id.tsl_tv_firmware_wifi_reminder);
        // finish() only schedules closing, so the rest of init still runs; parseVersionName turns
        // null into an empty string, and the empty checks below then leave the version views
        // untouched.
        if (VersionUpdateInfoBean.getInstance().getVersionName() == null) {
            finish();
        }
        String versionName = VersionUpdateInfoBean.getInstance().getOldVersionName();
        versionName = parseVersionName(versionName);

        String latestVersion = VersionUpdateInfoBean.getInstance().getVersionName();
        latestVersion = parseVersionName(latestVersion);
        if (!TextUtils.isEmpty(versionName)) {
            tsl_tv_firmware_old_version_code.setText(getString(R.string.tsl_firmware_current_version, versionName));
        }
        if (!TextUtils.isEmpty(latestVersion)) {
            tsl_tv_firmware_new_version_code.setText(getString(R.string.tsl_firmware_latest_version, latestVersion));
        }
        upgradeController = new LocalConnectClient(new ResponseCallback(this, 2));
        // The device name from the intent's pid extra is kept in a field because the low-battery
        // dialog title reuses it.
        if (getIntent() != null) {
            // 设备名称
            deviceName = DeviceChecker.getDeviceName(this, getIntent().getStringExtra("pid"));
            String txtStr = getString(R.string.tsl_firmware_battery_remind, deviceName);
            batteryReminder.setText(txtStr);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate inflates the layout and runs init, so the view fields used below are
        // already set.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            boolean isProgressDialogShowing = savedInstanceState.getBoolean("isProgressDialogShowing", false);
            progress = savedInstanceState.getInt("progress", 0);
            installStarted = savedInstanceState.getBoolean("mIsStartInstallUpdate", false);
            batteryDialogShown = savedInstanceState.getBoolean("isBatteryDialogShow", false);
            updateFailed = savedInstanceState.getBoolean("isUpdateFail", false);
            if (installStarted) {
                updateButton.setVisibility(View.GONE);
                batteryReminder.setVisibility(View.GONE);
                wifiReminder.setVisibility(View.VISIBLE);
                restartReminder.setVisibility(View.VISIBLE);
            }
            if (isProgressDialogShowing) {
                updateProgress(progress);
            }
            if (batteryDialogShown) {
                showLowBatteryDialog();
            }

            if (updateFailed) {
                showUpdateFailed();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Queued handler work and pending controller requests for this activity are discarded
        // before the dialog is closed.
        mHandler.removeCallbacksAndMessages(null);
        upgradeController.cancelPendingRequests();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate; the dialog flag is true only if a
        // dialog exists and is showing.
        outState.putBoolean("isProgressDialogShowing", progressDialog != null && progressDialog.isShowing());
        outState.putInt("progress", progress);
        outState.putBoolean("mIsStartInstallUpdate", installStarted);
        outState.putBoolean("isBatteryDialogShow", batteryDialogShown);
        outState.putBoolean("isUpdateFail", updateFailed);
    }

    public final void updateProgress(int progress) {
        // A showing dialog is reused; otherwise a new one is created, so a call after a dismissal
        // opens a fresh dialog. The dialog's actionView must be a ProgressBar, because it is cast
        // below.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new CommonDialog(this, 1);
            progressDialog.setTitle(R.string.tsl_firmware_downloading_progress);
            progressDialog.show();
        }

        // 负数进度按 0 处理
        if (progress >= 0) {
            ((ProgressBar) progressDialog.actionView).setProgress(progress);
        } else {
            ((ProgressBar) progressDialog.actionView).setProgress(0);
        }
    }

    public void onUpdateClick(View view) {
        // Once installing has begun the button only closes the page; otherwise it asks the
        // controller again, which also serves as the retry after a failure. Either way the failed
        // flag is cleared, so it is not restored after recreation.
        if (installStarted) {
            finish();
        } else {
            upgradeController.getProperty("1.1.0");
        }
        updateFailed = false;
    }

    public final void showUpdateFailed() {
        // The flag is saved with the instance state, so a recreated page shows this error state
        // again; the progress dialog gives way to an error message and a retry button.
        updateFailed = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        updateReminder.setText(R.string.tsl_firmware_download_retry);
        updateReminder.setTextColor(getColor(R.color.tsl_error_tip));
        updateButton.setVisibility(View.VISIBLE);
        updateButton.setText(R.string.tsl_firmware_retry);
        updateButton.setVisibility(View.VISIBLE);
        batteryReminder.setVisibility(View.GONE);
    }

    public final void showLowBatteryDialog() {
        CommonDialog dialog = new CommonDialog(this, 0);
        // The title names the device from the intent; deviceName stays null if there was no
        // intent.
        String title = getString(R.string.tsl_update_low_battery_reminder, deviceName);
        dialog.titleView.setText(title);
        dialog.setOnDismissListener(new DialogDismissListener(this, 3));
        dialog.show();
        // Recorded so onSaveInstanceState can reopen the dialog on recreation.
        batteryDialogShown = true;
    }

    /**
     * Returns the first dash-separated part that starts with "20", else the input unchanged. For
     * example, "ab-20x-c" gives "20x", "ab-c" stays "ab-c", and null or empty gives an empty
     * string.
     */
    public final String parseVersionName(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return "";
        }
        String[] split = versionName.split("-");
        for (String part : split) {
            if (part.startsWith("20")) {
                versionName = part;
                break;
            }
        }
        return versionName;
    }

    @Override
    public final String getToolbarTitle() {
        return getString(R.string.tsl_firmware_upgrade);
    }
}
