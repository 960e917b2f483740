package com.transsion.iot.communication.http;

import android.content.Context;

/**
 * The router's cloud client, found through ServiceLoader: initRetrofit sets the gateway host and
 * the user's token for the device-control calls.
 */
public interface IRetrofitClientSpi {
    void initRetrofit(Context context, String token, String baseUrl);
}
