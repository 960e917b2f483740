/*
 * Shows the router's client devices under three tabs (online, offline and network-disabled),
 * drawing its data from ConnectingDevicesViewModel LiveData and rendering rows with
 * DevicesListAdapter. initViews builds the adapter and tags it with this phone's MAC and Wi-Fi
 * IPv4 address. It also creates the tabs and observes the device list and failure LiveData.
 * onViewCreated then either requests fresh data or restores saved state. The show methods record
 * selectedDevice plus a shown flag, and DialogButtonListener later blocks or unblocks that device;
 * the flags and device are saved across recreation and reopen the dialog in onResume.
 */
package com.transsion.tslrouter.home.devicelist;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;

import ota.upgrade.NavHelper;

import com.google.android.material.tabs.TabLayout;
import com.syretro.nebula.R;
import com.transsion.tslrouter.adapter.DevicesListAdapter;
import com.transsion.tslrouter.base.BaseFragment;
import com.transsion.tslrouter.base.BaseViewModelFactory;
import com.transsion.tslrouter.bean.DeviceItem;
import com.transsion.tslrouter.databinding.FragmentDeviceListBinding;
import com.transsion.tslrouter.home.viewmodel.ConnectingDevicesViewModel;
import com.transsion.widgetslib.dialog.PromptDialog;


import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;


import router.AthenaEvent;
import router.ListDiffCallback;
import router.WifiDisconnectEvent;
import router.WindowHelper;

public class ConnectingDevicesFragment extends BaseFragment<FragmentDeviceListBinding, ConnectingDevicesViewModel> {
    private static final String TAG = "ConnectingDevicesFragment";
    public DevicesListAdapter adapter;
    public String[] tabTitles;

    /**
     * Each flag is set true right after its dialog is shown and cleared by that dialog's dismiss
     * listener. Both are written to the saved state and read back in onViewCreated.
     */
    public boolean enableDialogShown = false;
    public boolean disableDialogShown = false;
    /**
     * Device the most recent dialog was opened for. The confirm button reads this field at click
     * time, so it must be assigned before the dialog is shown.
     */
    public DeviceItem selectedDevice = null;
    /**
     * Each dialog is built on first use and then reused for later devices; onStop dismisses
     * whichever exist.
     */
    public PromptDialog enableDialog = null;
    public PromptDialog disableDialog = null;

