/*
 * Keeps the router's connected clients split into online, offline and blocked lists and publishes
 * the list for the selected tab through connectedDevices. handleList rebuilds every list from the
 * raw JSON in devices and blockedDevices. After a blacklist change reported by BlacklistCallback,
 * updateConnectedDevices regroups allDeviceList locally without reparsing. addToBlockList and
 * removeFromBlockList send their requests with a BlacklistCallback, and stopRequest cancels the
 * pending message and the requests and jobs held by the static RequestHelper, then clears its
 * shared callback.
 */
package com.transsion.tslrouter.home.viewmodel;

import app.handler.DispatchHandler;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.bean.ConnectDevice;
import com.transsion.tslrouter.bean.ConnectingDeviceBean;
import com.transsion.tslrouter.bean.DeviceItem;
import com.transsion.tslrouter.helper.RequestHelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlinx.coroutines.Job;

import router.CommonUtils2;

public class ConnectingDevicesViewModel extends BaseViewModel {

    private static final int MSG_CONNECT_DEVICES = 10000; //连接设备
    private static final int MSG_SEND_DELAY = 2000;
    private List<DeviceItem> onlineList = new ArrayList<>();
    private List<DeviceItem> offlineList = new ArrayList<>();
    private List<DeviceItem> blockList = new ArrayList<>();
    /**
     * Holds the online, offline and blocked items in that order. updateConnectedDevices regroups
     * from this list alone, so it has to be current before a blacklist reply arrives.
     */
    private List<DeviceItem> allDeviceList = new ArrayList<>();
    String devices;
    String blockedDevices;
    /**
     * Holds the List<DeviceItem> for the current tab, or null after setLoadingFail.
     */
    final MutableLiveData connectedDevices = new MutableLiveData();
    /**
     * Tab index: 0 is online, 1 is offline, and 2 or any other value is blocked; it starts at 0.
     */
    private MutableLiveData<Integer> mCurSelectTab = new MutableLiveData<>(0);
    private Handler handler = new DispatchHandler(this, Looper.getMainLooper(), 14);
    /**
     * Taken from the parsed num field rather than from the list size, so it can differ from
     * onlineList plus offlineList.
     */
    int connectDeviceCount;

    /**
     * Compares by mac with TextUtils.equals, so two null macs count as a match; a null list or
     * item gives false.
     */
    private boolean isDeviceBlocked(ConnectingDeviceBean item, List<ConnectingDeviceBean> blackList) {
        if(blackList == null || item == null)
            return false;
        for(ConnectingDeviceBean bean : blackList) {
            if(TextUtils.equals(bean.mac,item.mac)) {
                return true;
            }
        }
        return false;
    }

    private static final int TAB_SELECT_ONLINE = 0;
    private static final int TAB_SELECT_OFFLINE = 1;
    private static final int TAB_SELECT_DISABLE = 2;

    public ConnectingDevicesViewModel(Application application) {
        super(application);
    }

    final boolean isListEmpty() {
        return connectedDevices.getValue() == null ||
                ((List<DeviceItem>) connectedDevices.getValue()).isEmpty();
    }

    private void startRequestConnectManagerData() {
        // Removing any pending message first keeps at most one in the queue, so repeated calls
        // fire once, 2000 ms after the last call.
        handler.removeMessages(MSG_CONNECT_DEVICES);
        handler.sendEmptyMessageDelayed(MSG_CONNECT_DEVICES,MSG_SEND_DELAY);
    }

    public void addToBlockList(final DeviceItem deviceItem) {
        if(deviceItem == null || deviceItem.data == null)
            return;
        ArrayList<String> params = new ArrayList<>();
        params.add(deviceItem.data.mac);
        // Only the mac is sent. The callback with id 0 takes the add-result path and keeps
        // deviceItem so it can move it on success.
        RequestHelper.setProperty("1.4.0", params, new BlacklistCallback(this, deviceItem, 0));
    }

    public int getConnectDeviceCount() {
        return connectDeviceCount;
    }

    public MutableLiveData getConnectedDevices() {
        return connectedDevices;
    }

    public MutableLiveData<Integer> getCurSelectTab() {
        return mCurSelectTab;
    }

