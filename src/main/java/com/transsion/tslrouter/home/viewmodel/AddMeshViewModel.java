/*
 * Drives adding a node to a mesh. requestCandidateMeshNodeInfo fetches addable nodes through
 * AddMeshCallback, and addMesh writes the chosen MAC to the same property key. When that write
 * succeeds, CompareMeshCallback calls startCompareMeshInfo, which reads the mesh list and queues a
 * delayed message on the handler. handleCompareData then looks for the new node in that list; on a
 * match it removes the pending message and posts connecting false and connectSuccess true. The
 * callbacks share state with this class through the package-visible mesh field and the LiveData
 * fields they set directly.
 */
package com.transsion.tslrouter.home.viewmodel;

import app.handler.DispatchHandler;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.bean.Mesh;
import com.transsion.tslrouter.bean.MeshNodeBean;
import com.transsion.tslrouter.helper.RequestHelper;

import java.util.ArrayList;
import java.util.List;

public class AddMeshViewModel extends BaseViewModel {
    private Handler handler;
    //创建mesh
    private static final long MSG_CHECK_MESHINFO_DELAY = 10 * 1000L;   //添加成功需要一定的时间，超过10s才开始查询
    private static final long MSG_CHECK_MESHINFO_TOTAL = 120 * 1000L;
    private static final int MSG_CHECK_MESHINFO = 1000;

    public MutableLiveData connecting;

    //创建mesh的结果，添加成功为true,添加失败为false
    public MutableLiveData connectSuccess;

    //获取可添加的设备
    MutableLiveData mCandidateMeshNodesLiveData;

    Mesh mesh;
    public int count = 0;

    public MutableLiveData getCandidateMeshNodesLiveData() {
        return mCandidateMeshNodesLiveData;
    }

    public void requestCandidateMeshNodeInfo() {
        RequestHelper.getProperty("1.5.30", new AddMeshCallback(this, 0));
    }

    // 根据mac前缀网络mac后五位比对是否组网成功
    private void compareMeshInfo(String mac) {
        RequestHelper.getProperty("1.5.19", new CompareMeshCallback(this, mac, 1));
    }

    /**
     * Expects mac as three dash-separated parts and compares the third part with characters 6 to
     * 10 of each node's colon-stripped 12-character MAC. For example, AA:BB:CC:DD:EE:FF becomes
     * AABBCCDDEEFF, whose slice is DDEEF, so a mac ending in -DDEEF matches. A malformed mac or an
     * empty mesh returns without posting.
     */
    final void handleCompareData(String mac) {
        String[] subNums = mac.split("-");
        if (subNums.length != 3) return;
        if (mesh == null || mesh.list == null || mesh.list.isEmpty()) return;
        for (MeshNodeBean node : mesh.list) {
            if (TextUtils.isEmpty(node.routerMac)) continue;
            String nodeMac = node.routerMac.replace(":", "");
            if (nodeMac.length() != 12) continue;
            if (!nodeMac.substring(6, 11).equals(subNums[2])) continue;
            handler.removeMessages(MSG_CHECK_MESHINFO);
            connecting.postValue(false);
            connectSuccess.postValue(true);
        }
    }

    private void sendAddMeshCommand(String mac) {
        List params = new ArrayList();
        params.add(mac);
        RequestHelper.setProperty("1.5.30", params, new CompareMeshCallback(this, mac, 0));
    }

    public final void startCompareMeshInfo(String mac) {
        this.compareMeshInfo(mac);
        //组网超时定时器
        Message msg = Message.obtain();
        msg.what = MSG_CHECK_MESHINFO;
        msg.obj = mac;
        // The mac travels as msg.obj; a match in handleCompareData removes this message before it
        // fires.
        handler.sendMessageDelayed(msg, MSG_CHECK_MESHINFO_DELAY);
    }

    <T> List<T> parseArray(String json, String key, Class<T> cls) {
        // Returns the array stored as text under key, e.g. {"MeshNode":["x"]} with key MeshNode
        // gives ["x"]. An empty json, a null cls or any parse failure gives null.
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        try {
            return JSON.parseArray(JSON.parseObject(json).getString(key), cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addMesh(String mac) {
        if (TextUtils.isEmpty(mac)) return;
        this.sendAddMeshCommand(mac);
    }

    public MutableLiveData getConnectSuccess() {
        return connectSuccess;
    }

    public MutableLiveData getConnecting() {
        return connecting;
    }

    public AddMeshViewModel(Application application) {
        super(application);
        count = 0;
        handler = new DispatchHandler(this, Looper.getMainLooper(), 13);
        connecting = new MutableLiveData<>(false);
        connectSuccess = new MutableLiveData<>();
        mCandidateMeshNodesLiveData = new MutableLiveData<>();
    }
}
