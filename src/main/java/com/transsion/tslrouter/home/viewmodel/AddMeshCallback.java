/*
 * Sends the results of router property requests to one of several view models, chosen by the
 * integer classId given at construction. The mapping is 0 for AddMeshViewModel's candidate nodes,
 * 1 for network settings, 2 for the candidate list screen, 3 for mesh connecting, 4 for connected
 * devices and 5 for network optimization. onLoading and onStateChanged raise and lower loading
 * flags around a request. onSuccess pulls values out of the reply with JsonPropertyUtils and
 * writes them into the view model's LiveData or fields. onError posts empty or failed states. Each
 * branch casts viewModel to the type its classId implies, so a mismatched pair throws
 * ClassCastException when that branch first runs.
 */
package com.transsion.tslrouter.home.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syretro.nebula.R;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.bean.Mesh;
import com.transsion.tslrouter.home.network.NetworkSettingsViewModel;

import java.util.List;

import router.AthenaEvent;
import router.CommonUtils2;
import router.JsonPropertyUtils;
import router.RequestCallback;

public final class AddMeshCallback extends RequestCallback {
    /**
     * Every override switches on this value; 0 to 5 have branches, and other values take each
     * switch's default, which in onLoading and onSuccess casts to NetworkOptimizationModelView.
     */
    public final int classId;
    /**
     * Stored as the base type and cast inside each branch, so the concrete class passed in must
     * agree with classId.
     */
    public final BaseViewModel viewModel;

    public AddMeshCallback(BaseViewModel viewModel, int classId) {
        this.classId = classId;
        this.viewModel = viewModel;
    }

    @Override
    public void onLoading(boolean cache) {
        switch (classId) {
            case 0:
                super.onLoading(cache);
                ((AddMeshViewModel) viewModel).loadingLiveData.postValue(true);
                break;
            case 1:
                super.onLoading(cache);
                ((NetworkSettingsViewModel) viewModel).loadingLiveData.postValue(true);
                break;
            case 2:
                // Besides raising the spinner, this branch clears failLiveData to null so that a
                // "1.5.30" failure left by an earlier onSuccess or onError does not carry into the
                // new search.
                super.onLoading(cache);
                ((AddMeshCandidateListViewModel) viewModel).loadingLiveData.setValue(true);
                ((AddMeshCandidateListViewModel) viewModel).failLiveData.setValue(null);
                Log.i("AAA", "************onStart ");
                break;
            case 3:
                super.onLoading(cache);
                ((AddMeshConnectingViewModel) viewModel).loadingLiveData.setValue(true);
                break;
            case 4:
                super.onLoading(cache);
                // The spinner is shown only while the device list is still empty, so a refresh
                // over a list already on screen runs silently; onStateChanged and onError use the
                // same check.
                if (((ConnectingDevicesViewModel) viewModel).isListEmpty()) {
                    ((ConnectingDevicesViewModel) viewModel).loadingLiveData.postValue(true);
                }
                break;
            default:
                // classId 5 and any value without its own case end here.
                super.onLoading(cache);
                ((NetworkOptimizationModelView) viewModel).loadingLiveData.postValue(true);
                break;
        }
    }

    @Override
    public void onStart() {
        // Only classId 5 acts: it lowers loading and posts the no-change message at once; a later
        // onSuccess or onError posts again to the same successLiveData and replaces it.
        switch (classId) {
            case 5:
                super.onStart();
                ((NetworkOptimizationModelView) viewModel).loadingLiveData.postValue(false);
                ((NetworkOptimizationModelView) viewModel).successLiveData.postValue(((NetworkOptimizationModelView) viewModel).getApplication().getString(R.string.router_opt_success_no_change));
                break;
            default:
                super.onStart();
                break;
        }
    }

    @Override
    public void onStateChanged(boolean cache, boolean stopped) {
        // Lowers the flags raised in onLoading; classId 3 has no case here, so the loading flag
        // set on AddMeshConnectingViewModel in onLoading is not cleared by this callback.
        switch (classId) {
            case 0:
                super.onStateChanged(cache, stopped);
                ((AddMeshViewModel) viewModel).loadingLiveData.postValue(false);
                break;
            case 1:
                super.onStateChanged(cache, stopped);
                ((NetworkSettingsViewModel) viewModel).loadingLiveData.postValue(false);
                break;
            case 2:
                super.onStateChanged(cache, stopped);
                ((AddMeshCandidateListViewModel) viewModel).loadingLiveData.setValue(false);
                Log.i("AAA", "************onComplete ");
                break;
            case 4:
                super.onStateChanged(cache, stopped);
                // Same empty-list check as in onLoading, so the flag is only lowered when it could
                // have been raised.
                if (((ConnectingDevicesViewModel) viewModel).isListEmpty()) {
                    ((ConnectingDevicesViewModel) viewModel).setLoadingLiveData(false);
                }
                break;
            case 5:
                super.onStateChanged(cache, stopped);
                ((NetworkOptimizationModelView) viewModel).loadingLiveData.postValue(false);
                break;
            default:
                super.onStateChanged(cache, stopped);
                break;
        }
    }

