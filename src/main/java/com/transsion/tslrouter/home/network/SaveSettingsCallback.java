/*
 * Handles the router's reply to a single-property write sent by
 * NetworkSettingsViewModel.saveWifiSettings. It shows loading while the request is pending and
 * reports success to analytics through handleSuccessData. On an error or a result other than
 * SUCCESS it restores the earlier value through handleErrorData.
 */
package com.transsion.tslrouter.home.network;

import android.text.TextUtils;
import android.widget.Toast;

import com.syretro.nebula.R;

import router.JsonPropertyUtils;
import router.RequestCallback;

public final class SaveSettingsCallback extends RequestCallback {
    public final String key;
    /**
     * Earlier value of the property, in the string form handleErrorData expects, used only for
     * rollback.
     */
    public final String value;
    public final NetworkSettingsViewModel viewModel;

    public SaveSettingsCallback(NetworkSettingsViewModel viewModel, String key, String value) {
        this.viewModel = viewModel;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onError(Exception err, boolean isBatch) {
        Toast.makeText(viewModel.getApplication(), R.string.router_no_network, Toast.LENGTH_SHORT).show();
        viewModel.handleErrorData(key, value);
    }

    @Override
    public final void onLoading(boolean isBatch) {
        super.onLoading(isBatch);
        viewModel.loadingLiveData.postValue(true);
    }

    @Override
    public final void onSuccess(String propertyValue, boolean isBatch) {
        String writeResult = JsonPropertyUtils.getWriteResult(key, propertyValue);
        // Only a non-empty SUCCESS, in any letter case, counts as written; any other result is
        // treated as a rejected write.
        if (!TextUtils.isEmpty(writeResult) && "SUCCESS".equalsIgnoreCase(writeResult)) {
            viewModel.handleSuccessData(key);
        } else {
            viewModel.handleErrorData(key, value);
            Toast.makeText(viewModel.getApplication(), R.string.router_net_config_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onStateChanged(boolean isBatch, boolean isLoading) {
        super.onStateChanged(isBatch, isLoading);
        viewModel.loadingLiveData.postValue(false);
    }
}
