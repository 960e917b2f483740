/*
 * Handles MeshViewModel's mesh-info read and its mesh-enable write. If a read reply has status
 * "1", the node list is built through handleData. Otherwise message 1 is queued on the view
 * model's handler with a 60 s delay, and the enable write is sent through startEnableMash. A read
 * error, a write error or a write that returns an empty result clears loading and sends the warn
 * event; for the write, the queued message is also removed.
 */
package com.transsion.tslrouter.home.viewmodel;

import android.text.TextUtils;

import com.transsion.tslrouter.bean.Mesh;

import router.AthenaEvent;
import router.CommonUtils2;
import router.JsonPropertyUtils;
import router.RequestCallback;

/**
 * classId 0 reads mesh info, and any other value handles the enable write.
 */
public final class MeshCallback extends RequestCallback {
    public final int classId;
    public final MeshViewModel viewModel;

    public MeshCallback(MeshViewModel meshViewModel, int id) {
        this.classId = id;
        this.viewModel = meshViewModel;
    }

    @Override
    public final void onLoading(boolean fromCache) {
        int i = this.classId;
        switch (i) {
            case 0:
                super.onLoading(fromCache);
                MeshViewModel viewModel = this.viewModel;
                // The spinner appears only when no list is shown yet, so existing rows are
                // refreshed without it.
                if (viewModel.isListEmpty()) {
                    viewModel.setLoadingLiveData(true);
                }
                return;
            default:
                super.onLoading(fromCache);
        }
    }

    @Override
    public final void onSuccess(String json, boolean fromCache) {
        int i = this.classId;
        MeshViewModel viewModel = this.viewModel;
        switch (i) {
            case 0:
                String ret = JsonPropertyUtils.getReadValue("1.5.19",json);
                // mMeshInfo is null when parsing fails, and then the enable branch runs, just as
                // for a status other than "1".
                viewModel.mMeshInfo = CommonUtils2.fromJson(Mesh.class, ret);

                if (viewModel.mMeshInfo != null && "1".equals(viewModel.mMeshInfo.status)) {
                    viewModel.loadingLiveData.postValue(false);
                    viewModel.handleData();
                } else {
                    // Message 1 equals MSG_ENABLE_MASH and 60*1000 equals MESH_ENABLE_TIME_OUT.
                    // The message is queued before the write so that a write error can remove it.
                    viewModel.handler.sendEmptyMessageDelayed(1, 60*1000);
                    viewModel.startEnableMash();
                }
                return;
            default:
                // A non-empty write result changes nothing here, whatever its text.
                String writeResult = JsonPropertyUtils.getWriteResult("1.7.14",json);
                if(TextUtils.isEmpty(writeResult)) {
                    // An empty write result is handled as a failed enable request.
                    onError(null, fromCache);
                }
        }
    }

    @Override
    public final void onError(Exception exception, boolean fromCache) {
        int i = this.classId;
        MeshViewModel viewModel = this.viewModel;
        switch (i) {
            case 0:
                // Setting the list to null makes isListEmpty true, so the next read shows loading
                // again.
                viewModel.listMutableLiveData.postValue(null);
                viewModel.setLoadingLiveData(false);
                AthenaEvent.sendAthena("wl_router_mesh_info_warn");
                return;
            default:
                viewModel.setLoadingLiveData(false);
                // Removes the 60 s message that the read queued before the enable write.
                viewModel.handler.removeMessages(1);
                viewModel.mCandidateMeshNodesLiveData.postValue(null);
                AthenaEvent.sendAthena("wl_router_mesh_info_warn");

        }
    }

    @Override
    public final void onStateChanged(boolean loading, boolean fromLocalCache) {
        int i = this.classId;
        switch (i) {
            case 0:
                super.onStateChanged(loading, fromLocalCache);
                return;
            default:
                super.onStateChanged(loading, fromLocalCache);
        }
    }
}
