package com.transsion.tslrouter.home.network;

import router.ItemSelectListener;
import router.RouterDialog;

/**
 * A row of the bandwidth dialog was chosen: closes the dialog and saves that bandwidth for the
 * 2.4 GHz or the 5 GHz band, with the current one as the value to restore on failure.
 */
public final class BandwidthSelectListener implements ItemSelectListener {
    public final NetworkSettingsFragment fragment;
    public final String[] bandwidths;
    public final boolean is2p4G;
    public final RouterDialog dialog;

    public BandwidthSelectListener(NetworkSettingsFragment fragment, String[] bandwidths, boolean is2p4G, RouterDialog dialog) {
        this.fragment = fragment;
        this.bandwidths = bandwidths;
        this.is2p4G = is2p4G;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position) {
        dialog.dismissDialog();
        if (position < 0 || position >= bandwidths.length) {
            return;
        }
        NetworkSettingsViewModel viewModel = fragment.viewModel;
        if (is2p4G) {
            viewModel.setBandWidth2P4(viewModel.getWifiSettings().wifi2P4.getBandWidth(), bandwidths[position]);
        } else {
            viewModel.setBandWidth5(viewModel.getWifiSettings().wifi5.getBandWidth(), bandwidths[position]);
        }
    }
}
