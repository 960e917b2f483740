/*
 * Runs the router's home page: it binds the view model to the layout, shows an offline or
 * no-network banner from LiveData, and sends taps on the setting items and sections to other pages
 * through the navigation controller. Device data comes from static fields in RequestHelper;
 * onCreateView starts those requests and onDestroy cancels their jobs and clears their callbacks.
 * EventBus is registered in onViewCreated and unregistered in onDestroy, and it delivers
 * device-name and Wi-Fi connect events on the main thread. The restart and restore dialogs each
 * keep a shown flag, which is saved with the instance state and makes onViewCreated reopen the
 * dialog after the view is rebuilt.
 */
package com.transsion.tslrouter.home;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.syretro.nebula.R;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceUpgradeSpi;
import com.transsion.tslrouter.base.BaseFragment;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.base.BaseViewModelFactory;
import com.transsion.tslrouter.databinding.FragmentHomeBinding;
import com.transsion.tslrouter.helper.RequestHelper;
import com.transsion.tslrouter.home.viewmodel.HomeViewModel;
import com.transsion.widgetslib.dialog.PromptDialog;

import kotlinx.coroutines.Job;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.AthenaEvent;
import router.ValueHolder;
import router.WifiConnectEvent;
import router.WifiDisconnectEvent;
import router.WindowHelper;

public class HomeFragment extends BaseFragment<FragmentHomeBinding, HomeViewModel> {

    /**
     * Title source, filled from the "deviceName" argument in onCreate and replaced by name events;
     * it becomes null if the arguments lack that key.
     */
    public String deviceName = "";
    /**
     * Each flag turns true once its dialog shows, and either button or a dismissal clears it; the
     * flags go into the saved state, so a rebuilt view reopens the dialog.
     */
    public boolean restartDialogShown = false;//重启对话框是否显示
    public boolean resetDialogShown = false;//重置对话框是否显示
    /**
     * The dialog instances are kept only so onDestroyView can close them, and are nulled there.
     */
    private PromptDialog restartDialog;
    private PromptDialog resetDialog;


    @Override
    public BaseViewModel createViewModel() {
        // The factory takes the application, so getActivity() must be non-null here; the provider
        // is scoped to this fragment, not to its view.
        return new ViewModelProvider(this, new BaseViewModelFactory(getActivity().getApplication())).get(HomeViewModel.class);
    }