    /**
     * Rebuilds the lists from the raw JSON in devices and blockedDevices. dataList is filled for
     * the selected tab.
     */
    public void handleList() {
        ArrayList<DeviceItem> dataList = new ArrayList();
        List<ConnectingDeviceBean> blackList = null;

        if(!TextUtils.isEmpty(devices)) {
            ConnectDevice connectDevice = CommonUtils2.fromJson(ConnectDevice.class, devices);
            if (connectDevice != null && connectDevice.list != null) {
                // The two lists are cleared only when the JSON parses to a non-null list;
                // otherwise the previous online and offline items stay.
                connectDeviceCount = connectDevice.num;
                onlineList.clear();
                offlineList.clear();
                for (int i = 0; i < connectDevice.list.size(); i++) {
                    ConnectingDeviceBean deviceBean = connectDevice.list.get(i);
                    // Example: three beans, two of them online, give onlineList 2 and offlineList
                    // 1, and on tab 1 dataList gets that one offline item.
                    if (deviceBean.isDeviceOnline()) {
                        onlineList.add(new DeviceItem(4, deviceBean));
                    } else {
                        offlineList.add(new DeviceItem(4, deviceBean));
                    }
                }
                allDeviceList.clear();
                allDeviceList.addAll(onlineList);
                allDeviceList.addAll(offlineList);

                // The blocked tab is filled after the blacklist is parsed below.
                if(mCurSelectTab.getValue() == TAB_SELECT_ONLINE)
                    dataList.addAll(onlineList);
                else if(mCurSelectTab.getValue() == TAB_SELECT_OFFLINE)
                    dataList.addAll(offlineList);
            }
        }

        if(!TextUtils.isEmpty(blockedDevices)) {
            try {
                String blacklistJson = JSON.parseObject(blockedDevices).getString("blacklist");
                if(blacklistJson != null)
                    blackList = JSON.parseArray(blacklistJson, ConnectingDeviceBean.class);
            } catch (Exception e) {
                // A parse failure leaves blackList null, so blockList ends up empty.
                e.printStackTrace();
                blackList = null;
            }

            // Removes the blocked items added on the previous pass before blockList is rebuilt, so
            // allDeviceList does not hold them twice.
            allDeviceList.removeAll(blockList);
            blockList.clear();

            if(blackList != null && blackList.size() > 0) {
                for(ConnectingDeviceBean bean : blackList) {
                    // Each blacklisted bean is marked "block" so that updateConnectedDevices later
                    // sorts it into blockList by its isOnline text.
                    bean.isOnline = "block";
                    blockList.add(new DeviceItem(4, bean));
                }
            }

            allDeviceList.addAll(blockList);
        }
        // If blockedDevices is empty, blockList keeps its previous items, and the blocked tab
        // shows those.
        if(mCurSelectTab.getValue() != TAB_SELECT_ONLINE
                && mCurSelectTab.getValue() != TAB_SELECT_OFFLINE)
            dataList.addAll(blockList);
        // A new list is posted on each call, unlike in postConnectedDevice.
        connectedDevices.postValue(dataList);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        stopRequest();
    }

    public void postConnectedDevice() {
        // Posts the backing lists themselves, so their contents change whenever handleList or
        // updateConnectedDevices later clears and refills them.
        switch ((int)mCurSelectTab.getValue()) {
            case TAB_SELECT_ONLINE:
                connectedDevices.postValue(onlineList);
                break;
            case TAB_SELECT_OFFLINE:
                connectedDevices.postValue(offlineList);
                break;
            default:
                connectedDevices.postValue(blockList);
                break;
        }
    }

    public void removeFromBlockList(final DeviceItem remove) {
        if(remove == null || remove.data == null || TextUtils.isEmpty(remove.data.mac))
            return;
        ArrayList<String> parames = new ArrayList<>();
        parames.add(remove.data.mac);
        RequestHelper.doAction("1.4.0",parames,new BlacklistCallback(this, remove, 1));
    }

    public void requestConnectManagementData() {
        AbstractMap<String, ArrayList<Object>> params = new LinkedHashMap<>();
        params.put("1.5.32",null);
        params.put("1.4.0",null);
        RequestHelper.multiPropertyRequest(new AddMeshCallback(this, 4));
    }

    public void setLoadingFail() {
        // setValue needs the main thread. The null list makes isListEmpty true, and failLiveData
        // carries the key of the failed request.
        connectedDevices.setValue(null);
        failLiveData.setValue("1.5.32");
        stopRequest();
    }

    public void stopRequest() {
        handler.removeMessages(MSG_CONNECT_DEVICES);
        RequestHelper.cancelSetProperty();
        RequestHelper.cancelAction();
        Job stateJob = RequestHelper.multiPropertyJob;
        if(stateJob != null) {
            stateJob.cancel(null);
        }
        Job pollJob = RequestHelper.multiPropertyAuxJob;
        if(pollJob != null) {
            pollJob.cancel(null);
        }
        // This is a static field on RequestHelper, the same one that MeshViewModel.clearData also
        // sets to null.
        RequestHelper.callback = null;
        loadingLiveData.postValue(false);
    }

    public void updateConnectedDevices(DeviceItem item, boolean addToOffList) {
        if(allDeviceList == null)
            return;

        ArrayList<DeviceItem> dataList = new ArrayList();

        // All three lists are rebuilt from allDeviceList. item.data.mac must be non-null because
        // it is compared against each device.
        onlineList.clear();
        offlineList.clear();
        blockList.clear();
        // Apart from the changed device, each device is sorted by its isOnline text, and anything
        // other than "online" or "offline" goes to blockList.
        for (DeviceItem device : allDeviceList) {
            if(device.data == null)
                continue;

            // addToOffList decides where the changed device goes: true (removed from the
            // blacklist) sends it to offlineList as "offline", and false (added to the blacklist)
            // sends it to blockList as "block".
            if(item.data.mac.equals(device.data.mac)) {
                if(addToOffList) {
                    device.data.isOnline = "offline";
                    offlineList.add(device);
                } else {
                    device.data.isOnline = "block";
                    blockList.add(device);
                }
            } else if(device.data.isOnline.equals("online"))
                onlineList.add(device);
            else if(device.data.isOnline.equals("offline"))
                offlineList.add(device);
            else
                blockList.add(device);
        }

        if(mCurSelectTab.getValue() == TAB_SELECT_ONLINE)
            dataList.addAll(onlineList);
        else if(mCurSelectTab.getValue() == TAB_SELECT_OFFLINE)
            dataList.addAll(offlineList);
        else
            dataList.addAll(blockList);

        connectedDevices.postValue(dataList);
    }
}
