/*
 * Handles the replies for the add and verify steps of joining a mesh, with classId choosing the
 * role. 0 is the add write from AddMeshViewModel, 1 is the mesh-list read for AddMeshViewModel,
 * and 2 is the add write from AddMeshConnectingViewModel. The mac given at construction is carried
 * from the write to startCompareMeshInfo and from the read to handleCompareData, so each step
 * checks the node being added.
 */
package com.transsion.tslrouter.home.viewmodel;

import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.bean.Mesh;

import router.CommonUtils2;
import router.JsonPropertyUtils;
import router.RequestCallback;

public final class CompareMeshCallback extends RequestCallback {
    public final int classId;
    public final BaseViewModel viewModel;
    public final String mac;

    public CompareMeshCallback(BaseViewModel viewModel, String mac, int classId) {
        this.classId = classId;
        this.viewModel = viewModel;
        this.mac = mac;
    }

    @Override
    public void onLoading(boolean cache) {
        switch (classId) {
            case 0:
                super.onLoading(cache);
                ((AddMeshViewModel) viewModel).connecting.setValue(true);
                break;
            default:
                super.onLoading(cache);
                break;
            // Java matches case 2 by its label even though default is written above it, so only
            // classId 1 and unlisted values reach default.
            case 2:
                super.onLoading(cache);
                ((AddMeshConnectingViewModel) viewModel).loadingLiveData.setValue(true);
                break;
        }
    }

    @Override
    public void onStateChanged(boolean cache, boolean stopped) {
        switch (classId) {
            case 0:
                super.onStateChanged(cache, stopped);
                break;
            default:
                super.onStateChanged(cache, stopped);
                break;
            case 2:
                super.onStateChanged(cache, stopped);
                break;
        }
    }

    @Override
    public void onSuccess(String result, boolean cache) {
        switch (classId) {
            case 0:
                // Verification starts only when the write result equals SUCCESS, ignoring case;
                // any other result leaves connecting as onLoading set it.
                if ("SUCCESS".equalsIgnoreCase(JsonPropertyUtils.getWriteResult("1.5.30", result))) {
                    ((AddMeshViewModel) viewModel).startCompareMeshInfo(mac);
                }
                break;
            case 1:
                String meshlistInfo = JsonPropertyUtils.getReadValue("1.5.19", result);
                ((AddMeshViewModel) viewModel).mesh = CommonUtils2.fromJson(Mesh.class, meshlistInfo);
                ((AddMeshViewModel) viewModel).handleCompareData(mac);
                break;
            default:
                if ("SUCCESS".equalsIgnoreCase(JsonPropertyUtils.getWriteResult("1.5.30", result))) {
                    ((AddMeshConnectingViewModel) viewModel).startCompareMeshInfo(mac);
                }
                break;
        }
    }

    @Override
    public void onError(Exception e, boolean post) {
        // Only the write roles report failure; a failed mesh-list read (classId 1) changes nothing
        // here.
        switch (classId) {
            case 0:
                ((AddMeshViewModel) viewModel).connecting.setValue(false);
                ((AddMeshViewModel) viewModel).connectSuccess.setValue(false);
                break;
            case 2:
                ((AddMeshConnectingViewModel) viewModel).setLoadingLiveData(false);
                ((AddMeshConnectingViewModel) viewModel).connectSuccess.setValue(false);
                break;
            default:
                break;
        }
    }
}
