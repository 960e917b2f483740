/*
 * Listener for an animation view that logs playback events and, on a failure, starts looping a
 * bundled asset video in the same view instead. The fallbackStarted flag blocks a second fallback
 * until a playback completes, which clears the flag.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.content.res.AssetManager;

import com.syretro.nebula.devices.tws.util.LogUtil;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;

public final class VapAnimListener implements IAnimListener {
    public final AnimView animView;
    /**
     * Set when the fallback starts and cleared on completion; it is volatile so that a write made
     * in one callback thread is seen by the next callback.
     */
    private volatile boolean fallbackStarted;

    public VapAnimListener(AnimView animView) {
        this.animView = animView;
    }

    @Override
    public final boolean onVideoConfigReady(AnimConfig config) {
        return true;
    }

    @Override
    public final void onVideoStart() {
        LogUtil.INSTANCE.i("preLoadVapAnim onVideoStart");
    }

    @Override
    public final void onVideoRender(int frameIndex, AnimConfig config) {
    }

    @Override
    public final void onVideoComplete() {
        LogUtil.INSTANCE.i("preLoadVapAnim onVideoComplete");
        fallbackStarted = false;
    }

    @Override
    public final void onVideoDestroy() {
        LogUtil.INSTANCE.i("preLoadVapAnim onVideoDestroy");
    }

    @Override
    public final void onFailed(int errorType, String errorMsg) {
        LogUtil.INSTANCE.i("preLoadVapAnim onFailed errorType:" + errorType + " , errorMsg:" + errorMsg);
        // If the fallback video itself fails, this return stops it from being started again on
        // every failure.
        if (fallbackStarted) {
            return;
        }
        fallbackStarted = true;
        AssetManager assets = animView.getContext().getAssets();
        animView.startPlayLoop(assets, "tws_default_vap_gesture.mp4", true);
    }
}
