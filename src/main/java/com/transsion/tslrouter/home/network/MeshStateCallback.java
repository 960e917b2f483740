/*
 * Receives the mesh state, property 1.7.14, that checkMeshState reads before a Wi-Fi signal is
 * turned off. It then either refuses the change through canDisableWifi or lets the view model save
 * it.
 */
package com.transsion.tslrouter.home.network;

import android.widget.Toast;

import com.syretro.nebula.R;

import router.JsonPropertyUtils;
import router.RequestCallback;

public final class MeshStateCallback extends RequestCallback {
    public final String settingKey;
    public final boolean enabled;
    public final NetworkSettingsViewModel viewModel;

    public MeshStateCallback(NetworkSettingsViewModel viewModel, String settingKey, boolean enabled) {
        this.viewModel = viewModel;
        this.settingKey = settingKey;
        this.enabled = enabled;
    }

    @Override
    public final void onError(Exception err, boolean isBatch) {
        // The mesh query is only sent when disabling, so a failure puts the setting back to "1",
        // meaning on.
        viewModel.handleErrorData(settingKey, "1");
        Toast.makeText(viewModel.getApplication(), R.string.router_no_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(String value, boolean isBatch) {
        String meshState = JsonPropertyUtils.getReadValue("1.7.14", value);
        // With mesh open and isOneWifi true, the id is posted to canDisableWifi and nothing is
        // written to the router.
        if (viewModel.isMeshOpen(meshState) && viewModel.isOneWifi()) {
            viewModel.getCanDisableWifi().setValue(settingKey);
        } else {
            viewModel.saveWifiEnabledSetting(settingKey, enabled);
        }
    }
}
