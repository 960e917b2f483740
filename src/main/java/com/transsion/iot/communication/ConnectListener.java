package com.transsion.iot.communication;

/**
 * Callback for connection state changes and for errors carrying a numeric code.
 */
public interface ConnectListener {
    /**
     * 网络状态改变
     */
    void onConnectStateChanged(int status);

    /**
     * 发生了错误
     *
     * @param error 错误信息
     * @param code code码
     */
    void onError(String error, int code);

}
