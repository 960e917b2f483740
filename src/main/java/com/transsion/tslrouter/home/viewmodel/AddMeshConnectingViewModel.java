/*
 * Adds a mesh node by ssid and detects success by comparing mesh node lists. addMesh sends the add
 * command (property "1.5.30" set to the ssid) at once if a baseline node list is stored. Otherwise
 * it fetches the list ("1.5.19") and queues MSG_CHECK_MESHINFO on a main-looper DispatchHandler
 * after 8 seconds. handleCompareData keeps the first non-empty list as the baseline and then sends
 * the add command. A later list with an unseen routerMac ends loading, posts connectSuccess and an
 * EmptyHolder event. stopConnecting cancels requests, the shared callback and all handler
 * messages.
 */
package com.transsion.tslrouter.home.viewmodel;

import app.handler.DispatchHandler;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.bean.Mesh;
import com.transsion.tslrouter.bean.MeshNodeBean;
import com.transsion.tslrouter.helper.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import router.EmptyHolder;

public class AddMeshConnectingViewModel extends BaseViewModel {
    private static final int MSG_CHECK_MESHINFO = 1000;
    private static final long MSG_CHECK_MESHINFO_DELAY = 8 * 1000;
    private static final long MSG_CHECK_MESHINFO_TOTAL = 2 * 60 * 1000;
    public MutableLiveData<Boolean> connectSuccess = new MutableLiveData<>();
    private Handler handler;
    private Mesh mMeshInfo;
    public int count;
    public String ssid;

    public AddMeshConnectingViewModel(Application app) {
        super(app);
        handler = new DispatchHandler(this, Looper.getMainLooper(), 12);
        count = 0;
    }

    private void compareMeshInfo(String ssid) {
        RequestHelper.getProperty("1.5.19", new AddMeshCallback(this, 3));
    }

    /**
     * Nodes match by routerMac alone; TextUtils.equals counts two null MACs as equal.
     */
    private boolean containsMeshNode(MeshNodeBean bean, List<MeshNodeBean> list) {
        for (MeshNodeBean node : list) {
            if (TextUtils.equals(bean.routerMac, node.routerMac)) {
                return true;
            }
        }
        return false;
    }

    final void handleCompareData(Mesh meshInfo) {
        // A null or empty reply is ignored and the baseline stays as it was.
        if (meshInfo != null && meshInfo.list != null && !meshInfo.list.isEmpty()) {
            if (mMeshInfo != null && mMeshInfo.list != null && !mMeshInfo.list.isEmpty()) {
                for (MeshNodeBean node : meshInfo.list) {
                    if (!containsMeshNode(node, mMeshInfo.list)) {
                        handler.removeMessages(MSG_CHECK_MESHINFO);
                        setLoadingLiveData(false);
                        connectSuccess.postValue(true);
                        EventBus.getDefault().post(new EmptyHolder());
                        // The new list becomes the baseline. Every later node in this same loop
                        // then matches itself, so the success steps run at most once per call.
                        mMeshInfo = meshInfo;
                    }
                }
            } else {
                mMeshInfo = meshInfo;
                // Uses the ssid field that addMesh assigns.
                sendAddMeshCommand(ssid);
            }
        }
    }

    private void sendAddMeshCommand(String ssid) {
        List<String> value = new ArrayList<>();
        value.add(ssid);
        RequestHelper.setProperty("1.5.30", value, new CompareMeshCallback(this, ssid, 2));
    }

    public final void startCompareMeshInfo(String ssid) {
        compareMeshInfo(ssid);
        // Removing the message before queuing keeps at most one pending check, so repeated calls
        // restart the 8000 ms delay.
        handler.removeMessages(MSG_CHECK_MESHINFO);
        handler.sendEmptyMessageDelayed(MSG_CHECK_MESHINFO, MSG_CHECK_MESHINFO_DELAY);
    }

    public void addMesh(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        // When a baseline is already stored, the fetch is skipped and the command goes out
        // directly.
        if (mMeshInfo != null && mMeshInfo.list != null && !mMeshInfo.list.isEmpty()) {
            sendAddMeshCommand(ssid);
        } else {
            startCompareMeshInfo(ssid);
        }
        this.ssid = ssid;
    }

    public MutableLiveData<Boolean> getConnectSuccess() {
        return connectSuccess;
    }

    public void stopConnecting() {
        if (RequestHelper.getWifiJob != null) {
            RequestHelper.getWifiJob.cancel(null);
        }
        RequestHelper.callback = null;
        RequestHelper.cancelSetProperty();
        // A null token removes every callback and message, including the pending
        // MSG_CHECK_MESHINFO.
        handler.removeCallbacksAndMessages(null);
        loadingLiveData.setValue(false);
    }
}
