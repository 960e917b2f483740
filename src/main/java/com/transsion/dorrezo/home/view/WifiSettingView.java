/*
 * Shows a hotspot's Wi-Fi name and password and lets the user edit each one in an EditTextDialog
 * while a device is connected. updateConnectionState drives everything: a change to connected
 * enables the containers and queries the settings through the LocalConnectClient, and a change to
 * disconnected disables them, clears the values and shows placeholders. The show-dialog methods
 * set the showing flags, and DialogDismissListener clears them when a dialog is dismissed.
 * onSaveInstanceState stores those flags and the values in a Bundle, and onRestoreInstanceState
 * uses them to redraw the views and reopen the dialogs. sendWifiConfig writes a name and password
 * in one of two property layouts, chosen by the device type.
 */
package com.transsion.dorrezo.home.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syretro.nebula.R;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mifi.callback.CharFilter;
import mifi.callback.ResponseCallback;
import mifi.callback.Utf8LengthFilter;
import mifi.dialog.EditTextDialog;
import mifi.localconnect.LocalConnectClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点设置（默认不连接设备，控件不可点击）
 */
public class WifiSettingView extends LinearLayout implements View.OnClickListener {
    public final ConstraintLayout wifiNameContainer;
    public final TextView wifiNameView;
    public final ConstraintLayout wifiPasswordContainer;
    public final TextView wifiPasswordView;
    public final ImageView passwordEyeView;
    /**
     * Created once in the constructor, with a ResponseCallback bound to this view; its pending
     * requests are cancelled in onDetachedFromWindow.
     */
    public final LocalConnectClient localConnectClient;
    /**
     * Holds the last dialog built, so a second click does not stack another dialog while one is
     * showing, and so detaching can dismiss it.
     */
    public EditTextDialog nameDialog;
    public EditTextDialog passwordDialog;

    /**
     * Null after a disconnect; saved and restored with the instance state, and used as the name
     * dialog's starting text.
     */
    public String wifiName;
    public String wifiPassword;
    public boolean passwordDialogShowing;//仅用来判断状态恢复时，密码弹窗是否需要弹出
    public boolean nameDialogShowing;//仅用来判断状态恢复时，名称弹窗是否需要弹出
    /**
     * Toggled by the eye icon; true means the password is drawn as plain text rather than masked.
     */
    public boolean passwordVisible;
    /**
     * Last state passed to updateConnectionState; it starts false, so a first call with false does
     * nothing, which matches the disabled state set in the constructor.
     */
    public boolean connected;

