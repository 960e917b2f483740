/*
 * Starts the router's network-optimization action through RequestHelper with an AddMeshCallback
 * and queues MSG_OPT_STOP on a main-looper DispatchHandler for 50 s later. onDestroy removes that
 * message, cancels the action and clears loading; onCleared only cancels the action.
 */
package com.transsion.tslrouter.home.viewmodel;

import app.handler.DispatchHandler;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.helper.RequestHelper;

public class NetworkOptimizationModelView extends BaseViewModel {

    private static final int MSG_OPT_STOP = 1;
    private static final int OPT_TIMEOUT = 50*1000;
    private Handler handler;

    public NetworkOptimizationModelView(Application application) {
        super(application);
        handler = new DispatchHandler(this, Looper.getMainLooper(), 17);
    }

    public final void cancelRequest() {
        // Cancels only the action; a queued MSG_OPT_STOP stays pending.
        RequestHelper.cancelAction();
    }

    private void networkOptmization() {
        RequestHelper.doAction("1.7.6",null,new AddMeshCallback(this, 5));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        RequestHelper.cancelAction();
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        RequestHelper.cancelAction();
        loadingLiveData.postValue(false);
    }

    public void startNetworkOptimization() {
        handler.sendEmptyMessageDelayed(MSG_OPT_STOP, OPT_TIMEOUT);
        networkOptmization();
    }
}
