/*
 * Turns replies to the home screen's speed read and its restart and restore actions into updates
 * of HomeViewModel's speedLiveData or failLiveData. The classId that HomeViewModel passes selects
 * the branch in both onSuccess and onError. Because both use setValue, these callbacks must run on
 * the main thread.
 */
package com.transsion.tslrouter.home.viewmodel;

import android.text.TextUtils;

import com.transsion.tslrouter.bean.Speed;

import router.CommonUtils2;
import router.JsonPropertyUtils;
import router.RequestCallback;

/**
 * classId 0 reads speed, 1 handles router restart, and any other value handles restoring
 * settings.
 */
public final class HomeCallback extends RequestCallback {
    public final int classId;
    public final HomeViewModel viewModel;

    public HomeCallback(HomeViewModel homeViewModel, int id) {
        this.classId = id;
        this.viewModel = homeViewModel;
    }

    @Override
    public final void onSuccess(String json, boolean fromCache) {
        int i = this.classId;
        HomeViewModel homeViewModel = this.viewModel;
        switch (i) {
            case 0:
                String value = JsonPropertyUtils.getReadValue("1.3.2",json);
                // An empty read leaves speedLiveData unchanged; otherwise whatever fromJson
                // returns is set.
                if(!TextUtils.isEmpty(value)) {
                    Speed speed = CommonUtils2.fromJson(Speed.class, value);
                    homeViewModel.speedLiveData.setValue(speed);
                }
                return;
            case 1:
                String ret = JsonPropertyUtils.getActionParamOut("1.7.1",json);
                // Only a non-empty result other than "success" counts as a failure; an empty
                // output reports nothing.
                if(!TextUtils.isEmpty(ret) && !"success".equalsIgnoreCase(ret)) {
                    homeViewModel.failLiveData.setValue("1.7.1");
                }
                return;
            default:
                String ret2 = JsonPropertyUtils.getActionParamOut("1.7.0",json);
                if(!TextUtils.isEmpty(ret2) && !"success".equalsIgnoreCase(ret2)) {
                    homeViewModel.failLiveData.setValue("1.7.0");
                }
        }
    }

    @Override
    public final void onError(Exception exception, boolean fromCache) {
        int i = this.classId;
        HomeViewModel homeViewModel = this.viewModel;
        switch (i) {
            case 0:
                // A default Speed replaces the previous value rather than leaving it in place.
                Speed speed = new Speed();
                homeViewModel.speedLiveData.setValue(speed);
                return;
            case 1:
                // failLiveData carries the key of the failed action, the same key that a rejected
                // result sets.
                homeViewModel.failLiveData.setValue("1.7.1");
                return;
            default:
                homeViewModel.failLiveData.setValue("1.7.0");
        }
    }
}
