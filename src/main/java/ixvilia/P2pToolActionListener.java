/*
 * Feeds the outcome of WifiP2pManager requests back into one shared P2pTool. Each callback logs,
 * then may write the tool's mConnectionStatus and mP2pInfo fields, and forwards to the tool's
 * mP2pActionListener when one is set. Those fields are written on whatever thread delivers the
 * callbacks. For id 4, a successful removeGroup chains straight into a new connection built from
 * credentials already stored on the tool, so those must be set before that request is made.
 */
package ixvilia;

import android.net.wifi.p2p.WifiP2pManager;

import com.obrevo.protocol.event.P2pActionListener;
import com.obrevo.protocol.utils.LogUtil;
import com.obrevo.protocol.wifi.P2pTool;

/**
 * One listener type serves several WifiP2pManager calls, and classId picks the behaviour. Ids
 * 0 and 1 act the same; any id outside 0–5 takes the discovery callbacks.
 */
public final class P2pToolActionListener implements WifiP2pManager.ActionListener {
    /**
     * Fixed at construction and read by both onSuccess and onFailure, so an instance must be built
     * with the id that matches the request it is passed to.
     */
    public final int classId;
    public final P2pTool p2pTool;

    @Override
    public final void onSuccess() {
        switch (this.classId) {
            case 0: {
                P2pTool tool = this.p2pTool;
                LogUtil.INSTANCE.i("connect onSuccess");
                // The status is written as 1 after a connect succeeds, and as 0 after a disconnect
                // succeeds or a connect or id-4 removeGroup fails.
                tool.mConnectionStatus = 1;
                return;
            }
            case 1: {
                P2pTool tool = this.p2pTool;
                LogUtil.INSTANCE.i("connect onSuccess");
                tool.mConnectionStatus = 1;
                return;
            }
            case 2: {
                P2pTool tool = this.p2pTool;
                LogUtil.INSTANCE.i("createGroup onSuccess");
                P2pActionListener listener = tool.mP2pActionListener;
                if (listener != null) {
                    listener.onCreateGroupSuccess();
                    return;
                }
                return;
            }
            case 3: {
                P2pTool tool = this.p2pTool;
                LogUtil.INSTANCE.i("disconnect P2P onSuccess");
                // Resetting the status and clearing mP2pInfo together leaves the tool with no
                // group info once a disconnect succeeds, the same state a failed connect leaves.
                tool.mConnectionStatus = 0;
                tool.mP2pInfo = null;
                P2pActionListener listener = tool.mP2pActionListener;
                if (listener != null) {
                    listener.onDisconnected();
                    return;
                }
                return;
            }
            case 4: {
                P2pTool tool = this.p2pTool;
                LogUtil.INSTANCE.i("removeGroup onSuccess");
                // This is the same P2pTool as tool. The reconnect reads mSsid, mPassword, mBssid
                // and mChan from it, so all four must be stored before a removeGroup request is
                // sent with id 4.
                P2pTool credentials = this.p2pTool;
                String ssid = credentials.mSsid;
                String password = credentials.mPassword;
                String bssid = credentials.mBssid;
                int chan = credentials.mChan;
                tool.connectWithSsidPwd(ssid, password, bssid, chan);
                return;
            }
            case 5: {
                P2pTool tool = this.p2pTool;
                LogUtil.INSTANCE.i("removeGroup onSuccess");
                // Id 5 only drops the group info; it neither changes mConnectionStatus nor
                // notifies the listener.
                tool.mP2pInfo = null;
                return;
            }
            default: {
                P2pTool tool = this.p2pTool;
                P2pActionListener listener = tool.mP2pActionListener;
                if (listener != null) {
                    // Reached for any id other than 0 through 5, so discovery requests can use any
                    // such id, for example 6.
                    listener.onDiscoverPeersSuccess();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure(int i) {
        // i is the WifiP2pManager failure reason code (for example ERROR, P2P_UNSUPPORTED or
        // BUSY); branches log it or pass it on unchanged.
        switch (this.classId) {
            case 0: {
                P2pTool tool = this.p2pTool;
                LogUtil.INSTANCE.e("connect failed: " + i);
                tool.mConnectionStatus = 0;
                tool.mP2pInfo = null;
                return;
            }
            case 1: {
                P2pTool tool = this.p2pTool;
                LogUtil.INSTANCE.e("connect failed: " + i);
                tool.mConnectionStatus = 0;
                tool.mP2pInfo = null;
                return;
            }
            case 2: {
                P2pTool tool = this.p2pTool;
                LogUtil.INSTANCE.i("createGroup onFailure");
                P2pActionListener listener = tool.mP2pActionListener;
                if (listener != null) {
                    listener.onCreateGroupFail();
                    return;
                }
                return;
            }
            // A failed disconnect only logs. The status and mP2pInfo keep their values and no
            // listener is told.
            case 3:
                LogUtil.INSTANCE.e("disconnect P2P onFailure:" + i);
                return;
            case 4: {
                P2pTool tool = this.p2pTool;
                LogUtil.INSTANCE.i("removeGroup onFailure");
                // When id 4's removeGroup fails, the chained reconnect never starts, so the tool
                // is reset and the listener receives onConnectFailed instead.
                tool.mConnectionStatus = 0;
                tool.mP2pInfo = null;
                P2pActionListener listener = tool.mP2pActionListener;
                if (listener != null) {
                    listener.onConnectFailed();
                    return;
                }
                return;
            }
            case 5: {
                P2pTool tool = this.p2pTool;
                LogUtil.INSTANCE.e("removeGroup onFailure:" + i);
                P2pActionListener listener = tool.mP2pActionListener;
                if (listener != null) {
                    listener.onGroupRemoveFailed(i);
                    return;
                }
                return;
            }
            default: {
                P2pTool tool = this.p2pTool;
                P2pActionListener listener = tool.mP2pActionListener;
                if (listener != null) {
                    listener.onDiscoverPeersFail(i);
                    return;
                }
                return;
            }
        }
    }

    /**
     * The tool is held by reference and mutated by every branch; i becomes classId.
     */
    public P2pToolActionListener(P2pTool p2pTool, int i) {
        this.classId = i;
        this.p2pTool = p2pTool;
    }
}
