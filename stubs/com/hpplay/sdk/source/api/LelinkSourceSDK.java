// Stand-in for the Lelink (HPPlay) casting SDK's entry point. There is no receiver protocol here: binding
// always succeeds, a browse finds the receivers added with addService and the TV that the setting
// nebula.tv.receiver names (tvdevice.TvReceiver, on this machine), and reports them again every second
// until stopBrowse, as a discovery on a network answers again; play
// commands only move a local playback state and report it to the listeners, as a TV would.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final List<LelinkServiceInfo> services = new ArrayList<>();
    private Context context;
    private String appId;
    private String appSecret;
    private IBindSdkListener bindSdkListener;
    private IBrowseListener browseListener;
    private ILelinkPlayerListener playListener;
    private IConnectListener connectListener;
    private LelinkPlayerInfo playing;
    private boolean browsing;
    /** Counts the browses started and stopped: a browse repeats while it is the last. */
    private volatile int browses;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        return this;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        this.bindSdkListener = listener;
        return this;
    }

    public LelinkSourceSDK setPlayListener(ILelinkPlayerListener listener) {
        this.playListener = listener;
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        this.connectListener = listener;
        return this;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        this.browseListener = listener;
    }

    public void bindSdk() {
        if (bindSdkListener != null) {
            bindSdkListener.onBindCallback(context != null && appId != null && appSecret != null);
        }
    }

    /** A receiver the next browse reports. */
    public void addService(LelinkServiceInfo info) {
        services.add(info);
    }

    public void startBrowse() {
        browsing = true;
        browse(++browses);
    }

    private void browse(int run) {
        if (run != browses) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> browse(run), 1000);
        if (browseListener != null) {
            List<LelinkServiceInfo> found = new ArrayList<>(services);
            // The TV on this machine (tvdevice.TvReceiver) stands on the LAN: "name|address|port|mac".
            String tv = System.getProperty("nebula.tv.receiver");
            if (tv != null) {
                String[] parts = tv.split("\\|");
                found.add(new LelinkServiceInfo(parts[0], parts[1], Integer.parseInt(parts[2]), parts[3]));
            }
            browseListener.onBrowse(1, found);
        }
    }

    public void stopBrowse() {
        browses++;
        if (browsing) {
            browsing = false;
            if (browseListener != null) {
                browseListener.onBrowse(2, new ArrayList<>());
            }
        }
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
        playing = info;
        if (connectListener != null && info.getLelinkServiceInfo() != null) {
            connectListener.onConnect(info.getLelinkServiceInfo(), 1);
        }
        if (playListener != null) {
            playListener.onLoading();
            playListener.onStart();
        }
    }

    public void pause() {
        if (playing != null && playListener != null) {
            playListener.onPause();
        }
    }

    public void resume() {
        if (playing != null && playListener != null) {
            playListener.onStart();
        }
    }

    public void seekTo(int position) {
        if (playing != null && playListener != null) {
            playListener.onSeekComplete(position);
        }
    }

    public void stopPlay() {
        if (playing != null) {
            playing = null;
            if (playListener != null) {
                playListener.onStop();
            }
        }
    }
}
