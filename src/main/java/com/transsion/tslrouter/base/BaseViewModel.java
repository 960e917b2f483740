/*
 * View model base that holds loading, success and fail LiveData for BaseFragment and its pages to
 * observe. The loading flag starts false and is written only when a new value differs from the
 * current one. Success and fail start unset and are reached through their getters.
 */
package com.transsion.tslrouter.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * 封装了LiveData的success，fail，loading等状态的ViewModel
 */
public class BaseViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<String> successLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> failLiveData = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 通知loading状态
     */
    public void setLoadingLiveData(boolean isCalledMainThread) {
        // Writes only on a change, so observers are not called again for a repeated value; the
        // argument becomes the new loading state. It uses setValue, so it must run on the main
        // thread, and postLoadingLiveData is the way in from other threads.
        Boolean value = loadingLiveData.getValue();
        if (value == null || value != isCalledMainThread) {
            loadingLiveData.setValue(isCalledMainThread);
        }
    }

    /**
     * 在工作线程中通知loading状态
     */
    public void postLoadingLiveData(boolean isCalledMainThread) {
        // Safe to call off the main thread. The check runs there in posting order, so it sees the
        // values posted before it.
        new Handler(Looper.getMainLooper()).post(() -> setLoadingLiveData(isCalledMainThread));
    }

    /**
     * 通知成功
     */
    public MutableLiveData<String> getSuccessLiveData() {
        return successLiveData;
    }

    /**
     * 通知失败
     */
    public MutableLiveData<String> getFailLiveData() {
        return failLiveData;
    }
    /**
     * 通知loading
     */
    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    @Override
    public void onCleared() {

    }
}
