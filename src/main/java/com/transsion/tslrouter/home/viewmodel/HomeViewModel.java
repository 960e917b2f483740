/*
 * Backs the home screen's values: the connected-client count, the latest speed reading, network
 * availability and whether the offline reminder shows. requestSpeed, restartRouter and
 * restoreSettings send requests through RequestHelper with a HomeCallback, which writes back into
 * speedLiveData or failLiveData. Repeated work is driven by messages on a main-looper
 * DispatchHandler: the start methods send MSG_GET_SPEED or MSG_GET_STATE, and the stop methods
 * remove them. setDisconnect resets the shown values and removes the speed message.
 */
package com.transsion.tslrouter.home.viewmodel;

import app.handler.DispatchHandler;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.transsion.iot.communication.http.bean.StateInfo;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.bean.Speed;
import com.transsion.tslrouter.helper.RequestHelper;

public class HomeViewModel extends BaseViewModel {

    private static final int MSG_GET_SPEED = 1;
    private static final int MSG_GET_STATE = 2;
    private static final int MSG_SEND_DELAY = 5000;
    /**
     * Starts at 0, and setDisconnect resets it to 0.
     */
    public MutableLiveData connectedDeviceCount = new MutableLiveData(0);

    /**
     * Package-private so that HomeCallback can set it.
     */
    final MutableLiveData speedLiveData = new MutableLiveData<>();
    private MutableLiveData isOfflineReminderShow;
    public MutableLiveData isNetAvailable;
    public Handler handler;

    public HomeViewModel(Application application) {
        super(application);
        isOfflineReminderShow = new MutableLiveData<>(false);
        isNetAvailable = new MutableLiveData<>(true);
        handler = new DispatchHandler(this, Looper.getMainLooper(), 15);
        // Shows the reminder only when readyState is explicitly false; a null readyState posts
        // false.
        isOfflineReminderShow.postValue(Boolean.FALSE.equals(RequestHelper.readyState.getValue()));
    }

    /**
     * The router's cloud state (polled every 5 s): its online client count. A failed query leaves
     * the count as it was.
     */
    public void handleDeviceState(StateInfo stateInfo) {
        if (stateInfo != null) {
            connectedDeviceCount.postValue(stateInfo.getCurDevConnectNum());
        }
    }

    public final void requestSpeed() {
        RequestHelper.getProperty("1.3.2", new HomeCallback(this, 0));
    }


    public MutableLiveData getConnectedDeviceCount() {
        return connectedDeviceCount;
    }

    public MutableLiveData getIsNetAvailable() {
        return isNetAvailable;
    }

    public MutableLiveData getIsOfflineReminderShow() {
        return isOfflineReminderShow;
    }

    public MutableLiveData getSpeedLiveData() {
        return this.speedLiveData;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Passing null removes every pending message, speed and state alike.
        handler.removeCallbacksAndMessages(null);
    }

    public void restartRouter() {
        RequestHelper.doAction("1.7.1", null, new HomeCallback(this, 1));
    }

    public void restoreSettings() {
        RequestHelper.doAction("1.7.0", null, new HomeCallback(this, 2));
    }

    /**
     * Only the speed message is removed; a queued MSG_GET_STATE stays in place.
     */
    public void setDisconnect() {
        speedLiveData.postValue(new Speed());
        connectedDeviceCount.postValue(0);
        setOfflineReminderShow(true);
        stopRequestSpeedInfo();
    }

    public void setOfflineReminderShow(boolean isShow) {
        // Sets on the main thread only when the value is unset or differs, so observers are not woken
        // for the same value; the check runs there after the values posted before it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if(isOfflineReminderShow.getValue() == null || ((boolean)isOfflineReminderShow.getValue()) != isShow)
                isOfflineReminderShow.setValue(isShow);
        });
    }

    public void startRequestOnlineStatus() {
        // Nothing is removed first, so calling this twice queues two messages.
        handler.sendEmptyMessage(MSG_GET_STATE);
    }

    public void startRequestSpeedInfo() {
        handler.sendEmptyMessage(MSG_GET_SPEED);
    }

    public void stopRequestOnlineStatus() {
        handler.removeMessages(MSG_GET_STATE);
    }

    public void stopRequestSpeedInfo() {
        handler.removeMessages(MSG_GET_SPEED);
    }
}
