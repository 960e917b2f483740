/*
 * Callbacks UDPClient invokes on every registered receiver for each message or receive error.
 */
package com.transsion.iot.communication.udp;

import com.transsion.iot.communication.packet.resp.BasicInfo;

public interface IUDPMessageReceiver
{
    public void onErrorReceived(final String errMsg);
    public void onMessageReceived(BasicInfo msg);
}
