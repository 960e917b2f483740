/*
 * Handles the router's reply to adding a device to, or removing it from, the blacklist for
 * ConnectingDevicesViewModel, holding the view model, the affected DeviceItem and a branch
 * selector. onLoading posts true to the view model's loadingLiveData and onStateChanged posts
 * false, whichever branch runs. On a reply, the parsed result either moves the device between the
 * view model's lists through updateConnectedDevices or shows a failure toast. An error shows the
 * no-network toast.
 */
package com.transsion.tslrouter.home.viewmodel;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;

import com.transsion.tslrouter.bean.DeviceItem;

import router.JsonPropertyUtils;
import router.RequestCallback;

/**
 * One callback serves both blacklist operations. classId 0 handles adding as a write result;
 * any other value handles removal as an action output.
 */
public final class BlacklistCallback extends RequestCallback {
    /**
     * addToBlockList passes 0 and removeFromBlockList passes 1; each switch tests only 0, so every
     * other value takes the removal path.
     */
    public final int classId;
    public final ConnectingDevicesViewModel viewModel;
    public final DeviceItem item;

    public BlacklistCallback(ConnectingDevicesViewModel viewModel, DeviceItem deviceItem, int id) {
        this.classId = id;
        this.viewModel = viewModel;
        this.item = deviceItem;
    }

    @Override
    public final void onSuccess(String json, boolean fromCache) {
        int i = this.classId;
        DeviceItem deviceItem = this.item;
        ConnectingDevicesViewModel viewModel = this.viewModel;
        switch (i) {
            case 0:
                String ret = JsonPropertyUtils.getWriteResult("1.4.0",json);
                // An empty or missing result ends here without a message: neither the lists nor
                // any toast change.
                if(TextUtils.isEmpty(ret))
                    return;
                // A case-insensitive "success" passes false, which moves the device into
                // blockList; any other text shows the add-failure toast.
                if("success".equalsIgnoreCase(ret))
                    viewModel.updateConnectedDevices(deviceItem,false);
                else
                    Toast.makeText(viewModel.getApplication(), com.syretro.nebula.R.string.router_connection_add_blacklist_fail,Toast.LENGTH_SHORT).show();
                return;
            default:
                // Removal is sent as an action, so its result is read from the action's output
                // parameter rather than from a write result.
                String retResult = JsonPropertyUtils.getActionParamOut("1.4.0",json);
                if(TextUtils.isEmpty(retResult))
                    return;
                // On success, true moves the device back to offlineList; for example, a blocked
                // item with mac X gets isOnline "offline".
                if("success".equalsIgnoreCase(retResult))
                    viewModel.updateConnectedDevices(deviceItem,true);
                else
                    Toast.makeText(viewModel.getApplication(), com.syretro.nebula.R.string.router_connection_remove_blacklist_fail,Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public final void onError(Exception exception, boolean fromCache) {
        int i = this.classId;
        AndroidViewModel viewModel = this.viewModel;
        switch (i) {
            case 0:
                // Both branches show the same toast, and the exception is not inspected.
                Toast.makeText(viewModel.getApplication(), com.syretro.nebula.R.string.router_no_network,Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(viewModel.getApplication(), com.syretro.nebula.R.string.router_no_network,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onLoading(boolean fromCache) {
        int i = this.classId;
        ConnectingDevicesViewModel viewModel = this.viewModel;
        switch (i) {
            case 0:
                super.onLoading(fromCache);
                viewModel.loadingLiveData.postValue(true);
                return;
            default:
                super.onLoading(fromCache);
                viewModel.loadingLiveData.postValue(true);
        }
    }

    @Override
    public final void onStateChanged(boolean loading, boolean fromLocalCache) {
        int i = this.classId;
        ConnectingDevicesViewModel viewModel = this.viewModel;
        switch (i) {
            case 0:
                super.onStateChanged(loading, fromLocalCache);
                viewModel.loadingLiveData.postValue(false);
                return;
            default:
                super.onStateChanged(loading, fromLocalCache);
                viewModel.loadingLiveData.postValue(false);
        }
    }
}