    @Override
    public void onSuccess(String result, boolean cache) {
        switch (classId) {
            case 0:
                // parseArray takes the text stored under "MeshNode" in the read value and parses
                // it as strings, e.g. {"MeshNode":["x","y"]} gives ["x","y"]; an empty value or
                // bad JSON gives null, which is posted as it is.
                List<String> mCandidateMeshNodes = ((AddMeshViewModel) viewModel).parseArray(JsonPropertyUtils.getReadValue("1.5.30", result), "MeshNode", String.class);
                ((AddMeshViewModel) viewModel).getCandidateMeshNodesLiveData().postValue(mCandidateMeshNodes);
                break;
            case 1:
                NetworkSettingsViewModel networkSettingsViewModel = (NetworkSettingsViewModel) viewModel;
                // Loading is lowered here before any field is parsed, in addition to
                // onStateChanged.
                networkSettingsViewModel.loadingLiveData.postValue(false);
                //开关状态
                {
                    // Every block below follows one pattern: read one key and skip it when the
                    // value is empty, so whatever originSettings already holds for that field
                    // stays. Flags map so that only "1" is true and any other non-empty text is
                    // false.
                    String value = JsonPropertyUtils.getReadValue("1.5.14", result);
                    if (!TextUtils.isEmpty(value)) {
                        boolean isEnabled = "1".equals(value);
                        networkSettingsViewModel.dualBandOn.postValue(isEnabled);
                        networkSettingsViewModel.originSettings.setDualBandEnabled(isEnabled);
                    }
                }

                {
                    String value = JsonPropertyUtils.getReadValue("1.5.31", result);
                    if (!TextUtils.isEmpty(value)) {
                        boolean isEnabled = "1".equals(value);
                        networkSettingsViewModel.originSettings.wifi.setWifiEnabled(isEnabled);
                    }
                }

                //wifi 名称
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.0", result);
                    if (!TextUtils.isEmpty(value)) {
                        networkSettingsViewModel.originSettings.wifi.setSsid(value);
                    }
                }

                //wifi密码
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.1", result);
                    if (!TextUtils.isEmpty(value)) {
                        networkSettingsViewModel.originSettings.wifi.setPassword(value);
                    }
                }
                //wifi 隐藏网络
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.8", result);
                    if (!TextUtils.isEmpty(value)) {
                        boolean isEnabled = "1".equals(value);
                        networkSettingsViewModel.originSettings.wifi.setHiddenNetwork(isEnabled);
                    }
                }

                //wifi 信号强度
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.22", result);
                    if (!TextUtils.isEmpty(value)) {
                        networkSettingsViewModel.originSettings.wifi.setSingalIntensity(value);
                    }
                }

                //2.4G开关状态
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.15", result);
                    if (!TextUtils.isEmpty(value)) {
                        boolean isEnabled = "1".equals(value);
                        networkSettingsViewModel.originSettings.wifi2P4.setWifiEnabled(isEnabled);
                    }
                }

                //2.4G wifi 名称
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.10", result);
                    if (!TextUtils.isEmpty(value)) {
                        networkSettingsViewModel.originSettings.wifi2P4.setSsid(value);
                    }
                }

                //2.4G wifi密码
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.11", result);
                    if (!TextUtils.isEmpty(value)) {
                        networkSettingsViewModel.originSettings.wifi2P4.setPassword(value);
                    }
                }

                //2.4G wifi 隐藏网络
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.23", result);
                    if (!TextUtils.isEmpty(value)) {
                        boolean isTrue = "1".equals(value);
                        networkSettingsViewModel.originSettings.wifi2P4.setHiddenNetwork(isTrue);
                    }
                }
                //2.4G 信道
                {
                    String value = JsonPropertyUtils.getReadValue("1.7.12", result);
                    if (!TextUtils.isEmpty(value)) {
                        // The raw text passes through the view model's getChannel before it is
                        // stored, while bandwidth just below is stored exactly as read.
                        networkSettingsViewModel.originSettings.wifi2P4.setChannel(networkSettingsViewModel.getChannel(value));
                    }
                }
                {
                    String value = JsonPropertyUtils.getReadValue("1.7.10", result);
                    if (!TextUtils.isEmpty(value)) {
                        networkSettingsViewModel.originSettings.wifi2P4.setBandWidth(value);
                    }
                }

                //可切换更多信道列表
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.25", result);
                    if (!TextUtils.isEmpty(value)) {
                        List<String> channelList = null;
                        // A malformed array is logged and leaves channelList null, and that null
                        // still replaces channelList2P4G, so a bad reply clears an earlier list
                        // instead of keeping it.
                        try {
                            channelList = JSON.parseArray(value, String.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        networkSettingsViewModel.channelList2P4G = channelList;
                    }
                }
                //可切换频宽列表
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.27", result);
                    if (!TextUtils.isEmpty(value)) {
                        // Spaces are removed before splitting on commas, e.g. "a, b ,c" becomes
                        // ["a","b","c"], while "a,,b" keeps an empty middle item.
                        networkSettingsViewModel.bandwithList2P4G = value.replace(" ", "").split(",");
                    }
                }
                //5G wifi 开关状态
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.16", result);
                    if (!TextUtils.isEmpty(value)) {
                        boolean isEnabled = "1".equals(value);
                        networkSettingsViewModel.originSettings.wifi5.setWifiEnabled(isEnabled);
                    }
                }

                //5G wifi 名称
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.12", result);
                    if (!TextUtils.isEmpty(value)) {
                        networkSettingsViewModel.originSettings.wifi5.setSsid(value);
                    }
                }

                //5G wifi密码
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.13", result);
                    if (!TextUtils.isEmpty(value)) {
                        networkSettingsViewModel.originSettings.wifi5.setPassword(value);
                    }
                }

                //5G wifi 隐藏网络
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.24", result);
                    if (!TextUtils.isEmpty(value)) {
                        boolean isTrue = "1".equals(value);
                        networkSettingsViewModel.originSettings.wifi5.setHiddenNetwork(isTrue);
                    }
                }
                //5G 信道
                {
                    String value = JsonPropertyUtils.getReadValue("1.7.13", result);
                    if (!TextUtils.isEmpty(value)) {
                        networkSettingsViewModel.originSettings.wifi5.setChannel(networkSettingsViewModel.getChannel(value));
                    }
                }
                {
                    String value = JsonPropertyUtils.getReadValue("1.7.11", result);
                    if (!TextUtils.isEmpty(value)) {
                        networkSettingsViewModel.originSettings.wifi5.setBandWidth(value);
                    }
                }

                //可切换更多信道列表
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.26", result);
                    // Same parse-and-replace as the 2.4G list: a malformed value sets
                    // channelList5G to null.
                    if (!TextUtils.isEmpty(value)) {
                        List<String> channelList = null;
                        try {
                            channelList = JSON.parseArray(value, String.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        networkSettingsViewModel.channelList5G = channelList;
                    }
                }
                //可切换频宽列表
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.28", result);
                    if (!TextUtils.isEmpty(value)) {
                        networkSettingsViewModel.bandwithList5G = value.replace(" ", "").split(",");
                    }
                }

                //获取 5g 开关
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.21", result);
                    if (!TextUtils.isEmpty(value)) {
                        boolean isTrue = "1".equals(value);
                        networkSettingsViewModel.originSettings.setWifi5Switch(isTrue);
                    }
                }

                //获取硬件NAT开关
                {
                    String value = JsonPropertyUtils.getReadValue("1.5.29", result);
                    if (!TextUtils.isEmpty(value)) {
                        boolean isTrue = "1".equals(value);
                        networkSettingsViewModel.originSettings.setNatHardware(isTrue);
                    }
                }

                // Posted only after every block has run, so an observer that reads originSettings
                // on this signal sees the whole reply; keys that were empty keep their earlier
                // values.
                networkSettingsViewModel.successLiveData.postValue("success");
                break;
            case 2:
                String mesh = JsonPropertyUtils.getReadValue("1.5.30", result);
                // This is the candidate list view model's own one-argument parseArray, not the
                // keyed version used by classId 0.
                List<String> meshNodes = ((AddMeshCandidateListViewModel) viewModel).parseArray(mesh);
                ((AddMeshCandidateListViewModel) viewModel).mCandidateMeshNodesLiveData.postValue(meshNodes);
                // A null or empty list counts as a failed search. It sends the fail event and sets
                // failLiveData to the property key, the same value onError sets, so observers get
                // one failure value either way.
                if(meshNodes == null || meshNodes.isEmpty()) {
                    AthenaEvent.sendAthena("wl_router_mesh_add_search_result", "result", "fail");
                    ((AddMeshCandidateListViewModel) viewModel).failLiveData.setValue("1.5.30");
                }else {
                    AthenaEvent.sendAthena("wl_router_mesh_add_search_result", "result", "success");
                }
                Log.i("AAA", "************onSuccess " + result);
                break;
            case 3:
                // The read value is parsed into a Mesh and passed to
                // AddMeshConnectingViewModel.handleCompareData, which takes the parsed object
                // rather than a MAC string.
                Mesh meshInfo = CommonUtils2.fromJson(Mesh.class, JsonPropertyUtils.getReadValue("1.5.19", result));
                ((AddMeshConnectingViewModel) viewModel).handleCompareData(meshInfo);
                break;
            case 4:
                ConnectingDevicesViewModel connectingDevicesViewModel = (ConnectingDevicesViewModel) viewModel;
                String devicesList = JsonPropertyUtils.getReadValue("1.5.32", result);
                // Both strings are stored raw before handleList is called, so it works on the
                // devices and blocked devices from this same reply. failLiveData is cleared
                // afterwards so that an earlier error stops showing.
                connectingDevicesViewModel.devices = devicesList;

                String blockedDevicesList = JsonPropertyUtils.getReadValue("1.4.0", result);
                connectingDevicesViewModel.blockedDevices = blockedDevicesList;

                connectingDevicesViewModel.handleList();
                connectingDevicesViewModel.failLiveData.setValue(null);
                break;
            default:
                // The action's out parameter picks the message. "success" in any letter case gives
                // the finish text and a success event. Any other text, or none, gives the
                // no-change text and a fail event. The chosen message is posted last in every
                // case.
                String networkOptmizationWriteResult = JsonPropertyUtils.getActionParamOut("1.7.6", result);
                Log.d("NetworkOptimizationModelView", "networkOptmization result=" +
                        networkOptmizationWriteResult);

                String msg = null;
                if (!TextUtils.isEmpty(networkOptmizationWriteResult)) {
                    if ("success".equalsIgnoreCase(networkOptmizationWriteResult)) {
                        msg = ((NetworkOptimizationModelView) viewModel).getApplication().getString(R.string.router_opt_success_finish);
                        AthenaEvent.sendAthena("wl_router_network_optimize_result", "result", "success");
                    } else {
                        msg = ((NetworkOptimizationModelView) viewModel).getApplication().getString(R.string.router_opt_success_no_change);
                        AthenaEvent.sendAthena("wl_router_network_optimize_result", "result", "fail");
                    }
                } else {
                    msg = ((NetworkOptimizationModelView) viewModel).getApplication().getString(R.string.router_opt_success_no_change);
                    AthenaEvent.sendAthena("wl_router_network_optimize_result", "result", "fail");
                }

                ((NetworkOptimizationModelView) viewModel).successLiveData.postValue(msg);
                break;
        }
    }

    @Override
    public void onError(Exception e, boolean post) {
        // classId 3 and values other than 0, 1, 2, 4 and 5 have no case here, so an error for them
        // changes no state.
        switch (classId) {
            // Posting null clears the candidate list, the same value classId 0 gets from
            // parseArray on bad data.
            case 0:
                ((AddMeshViewModel) viewModel).getCandidateMeshNodesLiveData().postValue(null);
                break;
            // The exception's toString becomes the failure value observers receive for network
            // settings.
            case 1:
                ((NetworkSettingsViewModel) viewModel).loadingLiveData.postValue(false);
                ((NetworkSettingsViewModel) viewModel).failLiveData.postValue(e.toString());
                break;
            // Mirrors the empty-result path of onSuccess: the list is cleared, failLiveData is set
            // to the key and the fail event is sent.
            case 2:
                ((AddMeshCandidateListViewModel) viewModel).mCandidateMeshNodesLiveData.postValue(null);
                ((AddMeshCandidateListViewModel) viewModel).failLiveData.setValue("1.5.30");
                Log.i("AAA", "************onError ");
                AthenaEvent.sendAthena("wl_router_mesh_add_search_result", "result", "fail");
                break;
            case 4:
                // An error resets the count, clears the devices, shows the failure and stops
                // further requests only while nothing is on screen; if a list is already shown,
                // the error is dropped and that list stays.
                if (((ConnectingDevicesViewModel) viewModel).isListEmpty()) {
                    ((ConnectingDevicesViewModel) viewModel).connectDeviceCount = 0;
                    ((ConnectingDevicesViewModel) viewModel).connectedDevices.postValue(null);
                    ((ConnectingDevicesViewModel) viewModel).failLiveData.setValue(e.toString());
                    ((ConnectingDevicesViewModel) viewModel).stopRequest();
                }
                break;
            // A failed optimization request shows the same no-change text as an unsuccessful reply
            // and sends the fail event.
            case 5:
                ((NetworkOptimizationModelView) viewModel).successLiveData.postValue(((NetworkOptimizationModelView) viewModel).getApplication().getString(R.string.router_opt_success_no_change));
                AthenaEvent.sendAthena("wl_router_network_optimize_result", "result", "fail");
                break;
        }
    }
}
