package com.cloud.tupdate.config;

import com.cloud.tupdate.bean.SdkConfigInfo;

/**
 * Listener for the result of loading SDK configuration, either success or failure.
 */
public interface ConfigResultListener {

    /**
     * 获取配置成功回调
     * @param configInfo 配置信息
     * */
    void onLoadDataSuccess(SdkConfigInfo configInfo);

    /**
     * 获取配置失败回调
     * @param code 错误码
     * @param message 错误信息
     * */
    void onLoadDataFailure(int code, String message);
}
