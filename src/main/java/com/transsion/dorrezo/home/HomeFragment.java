/*
 * Drives a home screen that shows the paired device's picture, battery, signal icon, traffic view,
 * Wi‑Fi setting view, connected-client list, firmware-update badge and a status banner. Lifecycle
 * callbacks and EventBus IntValue codes trigger refreshData and refreshNetworkState, which query
 * the device through functionQueryClient and repaint the views from shared fields such as
 * powerText, isCharging, isRealSim, networkState and connectedDevices. Replies to the client's
 * requests arrive through its ResponseCallback, and updateConnectedDevices turns a JSON reply into
 * the client list. initView must run before any refresh, because it finds the views and creates
 * the list and the client that the other methods use.
 */
package com.transsion.dorrezo.home;

import app.handler.DispatchHandler;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syretro.nebula.R;
import com.syretro.nebula.device.ARouterDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.iot.widget.battery.IOTBatteryView;
import com.transsion.dorrezo.Upgrade.FirmwareUpgradeActivity;
import com.transsion.dorrezo.base.BaseFragment;
import com.transsion.dorrezo.bean.ConnectDeviceInfo;
import com.transsion.dorrezo.bean.VersionUpdateInfoBean;
import com.transsion.dorrezo.home.view.TrafficView;
import com.transsion.dorrezo.home.view.WifiSettingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mifi.auth.BoolValue;
import mifi.auth.IntValue;
import mifi.callback.DeviceChecker;
import mifi.callback.ResponseCallback;
import mifi.coroutines.ContinuationIntercept;
import mifi.localconnect.LocalConnectClient;
import mifi.logging.AppLog;
import mifi.logging.CoroutineScopeFactory;
import mifi.logging.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for the banner button, the Wi‑Fi text, the firmware row and the
 * more/fold control, all routed through onClick by view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    public ImageView networkReminderButton;
    public TextView networkReminderText;
    public View networkReminderView;
    public LinearLayout iconContainer;
    public TextView cloudSignalText;
    public TextView simSignalText;
    public IOTBatteryView batteryView;
    public TextView batteryText;
    public TextView speedText;
    /**
     * Last state computed by refreshNetworkState; event code 5 reuses it to redraw the firmware
     * badge without querying the state again.
     */
    public int networkState;
    public boolean isCharging;
    /**
     * Battery text, possibly ending in "%", parsed by updateBattery; it is saved and restored with
     * isCharging across fragment recreation.
     */
    public String powerText = "";
    public boolean useAltIcon;
    /**
     * Passed as the first argument to getSignalIcon when refreshNetworkState picks the signal
     * drawable.
     */
    public String batteryIconKey = "";
    public ARouterDeviceInfo deviceInfo;
    /**
     * Selects which signal text is shown: true shows simSignalText, false shows cloudSignalText.
     * onCreate sets it, and sendStatusRequests forces it to true whenever it sends the batch
     * request.
     */
    public boolean isRealSim;
    public TextView connectWifiText;
    public TextView replacementText;
    public View connectedDevicesContainer;
    public TextView deviceCountText;
    public RecyclerView deviceListView;
    public View noDevicesView;

    public View moreContainer;
    public TextView moreText;
    public ConnectDevicesAdapter devicesAdapter;
    /**
     * When true the list is folded to at most two entries with a "more" control; when false every
     * device is listed with a "fold" control.
     */
    public boolean isListExpanded = true;
    /**
     * Shown as the total in the connected-count text; requestSupportFunctions sets it to 10 when
     * key "1.5.6" is not supported.
     */
    public int maxDeviceCount;
    /**
     * Full parsed client list. displayedDevices is the subset handed to the adapter;
     * refreshDeviceList only clears and refills it and never assigns a new list, so the instance
     * given to the adapter in initView stays the one being filled.
     */
    public ArrayList connectedDevices;
    public ArrayList displayedDevices;
    public RelativeLayout firmwareContainer;
    public View firmwareReminderView;
    public WifiSettingView wifiSettingView;
    public ImageView deviceIcon;
    public LocalConnectClient functionQueryClient;
    /**
     * Message codes on handler; refreshData removes each one before rescheduling it, so at most
     * one of each is pending.
     */
    private static final int TIMEOUT_CHECK = 1;
    private static final int POLL_STATUS = 3;
    public TrafficView trafficView;
    public final DispatchHandler handler;

    public HomeFragment() {
        // Bound to the main looper, so its messages run on the UI thread together with the view
        // updates here.
        this.handler = new DispatchHandler(HomeFragment.this, Looper.getMainLooper(), 11);
    }

    /**
     * Binds every view, builds the device list and its adapter, wires the click listeners,
     * registers for events and picks the device picture from the product id.
     */
    @Override
    public final void initView(Bundle savedInstanceState) {
        networkReminderView = rootView.findViewById(R.id.tsl_rl_home_network_remider);
        networkReminderText = rootView.findViewById(R.id.tsl_tv_home_network_reminder);
        networkReminderButton = rootView.findViewById(R.id.tsl_iv_home_network_reminder_button);
        replacementText = rootView.findViewById(R.id.tsl_tv_replacement);
        deviceIcon = rootView.findViewById(R.id.tsl_iv_home_device_icon);
        speedText = rootView.findViewById(R.id.tsl_tv_speed);
        iconContainer = rootView.findViewById(R.id.tsl_ll_home_icon_container);
        simSignalText = rootView.findViewById(R.id.tsl_tv_sim_card_signal);
        cloudSignalText = rootView.findViewById(R.id.tsl_tv_cloud_card_signal);
        batteryView = rootView.findViewById(R.id.tsl_home_battery);
        batteryText = rootView.findViewById(R.id.tsl_tv_battery);
        connectWifiText = rootView.findViewById(R.id.tsl_tv_connect_wifi);
        trafficView = rootView.findViewById(R.id.tsl_home_traffic_view);
        wifiSettingView = rootView.findViewById(R.id.tsl_wifi_setting_view);
        connectedDevicesContainer = rootView.findViewById(R.id.tsl_cl_connected_deivces_container);
        deviceCountText = rootView.findViewById(R.id.tsl_tv_home_device_connect_amount);
        deviceListView = rootView.findViewById(R.id.tsl_rv_home_device_list);
        noDevicesView = rootView.findViewById(R.id.tsl_tv_no_devices);
        moreContainer = rootView.findViewById(R.id.tsl_fl_home_device_list_more);
        moreText = rootView.findViewById(R.id.tsl_tv_home_device_list_more);
        firmwareContainer = rootView.findViewById(R.id.tsl_rl_home_firmware_container);
        firmwareReminderView = rootView.findViewById(R.id.tsl_iv_home_firmware_upgrade_reminder);
        // Both lists must exist before the adapter is built on displayedDevices and before any
        // refresh touches them.
        connectedDevices = new ArrayList<>();
        displayedDevices = new ArrayList<>();
        devicesAdapter = new ConnectDevicesAdapter(activity, displayedDevices, 0);
        deviceListView.setLayoutManager(new LinearLayoutManager(activity));
        deviceListView.setAdapter(devicesAdapter);
        networkReminderButton.setOnClickListener(this);
        connectWifiText.setOnClickListener(this);
        firmwareContainer.setOnClickListener(this);
        moreContainer.setOnClickListener(this);
        // Paired with the unregister call in onDestroyView; EventBus throws if the same subscriber
        // is registered twice, so each view creation needs a matching destroy.
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        // Device image chosen by product id
        String pid = getDevicePid();
        // Default picture, kept when the pid is empty or matches neither known id.
        int iconRes = R.drawable.tsl_mifi_tr109v_big;
        if (!TextUtils.isEmpty(pid)) {
            if (pid.equals("0x050800000011000002")) {
                iconRes = R.drawable.tsl_mifi_om100_big;
            } else if (pid.equals("0x050800030011000001")) {
                iconRes = R.drawable.tsl_mifi_tr109_big;
            }
        }
        deviceIcon.setImageResource(iconRes);
        // The null check keeps a single client per fragment instance, so it survives view
        // recreation instead of being rebuilt.
        if (functionQueryClient == null) {
            functionQueryClient = new LocalConnectClient(new ResponseCallback(this, 4));
        }
    }

    /**
     * Parses a reply of the form {"num":n,"list":[...]} and replaces connectedDevices only when
     * the list differs. An empty response leaves newDevices empty and listChanged true, so the
     * list is cleared and the count becomes 0. If a JSONException occurs before the comparison,
     * listChanged stays true and whatever entries were parsed so far replace the list.
     */
    public final void updateConnectedDevices(String response) {
        ArrayList newDevices = new ArrayList<>();
        int deviceNum = 0;
        boolean listChanged = true;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    deviceNum = jsonObject.getInteger("num");
                    JSONArray array = JSON.parseArray(jsonObject.getString("list"));
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            ConnectDeviceInfo device = JSON.parseObject(array.getString(i), ConnectDeviceInfo.class);
                            if (device != null) {
                                newDevices.add(device);
                            }
                        }
                        // Changed if the sizes differ. Equal sizes are compared position by
                        // position with isSameDevice, so the same devices in a different order
                        // also count as changed.
                        listChanged = (connectedDevices == null || connectedDevices.size() != newDevices.size());
                        if (!listChanged && connectedDevices != null) {
                            for (int index = 0; index < connectedDevices.size(); index++) {
                                if (!((ConnectDeviceInfo) connectedDevices.get(index)).isSameDevice((ConnectDeviceInfo) newDevices.get(index))) {
                                    listChanged = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (listChanged) {
            connectedDevices.clear();
            connectedDevices.addAll(newDevices);
            refreshDeviceList();
        }
        // The count text uses the "num" field, not the number of parsed entries, together with
        // maxDeviceCount; e.g. num 3 and max 10 fill the format as 3 and 10.
        int connectedNum = deviceNum;
        int maxTotalNum = maxDeviceCount;
        deviceCountText.setText(activity.getString(R.string.tsl_my_route_connected_device_num, connectedNum, maxTotalNum));
    }

    /**
     * Sends a request for key "1.8.0" only when the device is connected and no version name is
     * cached yet.
     */
    public final void checkDeviceVersion() {
        if (!DeviceChecker.isDeviceConnected(activity, deviceInfo)) {
            return;
        }
        // Type 1 qualifies only when the VSIM instance exists and reports a real SIM; type 2
        // always qualifies. For example, type 1 without a real SIM never sends the request.
        if (((MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1 && VsimDeviceInfoBean.getInstance() != null && VsimDeviceInfoBean.getInstance().getRealSim())
                || MbbDeviceInfo.getMBB_DEVICE_TYPE() == 2) && TextUtils.isEmpty(VersionUpdateInfoBean.getInstance().getVersionName())) {
            functionQueryClient.doAction("1.8.0", null);
        }
    }

    /**
     * Empty string when no device info was passed, which makes the icon and traffic view fall back
     * to their defaults.
     */
    public final String getDevicePid() {
        return deviceInfo != null ? deviceInfo.getPid() : "";
    }

    /**
     * Strips "%" and clamps the value into 0..100 before drawing; if the parse yields 120 the view
     * shows 100, and a negative result shows 0.
     */
    public final void updateBattery() {
        int powerValue = AppLog.parseInt(powerText.replace("%", ""));
        if (powerValue > 100) {
            powerValue = 100;
        }
        if (powerValue < 0) {
            powerValue = 0;
        }
        batteryView.setMPower(powerValue);
        batteryView.setMCharging(isCharging);
        batteryText.setText(activity.getString(R.string.tsl_home_battery_level, powerValue));
    }

    /**
     * Rebuilds displayedDevices from connectedDevices for the current fold state. With 5 devices,
     * folded shows 2 rows and "more" with a down arrow, while expanded shows all 5 and "fold" with
     * an up arrow. With exactly 2 or fewer devices the control is hidden, and with 0 the empty
     * view appears.
     */
    public final void refreshDeviceList() {
        if (isListExpanded) {
            displayedDevices.clear();
            // subList is only a view, but addAll copies its entries into displayedDevices at once.
            List devices = connectedDevices.size() >= 2 ? connectedDevices.subList(0, 2) : connectedDevices;
            displayedDevices.addAll(devices);
            devicesAdapter.notifyDataSetChanged();
            // The empty view is hidden first and shown again below only when there are no devices.
            noDevicesView.setVisibility(View.GONE);
            if (connectedDevices.size() <= 0) {
                moreContainer.setVisibility(View.GONE);
                noDevicesView.setVisibility(View.VISIBLE);
            } else if (connectedDevices.size() > 2) {
                moreContainer.setVisibility(View.VISIBLE);
                moreText.setText(R.string.tsl_more);
                moreText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.tsl_ic_arrow_down, 0);
            } else {
                moreContainer.setVisibility(View.GONE);
            }
        } else {
            displayedDevices.clear();
            displayedDevices.addAll(connectedDevices);
            devicesAdapter.notifyDataSetChanged();
            noDevicesView.setVisibility(View.GONE);
            if (connectedDevices.size() <= 0) {
                moreContainer.setVisibility(View.GONE);
                noDevicesView.setVisibility(View.VISIBLE);
            } else if (connectedDevices.size() > 2) {
                moreContainer.setVisibility(View.VISIBLE);
                moreText.setText(R.string.tsl_fold);
                moreText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.tsl_ic_arrow_up, 0);
            } else {
                moreContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always asks for "1.5.5" and adds "1.5.6" only when the device reports support for it.
     * Without that support maxDeviceCount is fixed at 10 locally.
     */
    public final void requestSupportFunctions() {
        HashMap<String, List> properties = new HashMap<>();
        if (MbbDeviceInfo.getIsSupportFunByKey("1.5.6", 0)) {
            properties.put("1.5.6", null);
        } else {
            maxDeviceCount = 10;
        }
        properties.put("1.5.5", null);
        functionQueryClient.sendBatchProperties(true, properties);
    }

    /**
     * Does nothing when the device is not connected, so no requests are sent and no timers are
     * scheduled. Otherwise it sends the status and function queries, then restarts the 2-second
     * TIMEOUT_CHECK and 30-second POLL_STATUS messages.
     */
    public final void refreshData() {
        if (!DeviceChecker.isDeviceConnected(activity, deviceInfo)) {
            return;
        }
        sendStatusRequests();
        requestSupportFunctions();
        if (functionQueryClient != null) {
            functionQueryClient.getProperty("1.3.2");
        }
        trafficView.setNetworkState(DisplayUtils.getNetworkState(activity, deviceInfo), getDevicePid(), true);
        handler.removeMessages(TIMEOUT_CHECK);
        handler.sendEmptyMessageDelayed(TIMEOUT_CHECK, 2000);
        handler.removeMessages(POLL_STATUS);
        handler.sendEmptyMessageDelayed(POLL_STATUS, 30000);
    }

    /**
     * Device type 1 gets a single property request; every other type gets one batch of seven keys,
     * and isRealSim is set to true for it.
     */
    public final void sendStatusRequests() {
        if (functionQueryClient != null) {
            if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
                functionQueryClient.getProperty("1.99.99");
            } else {
                HashMap<String, List> properties = new HashMap<>();

                properties.put("1.7.1", null);
                properties.put("1.0.0", null);
                properties.put("1.1.0", null);
                properties.put("1.1.1", null);
                properties.put("1.2.0", null);
                properties.put("1.3.1", null);
                properties.put("1.3.0", null);

                functionQueryClient.sendBatchProperties(true, properties);
                isRealSim = true;
            }
        }
    }

    /**
     * Routes clicks by view id. The firmware row opens the upgrade screen only while connected and
     * a version name is cached, otherwise it shows a toast.
     */
    @Override
    public final void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tsl_rl_home_firmware_container) {
            if (MbbDeviceInfo.isHasConnected()) {
                String versionName = VersionUpdateInfoBean.getInstance().getVersionName();
                if (!TextUtils.isEmpty(versionName)) {
                    Intent intent = new Intent(activity, FirmwareUpgradeActivity.class);
                    intent.putExtra("pid", getDevicePid());
                    activity.startActivity(intent);
                } else {
                    ContinuationIntercept.showToast(R.string.tsl_firmware_not_upgrade, activity);
                }
            }
        } else if (vId == R.id.tsl_fl_home_device_list_more) {
            // Toggling is allowed only with more than two devices, which matches when
            // refreshDeviceList makes the control visible.
            if (connectedDevices != null && connectedDevices.size() > 2) {
                isListExpanded = !isListExpanded;
                refreshDeviceList();
            }
        } else if (vId == R.id.tsl_tv_connect_wifi) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (vId == R.id.tsl_iv_home_network_reminder_button) {
            // The tag is set by refreshNetworkState and onReceiveScanMifiEvent: "close" hides the
            // banner, and "setting" opens the system Wi‑Fi settings.
            if (v.getTag() != null) {
                String tag = v.getTag().toString();
                if ("close".equals(tag)) {
                    setNetworkReminderVisible(false);
                } else if ("setting".equals(tag)) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            }
        }

    }

    /**
     * Reapplies the side margin from resources after a configuration change, to the scroll
     * container's padding and to the banner's layout margins, since the dimension can differ per
     * configuration.
     */
    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int margin = getResources().getDimensionPixelSize(R.dimen.tsl_card_margin_lf);
        View scrollContainer = rootView.findViewById(R.id.tsl_home_scroll_container);
        scrollContainer.setPadding(margin, 0, margin, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) networkReminderView.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        networkReminderView.setLayoutParams(params);
    }

    /**
     * Reads deviceInfo from the arguments. isRealSim is true for device type 2; otherwise it comes
     * from the VSIM instance, or false when that instance is absent.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceInfo = getArguments().getParcelable("deviceInfo");
        }
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 2) {
            isRealSim = true;
        } else {
            isRealSim = VsimDeviceInfoBean.getInstance() != null ? VsimDeviceInfoBean.getInstance().getRealSim() : false;
        }
        // Restores the battery fields that onSaveInstanceState stored under the same keys.
        if (savedInstanceState != null) {
            powerText = savedInstanceState.getString("power");
            isCharging = savedInstanceState.getBoolean("isChangeBattery");
        }
    }

    /**
     * Undoes the registration from initView, cancels outstanding client requests and clears the
     * shared version info instance.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (functionQueryClient != null) {
            functionQueryClient.cancelPendingRequests();
        }
        VersionUpdateInfoBean.setInstance(null);
    }

    /**
     * Event codes: 1 does a full refresh plus the version check; 2 cancels requests, drops timers
     * and repaints; 3 redraws the battery; 4 re-queries supported functions; 5 redraws the
     * firmware badge; 6 and 7 repaint the network state. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshEvent(IntValue code) {
        if (!isActivityValid()) {
            return;
        }
        switch (code.value) {
            case 1:
                refreshData();
                refreshNetworkState();
                checkDeviceVersion();
                break;
            case 2:
                if (functionQueryClient != null) {
                    functionQueryClient.cancelPendingRequests();
                }
                // Passing null removes every pending message and callback, including both timers,
                // until refreshData schedules them again.
                handler.removeCallbacksAndMessages(null);
                refreshNetworkState();
                break;
            case 3:
                if (MbbDeviceInfo.isHasConnected()) {
                    updateBattery();
                }
                break;
            case 4:
                if (MbbDeviceInfo.isHasConnected()) {
                    requestSupportFunctions();
                }
                break;
            case 5:
                updateFirmwareReminder(networkState);
                break;
            case 6:
                refreshNetworkState();
                break;
            case 7:
                refreshNetworkState();
                break;

        }
    }

    /**
     * Repaints the network state each time the fragment becomes visible and pushes the state to
     * the traffic view with the flag true.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshNetworkState();
        trafficView.setNetworkState(DisplayUtils.getNetworkState(activity, deviceInfo), getDevicePid(), true);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("power", powerText);
            outState.putBoolean("isChangeBattery", isCharging);
        }
    }

    /**
     * Starts polling each time the fragment starts; onStop cancels the same work.
     */
    @Override
    public final void onStart() {
        super.onStart();
        refreshData();
        checkDeviceVersion();
    }

    /**
     * Cancels requests and drops all handler messages so that no polling continues while stopped.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (functionQueryClient != null) {
            functionQueryClient.cancelPendingRequests();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Computes the connection state and shows one of two layouts, then stores the state in
     * networkState. When connected, states 1 and 3 hide the banner and any other connected state
     * shows the "no network" banner tagged "setting". When not connected, states 5 and 6 show the
     * connect-Wi‑Fi text; any other state shows the "check device" banner tagged "close".
     */
    public final void refreshNetworkState() {
        int state = DisplayUtils.getNetworkState(activity, deviceInfo);
        if (DisplayUtils.isConnected(state)) {
            iconContainer.setVisibility(View.VISIBLE);
            speedText.setVisibility(View.VISIBLE);
            setNetworkReminderVisible(false);
            deviceListView.setVisibility(View.VISIBLE);
            connectWifiText.setVisibility(View.GONE);
            // Redrawn here so that the battery and signal icon reflect the current fields whenever
            // the connection layout is shown.
            updateBattery();
            if (isRealSim) {
                simSignalText.setVisibility(View.VISIBLE);
                cloudSignalText.setVisibility(View.GONE);
                simSignalText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, CoroutineScopeFactory.getSignalIcon(batteryIconKey, true, useAltIcon), 0, 0);
            } else {
                simSignalText.setVisibility(View.GONE);
                cloudSignalText.setVisibility(View.VISIBLE);
                cloudSignalText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, CoroutineScopeFactory.getSignalIcon(batteryIconKey, false, useAltIcon), 0, 0);
            }
            if (DisplayUtils.isConnected(state)) {
                if (state == 1 || state == 3) {
                    if (networkReminderView.getVisibility() == View.VISIBLE) {
                        setNetworkReminderVisible(false);
                    }
                } else {
                    if (networkReminderView.getVisibility() == View.GONE) {
                        setNetworkReminderVisible(true);
                        networkReminderText.setText(R.string.tsl_home_no_network);
                        replacementText.setText(R.string.tsl_home_no_network);
                        networkReminderButton.setImageResource(R.drawable.tsl_home_reminder_right_arrow);
                        networkReminderButton.setTag("setting");
                    }
                }
            } else if (networkReminderView.getVisibility() == View.VISIBLE) {
                setNetworkReminderVisible(false);
            }
            wifiSettingView.updateConnectionState(deviceInfo != null ? deviceInfo.getMac() : "", DisplayUtils.isConnected(state));
            updateFirmwareReminder(state);
            connectedDevicesContainer.setEnabled(true);
        } else {
            // Disconnected: clears the version info and both lists and resets to the folded
            // layout, so the next connection starts with at most two rows.
            VersionUpdateInfoBean.setInstance(null);
            connectedDevices.clear();
            displayedDevices.clear();
            isListExpanded = true;
            iconContainer.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
            firmwareReminderView.setVisibility(View.GONE);
            wifiSettingView.updateConnectionState(deviceInfo == null ? "" : deviceInfo.getMac(), DisplayUtils.isConnected(state));
            if (state == 5 || state == 6) {
                connectWifiText.setVisibility(View.VISIBLE);
                setNetworkReminderVisible(false);
            } else {
                connectWifiText.setVisibility(View.GONE);
                setNetworkReminderVisible(true);
                networkReminderText.setText(R.string.tsl_home_check_device);
                networkReminderButton.setImageResource(R.drawable.tsl_home_reminder_close);
                networkReminderButton.setTag("close");
                replacementText.setText(R.string.tsl_home_check_device);
            }
            trafficView.setNetworkState(state, getDevicePid(), false);
            // An empty response clears connectedDevices, shows the empty view and sets the count
            // to 0 of maxDeviceCount.
            updateConnectedDevices("");
            updateFirmwareReminder(state);
            connectedDevicesContainer.setEnabled(false);
        }
        networkState = state;
    }

    /**
     * The badge shows only while connected and a version name is cached; when disconnected, the
     * firmware row is also disabled so its click is ignored.
     */
    public final void updateFirmwareReminder(int state) {
        if (DisplayUtils.isConnected(state)) {
            String newVersion = VersionUpdateInfoBean.getInstance().getVersionName();
            if (!TextUtils.isEmpty(newVersion)) {
                firmwareReminderView.setVisibility(View.VISIBLE);
            } else {
                firmwareReminderView.setVisibility(View.GONE);
            }
            firmwareContainer.setEnabled(true);
        } else {
            firmwareContainer.setEnabled(false);
            firmwareReminderView.setVisibility(View.GONE);
        }
    }

    /**
     * While the banner shows, replacementText becomes INVISIBLE and keeps its space in the layout;
     * when the banner hides, both become GONE.
     */
    public final void setNetworkReminderVisible(boolean isVisible) {
        if (isVisible) {
            networkReminderView.setVisibility(View.VISIBLE);
            replacementText.setVisibility(View.INVISIBLE);
        } else {
            networkReminderView.setVisibility(View.GONE);
            replacementText.setVisibility(View.GONE);
        }
    }

    /**
     * A scan start (enabled true) hides the banner and shows the connect-Wi‑Fi text; a scan end
     * shows the "check device" banner with its close button and hides that text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveScanMifiEvent(BoolValue scanMifiEvent) {
        if (scanMifiEvent != null) {
            boolean isStartScan = scanMifiEvent.enabled;
            setNetworkReminderVisible(!isStartScan);
            networkReminderText.setText(R.string.tsl_home_check_device);
            networkReminderButton.setImageResource(R.drawable.tsl_home_reminder_close);
            networkReminderButton.setTag("close");
            replacementText.setText(R.string.tsl_home_check_device);
            connectWifiText.setVisibility(isStartScan ? View.VISIBLE : View.GONE);
        }
    }
    
}
