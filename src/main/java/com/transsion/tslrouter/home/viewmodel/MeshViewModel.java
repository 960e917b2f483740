/*
 * Holds the router's mesh topology for the mesh screen. MeshCallback stores the parsed read in
 * mMeshInfo, and handleData flattens it into rows for listMutableLiveData. requestMeshInfo starts
 * the flow, and MeshCallback calls startEnableMash when the status is not "1". clearData and
 * onCleared remove all handler messages; clearData also cancels RequestHelper's property job and
 * set-property request and clears its shared callback.
 */
package com.transsion.tslrouter.home.viewmodel;

import app.handler.DispatchHandler;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.bean.Mesh;
import com.transsion.tslrouter.bean.MeshNodeBean;
import com.transsion.tslrouter.helper.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;

import router.MeshRoute;

public class MeshViewModel extends BaseViewModel {

    private static final int MSG_ENABLE_MASH = 1;
    private static final long MESH_ENABLE_TIME_OUT = 60 * 1000;
    /**
     * Holds the last parsed read, or null if parsing failed; canAddMesh and handleData read it.
     */
    Mesh mMeshInfo;
    /**
     * Each row is either a header (title with a null node) or a node (null title with the node).
     */
    MutableLiveData<List<MeshRoute>> listMutableLiveData = new MutableLiveData<>();
    MutableLiveData mCandidateMeshNodesLiveData = new MutableLiveData<>();
    /**
     * Package-private so that MeshCallback can queue and remove its timeout message.
     */
    Handler handler = new DispatchHandler(this, Looper.getMainLooper(), 16);

    final void handleData() {

        List<MeshRoute> lists = new ArrayList();
        // Example: nodes [sub A, main M, sub B] give [main header, M, sub header, A, B]. Each main
        // router gets its own header, and the sub routers come after all main routers.
        if (mMeshInfo != null && mMeshInfo.list != null && !mMeshInfo.list.isEmpty()) {
            List<MeshRoute> subRouterList = new ArrayList<>();
            for (MeshNodeBean node : mMeshInfo.list) {
                if (node.isMainRouter()) {
                    lists.add(new MeshRoute(getApplication().getString(R.string.router_mesh_main_router), null));
                    lists.add(new MeshRoute(null, node));
                } else {
                    subRouterList.add(new MeshRoute(null, node));
                }
            }
            if (!subRouterList.isEmpty()) {
                lists.add(new MeshRoute(getApplication().getString(R.string.router_mesh_sub_router), null));
                lists.addAll(subRouterList);
            }

        }
        // A missing or empty node list still posts an empty list and clears loading.
        listMutableLiveData.postValue(lists);
        setLoadingLiveData(false);
    }

    private boolean isCandidateMeshNodesEmpty() {
        return mCandidateMeshNodesLiveData.getValue() == null ||
                ((List) mCandidateMeshNodesLiveData.getValue()).isEmpty();
    }

    final boolean isListEmpty() {
        return listMutableLiveData.getValue() == null ||
                ((List) listMutableLiveData.getValue()).isEmpty();
    }

    public boolean canAddMesh() {
        // Allows adding while the node list has at most 8 entries, so 8 gives true and 9 gives
        // false; with no read yet, it gives false.
        return mMeshInfo != null && mMeshInfo.list != null && mMeshInfo.list.size() <= 8;
    }

    public void clearData() {
        Job propertyJob = RequestHelper.propertyJob;
        if (propertyJob != null) {
            propertyJob.cancel(null);
        }
        RequestHelper.callback = null;
        RequestHelper.cancelSetProperty();
        handler.removeCallbacksAndMessages(null);
        // setValue needs the main thread. Both values end up null, so isListEmpty and
        // isCandidateMeshNodesEmpty report true.
        mCandidateMeshNodesLiveData.setValue(null);
        listMutableLiveData.setValue(null);
        loadingLiveData.postValue(false);
    }

    public MutableLiveData getCandidateMeshNodesLiveData() {
        return mCandidateMeshNodesLiveData;
    }

    public MutableLiveData<List<MeshRoute>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    public MeshViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        handler.removeCallbacksAndMessages(null);
    }

    public void requestMeshInfo() {
        RequestHelper.getProperty("1.5.19", new MeshCallback(this, 0));
    }

    public void startEnableMash() {
        ArrayList<String> params = new ArrayList<>();
        params.add("1");
        RequestHelper.setProperty("1.7.14", params, new MeshCallback(this, 1));
    }
}