    @Override
    public final FragmentDeviceListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentDeviceListBinding.inflate(inflater, container, false);
    }

    @Override
    public final ConnectingDevicesViewModel createViewModel() {
        BaseViewModelFactory factory = new BaseViewModelFactory(getActivity().getApplication());
        return new ViewModelProvider(this, factory).get(ConnectingDevicesViewModel.class);
    }

    @Override
    public final String getTitle() {
        return getString(R.string.router_connect_management_title);
    }

    @Override
    public final void initViews() {
        binding.setActionBar(actionBar);
        Context activity = getActivity();
        adapter = new DevicesListAdapter((DiffUtil.ItemCallback) new ListDiffCallback(0));
        // MAC address of the local network interface, with a fallback value when it cannot be read.
        String mac = "02:00:00:00:00:02";
        StringBuffer buffer = new StringBuffer();
        try {
            // eth1 is tried first and wlan0 only when eth1 is absent; if neither exists, or the
            // address is null or empty, the fallback MAC stays.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface != null) {
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress != null && hardwareAddress.length >= 1) {
                    for (byte b : hardwareAddress) {
                        // Each byte becomes two uppercase hex digits plus a colon, with negative
                        // bytes printed unsigned. For example, bytes 0x0A and 0xFF give "0A:FF:",
                        // and the trailing colon is removed next to leave "0A:FF".
                        buffer.append(String.format("%02X:", b));
                    }
                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                    mac = buffer.toString();
                }
            }
        } catch (SocketException e) {
            // mac is replaced only after every byte has been formatted, so a failure partway
            // through leaves the fallback value in place.
            e.printStackTrace();
        }
        adapter.connectedMac = mac;
        // IPv4 address of the current Wi-Fi connection.
        WifiInfo connectionInfo;
        String ip;
        if (activity != null && (connectionInfo = ((WifiManager) activity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()) != null) {
            int ipAddress = connectionInfo.getIpAddress();
            ip = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + "."
                    + (ipAddress >> 24 & 0xff);
        } else {
            ip = "";
        }
        adapter.connectedIp = TextUtils.isEmpty(ip) ? "0.0.0.0" : ip;
        binding.deviceList.setAdapter(adapter);
        binding.deviceList.setItemAnimator(null);
        // Row clicks open this page's enable/disable dialogs.
        adapter.fragment = this;
        tabTitles = new String[]{getString(R.string.router_connection_online), getString(R.string.router_connection_offline), getString(R.string.router_device_net_disable)};
        for (String s : tabTitles) {
            TabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setText(s);
            binding.tabLayout.addTab(tab);
        }
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // The request is skipped when the LiveData already holds this position. That is
                // the case in onViewCreated, which sets the value before selecting the restored
                // tab.
                if (viewModel.getCurSelectTab().getValue() != tab.getPosition()) {
                    viewModel.getCurSelectTab().setValue(tab.getPosition());
                    viewModel.postConnectedDevice();
                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });
        viewModel.getConnectedDevices().observe(getViewLifecycleOwner(), new Observer<List<DeviceItem>>() {
            @Override
            public void onChanged(List<DeviceItem> deviceItems) {
                Log.d(TAG, "getConnectedDevices onChanged deviceItems=" + deviceItems);
                dismissLoadingDialog();
                // The empty-list view is chosen only when no failure is recorded; otherwise the
                // failure observer's view stays on screen.
                if (viewModel.getFailLiveData().getValue() == null) {
                    if (deviceItems == null || deviceItems.isEmpty()) {
                        binding.deviceList.setVisibility(View.GONE);
                        showLoadingFailView(R.string.router_connect_empty_message, 0, "no_mesh_node", null);
                    } else {
                        hideLoadingFailView();
                        if (binding.deviceList.getVisibility() == View.GONE) {
                            binding.deviceList.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // notifyDataSetChanged after submitList rebinds every row, even rows the diff
                // callback considers unchanged.
                adapter.submitList(deviceItems);
                adapter.notifyDataSetChanged();
            }
        });
        viewModel.getFailLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Log.d(TAG, "getFailLiveData onChanged s=" + s);
                if (s != null) {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.router_no_network, Toast.LENGTH_SHORT).show();
                    binding.deviceList.setVisibility(View.GONE);
                    dismissLoadingDialog();
                    // The retry action on the failure view reruns the full management request
                    // rather than only the current tab.
                    View.OnClickListener action = v -> viewModel.requestConnectManagementData();
                    showLoadingFailView(R.string.router_connect_fail_message, 0, "connecting_management_fail", action);
                    AthenaEvent.sendAthena("wl_router_device_manage_error");
                }
            }
        });
    }

    @Override
    public final void updateLoading(boolean isLoading) {
        // Showing the spinner also hides any failure view, so a retry replaces the error screen
        // while it loads.
        if (isLoading) {
            showLoadingDialog();
            hideLoadingFailView();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public final void onWifiDisconnect(WifiDisconnectEvent disconnectEvent) {
        super.onWifiDisconnect(disconnectEvent);
    }

    @Override
    public final void navigateBack() {
        // The device count is handed to the previous screen through its SavedStateHandle and must
        // be set before popBackStack removes this entry.
        NavController navController = NavHelper.findNavController(this);
        // Find the previous back stack entry that is not a navigation graph.
        Iterator<NavBackStackEntry> reversedIterator = CollectionsKt.reversed(navController.getCurrentBackStack().getValue()).iterator();
        // The newest entry is this page itself, so it is skipped. Graph entries are then passed
        // over; for example, a stack of [graph, home, devices] yields home.
        if (reversedIterator.hasNext()) {
            reversedIterator.next();
        }
        NavBackStackEntry result = null;
        Iterator<NavBackStackEntry> iterator = SequencesKt.asSequence(reversedIterator).iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            NavBackStackEntry it = iterator.next();
            if (!(it.getDestination() instanceof NavGraph)) {
                result = it;
                break;
            }
        }
        if (result != null) {
            result.getSavedStateHandle().set("DEVICE_COUNT", viewModel.getConnectDeviceCount());
        }
        navController.popBackStack();
        // The error-return event is sent only when the user leaves while a failure is recorded.
        if (viewModel.getFailLiveData().getValue() != null)
            AthenaEvent.sendAthena("wl_router_device_manage_error_operate", "choose", "return");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The dialogs reopen with the device restored in onViewCreated. If both flags are set, the
        // disable dialog is shown first and the enable dialog after it.
        if (disableDialogShown && selectedDevice != null) {
            showDisableDialog(selectedDevice);
        }
        if (enableDialogShown && selectedDevice != null) {
            showEnableDialog(selectedDevice);
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("enable_dialog_show", enableDialogShown);
        outState.putBoolean("disable_dialog_show", disableDialogShown);
        // The current tab is unboxed from the LiveData here, so the LiveData must hold a value by
        // the time state is saved.
        outState.putInt("current_select_tab", viewModel.getCurSelectTab().getValue());
        if (selectedDevice != null) {
            outState.putSerializable("device_item", selectedDevice);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pending requests are stopped so no results arrive while the page is not visible.
        viewModel.stopRequest();
        if (enableDialog != null) {
            enableDialog.dismiss();
        }
        if (disableDialog != null) {
            disableDialog.dismiss();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // The dialog flags and device are only restored here; onResume, which runs later, uses
            // them to reopen the dialogs.
            disableDialogShown = savedInstanceState.getBoolean("disable_dialog_show");
            enableDialogShown = savedInstanceState.getBoolean("enable_dialog_show");
            selectedDevice = (DeviceItem) savedInstanceState.getSerializable("device_item");
            // The tab LiveData is set first, so when selectTab triggers onTabSelected, the
            // listener sees an equal value and issues no request.
            viewModel.getCurSelectTab().setValue(savedInstanceState.getInt("current_select_tab"));
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(viewModel.getCurSelectTab().getValue()), true);
        } else {
            viewModel.requestConnectManagementData();
        }
    }

    public final void showDisableDialog(DeviceItem item) {
        // The fragment must be attached, because requireContext below throws otherwise.
        if (!isAdded()) {
            return;
        }
        selectedDevice = item;
        // Once the dialog exists, later calls only change selectedDevice and re-show it, so the
        // existing button listeners act on the new device.
        if (disableDialog == null) {
            PromptDialog.Builder builder = new PromptDialog.Builder(requireContext(), 0);
            builder.setTitle(R.string.router_connect_disable_device);
            builder.setMessage(R.string.router_connect_disable_device_message);
            // The dismiss listener is assigned straight onto the builder's parameter object, and
            // it is what clears the shown flag.
            builder.P.mOnDismissListener = dialog -> disableDialogShown = false;
            builder.setPositiveButton(R.string.router_device_net_disable, new DialogButtonListener(this, 1));
            builder.setNegativeButton(R.string.router_button_cancel, new DialogButtonListener(this, 0));
            disableDialog = builder.create();
        }
        Window window = disableDialog.getWindow();
        WindowManager.LayoutParams params = disableDialog.getWindow().getAttributes();
        // Window attributes are adjusted on every show, not only when the dialog is built.
        WindowHelper.adjustAttributes(params, getContext());
        window.setAttributes(params);
        disableDialog.show();
        disableDialogShown = true;
    }

    public final void showEnableDialog(DeviceItem item) {
        if (!isAdded()) {
            return;
        }
        selectedDevice = item;
        if (enableDialog == null) {
            PromptDialog.Builder builder = new PromptDialog.Builder(requireContext(), 0);
            builder.setTitle(R.string.router_connect_enable_device);
            builder.setMessage(R.string.router_connect_enable_device_message);
            builder.P.mOnDismissListener = dialog -> enableDialogShown = false;
            builder.setPositiveButton(R.string.router_device_net_enable, new DialogButtonListener(this, 3));
            builder.setNegativeButton(R.string.router_button_cancel, new DialogButtonListener(this, 2));
            enableDialog = builder.create();
        }
        Window window = enableDialog.getWindow();
        WindowManager.LayoutParams params = enableDialog.getWindow().getAttributes();
        WindowHelper.adjustAttributes(params, getContext());
        window.setAttributes(params);
        enableDialog.show();
        enableDialogShown = true;
    }

    /**
     * A static nested class holds an explicit fragment reference and uses mark to pick the
     * button's action and analytics event.
     */
    private static class DialogButtonListener implements DialogInterface.OnClickListener {
        private final ConnectingDevicesFragment fragment;
        private final int mark;

        // mark =  0 : disable dialog cancel, 1 : disable dialog confirm, 2 : enable dialog cancel, 3 : enable dialog confirm.
        DialogButtonListener(ConnectingDevicesFragment fragment, int mark) {
            this.fragment = fragment;
            this.mark = mark;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Marks 0 and 2 are the cancel buttons and only log "no". Mark 1 blocks the device,
            // and default handles mark 3 by unblocking it.
            switch (mark) {
                case 0:
                case 2:
                    AthenaEvent.sendAthena(mark == 0 ? "wl_router_device_manage_forbid_dialog" : "wl_router_device_manage_reopen_dialog", "choose", "no");
                    break;
                case 1:
                    // selectedDevice is read when the button is clicked, not when the listener was
                    // created, so it is the last device passed to a show method.
                    fragment.viewModel.addToBlockList(fragment.selectedDevice);
                    AthenaEvent.sendAthena("wl_router_device_manage_forbid_dialog", "choose", "yes");
                    break;
                default:
                    fragment.viewModel.removeFromBlockList(fragment.selectedDevice);
                    AthenaEvent.sendAthena("wl_router_device_manage_reopen_dialog", "choose", "yes");
                    break;
            }
        }
    }
}
