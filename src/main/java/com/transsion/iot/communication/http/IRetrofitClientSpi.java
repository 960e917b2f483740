package com.transsion.iot.communication.http;

/**
 * Declares no methods.
 */
public interface IRetrofitClientSpi {
}
