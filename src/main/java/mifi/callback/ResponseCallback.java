/*
 * Routes the outcome of a device request to one of several screens or helpers, chosen by the
 * integer kind given at construction. Each of the three callbacks switches on kind and casts
 * target to the matching type: 0 a traffic loader, 1 a network device, 2 the firmware upgrade
 * screen, 3 the home activity, 4 the home fragment, 5 the Wi-Fi settings view, and any other value
 * a proxy holder. On success the response is probed for keyed values, and each non-empty one
 * updates the target or starts a follow-up request. Parsed device info and version info are stored
 * in shared singletons, and some results are broadcast on the default EventBus.
 */
package mifi.callback;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syretro.nebula.R;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.AbNetDevice;
import com.transsion.dorrezo.Upgrade.FirmwareUpgradeActivity;
import com.transsion.dorrezo.bean.DataUsageSettingInfoBean;
import com.transsion.dorrezo.bean.VersionUpdateInfoBean;
import com.transsion.dorrezo.home.HomeActivity;
import com.transsion.dorrezo.home.HomeFragment;
import com.transsion.dorrezo.home.view.TrafficView;
import com.transsion.dorrezo.home.view.WifiSettingView;

import java.util.Calendar;

import mifi.auth.IntValue;
import mifi.coroutines.ContinuationIntercept;
import mifi.coroutines.ResponseParser;
import mifi.logging.AppLog;
import mifi.logging.FileSizeUtils;
import mifi.request.JsonStringRequestListener;

import oneid.Intrinsics;
import oneid.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

import router.JsonPropertyUtils;

/**
 * One listener class serves every request type, so kind and target must always be passed as a
 * matching pair, or the casts below throw ClassCastException.
 */
public final class ResponseCallback extends JsonStringRequestListener {
    // selects which kind of target this callback handles
    public final int kind;
    /**
     * Held as Object and cast on each callback, so its runtime type is what decides which branch
     * can run without error.
     */
    public final Object target;

    /**
     * Neither argument is checked here; a mismatch only shows up when a callback fires.
     */
    public ResponseCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancelled() {
        // Only kinds 0 and 6 reset a flag on their target after the base handling; every other
        // kind just runs the base handler.
        switch (kind) {
            case 0:
                super.onCancelled();
                ((TrafficDataLoader) target).pending = false;
                break;
            case 6:
                super.onCancelled();
                ((ProxyHolder) target).paused = false;
                break;
            default:
                super.onCancelled();
                break;
        }
    }

    @Override
    public void onRequestFail(Exception msg) {
        switch (kind) {
            case 0:

                // On failure the loader still gets a value, so the consumer of its values sees a
                // zero reading for this request instead of nothing.
                TrafficDataLoader tdl = (TrafficDataLoader) target;
                //no period loaded yet: use the current time
                if (null == tdl.start) {
                    Calendar now = Calendar.getInstance();
                    Calendar now2 = Calendar.getInstance();

                    // The two calendars are read back to back, and the comparison orders them so
                    // that start is never after end before both are stored.
                    if (now.compareTo(now2) <= 0) {
                        tdl.start = now;
                        tdl.end = now2;
                    } else {
                        tdl.start = now2;
                        tdl.end = now;
                    }

                    tdl.current = now;
                }


                // The string "0" goes through the same appendValue path as a real traffic reading
                // from a successful response.
                tdl.appendValue("0");
                break;
            case 1:
                AbNetDevice abNetDevice = (AbNetDevice) target;
                //get device connected or not
                if (abNetDevice.checkConnection(abNetDevice.mDid)) {
                    abNetDevice.updateConnectedState(abNetDevice.mDid);
                    abNetDevice.updateSpeedText(abNetDevice.mDid, "");
                } else {
                    abNetDevice.stopRequestData();
                }
                break;
            case 2:
                //request failed, show update failed
                ((FirmwareUpgradeActivity) target).showUpdateFailed();
                break;
            case 3:
                // For the home activity a failure does nothing beyond this null check on the
                // exception.
                Intrinsics.checkNotNullParameter(msg, "msg");
                break;
            case 4:
                HomeFragment hf = (HomeFragment) target;
                // The refresh is skipped when the fragment's activity is no longer valid, so views
                // are not touched after the screen is gone.
                if (hf.isActivityValid()) {
                    hf.refreshNetworkState();
                }

                break;
            case 5:
                WifiSettingView wsv = (WifiSettingView) target;
                //update ssid pwd setting failed
                wsv.updateConnectionState(null, false);
                break;
            default:
                // The holder's pending object is cast first to Callback2 and then to TrafficView,
                // so it must implement both for this branch to work.
                ProxyHolder ph = (ProxyHolder) target;
                Callback2 cb = (Callback2) ph.pending;
                if (null != cb) {
                    TrafficView tv = (TrafficView) cb;
                    // A failed remaining-data query resets the total to 0, and the view is redrawn
                    // only if its first load has already finished.
                    tv.totalData = 0;
                    if (tv.firstLoadFinished) {
                        tv.showLocalUsage();
                    }
                }
                // paused is cleared whether or not a view was attached, so the holder is released
                // even when nothing is shown.
                ph.paused = false;
                break;
        }
    }

