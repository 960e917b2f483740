/*
 * Handles the router's reply to a write of the dual-band flag, property 1.5.14, sent by
 * NetworkSettingsViewModel.saveDualBandSetting. It marks loading while the request runs. On
 * success it reloads every setting; on error or a rejected write it restores the earlier flag
 * through handleErrorData.
 */
package com.transsion.tslrouter.home.network;

import android.text.TextUtils;
import android.widget.Toast;

import com.syretro.nebula.R;

import router.JsonPropertyUtils;
import router.RequestCallback;

public final class DualBandCallback extends RequestCallback {
    /**
     * Flag value from before the write, sent to handleErrorData as "1" or "0" when the write does
     * not succeed.
     */
    public final boolean enabled;
    public final NetworkSettingsViewModel viewModel;

    public DualBandCallback(NetworkSettingsViewModel viewModel, boolean enabled) {
        this.viewModel = viewModel;
        this.enabled = enabled;
    }

    /**
     * A transport failure restores the earlier flag, shows the no-network toast and clears loading
     * itself.
     */
    @Override
    public final void onError(Exception err, boolean isBatch) {
        String result = enabled ? "1" : "0";
        viewModel.handleErrorData("1.5.14", result);
        Toast.makeText(viewModel.getApplication(), R.string.router_no_network, Toast.LENGTH_SHORT).show();
        viewModel.loadingLiveData.postValue(false);
    }

    @Override
    public final void onLoading(boolean isBatch) {
        super.onLoading(isBatch);
        viewModel.loadingLiveData.postValue(true);
    }

    @Override
    public final void onSuccess(String value, boolean isBatch) {
        String result = JsonPropertyUtils.getWriteResult("1.5.14", value);
        // Only a non-empty SUCCESS result, in any letter case, counts. Success then re-reads the
        // whole settings set instead of clearing loading here.
        if (!TextUtils.isEmpty(result) && "SUCCESS".equalsIgnoreCase(result)) {
            viewModel.requestNetworkSettings();
        } else {
            viewModel.handleErrorData("1.5.14", enabled ? "1" : "0");
            Toast.makeText(viewModel.getApplication(), R.string.router_net_config_fail, Toast.LENGTH_SHORT).show();
            viewModel.loadingLiveData.postValue(false);
        }
    }

    /**
     * Unlike SaveSettingsCallback this posts nothing on a state change, which is why the error and
     * failure branches post false themselves.
     */
    @Override
    public final void onStateChanged(boolean isBatch, boolean isLoading) {
        super.onStateChanged(isBatch, isLoading);
    }
}
