package com.transsion.tslrouter.home.network;

import router.ItemSelectListener;
import router.RouterDialog;

/**
 * A row of the signal-strength dialog was chosen: closes the dialog and saves the strength the row
 * stands for ("100", "66", "33", in the order of router_singnal), with the current one as the
 * value to restore on failure.
 */
public final class SignalSelectListener implements ItemSelectListener {
    private static final String[] SIGNALS = {"100", "66", "33"};

    public final NetworkSettingsFragment fragment;
    public final RouterDialog dialog;

    public SignalSelectListener(NetworkSettingsFragment fragment, RouterDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position) {
        dialog.dismissDialog();
        if (position < 0 || position >= SIGNALS.length) {
            return;
        }
        NetworkSettingsViewModel viewModel = fragment.viewModel;
        viewModel.setSignal(viewModel.getWifiSettings().wifi.getSingalIntensity(), SIGNALS[position]);
    }
}