    @Override
    public ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Inflates without attaching; the fragment machinery adds the returned view to the
        // container.
        return FragmentHomeBinding.inflate(inflater, container, false);
    }

    @Override
    public String getTitle() {
        String name = deviceName;
        // A null or whitespace-only name falls back to the fixed model name; newlines become
        // spaces, so "Living\nRoom" becomes "Living Room" on one title line.
        return (name != null && !name.trim().isEmpty() ? deviceName : getString(R.string.router_device_name_ax1800))
                .replace("\n", " ");
    }

    @Override
    public void initViews() {
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        String deviceImg = RequestHelper.deviceId;
        // Default picture, used when the device id is empty or doesn't match.
        int position = R.drawable.router_ax1800_big;
        if (!TextUtils.isEmpty(deviceImg)) {
            if ("0x050B00030910107000".equals(deviceImg)) {
                position = R.drawable.router_ax1800_big;
            }
        }
        // position holds a drawable resource id, which the layout binding reads.
        binding.setPosition(position);
        binding.setActionBar(actionBar);

        // The banner shows only for a non-null true; null or false hides it.
        viewModel.getIsOfflineReminderShow().observe(getViewLifecycleOwner(), new ReminderObserver<Boolean>(this) {
            @Override
            public void onChanged(@Nullable Boolean shouldShow) {
                if (shouldShow != null && shouldShow) {
                    binding.statusText.setVisibility(View.VISIBLE);
                } else {
                    binding.statusText.setVisibility(View.GONE);
                }
            }
        });
        // This observer sets only the banner text: device offline while the network is up, no
        // network otherwise.
        viewModel.getIsNetAvailable().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isNetAvailable) {
                if (isNetAvailable) {
                    binding.statusText.setText(R.string.router_device_offline);
                } else {
                    binding.statusText.setText(R.string.router_no_network);
                }
            }
        });
        // The message itself is ignored; each failure shows the same no-network toast through the
        // application context.
        viewModel.getFailLiveData().observe(getViewLifecycleOwner(), new ReminderObserver<String>(this) {
            @Override
            public void onChanged(@Nullable String s) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.router_no_network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void navigateBack() {
        // Finishes the whole hosting activity rather than popping the navigation stack; the null
        // check skips this once the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onRightIconClick() {
        // The event is sent before the key check, so every tap is reported, even one that only
        // refreshes.
        AthenaEvent.sendAthena("wl_device_homepage_more", "pid", RequestHelper.deviceId, "did", RequestHelper.connectedDeviceId);
        // requestKey is sent as the device address below; without it the tap only requests basic
        // info again, and the user has to tap once more after it arrives.
        if (TextUtils.isEmpty(RequestHelper.requestKey)) {
            Log.d("HomeFragment", "onRightIconClick mac is empty");
            RequestHelper.getDeviceBasicInfo();
            return;
        }
        try {
            // Targets an activity in another package by its explicit class name; if it can't be
            // started, the exception is caught and printed and the tap does nothing.
            ComponentName componentName = new ComponentName("com.syretro.nebula",
                    "com.syretro.nebula.family.ui.activity.DeviceDetailActivity");
            Intent intent = new Intent();
            intent.putExtra("bundle_key_device_pid", RequestHelper.deviceId);
            intent.putExtra("bundle_key_device_address", RequestHelper.requestKey);
            intent.setComponent(componentName);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString gives null when the key is absent, and getTitle treats null like an empty
            // name.
            deviceName = bundle.getString("deviceName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both requests start before the base class builds the view, so they run again on every
        // view creation, including rebuilds.
        RequestHelper.getDeviceBasicInfo();
        viewModel.startRequestOnlineStatus();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Runs when the fragment instance is destroyed, which may come after several view
        // rebuilds, so the shared RequestHelper work stops here rather than per view.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Log.d("HomeFragment", "EventBus unregistered");
        }
        // Each job is a static field and is null if that request never started; cancel(null) uses
        // the default cancellation cause.
        Job requestJob = RequestHelper.getPropertyJob;
        if (requestJob != null) {
            requestJob.cancel(null);
        }
        Job refreshJob = RequestHelper.basicInfoJob;
        if (refreshJob != null) {
            refreshJob.cancel(null);
        }
        Job loopJob = RequestHelper.auxJob;
        if (loopJob != null) {
            loopJob.cancel(null);
        }
        // Clearing the static callbacks keeps RequestHelper from calling back into this destroyed
        // page.
        RequestHelper.callback = null;
        RequestHelper.cancelAction();
        Job statusJob = RequestHelper.deviceStateJob;
        if (statusJob != null) {
            statusJob.cancel(null);
        }
        Job statusLoopJob = RequestHelper.deviceStateAuxJob;
        if (statusLoopJob != null) {
            statusLoopJob.cancel(null);
        }
        RequestHelper.deviceStateCallback = null;
        // postValue hands the false to the main thread, so the loading indicator ends even though
        // the page is gone.
        viewModel.getLoadingLiveData().postValue(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Online-status polling follows the view, matching its start in onCreateView.
        viewModel.stopRequestOnlineStatus();
        // The dialogs close with the view; their flags stay set so onViewCreated reopens them. A
        // page being replaced (each resume of the activity puts a new dashboard in its place)
        // leaves them up, as no later view of it reopens them.
        dismissQuietly(restartDialog);
        restartDialog = null;
        dismissQuietly(resetDialog);
        resetDialog = null;
    }

    private void dismissQuietly(PromptDialog dialog) {
        if (dialog != null && dialog.isShowing() && !isRemoving()) {
            // The dismiss listener is cleared first because it would reset the shown flag to
            // false, and the flag must survive for onViewCreated.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameChanged(ValueHolder event) {
        // Null events and empty names are dropped, so the current title stays.
        if (event == null || TextUtils.isEmpty(event.value)) {
            Log.w("HomeFragment", "Invalid DeviceNameEvent");
            return;
        }

        // Check if fragment is still alive
        if (!isAdded() || binding == null) {
            // Before the view exists, the name is only stored in deviceName, which getTitle reads.
            Log.w("HomeFragment", "Fragment not ready, cache device name");
            deviceName = event.value;
            return;
        }

        // Check if actionBar is initialized
        if (actionBar == null) {
            Log.w("HomeFragment", "ActionBar is null, creating new one");
        }

        try {
            deviceName = event.value;
            actionBar.setTitle(deviceName);
            // Setting the action bar on the binding again makes the layout read the new title.
            binding.setActionBar(actionBar);

            Log.d("HomeFragment", "Device name updated: " + deviceName);
        } catch (Exception e) {
            // Any exception is only logged; deviceName already holds the new value by then.
            Log.e("HomeFragment", "Error updating device name", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiConnect(WifiConnectEvent event) {
        // On reconnect the basic info is fetched again and the banner is hidden at once, before
        // any status result arrives.
        RequestHelper.getDeviceBasicInfo();
        viewModel.setOfflineReminderShow(false);
        // Speed polling restarts only when readyState holds TRUE; it is stopped and then started
        // so the poll begins fresh after the reconnect.
        if (Boolean.TRUE.equals(RequestHelper.readyState.getValue())) {
            viewModel.stopRequestSpeedInfo();
            viewModel.startRequestSpeedInfo();
        }
    }

    @Override
    public void onWifiDisconnect(WifiDisconnectEvent event) {
        // Disconnect handling is left wholly to the view model.
        viewModel.setDisconnect();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speed polling runs only while the page is in the foreground and is stopped on every
        // pause.
        viewModel.stopRequestSpeedInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume polling starts only for TRUE; null or false leaves it off until a connect
        // event restarts it.
        if (Boolean.TRUE.equals(RequestHelper.readyState.getValue())) {
            viewModel.startRequestSpeedInfo();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //save dialog state
        outState.putBoolean("reset_dialog_show", resetDialogShown);
        // These keys match the ones read in onViewCreated, where a missing key reads as false.
        outState.putBoolean("restart_dialog_show", restartDialogShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs on every view rebuild, but unregistering happens only in onDestroy,
        // and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Log.d("HomeFragment", "EventBus registered");
        }
        // Saved flags replace the fields only when a state bundle exists; otherwise the fields
        // keep their values across a view rebuild, and that is what reopens dialogs closed by
        // onDestroyView.
        if (savedInstanceState != null) {
            restartDialogShown = savedInstanceState.getBoolean("restart_dialog_show");
            resetDialogShown = savedInstanceState.getBoolean("reset_dialog_show");
        }

        // Each of the four page links passes the connected device id under "device" and sends its
        // own event key after navigating.
        binding.settingItemFirst.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("device", RequestHelper.connectedDeviceId);
            NavHostFragment.findNavController(HomeFragment.this)
                    .navigate(R.id.action_HomeFragment_to_connectingDeivesFragment, bundle);
            AthenaEvent.sendAthena("wl_router_homepage_link");
        });

        binding.settingItemThird.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("device", RequestHelper.connectedDeviceId);
            NavHostFragment.findNavController(HomeFragment.this)
                    .navigate(R.id.action_HomeFragment_to_NetworkSettingFragment, bundle);
            AthenaEvent.sendAthena("wl_router_network_set");
        });

        binding.settingItemSecond.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("device", RequestHelper.connectedDeviceId);
            NavHostFragment.findNavController(HomeFragment.this)
                    .navigate(R.id.action_HomeFragment_to_MeshFragment, bundle);
            AthenaEvent.sendAthena("wl_router_mesh");
        });

        binding.sectionFirst.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("device", RequestHelper.connectedDeviceId);
            NavHostFragment.findNavController(HomeFragment.this)
                    .navigate(R.id.action_HomeFragment_to_networkOptimizationFragment, bundle);
            AthenaEvent.sendAthena("wl_router_network_optimize");
        });

        // Restart and restore open confirmation dialogs instead of navigating.
        binding.sectionSecond.setOnClickListener(v -> showRestartDialog());

        binding.sectionThird.setOnClickListener(v -> showRestoreDialog());

        // Reopens a dialog that was up when the last view or instance went away; showing it sets
        // the flag to true again.
        if (restartDialogShown) {
            showRestartDialog();
        }
        if (resetDialogShown) {
            showRestoreDialog();
        }

        // The update check runs only when the banner value is exactly FALSE; null or TRUE skips
        // it.
        if (Boolean.FALSE.equals(viewModel.getIsOfflineReminderShow().getValue())) {
            // Loads the first provider of the upgrade interface; if none is found, no update check
            // runs.
            IDeviceUpgradeSpi iDeviceUpgradeSpi = ServiceLoaderExt.INSTANCE.loadFirstClass(IDeviceUpgradeSpi.class);
            if (iDeviceUpgradeSpi != null) {
                iDeviceUpgradeSpi.showDeviceUpdateDialog(requireContext(),
                        RequestHelper.deviceId,
                        RequestHelper.connectedDeviceId,
                        "",
                        0,
                        (dialog, routerVersionBean) -> {
                            // In the first callback a forced upgrade also finishes the activity,
                            // and the dialog is dismissed either way; returning null satisfies the
                            // callback's Unit return.
                            if (routerVersionBean.isForceUpgrade()) {
                                getActivity().finish();
                            }
                            dialog.dismiss();
                            return null;
                        },
                        (dialog, routerVersionBean) -> {
                            // The second callback opens the firmware page, passing the version
                            // object as a Parcelable with showUpgradeDialog set to true.
                            Bundle bundle = new Bundle();
                            bundle.putString("device_pid", RequestHelper.deviceId);
                            bundle.putString("device_did", RequestHelper.connectedDeviceId);
                            bundle.putString("device_icon", routerVersionBean.getIcon());
                            bundle.putParcelable("routerVersionInfo", routerVersionBean);
                            bundle.putBoolean("showUpgradeDialog", true);

                            NavHostFragment.findNavController(this)
                                    .navigate(R.id.action_HomeFragment_to_firmwareUpgradeFragment, bundle);
                            dialog.dismiss();
                            return null;
                        },
                        result -> {
                            // A true result finishes the activity; false leaves the page open.
                            if (result) {
                                getActivity().finish();
                            }
                            return null;
                        });
            }
        }
    }

    public void showRestartDialog() {
        PromptDialog.Builder promptDialogBuilder = new PromptDialog.Builder(getActivity(), 0);
        promptDialogBuilder.setTitle(R.string.router_restart_device);
        promptDialogBuilder.setMessage(R.string.router_restart_prompt);
        // The dismiss listener is set on the builder's P field directly; it clears the flag
        // however the dialog closes, and each button also clears it.
        promptDialogBuilder.P.mOnDismissListener = dialog -> restartDialogShown = false;
        // The positive button clears the flag, asks the view model to restart the router and
        // reports "yes"; the negative button reports "no".
        promptDialogBuilder.setPositiveButton(R.string.router_button_restart, new DialogChoiceListener(this) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.restartDialogShown = false;
                fragment.viewModel.restartRouter();
                AthenaEvent.sendAthena("wl_router_restart", "pid", RequestHelper.deviceId, "choose", "yes");
            }
        });
        promptDialogBuilder.setNegativeButton(R.string.router_button_cancel, new DialogChoiceListener(this) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.restartDialogShown = false;
                AthenaEvent.sendAthena("wl_router_restart", "pid", RequestHelper.deviceId, "choose", "no");
            }
        });
        PromptDialog promptDialog = promptDialogBuilder.create();
        // Kept so onDestroyView can close the dialog together with the view.
        restartDialog = promptDialog;
        final Window window = promptDialog.getWindow();
        final WindowManager.LayoutParams params = promptDialog.getWindow().getAttributes();
        // WindowHelper adjusts the attributes using the context, and they are written back to the
        // window before show so the dialog opens with them.
        WindowHelper.adjustDialogAttributes(params, getContext());
        window.setAttributes(params);
        promptDialog.show();
        // Set after show, the flag stays true until a button or a dismissal clears it, and it is
        // saved with the state.
        restartDialogShown = true;
    }

    /**
     * Follows the same steps as showRestartDialog, using resetDialogShown, resetDialog and a
     * restoreSettings call.
     */
    public void showRestoreDialog() {
        PromptDialog.Builder promptDialogBuilder = new PromptDialog.Builder(getActivity(), 0);
        promptDialogBuilder.setTitle(R.string.router_restore_settings);
        promptDialogBuilder.setMessage(R.string.router_restore_setting_prompt);
        promptDialogBuilder.P.mOnDismissListener = dialog -> resetDialogShown = false;
        promptDialogBuilder.setPositiveButton(R.string.router_button_continue, new DialogChoiceListener(this) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.resetDialogShown = false;
                // Continue asks the view model to restore the settings; each choice is reported as
                // "yes" or "no" under the reset event key.
                fragment.viewModel.restoreSettings();
                AthenaEvent.sendAthena("wl_router_reset", "pid", RequestHelper.deviceId, "choose", "yes");
            }
        });
        promptDialogBuilder.setNegativeButton(R.string.router_button_cancel, new DialogChoiceListener(this) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.resetDialogShown = false;
                AthenaEvent.sendAthena("wl_router_reset", "pid", RequestHelper.deviceId, "choose", "no");
            }
        });
        PromptDialog promptDialog = promptDialogBuilder.create();
        resetDialog = promptDialog;

        final Window window = promptDialog.getWindow();
        final WindowManager.LayoutParams params = promptDialog.getWindow().getAttributes();
        WindowHelper.adjustDialogAttributes(params, getContext());
        window.setAttributes(params);
        promptDialog.show();
        resetDialogShown = true;
    }
}