    @Override
    public void onRequestSuccess(String response) {
        switch (kind) {
            case 0:
                //1.3.0-cardTraffic-used
                String traffic = JsonPropertyUtils.getActionParamOut("1.3.0", response);

                // The three keys are tried in order, 1.3.0 action output, then 1.3.12, then
                // 1.99.99, and only the first non-empty one is handled for this response.
                if (!TextUtils.isEmpty(traffic)) {
                    TrafficDataLoader trafficDataLoader = (TrafficDataLoader) target;
                    trafficDataLoader.appendValue(traffic);
                } else {
                    String settingInfo = JsonPropertyUtils.getReadValue("1.3.12", response);
                    if (!TextUtils.isEmpty(settingInfo)) {
                        TrafficDataLoader tdl = (TrafficDataLoader) target;
                        // The parsed settings are kept on the loader and in a local, so the view
                        // and the period loading below read the same object.
                        DataUsageSettingInfoBean tdu = tdl.settingInfo = JSON.parseObject(settingInfo, DataUsageSettingInfoBean.class);

                        TrafficTarget trafficTarget = tdl.target;
                        if (null != trafficTarget) {
                            ((TrafficView) trafficTarget).showValidityPeriod(tdu);
                        }
                        //load data period
                        String period = tdl.settingInfo.getPeriod();
                        // The period string and start time from the settings decide the date range
                        // the loader works on next.
                        tdl.loadPeriod(tdl.settingInfo.getStartTimeVaule(), period);
                    } else {
                        //1.99.99-vsimInfo
                        String vsimDeviceInfoStr = JsonPropertyUtils.getReadValue("1.99.99", response);
                        if (!TextUtils.isEmpty(vsimDeviceInfoStr)) {
                            TrafficDataLoader tdl = (TrafficDataLoader) target;
                            // Only the vsim branch clears pending; the other two branches of kind
                            // 0 leave the flag as it was.
                            tdl.pending = false;
                            VsimDeviceInfoBean vsimDeviceInfo = JSON.parseObject(vsimDeviceInfoStr, VsimDeviceInfoBean.class);
                            VsimDeviceInfoBean.setInstance(vsimDeviceInfo);
                            TrafficTarget cb = tdl.target;
                            if (null != cb) {
                                // The hot-used flow is a number of megabytes; for example "12"
                                // becomes "12MB" before parseBytes turns it into a byte count, and
                                // "0" is used when no device info is stored.
                                String hotData = VsimDeviceInfoBean.getInstance() != null ? VsimDeviceInfoBean.getInstance().getHotUsedFlow() : "0";
                                tdl.values.add(FileSizeUtils.parseBytes(hotData + "MB"));
                                ((TrafficView) cb).updateUsedData(tdl.values, 0);
                            }
                        }
                    }
                }
                break;
            case 1: {
                //1.99.99-vsimInfo
                String vsimDeviceInfoStr = JsonPropertyUtils.getReadValue("1.99.99", response);
                if (!TextUtils.isEmpty(vsimDeviceInfoStr)) {
                    VsimDeviceInfoBean vsimDeviceInfo = JSON.parseObject(vsimDeviceInfoStr, VsimDeviceInfoBean.class);
                    // The instance is read right after it is set, so the real-SIM flag always
                    // comes from this response's parsed info.
                    VsimDeviceInfoBean.setInstance(vsimDeviceInfo);
                    ((AbNetDevice) target).isRealSim = VsimDeviceInfoBean.getInstance().getRealSim();
                }

                //1.0.0-cardRssiValue
                String cardRssiValue = JsonPropertyUtils.getReadValue("1.0.0", response);
                if (!TextUtils.isEmpty(cardRssiValue)) {
                    ((AbNetDevice) target).cardRssiValue = cardRssiValue;
                }

                //cardSimPresent 1.2.0
                String cardSimPresent = JsonPropertyUtils.getReadValue("1.2.0", response);
                if (!TextUtils.isEmpty(cardSimPresent)) {//TRUE FALSE
                    ((AbNetDevice) target).isSimAbsent = "FALSE".equalsIgnoreCase(cardSimPresent);
                }

                //cardBatteryPowerLevel 1.1.0
                if (!TextUtils.isEmpty(JsonPropertyUtils.getReadValue("1.1.0", response))) {
                    ((AbNetDevice) target).power = JsonPropertyUtils.getReadValue("1.1.0", response);
                }
                //cardBatteryCharging 1.1.1
                String charging = JsonPropertyUtils.getReadValue("1.1.1", response);
                if (!TextUtils.isEmpty(charging)) {//TRUE FALSE
                    ((AbNetDevice) target).isChangeBattery = "TRUE".equalsIgnoreCase(charging);
                }
                //1.3.2
                String speedloadData = JsonPropertyUtils.getReadValue("1.3.2", response);
                if (!TextUtils.isEmpty(speedloadData)) {
                    AbNetDevice device = (AbNetDevice) target;
                    device.updateSpeedText(device.mDid, speedloadData);
                }
                //1.5.5-connectingInfo
                String connectingInfo = JsonPropertyUtils.getReadValue("1.5.5", response);
                if (!TextUtils.isEmpty(connectingInfo)) {
                    AbNetDevice device = (AbNetDevice) target;
                    device.handleData(device.mDid, connectingInfo);
                }
                // The connected state is refreshed at the end of every successful poll, even when
                // none of the keys above were found.
                AbNetDevice device = (AbNetDevice) target;
                device.updateConnectedState(device.mDid);
                break;
            }
            case 2:
                //update status
                String ota = JsonPropertyUtils.getActionParamOut("1.8.3", response);
                if (!TextUtils.isEmpty(ota)) {
                    if ("SUCCESS".equalsIgnoreCase(ota)) {
                        //update progress
                        FirmwareUpgradeActivity fwa = ((FirmwareUpgradeActivity) target);
                        // Progress is reset before progress polling begins, so a leftover value
                        // from an earlier attempt is not shown.
                        fwa.updateProgress(0);
                        fwa.updateButton.setVisibility(View.GONE);
                        fwa.updateReminder.setTextColor(fwa.getColor(R.color.tsl_black));
                        fwa.progress = 0;
                        fwa.updateProgress(0);
                        // 1.8.4-ota progress
                        fwa.upgradeController.doAction("1.8.4", null);
                    } else {
                        //update fail
                        ((FirmwareUpgradeActivity) target).showUpdateFailed();
                    }
                }

                //1.8.4-ota progress
                String progress = JsonPropertyUtils.getActionParamOut("1.8.4", response);
                if (!TextUtils.isEmpty(progress)) {
                    // If parsing throws, state stays 0 and progress keeps its previous value, so
                    // the code falls to the plain progress update below.
                    int state = 0;
                    try {
                        JSONObject object = JSON.parseObject(progress);
                        ((FirmwareUpgradeActivity) target).progress = object.getInteger("progress");
                        state = object.getInteger("state");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    FirmwareUpgradeActivity fwa = ((FirmwareUpgradeActivity) target);
                    // A progress of 100 or a state of 2 counts as downloaded: progress is pinned
                    // to 100 and the install action is sent; state 3 means failure.
                    if (fwa.progress == 100 || state == 2) {
                        fwa.progress = 100;
                        fwa.updateProgress(100);
                        //1.8.1-ota
                        fwa.upgradeController.doAction("1.8.1", null);
                    } else if (state == 3) {
                        fwa.showUpdateFailed();
                    } else {
                        fwa.updateProgress(fwa.progress);
                        // Message 666 is posted to the screen's handler after 100 ms, and that
                        // handler decides what happens next.
                        fwa.mHandler.sendEmptyMessageDelayed(666, 100);
                    }
                }

                //1.8.1-ota
                String install = JsonPropertyUtils.getActionParamOut("1.8.1", response);
                if (!TextUtils.isEmpty(install)) {
                    if ("SUCCESS".equalsIgnoreCase(install)) {
                        FirmwareUpgradeActivity fuactivity = ((FirmwareUpgradeActivity) target);
                        // Marking the install as started, dismissing the dialog and swapping the
                        // reminders happens before the device restarts with the new firmware.
                        fuactivity.installStarted = true;
                        if (null != fuactivity.progressDialog) {
                            fuactivity.progressDialog.dismiss();
                            fuactivity.progressDialog = null;
                        }
                        fuactivity.updateButton.setVisibility(View.GONE);
                        fuactivity.batteryReminder.setVisibility(View.GONE);
                        fuactivity.wifiReminder.setVisibility(View.VISIBLE);
                        fuactivity.restartReminder.setVisibility(View.VISIBLE);
                        // The cached update info is cleared once install starts, and IntValue 5 on
                        // the EventBus lets any subscriber react to it.
                        VersionUpdateInfoBean.setInstance(null);
                        EventBus.getDefault().post(new IntValue(5));
                    } else {
                        ((FirmwareUpgradeActivity) target).showUpdateFailed();
                    }
                }

                //battery power
                String power = JsonPropertyUtils.getReadValue("1.1.0", response);
                if (!TextUtils.isEmpty(power)) {
                    // The percent sign is stripped before parsing; for example "25%" gives 25,
                    // which is at or below 30 and shows the low-battery dialog, while "80%" gives
                    // 80 and starts the 1.8.3 status request.
                    int p = AppLog.parseInt(power.replace("%", ""));
                    if (p <= 30) {
                        ((FirmwareUpgradeActivity) target).showLowBatteryDialog();
                    } else {
                        //1.8.3-ota status
                        ((FirmwareUpgradeActivity) target).upgradeController.doAction("1.8.3", null);
                    }
                }
                break;
            case 3: {
                // Both keys below lead to the same event, so a response that carries both posts
                // IntValue 1 twice.
                Intrinsics.checkNotNullParameter(response, "response");
                //1.99.99-vsimInfo
                String vsimInfo = JsonPropertyUtils.getReadValue("1.99.99", response);
                if (!TextUtils.isEmpty(vsimInfo)) {
                    HomeActivity homeActivity = (HomeActivity) target;
                    // Events are posted only while the activity is marked as started; otherwise
                    // the data is ignored here.
                    if (homeActivity.started) {
                        EventBus.getDefault().post(new IntValue(1));
                    }
                }

                //1.7.1-deviceSN
                String deviceSN = JsonPropertyUtils.getReadValue("1.7.1", response);
                if (!TextUtils.isEmpty(deviceSN)) {
                    HomeActivity homeActivity = (HomeActivity) target;
                    if (homeActivity.started) {
                        EventBus.getDefault().post(new IntValue(1));
                    }
                }
                break;
            }
            case 4:
                HomeFragment hf = (HomeFragment) target;
                // Every key for the home fragment is handled inside this guard, so nothing is
                // updated once its activity is invalid.
                if (hf.isActivityValid()) {

                    //1.0.0-cardRssiValue
                    String cardRssiValue = JsonPropertyUtils.getReadValue("1.0.0", response);
                    if (!TextUtils.isEmpty(cardRssiValue)) {
                        hf.batteryIconKey = cardRssiValue;
                    }

                    //1.1.0-cardBatteryPowerLevel
                    if (!TextUtils.isEmpty(JsonPropertyUtils.getReadValue("1.1.0", response))) {
                        hf.powerText = JsonPropertyUtils.getReadValue("1.1.0", response);
                    }

                    //1.1.1-cardBatteryCharging
                    String chargingInfo = JsonPropertyUtils.getReadValue("1.1.1", response);
                    if (!TextUtils.isEmpty(chargingInfo)) {
                        hf.isCharging = "TRUE".equalsIgnoreCase(chargingInfo);//TRUE  FALSE
                    }

                    //1.99.99-vsimInfo
                    String vsimInfo = JsonPropertyUtils.getReadValue("1.99.99", response);
                    if (!TextUtils.isEmpty(vsimInfo)) {
                        VsimDeviceInfoBean vsimDeviceInfo = JSON.parseObject(vsimInfo, VsimDeviceInfoBean.class);
                        VsimDeviceInfoBean.setInstance(vsimDeviceInfo);
                        hf.isRealSim = VsimDeviceInfoBean.getInstance().getRealSim();

                        // After new device info is stored, the saved "binded_device" preference is
                        // synced to the current serial number, but only when the two differ and
                        // the serial number is not empty.
                        String mbbDeviceSn = MbbDeviceInfo.getMBB_DEVICE_SN();
                        if (!TextUtils.equals(mbbDeviceSn, PreferenceHelper.getString(hf.getContext(), "binded_device"))) {
                            Context context = hf.getContext();
                            if (!TextUtils.isEmpty(mbbDeviceSn)) {
                                PreferenceHelper.putString(context, "binded_device", mbbDeviceSn);
                            }
                        }
                    }

                    //1.2.0-cardSimPresen
                    String realSimInfo = JsonPropertyUtils.getReadValue("1.2.0", response);
                    if (!TextUtils.isEmpty(realSimInfo)) {
                        // As with the device poll, a present value of "FALSE" switches the
                        // fragment to its alternate icon.
                        hf.useAltIcon = "FALSE".equalsIgnoreCase(realSimInfo);//TRUE  FALSE
                    }

                    //1.7.1-deviceSN
                    String deviceSN = JsonPropertyUtils.getReadValue("1.7.1", response);
                    if (!TextUtils.isEmpty(deviceSN)) {
                        // The serial number is saved before it is read back, so the preference
                        // sync below compares against this response's value.
                        MbbDeviceInfo.setMbbDeviceSnAndSave(hf.activity, deviceSN);
                        String mbbDeviceSn = MbbDeviceInfo.getMBB_DEVICE_SN();
                        if (!TextUtils.equals(mbbDeviceSn, PreferenceHelper.getString(hf.getContext(), "binded_device"))) {
                            Context context = hf.getContext();
                            if (!TextUtils.isEmpty(mbbDeviceSn)) {
                                PreferenceHelper.putString(context, "binded_device", mbbDeviceSn);
                            }
                        }

                        hf.refreshNetworkState();
                    }

                    //1.3.2-cardSpeedData
                    String load = JsonPropertyUtils.getReadValue("1.3.2", response);
                    if (!TextUtils.isEmpty(load)) {
                        int speed = 0;
                        try {
                            JSONObject object = JSON.parseObject(load);
                            String upSpeed = object.getString("upSpeed");
                            String downSpeed = object.getString("downSpeed");
                            // Upload and download speeds are summed into one figure; if parsing
                            // throws, speed stays 0 and the grey style is used.
                            speed = AppLog.parseInt(upSpeed) + AppLog.parseInt(downSpeed);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A positive speed shows the blue icon at full opacity, and zero shows the
                        // grey icon at half opacity.
                        if (speed > 0) {
                            hf.speedText.setTextColor(hf.activity.getResources().getColor(R.color.tsl_main_color, null));
                            hf.speedText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.tsl_home_traffic_speed_blue, 0, 0);
                            hf.speedText.setAlpha(1.0f);
                        } else {
                            hf.speedText.setTextColor(hf.activity.getResources().getColor(R.color.tsl_text_color_black, null));
                            hf.speedText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.tsl_home_traffic_speed_grey, 0, 0);
                            hf.speedText.setAlpha(0.5f);
                        }

                        // Units are chosen in steps of 1024: for example 800 stays in bytes, 1500
                        // is about 1.46 KB, and 2,000,000 is about 1953 KB, so it moves to MB at
                        // about 1.91; values from 1000 to 1023 show as just under 1 KB.
                        hf.speedText.setText(speed < 1000 ? hf.activity.getString(R.string.tsl_my_route_stream_speed_b, "" + AppLog.formatNumber(speed, 1)) :
                                speed * 1.0f / 1024 < 1000 ? hf.activity.getString(R.string.tsl_my_route_stream_speed_kb, AppLog.formatNumber(speed * 1.0f / 1024, 1)) :
                                        hf.activity.getString(R.string.tsl_my_route_stream_speed_mb, AppLog.formatNumber(speed * 1.0f / (1024 * 1024), 1)));
                    }

                    //1.5.6-maxnum
                    String maxnum = JsonPropertyUtils.getReadValue("1.5.6", response);
                    if (!TextUtils.isEmpty(maxnum)) {
                        // Any parse error is caught and printed, so the previous maximum device
                        // count stays in place.
                        try {
                            JSONObject object = JSON.parseObject(maxnum);
                            int count = AppLog.parseInt(object.getString("maxnum"));
                            ((HomeFragment) target).maxDeviceCount = count;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //1.5.5-connectingInfo
                    String connectedInfo = JsonPropertyUtils.getReadValue("1.5.5", response);
                    if (!TextUtils.isEmpty(connectedInfo)) {
                        hf.updateConnectedDevices(connectedInfo);
                    }

                    //1.8.0-ota
                    String versionCode = JsonPropertyUtils.getActionParamOut("1.8.0", response);
                    if (!TextUtils.isEmpty(versionCode)) {
                        // A "false" result clears the version name; any other value is recorded as
                        // an available update, the screen is refreshed, and the current version is
                        // requested with 1.8.2.
                        if (!"false".equalsIgnoreCase(versionCode) && !TextUtils.isEmpty(versionCode)) {
                            // For device type 1 the value is a JSON array whose first element is
                            // parsed into a new update info object; for other types the raw string
                            // becomes the version name on the existing instance.
                            if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
                                VersionUpdateInfoBean.setInstance(JSON.parseObject(JSON.parseArray(versionCode).getString(0), VersionUpdateInfoBean.class));
                            } else {
                                VersionUpdateInfoBean.getInstance().setVersionName(versionCode);
                            }
                            hf.refreshNetworkState();
                            //1.8.2 - ota get old version
                            hf.functionQueryClient.doAction("1.8.2", null);
                        } else {
                            VersionUpdateInfoBean.getInstance().setVersionName("");
                        }
                    }

                    //1.8.2-ota get old version
                    String version = JsonPropertyUtils.getActionParamOut("1.8.2", response);
                    // The old version name arrives in its own response, after the 1.8.2 request
                    // sent above.
                    if (!TextUtils.isEmpty(version)) {
                        VersionUpdateInfoBean.getInstance().setOldVersionName(version);
                    }
                }

                break;
            case 5:
                //1.5.0-ssid
                String wifiSsid = JsonPropertyUtils.getReadValue("1.5.0", response);
                if (!TextUtils.isEmpty(wifiSsid)) {
                    WifiSettingView wsv = (WifiSettingView) target;
                    wsv.wifiName = wifiSsid;
                    // The name is stored on the view as well as shown, so later edits can use the
                    // value the device reported.
                    wsv.wifiNameView.setText(wifiSsid);
                }

                //1.5.1-password. Wifi password
                String wifiPassword = JsonPropertyUtils.getReadValue("1.5.1", response);
                if (!TextUtils.isEmpty(wifiPassword)) {
                    WifiSettingView wsv = (WifiSettingView) target;
                    wsv.wifiPassword = wifiPassword;
                    // The mask and the eye icon follow the view's current visibility flag, so a
                    // refresh does not reveal or hide the password on its own.
                    if (wsv.passwordVisible) {
                        wsv.wifiPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        wsv.passwordEyeView.setImageResource(R.drawable.tsl_home_password_eye_open);
                    } else {
                        wsv.wifiPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        wsv.passwordEyeView.setImageResource(R.drawable.tsl_home_password_eye_close);
                    }
                    wsv.wifiPasswordView.setText(wifiPassword);
                    // The eye toggle stays hidden until a password has been loaded.
                    wsv.passwordEyeView.setVisibility(View.VISIBLE);
                }

                //1.5.0-ssid setting state
                String wifiSsidStatus = ResponseParser.getStatusValue("1.5.0", response);
                if (!TextUtils.isEmpty(wifiSsidStatus)) {
                    if ("SUCCESS".equalsIgnoreCase(wifiSsidStatus)) {
                        //update ssid pwd setting status
                        WifiSettingView wsv = (WifiSettingView) target;
                        wsv.updateConnectionState(null, false);
                    } else {
                        WifiSettingView wsv = (WifiSettingView) target;
                        // A failed set calls updateConnectionState with true and shows a toast;
                        // SUCCESS calls it with false.
                        wsv.updateConnectionState(null, true);
                        ContinuationIntercept.showToast(R.string.tsl_home_set_wifi_fail, wsv.getContext());
                    }
                }

                //1.5.1-password setting state
                String wifiPwdStatus = ResponseParser.getStatusValue("1.5.1", response);
                if (!TextUtils.isEmpty(wifiPwdStatus)) {
                    if ("SUCCESS".equalsIgnoreCase(wifiPwdStatus)) {
                        //update ssid pwd setting status
                        WifiSettingView wsv = (WifiSettingView) target;
                        wsv.updateConnectionState(null, false);
                    } else {
                        WifiSettingView wsv = (WifiSettingView) target;
                        wsv.updateConnectionState(null, true);
                        ContinuationIntercept.showToast(R.string.tsl_home_set_wifi_fail, wsv.getContext());
                    }
                }
                break;
            default:
                //1.3.1-cardTraffic-cardRemain
                String value = JsonPropertyUtils.getReadValue("1.3.1", response);
                if (!TextUtils.isEmpty(value)) {
                    long kb = 0;
                    // For this device type, when vsim info is stored, the remaining-data value is
                    // not used and the total is set to 0, so the view falls back to local usage.
                    if (MbbDeviceInfo.isTugeDeviceType() && null != VsimDeviceInfoBean.getInstance()) {
                        ProxyHolder ph = (ProxyHolder) target;
                        Callback2 cb = (Callback2) ph.pending;
                        if (null != cb) {
                            TrafficView tv = (TrafficView) cb;
                            tv.totalData = 0;
                            if (tv.firstLoadFinished) {
                                tv.showLocalUsage();
                            }
                        }
                    } else {
                        // The remaining value is in kilobytes; for example "2048" becomes "2048KB"
                        // before parseBytes converts it to the total.
                        kb = FileSizeUtils.parseBytes(value + "KB");
                        ProxyHolder ph = (ProxyHolder) target;
                        Callback2 cb = (Callback2) ph.pending;
                        if (null != cb) {
                            TrafficView tv = (TrafficView) cb;
                            tv.totalData = kb;
                            if (tv.firstLoadFinished) {
                                tv.showLocalUsage();
                            }
                        }
                    }
                    ProxyHolder ph = (ProxyHolder) target;
                    // paused is cleared only when a remaining-data value was found; a response
                    // without it leaves the holder as it was.
                    ph.paused = false;
                }
                break;
        }
    }
}