    public WifiSettingView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        LayoutInflater.from(context).inflate(R.layout.tsl_wifi_setting_layout, this);
        wifiNameView = findViewById(R.id.tsl_tv_home_wifi_name);
        wifiPasswordView = findViewById(R.id.tsl_tv_home_wifi_password);
        passwordEyeView = findViewById(R.id.tsl_iv_home_password_eye);
        wifiNameContainer = findViewById(R.id.tsl_cl_home_wifi_name_container);
        wifiPasswordContainer = findViewById(R.id.tsl_cl_home_wifi_password_container);
        wifiNameContainer.setOnClickListener(this);
        wifiPasswordContainer.setOnClickListener(this);
        passwordEyeView.setOnClickListener(this);
        localConnectClient = new LocalConnectClient(new ResponseCallback(this, 5));
        // The view starts disabled and only becomes editable once updateConnectionState reports a
        // connection.
        setEnabledState(false);
    }

    /**
     * 查询 热点名称、密码
     */
    private void getWifiSetting() {
        // Device type 1 reads only property 1.5.0. Other types read 1.5.0 and 1.5.1 in one batch,
        // with null argument lists and true as the first argument; the write in sendWifiConfig
        // passes false.
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
            localConnectClient.getPropertyWithArgs("1.5.0", null);
        } else {
            HashMap<String, List<String>> properties = new HashMap<>();
            properties.put("1.5.0", null);
            properties.put("1.5.1", null);
            localConnectClient.sendBatchProperties(true, properties);
        }
    }

    private void setEnabledState(boolean enabled) {
        // Disabled containers do not deliver clicks to onClick, so neither dialog can open; the
        // eye icon is handled separately, through its visibility.
        setEnabled(enabled);
        wifiNameContainer.setEnabled(enabled);
        wifiPasswordContainer.setEnabled(enabled);
    }

    /**
     * @param bssid     设备 bssid
     * @param connected 当前连接状态
     */
    public final void updateConnectionState(String bssid, boolean connected) {
        // 连接状态变化了才需要执行
        if (connected == this.connected) {
            return;
        }
        // Connecting starts a fresh query. Disconnecting clears the values, so a later save stores
        // nulls and a restore shows the placeholder.
        this.connected = connected;
        if (connected) {
            setEnabledState(true);
            getWifiSetting();
        } else {
            setEnabledState(false);
            wifiName = null;
            wifiPassword = null;
            wifiNameView.setText("--------");
            wifiPasswordView.setText("--------");
            // The transformation is set to plain so the dashes are not masked, and the eye is
            // hidden because there is no password to reveal.
            wifiPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEyeView.setVisibility(GONE);
        }
    }

    public final void showWifiNameDialog() {
        // A new dialog is built on every call, but only when none is currently showing, so
        // repeated clicks, or a restore while a dialog is open, never stack dialogs.
        if (nameDialog == null || !nameDialog.isShowing()) {
            EditTextDialog dialog = new EditTextDialog(getContext());
            dialog.contentEdit.setFilters(new InputFilter[]{new Utf8LengthFilter(32, 0), new CharFilter('\n', 0)});
            dialog.validator = new WifiInputValidator(1);
            dialog.titleView.setText(R.string.tsl_wifi_name);
            dialog.setContent(wifiName);
            // WifiConfigConfirm receives this view and the dialog, with false marking the name
            // dialog; the password dialog passes true.
            dialog.listener = new WifiConfigConfirm(this, dialog, false);
            dialog.setOnDismissListener(new DialogDismissListener(this, 0));
            dialog.show();
            // The flag is set only after show() and is cleared by DialogDismissListener type 0 on
            // dismiss, so it is true exactly while this dialog is open.
            nameDialogShowing = true;
            nameDialog = dialog;
        }
    }

    public final void showWifiPasswordDialog() {
        if (passwordDialog == null || !passwordDialog.isShowing()) {
            EditTextDialog dialog = new EditTextDialog(getContext());
            dialog.contentEdit.setFilters(new InputFilter[]{new Utf8LengthFilter(63, 0), new CharFilter('\n', 0)});
            dialog.validator = new WifiInputValidator(8);
            dialog.titleView.setText(R.string.tsl_wifi_password);
            // The starting text comes from the displayed view, not from wifiPassword.
            dialog.setContent(wifiPasswordView.getText().toString());
            dialog.setErrorStyle(false);
            TextView tipView = dialog.tipView;
            tipView.setVisibility(VISIBLE);
            tipView.setText(R.string.tsl_password_remind);
            dialog.listener = new WifiConfigConfirm(this, dialog, true);
            // Type 1 falls into DialogDismissListener's default branch, which clears
            // passwordDialogShowing.
            dialog.setOnDismissListener(new DialogDismissListener(this, 1));
            dialog.show();
            passwordDialogShowing = true;
            passwordDialog = dialog;
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // PasswordTransformationMethod masks each character, and HideReturnsTransformationMethod
        // shows the text as-is; the open-eye image pairs with visible text.
        if (id == R.id.tsl_iv_home_password_eye) {
            if (passwordVisible) {
                wifiPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordEyeView.setImageResource(R.drawable.tsl_home_password_eye_close);
                passwordVisible = false;
            } else {
                wifiPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordEyeView.setImageResource(R.drawable.tsl_home_password_eye_open);
                passwordVisible = true;
            }
        } else if (id == R.id.tsl_cl_home_wifi_name_container) {
            // The containers check MbbDeviceInfo's connected flag as well as their own enabled
            // state before opening a dialog.
            if (MbbDeviceInfo.isHasConnected()) {
                showWifiNameDialog();
            }
        } else if (id == R.id.tsl_cl_home_wifi_password_container) {
            if (MbbDeviceInfo.isHasConnected()) {
                showWifiPasswordDialog();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Pending requests are cancelled and both dialogs dismissed, so no dialog stays open and
        // no request stays pending after the view leaves its window.
        super.onDetachedFromWindow();
        if (localConnectClient != null) {
            localConnectClient.cancelPendingRequests();
        }
        if (nameDialog != null) {
            nameDialog.dismiss();
        }
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        Objects.toString(state);
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // These keys must match the ones written in onSaveInstanceState.
            wifiName = bundle.getString("wifiName");
            wifiPassword = bundle.getString("wifiPassword");
            nameDialogShowing = bundle.getBoolean("isShowWifiNameDialog");
            passwordDialogShowing = bundle.getBoolean("isShowWifiPasswordDialog");
            passwordVisible = bundle.getBoolean("isShowPassword");
            // The superclass state was wrapped under "WifiSettingView" when saved, so it is
            // unwrapped here before being handed on.
            super.onRestoreInstanceState(bundle.getParcelable("WifiSettingView"));
            // A null or empty name shows the placeholder dashes.
            wifiNameView.setText(TextUtils.isEmpty(wifiName) ? "--------" : wifiName);
            // The eye icon appears only when a password exists, and the mask and icon follow the
            // restored passwordVisible value.
            if (!TextUtils.isEmpty(wifiPassword)) {
                wifiPasswordView.setText(wifiPassword);
                passwordEyeView.setVisibility(VISIBLE);
                if (passwordVisible) {
                    wifiPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEyeView.setImageResource(R.drawable.tsl_home_password_eye_open);
                } else {
                    wifiPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEyeView.setImageResource(R.drawable.tsl_home_password_eye_close);
                }
                wifiPasswordView.setText(wifiPassword);
            } else {
                wifiPasswordView.setText("--------");
            }
            // Dialogs that were open at save time are reopened; the show methods set the flags
            // again.
            if (nameDialogShowing) {
                showWifiNameDialog();
            }
            if (passwordDialogShowing) {
                showWifiPasswordDialog();
            }
        } else {
            // State that is not a Bundle goes straight to the superclass.
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        Parcelable parcelable = super.onSaveInstanceState();
        // The superclass state is nested under its own key next to the values and flags;
        // onRestoreInstanceState reads back the same keys.
        bundle.putParcelable("WifiSettingView", parcelable);
        bundle.putString("wifiName", wifiName);
        bundle.putString("wifiPassword", wifiPassword);
        bundle.putBoolean("isShowWifiPasswordDialog", passwordDialogShowing);
        bundle.putBoolean("isShowWifiNameDialog", nameDialogShowing);
        bundle.putBoolean("isShowPassword", passwordVisible);
        return bundle;
    }

    /**
     * 设置 热点名称、密码
     */
    public final void sendWifiConfig(String name, String pass) {
        // Device type 1 takes one JSON string as the only parameter of property 1.5.0; for
        // example, name "Home" and pass "12345678" give {"SSID":"Home","PWD":"12345678"}.
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
            JSONObject object = new JSONObject();
            try {
                object.put("SSID", name);
                object.put("PWD", pass);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayList<String> params = new ArrayList<>();
            params.add(object.toString());
            localConnectClient.setProperty("1.5.0", params);
        } else {
            ArrayList<String> valueList = new ArrayList<>();
            valueList.add(name);
            ArrayList<String> valuePWD = new ArrayList<>();
            valuePWD.add(pass);
            // LinkedHashMap keeps insertion order, so the batch lists 1.5.0 with the name before
            // 1.5.1 with the password.
            LinkedHashMap<String, List<String>> properties = new LinkedHashMap<>();
            properties.put("1.5.0", valueList);
            properties.put("1.5.1", valuePWD);
            localConnectClient.sendBatchProperties(false, properties);
        }
    }
}
