/*
 * Shows a router's network settings screen and saves changes to them through
 * NetworkSettingsViewModel. initViews wires each switch to a view-model save call, and each row to
 * a method that builds a dialog for SSID, password, channel, bandwidth, signal strength, NAT or a
 * close warning. Three ResultObserver instances turn the view model's success, failure and
 * can-disable LiveData into shown content, a retry view or the close warning. Each dialog method
 * sets a matching *DialogShown flag after showing, and a button or dismiss listener clears it.
 * onSaveInstanceState stores these flags with wifiType and pid, so onViewCreated can reopen the
 * same dialog after the fragment is recreated.
 */
package com.transsion.tslrouter.home.network;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.syretro.nebula.R;
import com.syretro.nebula.family.ui.fragment.AddFamilyFragment;
import com.syretro.nebula.librarybase.utils.FragmentUtilKt;
import com.syretro.nebula.librarybase.utils.PhoneUtils;
import com.transsion.tslrouter.adapter.base.BaseRecyclerViewAdapter;
import com.transsion.tslrouter.base.BaseFragment;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.base.BaseViewModelFactory;
import com.transsion.tslrouter.databinding.FragmentNetworkSettingsBinding;
import com.transsion.tslrouter.helper.RequestHelper;
import com.transsion.tslrouter.view.ClearEditText;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlinx.coroutines.Job;

import mifi.callback.ProxyHolder;
import mifi.callback.CharFilter;
import mifi.callback.Utf8LengthFilter;

import mifi.logging.CryptoUtils;
import router.AthenaEvent;
import router.ChannelClickListener;
import router.ImagePicker;
import router.RouterDialog;
import router.RouterHub;
import router.SingleChoiceAdapter;
import router.WifiDisconnectEvent;
import router.WindowHelper;

public class NetworkSettingsFragment extends BaseFragment<FragmentNetworkSettingsBinding, NetworkSettingsViewModel> {
    /**
     * Each flag is true while its dialog is open. It is set right after the show call and cleared
     * by a button listener or a dismiss listener. The flags are saved in onSaveInstanceState and
     * read back in onViewCreated, which reopens every dialog whose flag is still true.
     */
    public boolean closeDialogShown = false;
    public boolean natDialogShown = false;
    public boolean ssidDialogShown = false;
    public boolean pwdDialogShown = false;
    public boolean channelDialogShown = false;
    public boolean bandDialogShown = false;
    public boolean signalDialogShown = false;

    // 1: combined Wi-Fi, 2: 2.4G, 3: 5G
    public int wifiType = 0;
    /**
     * Holds the value ResultObserver kind 2 received for the close warning. It is kept so a
     * recreated fragment can reopen that dialog with the same value, and so the dismiss listener
     * can pass it to handleErrorData.
     */
    public String pid = "";

    @NonNull
    @Override
    public final ViewDataBinding createBinding(@NonNull LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated detached (attachToRoot false); the fragment base class is
        // expected to return the root view.
        return (FragmentNetworkSettingsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_network_settings,
                container, false);
    }

    @Override
    public final BaseViewModel createViewModel() {
        // The provider is scoped to this fragment, so the same view model survives configuration
        // changes. That is why onViewCreated can test whether it already holds a success result.
        return new ViewModelProvider(this, new BaseViewModelFactory(getActivity().getApplication())).get(NetworkSettingsViewModel.class);
    }

