// Stand-in for Tencent VAP's AnimView (com.tencent:vap, not served by any Maven registry): a view
// that would decode and draw an alpha MP4. This one has no decoder: it keeps the source and the
// settings, and tells its listener that playback started and, after the loops, completed.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    private IAnimListener animListener;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private boolean autoDismiss = true;
    private int loop = 1;
    private boolean running;
    private Object source;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener listener) {
        animListener = listener;
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setLoop(int playLoop) {
        loop = Math.max(1, playLoop);
    }

    public boolean isRunning() {
        return running;
    }

    public void startPlay(File file) {
        play(file);
    }

    public void startPlay(AssetManager assetManager, String assetsPath) {
        play(assetsPath);
    }

    /** Plays the asset once, or endlessly when loop is true. */
    public void startPlayLoop(AssetManager assetManager, String assetsPath, boolean loop) {
        setLoop(loop ? Integer.MAX_VALUE : 1);
        play(assetsPath);
    }

    /** Plays the file once, or endlessly when loop is true. */
    public void startPlayLoop(File file, boolean loop) {
        setLoop(loop ? Integer.MAX_VALUE : 1);
        play(file);
    }

    public void stopPlay() {
        if (!running) {
            return;
        }
        running = false;
        if (animListener != null) {
            animListener.onVideoComplete();
        }
    }

    private void play(Object src) {
        source = src;
        if (src == null) {
            if (animListener != null) {
                animListener.onFailed(-1, "no source");
            }
            return;
        }
        AnimConfig config = new AnimConfig();
        if (animListener != null && !animListener.onVideoConfigReady(config)) {
            return;
        }
        running = true;
        if (animListener != null) {
            animListener.onVideoStart();
            animListener.onVideoRender(0, config);
        }
        // Without a decoder there are no frames: a finite play ends at once.
        if (loop != Integer.MAX_VALUE) {
            post(this::stopPlay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        if (animListener != null) {
            animListener.onVideoDestroy();
        }
    }
}
