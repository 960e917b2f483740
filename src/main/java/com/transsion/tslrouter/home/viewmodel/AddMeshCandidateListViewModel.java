/*
 * Holds the candidate mesh node identifiers for an add-mesh screen. requestCandidateMeshNodeInfo
 * asks RequestHelper for property "1.5.30" with an AddMeshCallback using code 2. parseArray turns
 * a JSON reply into a list of node strings. onFinish and setLoadingFail wind the request down in
 * two different ways.
 */
package com.transsion.tslrouter.home.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.helper.RequestHelper;

import java.util.ArrayList;
import java.util.List;

public class AddMeshCandidateListViewModel extends BaseViewModel {
    MutableLiveData<List<String>> mCandidateMeshNodesLiveData = new MutableLiveData<>();

    public AddMeshCandidateListViewModel(Application app) {
        super(app);
    }

    /**
     * Null or empty input gives an empty list. Otherwise it reads the "MeshNode" array and skips
     * empty entries, so {"MeshNode":["a","","b"]} gives [a, b]. Malformed JSON or a missing key
     * (the array is then null) throws; the exception is caught and printed, and the nodes
     * collected so far are returned.
     */
    final List<String> parseArray(String nodeInfo) {
        List<String> nodes = new ArrayList<>();
        if (TextUtils.isEmpty(nodeInfo)) {
            return nodes;
        }
        try {
            JSONObject json = JSON.parseObject(nodeInfo);
            JSONArray array = json.getJSONArray("MeshNode");
            for (int i=0; i<array.size(); i++) {
                String nodeId = array.getString(i);
                if (TextUtils.isEmpty(nodeId)) {
                    continue;
                }
                nodes.add(nodeId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nodes;
    }

    public MutableLiveData<List<String>> getCandidateMeshNodesLiveData() {
        return mCandidateMeshNodesLiveData;
    }

    public void onFinish() {
        if (mCandidateMeshNodesLiveData.getValue() != null) {
            // Clears the held list in place, so observers sharing that list see it empty without a
            // new LiveData notification.
            mCandidateMeshNodesLiveData.getValue().clear();
        }

        if (RequestHelper.getMeshJob != null) {
            RequestHelper.getMeshJob.cancel(null);
        }
        // RequestHelper.callback is static shared state, so this drops whatever callback is
        // registered there.
        RequestHelper.callback = null;
        // setValue requires the main thread, so onFinish must be called from it.
        loadingLiveData.setValue(false);
    }

    public void requestCandidateMeshNodeInfo() {
        RequestHelper.getProperty("1.5.30", new AddMeshCallback(this, 2));
    }

    public void setLoadingFail() {
        // Observers get null here, not an empty list, and must handle both.
        mCandidateMeshNodesLiveData.setValue(null);
        failLiveData.setValue("1.5.30");
    }
}
