/*
 * Runs one process-wide UDP listener kept entirely in static fields. startReceive binds a datagram
 * socket and starts a SocketReceiveThread. onReceiveMessage and onReceiveError pass each result to
 * every registered IUDPMessageReceiver. stopReceive ends the thread, clears all receivers and
 * closes the socket, so receivers must be added again after each stop.
 */
package com.transsion.iot.communication.udp;

import com.transsion.iot.communication.packet.resp.BasicInfo;
import com.transsion.iot.communication.tcp.TCPClient.SocketReceiveThread;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UDPClient
{
    public static int mPort = 6000;
    public static DatagramSocket mSocket = null;
    /**
     * Copy-on-write, so the dispatch loops iterate a snapshot and receivers can be added or
     * removed meanwhile without ConcurrentModificationException.
     */
    public static final CopyOnWriteArrayList mMessageReceivers = new CopyOnWriteArrayList();
    public static SocketReceiveThread mReceiveThread;
    /**
     * Holds the last dispatched message; any receive error clears it to null.
     */
    public static BasicInfo mBasicInfo = null;


    /**
     * 接收到消息的回调,保存并分发给所有接收者
     */
    public static void onReceiveMessage(final BasicInfo basicInfo)
    {
        mBasicInfo = basicInfo;
        for (final Object element : mMessageReceivers)
        {
            ((IUDPMessageReceiver) element).onMessageReceived(basicInfo);
        }
    }

    /**
     * 接收失败的回调
     */
    public static void onReceiveError(final String errMsg)
    {
        mBasicInfo = null;
        for (final Object element : mMessageReceivers)
        {
            ((IUDPMessageReceiver) element).onErrorReceived(errMsg);
        }
    }

    public static void startReceive()
    {
        // Undoes any earlier change to the port before binding.
        mPort = 6000;

        try {
            // Created unbound so that SO_REUSEADDR is set before bind, where it takes effect.
            mSocket = new DatagramSocket((SocketAddress) null);
            mSocket.setReuseAddress(true);
            // Binds the wildcard address on port 6000.
            // The setting nebula.router.announce.host (an address of this machine) takes the wildcard's place:
            // only the router announcements sent to that address arrive.
            final String host = System.getProperty("nebula.router.announce.host");
            mSocket.bind(host == null ? new InetSocketAddress(mPort) : new InetSocketAddress(host, mPort));
            mReceiveThread = new SocketReceiveThread(1);
            mReceiveThread.start();
        }
        catch (final Exception e)
        {
            // A failed bind leaves an unbound socket, which is closed and dropped so a later start
            // begins fresh.
            if (mSocket != null && !mSocket.isBound()) {
                mSocket.close();
                mSocket = null;
            }
            onReceiveError(e.getMessage());
        }
    }

    public static void stopReceive()
    {
        if (mReceiveThread != null)
            mReceiveThread.threadExit();
        mMessageReceivers.clear();
        try {
            if (mSocket != null && !mSocket.isClosed() ) {
                if (mSocket != null) {
                    mSocket.close();
                }
                mSocket = null;
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }

    }



}