    @Override
    public final void initViews() {
        // A lifecycle owner must be set, or data binding will not observe the view model's
        // LiveData and the bound views would not update.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        binding.setActionBar(actionBar);

        // The three observers differ only by kind: 0 handles successful loads, 1 handles failed
        // loads, and 2 handles the can-disable result that opens the close warning.
        viewModel.getSuccessLiveData().observe(getViewLifecycleOwner(), new ResultObserver(this, 0));

        viewModel.getFailLiveData().observe(getViewLifecycleOwner(), new ResultObserver(this, 1));

        viewModel.getCanDisableWifi().observe(getViewLifecycleOwner(), new ResultObserver(this, 2));

        // Each hidden, dual-band and backup switch passes the negated state first and the new
        // state second. The view model receives both values.
        binding.mSettingItem12.setOnSettingCheckedChangeListener(isChecked -> viewModel.saveDualBandSetting(!isChecked, isChecked));

        binding.mSettingItem8.setOnSettingCheckedChangeListener(isChecked -> viewModel.saveHideNetwork(!isChecked, isChecked));
        binding.mSettingItem5.setOnClickListener(v -> showSsidDialog(1));
        binding.mSettingItem2.setOnClickListener(v -> showPasswordDialog(1));
        binding.mSettingItem19.setOnSettingCheckedChangeListener(isChecked -> viewModel.saveWifi5BackupEnabled(!isChecked, isChecked));
        // The three mesh-related switches go through checkMeshState with a fixed string code and
        // the new state, not through a direct save.
        binding.mSettingItem9.setOnSettingCheckedChangeListener(isChecked -> viewModel.checkMeshState("1.5.31", isChecked));
        binding.mSettingItem6.setOnClickListener(v -> showSsidDialog(2));
        binding.mSettingItem3.setOnClickListener(v -> showPasswordDialog(2));
        binding.mSettingItem14.setOnClickListener(v -> {
            // The analytics event name depends on whether dual band is currently enabled, so the
            // same row reports under a "conbine" name or a band-specific name.
            AthenaEvent.sendAthena(viewModel.getWifiSettings().isDualBandEnabled() ?
                    "wl_router_network_conbine_24G_signal" : "wl_router_network_24G_signal");
            showChannelDialog(true);
        });
        binding.mSettingItem13.setOnClickListener(v -> {
            AthenaEvent.sendAthena(viewModel.getWifiSettings().isDualBandEnabled() ?
                    "wl_router_network_conbine_24G_signal_ban" : "wl_router_network_24G_signal_ban");
            showBandwidthDialog(true);
        });
        binding.mSettingItem15.setOnSettingCheckedChangeListener(isChecked -> viewModel.checkMeshState("1.5.15", isChecked));
        binding.mSettingItem10.setOnSettingCheckedChangeListener(isChecked -> viewModel.save2P4HideNetwork(!isChecked, isChecked));
        binding.mSettingItem7.setOnClickListener(v -> showSsidDialog(3));
        binding.mSettingItem4.setOnClickListener(v -> showPasswordDialog(3));
        binding.mSettingItem17.setOnClickListener(v -> {
            AthenaEvent.sendAthena(viewModel.getWifiSettings().isDualBandEnabled() ?
                    "wl_router_network_conbine_5G_signal" : "wl_router_network_5G_signal");
            showChannelDialog(false);
        });
        binding.mSettingItem16.setOnClickListener(v -> {
            AthenaEvent.sendAthena(viewModel.getWifiSettings().isDualBandEnabled() ?
                    "wl_router_network_conbine_5G_signal_ban" : "wl_router_network_5G_signal_ban");
            showBandwidthDialog(false);
        });
        binding.mSettingItem18.setOnSettingCheckedChangeListener(isChecked -> viewModel.checkMeshState("1.5.16", isChecked));
        binding.mSettingItem20.setOnClickListener(v -> {
            AthenaEvent.sendAthena("wl_router_network_RSSI");
            showSignalDialog();
        });
        binding.mSettingItem11.setOnSettingCheckedChangeListener(isChecked -> viewModel.save5HideNetwork(!isChecked, isChecked));
        // Turning NAT on does not save at once. It opens a confirmation dialog, and only that
        // dialog's open button saves true. Turning it off saves false right away.
        binding.mSettingItem1.setOnSettingCheckedChangeListener(isChecked -> {
            if (isChecked) {
                showNatDialog();
                return;
            }
            viewModel.saveNatHwEnabled(false);
        });
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void updateLoading(boolean visible) {
        // Showing the loading dialog also hides any failure view from an earlier attempt, so the
        // two are never shown together.
        if (visible) {
            showLoadingDialog();
            hideLoadingFailView();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public final void onWifiDisconnect(WifiDisconnectEvent event) {
        // A Wi-Fi disconnect is reported to the view model as a failed load; the failure observer
        // then shows the retry view.
        viewModel.setLoadingFail();
    }

    /**
     * The pid is stored before the dialog is built, so onSaveInstanceState can save it while the
     * dialog is open.
     */
    public final void showCloseWarnDialog(String pid) {
        this.pid = pid;
        AthenaEvent.sendAthena("wl_router_network_close_warn");
        PromptDialog.Builder builder = new PromptDialog.Builder(getActivity(), 0);
        String title = getString(R.string.router_dialog_kind_tip);
        PromptParams params = builder.P;
        params.mTitle = title;
        params.mMessage = getString(R.string.router_net_mesh_not_close);
        builder.setNegativeButton(R.string.router_button_i_see, new ChoiceClickListener(this, 4));
        params.mOnDismissListener = dialog -> {
            closeDialogShown = false;
            viewModel.handleErrorData(pid, "1");
        };
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        // The window attributes are adjusted through WindowHelper and written back before show, so
        // the size and position apply when the dialog first appears.
        WindowHelper.adjustDialogAttributes(lay, getContext());
        window.setAttributes(lay);
        dialog.show();
        // The flag is set after show(), so an exception while showing leaves it false.
        closeDialogShown = true;
    }

    public final void showNatDialog() {
        // Confirms enabling hardware NAT. Kind 1 (open) saves true, and kind 0 (cancel) unchecks
        // the switch.
        PromptDialog.Builder builder = new PromptDialog.Builder(getActivity(), 0);
        builder.P.mMessage = getString(R.string.router_net_nat_hw_enable_promt);
        builder.setPositiveButton(R.string.router_button_open, new ChoiceClickListener(this, 1));
        builder.setNegativeButton(R.string.router_button_cancel, new ChoiceClickListener(this, 0));
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        WindowHelper.adjustDialogAttributes(lay, getContext());
        window.setAttributes(lay);
        // If the dialog closes while the flag is still true, no button cleared it, for example
        // after a back press or an outside tap. The switch is then unchecked, so it never shows
        // NAT as on without a save.
        dialog.setOnDismissListener(dialogInterface -> {
            if (natDialogShown) {
                binding.mSettingItem1.setChecked(false);
            }
            natDialogShown = false;
        });
        dialog.show();
        natDialogShown = true;
    }

    public final void showSsidDialog(int wifiType) {
        // wifiType is stored on the fragment so a recreated fragment knows which network's dialog
        // to reopen.
        this.wifiType = wifiType;
        String ssid;
        // wifiType 1 reads the combined network, 2 reads the 2.4G network, and any other value
        // reads the 5G network. The same three-way choice appears in the password dialog and the
        // listeners.
        if (wifiType == 1) {
            ssid = viewModel.getWifiSettings().wifi.getSsid();
        } else if (wifiType == 2) {
            ssid = viewModel.getWifiSettings().wifi2P4.getSsid();
        } else {
            ssid = viewModel.getWifiSettings().wifi5.getSsid();
        }
        ImagePicker dialog = new ImagePicker(getActivity());
        ((PromptDialog.Builder) dialog.second).setTitle(R.string.router_net_ssid);
        CancelClickListener cancelListener = new CancelClickListener(this, wifiType, 0);
        CharSequence cancelText = ((Context) dialog.first).getText(R.string.router_button_cancel);
        ((PromptDialog.Builder) dialog.second).setNegativeButton(cancelText, cancelListener);
        // The listener captures the SSID as it was when the dialog opened. On save it is passed to
        // the view model together with the edited text.
        SaveClickListener saveListener = new SaveClickListener(this, wifiType, ssid, dialog, 1);
        ((PromptDialog.Builder) dialog.second).setPositiveButton(((Context) dialog.first).getText(R.string.router_button_save), saveListener);
        dialog.buildInputDialog();
        ((ClearEditText) dialog.fourth).setText(ssid);
        // The filters bound the input with Utf8LengthFilter(32, 2) and apply CharFilter to the
        // space character.
        InputFilter[] filters = {new Utf8LengthFilter(32, 2), new CharFilter(' ', 1)};
        ((ClearEditText) dialog.fourth).setFilters(filters);
        ((ClearEditText) dialog.fourth).setImeOption(EditorInfo.IME_ACTION_DONE);
        ((ClearEditText) dialog.fourth).setEditEye(false);
        ((PromptDialog.Builder) dialog.second).P.mOnDismissListener = dialogInterface -> ssidDialogShown = false;
        // The watcher is added only after setText has filled in the current SSID, so that
        // pre-filled text does not enable Save.
        dialog.showDialogIfNeeded();
        ssidDialogShown = true;
        InputWatcher watcher = new InputWatcher(this, dialog, 1);
        ((ClearEditText) dialog.fourth).editText.addTextChangedListener(watcher);
        // Save starts disabled and stays so until the user edits the field. Editing it to any
        // non-empty text enables Save through InputWatcher kind 1.
        dialog.setPositiveEnabled(false);
    }

    public final void showPasswordDialog(int wifiType) {
        this.wifiType = wifiType;
        String psd;
        if (wifiType == 1) {
            psd = viewModel.getWifiSettings().wifi.getPassword();
        } else if (wifiType == 2) {
            psd = viewModel.getWifiSettings().wifi2P4.getPassword();
        } else {
            psd = viewModel.getWifiSettings().wifi5.getPassword();
        }
        ImagePicker dialog = new ImagePicker(getActivity());
        ((PromptDialog.Builder) dialog.second).setTitle(R.string.router_net_password);
        CancelClickListener cancelListener = new CancelClickListener(this, wifiType, 1);
        CharSequence cancelText = ((Context) dialog.first).getText(R.string.router_button_cancel);
        ((PromptDialog.Builder) dialog.second).setNegativeButton(cancelText, cancelListener);
        // Kind 0 makes SaveClickListener call the password save methods, and the current password
        // is captured as the old value.
        SaveClickListener saveListener = new SaveClickListener(this, wifiType, psd, dialog, 0);
        ((PromptDialog.Builder) dialog.second).setPositiveButton(((Context) dialog.first).getText(R.string.router_button_save), saveListener);
        dialog.buildInputDialog();
        ((ClearEditText) dialog.fourth).setText(psd);
        // Only a Utf8LengthFilter(63, 2) is applied, and the eye toggle is enabled so the password
        // can be shown.
        InputFilter[] filters = {new Utf8LengthFilter(63, 2)};
        ((ClearEditText) dialog.fourth).setFilters(filters);
        ((ClearEditText) dialog.fourth).setImeOption(EditorInfo.IME_ACTION_DONE);
        ((ClearEditText) dialog.fourth).setEditEye(true);
        ((PromptDialog.Builder) dialog.second).P.mOnDismissListener = dialogInterface -> pwdDialogShown = false;
        // As with the SSID dialog, the watcher is attached after the text is set. Save stays
        // disabled until an edit matches InputWatcher's password pattern.
        dialog.showDialogIfNeeded();
        pwdDialogShown = true;
        InputWatcher watcher = new InputWatcher(this, dialog, 0);
        ((ClearEditText) dialog.fourth).editText.addTextChangedListener(watcher);
        dialog.setPositiveEnabled(false);
    }

    public final void showBandwidthDialog(boolean is2p4G) {
        // wifiType is set to 2 or 3 so that onViewCreated can call showBandwidthDialog(wifiType ==
        // 2) and pick the same band again.
        wifiType = is2p4G ? 2 : 3;
        String[] bandwithList;
        if (is2p4G) {
            bandwithList = viewModel.getBandwithList2P4G();
        } else {
            bandwithList = viewModel.getBandwithList5G();
        }
        // With no list, or a single option, there is nothing to choose, so no dialog is shown and
        // the flag stays false.
        if (bandwithList == null || bandwithList.length <= 1) return;
        List<String> items = new ArrayList<>();
        for (String text : bandwithList) {
            // Each raw value is shown through the router_net_broadband_value format string, while
            // the raw list is kept for BandwidthSelectListener.
            items.add(getString(R.string.router_net_broadband_value, text));
        }
        RouterDialog dialog = new RouterDialog(requireContext(), items);
        ((PromptDialog.Builder) dialog.dialogBuilder).setTitle(R.string.router_net_broadband);
        ChoiceClickListener cancelListener = new ChoiceClickListener(this, 3);
        CharSequence cancelText = ((Context) dialog.context).getText(R.string.router_button_cancel);
        ((PromptDialog.Builder) dialog.dialogBuilder).setNegativeButton(cancelText, cancelListener);
        // showListDialog is called before the adapter is read below; the cast uses dialog.adapter
        // after this call.
        dialog.showListDialog();
        String bandwidth;
        if (is2p4G) {
            bandwidth = viewModel.getWifiSettings().wifi2P4.getBandWidth();
        } else {
            bandwidth = viewModel.getWifiSettings().wifi5.getBandWidth();
        }
        // The current bandwidth is looked up in the raw list; if none matches, the first entry is
        // checked. Example: list {"A","B","C"} with current "B" gives position 1, and current "Z"
        // gives 0.
        int checkedPosition = 0;
        for (int i = 0; i < bandwithList.length; i++) {
            if (TextUtils.equals(bandwithList[i], bandwidth)) {
                checkedPosition = i;
                break;
            }
        }
        SingleChoiceAdapter adapter = (SingleChoiceAdapter) dialog.adapter;
        // The position is applied only when the adapter has that many items, and
        // notifyDataSetChanged redraws the check mark.
        if (checkedPosition >= 0) {
            if (checkedPosition < adapter.getItemCount()) {
                adapter.checkedPosition = checkedPosition;
                adapter.notifyDataSetChanged();
            }
        }
        ((PromptDialog.Builder) dialog.dialogBuilder).P.mOnDismissListener = dialogInterface -> bandDialogShown = false;
        // The same listener is given to both the dialog and its adapter, so a tap on an item
        // reaches BandwidthSelectListener through either path.
        BandwidthSelectListener listener = new BandwidthSelectListener(this, bandwithList, is2p4G, dialog);
        dialog.listener = listener;
        BaseRecyclerViewAdapter itemAdapter = (SingleChoiceAdapter) dialog.adapter;
        if (itemAdapter != null) {
            itemAdapter.listener = listener;
        }
        dialog.showDialog();
        bandDialogShown = true;
    }

    public final void showChannelDialog(boolean is24G) {
        // wifiType 2 or 3 lets onViewCreated reopen the dialog for the same band with
        // showChannelDialog(wifiType == 2).
        wifiType = is24G ? 2 : 3;
        List<String> channelList;
        if (is24G) {
            channelList = viewModel.getChannelList2P4G();
        } else {
            channelList = viewModel.getChannelList5G();
        }
        // An empty channel list opens no dialog.
        if (channelList.size() <= 0) return;
        String channel;
        if (is24G) {
            channel = viewModel.getWifiSettings().wifi2P4.getChannel();
        } else {
            channel = viewModel.getWifiSettings().wifi5.getChannel();
        }
        RouterHub dialog = new RouterHub(requireContext(), channelList);
        ((PromptDialog.Builder) dialog.dialogBuilder).setTitle(R.string.router_net_channel);
        ChoiceClickListener cancelListener = new ChoiceClickListener(this, 2);
        CharSequence cancelText = ((Context) dialog.context).getText(R.string.router_button_cancel);
        ((PromptDialog.Builder) dialog.dialogBuilder).setNegativeButton(cancelText, cancelListener);
        // ProxyHolder receives the fragment, the band and the channel as it was when the dialog
        // opened, and ChannelClickListener passes the dialog and this holder to the OK action.
        ProxyHolder callback = new ProxyHolder(this, is24G, channel);
        CharSequence okText = ((Context) dialog.context).getText(R.string.router_button_ok);
        ChannelClickListener okListener = new ChannelClickListener(dialog, callback);
        ((PromptDialog.Builder) dialog.dialogBuilder).setPositiveButton(okText, okListener);
        dialog.setUpContentView();
        // The dialog is created here rather than through a show helper, so its window can be sized
        // before it is shown.
        Dialog created = ((PromptDialog.Builder) dialog.dialogBuilder).create();
        dialog.promptDialog = created;
        WindowManager.LayoutParams attributes = created.getWindow().getAttributes();
        // On large screens the dialog is centred with a fixed width from the
        // folding_screen_dialog_width resource. Otherwise it sits at the bottom with the screen
        // width minus 32dp, for example 1080 - 84 = 996 px at a density of 2.625.
        if (PhoneUtils.INSTANCE.isLargeScreen(((PromptDialog) dialog.promptDialog).getContext())) {
            attributes.gravity = Gravity.CENTER;
            attributes.width = ((PromptDialog) dialog.promptDialog).getContext().getResources()
                    .getDimensionPixelSize(R.dimen.folding_screen_dialog_width);
        } else {
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = ((PromptDialog) dialog.promptDialog).getContext().getResources().getDisplayMetrics().widthPixels
                    - FragmentUtilKt.dp2px(32, ((PromptDialog) dialog.promptDialog).getContext());
        }
        // A channel of "0" keeps the wheel at index 0. Otherwise the channel's index is used, and
        // a value not in the list (indexOf gives -1) also falls back to 0. Example: list
        // ["1","6","11"] with channel "6" selects 1, and "13" selects 0.
        int channelIndex = 0;
        if (!"0".equals(channel)) channelIndex = channelList.indexOf(channel);
        if (channelIndex < 0) channelIndex = 0;
        ((WheelView) dialog.dialogView).setSelectedItemPosition(channelIndex);
        ((PromptDialog.Builder) dialog.dialogBuilder).P.mOnDismissListener = dialogInterface -> channelDialogShown = false;
        Dialog shown = (PromptDialog) dialog.promptDialog;
        // The dialog is shown only when it exists, is not already showing, and
        // CryptoUtils.isActive returns true for the dialog's context.
        if (shown != null && !shown.isShowing() && CryptoUtils.isActive((Context) dialog.context)) {
            ((PromptDialog) dialog.promptDialog).show();
        }
        // The flag is set even when the show condition above skipped show().
        channelDialogShown = true;
    }

    public final void showSignalDialog() {
        // The option labels come from the router_singnal string array. The current signal value
        // chooses which one is checked.
        List<String> items = Arrays.asList(getResources().getStringArray(R.array.router_singnal));
        RouterDialog dialog = new RouterDialog(requireContext(), items);
        ((PromptDialog.Builder) dialog.dialogBuilder).setTitle(R.string.router_net_signal_strength);
        CharSequence cancelText = ((Context) dialog.context).getText(R.string.router_button_cancel);
        ((PromptDialog.Builder) dialog.dialogBuilder).setNegativeButton(cancelText, null);
        dialog.showListDialog();
        String singal = viewModel.getWifiSettings().wifi.getSingalIntensity();
        int checkedPosition;
        // "100" checks the first option and "66" the second. Any other value, including null,
        // checks the third.
        if ("100".equals(singal)) {
            checkedPosition = 0;
        } else if ("66".equals(singal)) {
            checkedPosition = 1;
        } else {
            checkedPosition = 2;
        }
        SingleChoiceAdapter adapter = (SingleChoiceAdapter) dialog.adapter;
        if (checkedPosition >= 0) {
            if (checkedPosition < adapter.getItemCount()) {
                adapter.checkedPosition = checkedPosition;
                adapter.notifyDataSetChanged();
            }
        }
        ((PromptDialog.Builder) dialog.dialogBuilder).P.mOnDismissListener = dialogInterface -> signalDialogShown = false;
        // SignalSelectListener is attached to the dialog and to the adapter, the same way as in
        // the bandwidth dialog.
        SignalSelectListener listener = new SignalSelectListener(this, dialog);
        dialog.listener = listener;
        BaseRecyclerViewAdapter itemAdapter = (SingleChoiceAdapter) dialog.adapter;
        if (itemAdapter != null) {
            itemAdapter.listener = listener;
        }
        dialog.showDialog();
        signalDialogShown = true;
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Every key written here is read back in onViewCreated; a key renamed in only one place
        // would stop the matching dialog from reopening.
        outState.putBoolean("band_dialog_show", bandDialogShown);
        outState.putBoolean("channel_dialog_show", channelDialogShown);
        outState.putBoolean("close_dialog_show", closeDialogShown);
        outState.putBoolean("nat_dialog_show", natDialogShown);
        outState.putBoolean("pwd_dialog_show", pwdDialogShown);
        outState.putBoolean("signal_dialog_show", signalDialogShown);
        outState.putBoolean("ssid_dialog_show", ssidDialogShown);
        outState.putInt("wifi_type", wifiType);
        outState.putString("pid", pid);
        // The fields are written before super is called, so they are in the bundle the base class
        // saves.
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The settings are requested on a first creation, and after recreation when the view model
        // holds no result, as after process death. Otherwise the kept view model's data is reused.
        if (savedInstanceState != null) {
            // A missing key reads as false, or 0 for wifi_type, so an absent entry reopens
            // nothing.
            signalDialogShown = savedInstanceState.getBoolean("signal_dialog_show");
            natDialogShown = savedInstanceState.getBoolean("nat_dialog_show");
            pwdDialogShown = savedInstanceState.getBoolean("pwd_dialog_show");
            closeDialogShown = savedInstanceState.getBoolean("close_dialog_show");
            bandDialogShown = savedInstanceState.getBoolean("band_dialog_show");
            channelDialogShown = savedInstanceState.getBoolean("channel_dialog_show");
            ssidDialogShown = savedInstanceState.getBoolean("ssid_dialog_show");
            wifiType = savedInstanceState.getInt("wifi_type");
            pid = savedInstanceState.getString("pid");
        }
        if (savedInstanceState == null || viewModel.getSuccessLiveData().getValue() == null) {
            viewModel.requestNetworkSettings();
        }
        // Dialogs are reopened only after the view model may have been asked to reload, so the
        // builders read whatever settings the view model holds at this point.
        if (signalDialogShown) showSignalDialog();
        if (natDialogShown) showNatDialog();
        if (closeDialogShown) showCloseWarnDialog(pid);
        // wifiType 0 means no network was ever chosen; the SSID, password, bandwidth and channel
        // dialogs need a type, so they are skipped in that case.
        if (ssidDialogShown && wifiType != 0) {
            showSsidDialog(wifiType);
        }
        if (pwdDialogShown && wifiType != 0) {
            showPasswordDialog(wifiType);
        }
        if (bandDialogShown && wifiType != 0) {
            showBandwidthDialog(wifiType == 2);
        }
        if (channelDialogShown && wifiType != 0) {
            showChannelDialog(wifiType == 2);
        }
    }

    @Override
    public final void onDestroy() {
        // RequestHelper keeps these jobs and the callback in static fields. They are cancelled and
        // cleared here so that no request or polling outlives the fragment and calls back into it.
        Job requestJob = RequestHelper.multiActionJob;
        if (requestJob != null) {
            requestJob.cancel(null);
        }
        Job requestTimeoutJob = RequestHelper.multiActionAuxJob;
        if (requestTimeoutJob != null) {
            requestTimeoutJob.cancel(null);
        }
        RequestHelper.callback = null;
        RequestHelper.cancelSetProperty();
        Job pollingJob = RequestHelper.getSearchModeJob;
        if (pollingJob != null) {
            pollingJob.cancel(null);
        }
        Job pollingTimeoutJob = RequestHelper.propertyJob;
        if (pollingTimeoutJob != null) {
            pollingTimeoutJob.cancel(null);
        }
        RequestHelper.callback = null;
        // postValue hands the false value to the main thread later, which makes it usable from
        // onDestroy whatever thread it runs on.
        viewModel.getLoadingLiveData().postValue(false);
        super.onDestroy();
    }

    @Override
    public final String getTitle() {
        return getString(R.string.router_net_settings);
    }

    /**
     * One click listener serves several dialogs. kind 0 is NAT cancel, kind 1 is NAT open, kind 2
     * is channel cancel, kind 3 is bandwidth cancel and kind 4 is the close warning's button.
     */
    public static final class ChoiceClickListener implements DialogInterface.OnClickListener {
        public final int kind;
        public final NetworkSettingsFragment fragment;

        public ChoiceClickListener(NetworkSettingsFragment fragment, int kind) {
            this.kind = kind;
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (kind) {
                case 0:
                    // The flag is cleared before the switch is unchecked, so the NAT dialog's
                    // dismiss listener finds it false and does not repeat the uncheck.
                    fragment.natDialogShown = false;
                    AthenaEvent.sendAthena("wl_router_network_nat", "choose", "no");
                    fragment.binding.mSettingItem1.setChecked(false);
                    break;
                case 1:
                    // Clearing the flag here keeps the dismiss listener from unchecking the switch
                    // after the user chose to open NAT.
                    fragment.natDialogShown = false;
                    AthenaEvent.sendAthena("wl_router_network_nat", "choose", "yes");
                    fragment.viewModel.saveNatHwEnabled(true);
                    break;
                case 2:
                    fragment.channelDialogShown = false;
                    break;
                case 3:
                    fragment.bandDialogShown = false;
                    break;
                case 4:
                    fragment.closeDialogShown = false;
                    break;
            }
        }
    }

    /**
     * Saves an edited SSID (kind 1) or password (kind 0). The stored value is what the field held
     * when the dialog opened, and the new text is read from the dialog when the button is clicked.
     */
    public static final class SaveClickListener implements DialogInterface.OnClickListener {
        public final int kind;
        public final NetworkSettingsFragment fragment;
        public final int wifiType;
        public final String value;
        public final ImagePicker dialog;

        public SaveClickListener(NetworkSettingsFragment fragment, int wifiType, String value, ImagePicker dialog, int kind) {
            this.kind = kind;
            this.fragment = fragment;
            this.wifiType = wifiType;
            this.value = value;
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // The flag is cleared first, then wifiType picks the method: 1 for combined, 2 for
            // 2.4G, and any other value for 5G.
            switch (kind) {
                case 0:
                    fragment.pwdDialogShown = false;
                    if (wifiType == 1) {
                        fragment.viewModel.saveWifiPassword(value, dialog.getInputText());
                    } else if (wifiType == 2) {
                        fragment.viewModel.saveWifiPassword2p4(value, dialog.getInputText());
                    } else {
                        fragment.viewModel.saveWifiPassword5(value, dialog.getInputText());
                    }
                    break;
                case 1:
                    fragment.ssidDialogShown = false;
                    if (wifiType == 1) {
                        fragment.viewModel.saveWifiSsid(value, dialog.getInputText());
                    } else if (wifiType == 2) {
                        fragment.viewModel.saveWifiSsid2p4(value, dialog.getInputText());
                    } else {
                        fragment.viewModel.saveWifiSsid5(value, dialog.getInputText());
                    }
                    break;
            }
        }
    }

    /**
     * kind 0 checks a password and kind 1 an SSID, both in a ImagePicker dialog. kind 2 comes
     * from the AddFamilyFragment constructor and tints a View.
     */
    public static final class InputWatcher implements TextWatcher {
        /**
         * Selects the branch in afterTextChanged.
         */
        public final int kind;
        /**
         * An ImagePicker for kinds 0 and 1, and a View for kind 2; each branch casts it to the
         * type it needs.
         */
        public final Object target;
        /**
         * Only kind 2 reads this field, casting it to AddFamilyFragment to get a context for
         * colours.
         */
        public final Fragment fragment;

        public InputWatcher(NetworkSettingsFragment fragment, ImagePicker target, int kind) {
            this.kind = kind;
            this.fragment = fragment;
            this.target = target;
        }

        public InputWatcher(View target, AddFamilyFragment fragment) {
            this.kind = 2;
            this.target = target;
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (kind) {
                case 0:
                    if (s == null) break;
                    // The lookahead requires at least 8 characters, and the second group allows
                    // only digits, letters, commas and ~!@#$%^_. Example: "abc12345" matches and
                    // enables Save. "abc1234" is too short and "abc 1234" contains a space, so
                    // both show the hint and keep Save disabled.
                    Pattern pwdPattern = Pattern.compile("(?=^.{8,}$)(^[0-9,a-z,A-Z,~!@#$%^_]*$)");
                    Matcher m = pwdPattern.matcher(s.toString());
                    ImagePicker dialog = (ImagePicker) target;
                    // The hint text in dialog.fifth is hidden on a match and shown with
                    // router_net_password_desc on a mismatch.
                    if (m.find()) {
                        // Clears the hint message
                        if (TextUtils.isEmpty("")) {
                            ((TextView) dialog.fifth).setVisibility(View.GONE);
                        } else {
                            ((TextView) dialog.fifth).setVisibility(View.VISIBLE);
                            ((TextView) dialog.fifth).setText("");
                        }
                        dialog.setPositiveEnabled(true);
                    } else {
                        ((TextView) dialog.fifth).setVisibility(View.VISIBLE);
                        ((TextView) dialog.fifth).setText(R.string.router_net_password_desc);
                        dialog.setPositiveEnabled(false);
                    }
                    break;
                case 1:
                    // Any non-empty SSID enables Save and an empty field disables it. Length and
                    // character limits are left to the input filters.
                    if (s != null && s.length() > 0) {
                        ((ImagePicker) target).setPositiveEnabled(true);
                    } else {
                        ((ImagePicker) target).setPositiveEnabled(false);
                    }
                    break;
                default:
                    // An empty field gives the target view the color_4DA1A1A1 resource, and any
                    // text gives it color_FFA1A1A1.
                    int length = String.valueOf(s).length();
                    if (length == 0) {
                        ((View) target).setBackgroundColor(((AddFamilyFragment) fragment).requireContext()
                                .getColor(R.color.color_4DA1A1A1));
                    } else {
                        ((View) target).setBackgroundColor(((AddFamilyFragment) fragment).requireContext()
                                .getColor(R.color.color_FFA1A1A1));
                    }
                    break;
            }
        }
    }

    /**
     * Cancel for the SSID (kind 0) and password (kind 1) dialogs. It clears the matching flag and
     * sends a "no" analytics event whose name depends on wifiType, with any value other than 1 or
     * 2 treated as 5G.
     */
    public static final class CancelClickListener implements DialogInterface.OnClickListener {
        public final int kind;
        public final NetworkSettingsFragment fragment;
        public final int wifiType;

        public CancelClickListener(NetworkSettingsFragment fragment, int wifiType, int kind) {
            this.kind = kind;
            this.fragment = fragment;
            this.wifiType = wifiType;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            switch (kind) {
                case 0:
                    fragment.ssidDialogShown = false;
                    if (wifiType == 1) {
                        AthenaEvent.sendAthena("wl_router_network_conbine_rename",
                                "choose", "no", "result", "no");
                    } else if (wifiType == 2) {
                        AthenaEvent.sendAthena("wl_router_network_24G_rename",
                                "choose", "no", "result", "no");
                    } else {
                        AthenaEvent.sendAthena("wl_router_network_5G_rename",
                                "choose", "no", "result", "no");
                    }
                    break;
                case 1:
                    fragment.pwdDialogShown = false;
                    if (wifiType == 1) {
                        AthenaEvent.sendAthena("wl_router_network_conbine_re_psd",
                                "choose", "no", "result", "no");
                    } else if (wifiType == 2) {
                        AthenaEvent.sendAthena("wl_router_network_24G_re_psd",
                                "choose", "no", "result", "no");
                    } else {
                        AthenaEvent.sendAthena("wl_router_network_5G_re_psd",
                                "choose", "no", "result", "no");
                    }
                    break;
            }
        }
    }

    /**
     * The LiveData kind decides the reaction. Success shows or hides the content, failure shows a
     * retry view, and a can-disable result opens the close warning.
     */
    public static final class ResultObserver implements Observer<String> {

        public final int kind;
        public final NetworkSettingsFragment fragment;

        public ResultObserver(NetworkSettingsFragment fragment, int kind) {
            this.kind = kind;
            this.fragment = fragment;
        }

        public final void handleResult(String data) {
            switch (kind) {
                case 0:
                    // A non-empty result shows the scroll view and an empty one hides it. In both
                    // cases loading ends and the failure view is removed.
                    if (!TextUtils.isEmpty(data)) {
                        fragment.binding.mScrollView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.binding.mScrollView.setVisibility(View.GONE);
                    }
                    fragment.dismissLoadingDialog();
                    fragment.hideLoadingFailView();
                    break;
                case 1:
                    fragment.dismissLoadingDialog();
                    // The failure view's retry action calls requestNetworkSettings again. Its new
                    // result comes back through these same observers.
                    fragment.showLoadingFailView(R.string.router_net_fail_message, 0, "network_setting_fail", v -> {
                        fragment.viewModel.requestNetworkSettings();
                    });
                    fragment.binding.mScrollView.setVisibility(View.GONE);
                    break;
                case 2:
                    // A non-empty value is passed as the pid for the close warning; an empty one
                    // shows nothing.
                    if (!TextUtils.isEmpty(data)) {
                        fragment.showCloseWarnDialog(data);
                    }
                    break;
            }

        }

        @Override
        public void onChanged(String data) {
            handleResult(data);
        }
    }

}
