/*
 * Connects a capture stream to an EglCore render thread and acts as that thread's Renderer. On the
 * first render pass, onFrameReady hooks a frame listener to the FrameRenderer and hands the
 * renderer's input Surface to the EncoderCallback. After that, each SurfaceTexture frame requests
 * a render unless the controller is paused. drawFrame draws into the core's window surface, saves
 * a screenshot if one is pending and mirrors the texture into an attached view. Callers construct
 * it, call startCore and finish with release, which stops the thread before freeing the renderers.
 */
package com.hpplay.component.screencapture.egl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.hpplay.component.common.screencupture.IScreenCaptureCallbackListener;
import com.hpplay.component.common.utils.CLog;
import com.hpplay.component.screencapture.view.SecondMirrorView;

import java.io.File;

public class MirrorEglController implements Renderer {
    private static final String TAG = "MirrorEglController";
    private SecondMirrorView mirrorView;
    private final EglCore eglCore;
    private final FrameRenderer frameRenderer;
    private EncoderCallback callback;
    private boolean screenshotPending;
    private String screenshotPath;
    private int screenshotScale;
    private int width;
    private int height;
    private boolean paused;
    private int frameRate;
    private IScreenCaptureCallbackListener screenshotListener;

    private String savePath;

    /**
     * Gets this controller, and reads eglCore and paused through the static accessors below.
     */
    SurfaceTexture.OnFrameAvailableListener frameListener = new FrameListener(this);

    /**
     * Sets up the core in RENDER_MODE_WHEN_DIRTY, so frames are drawn only on requests from the
     * frame listener, from screenshots or from unpausing. Nothing runs until startCore.
     */
    public MirrorEglController(int width, int height, int surfaceId, boolean flipHorizontal, Surface surface, EncoderCallback callback) {
        this.width = width;
        this.height = height;
        this.callback = callback;
        CLog.i(TAG, "frame rate == > " + frameRate);
        frameRenderer = new FrameRenderer(width, height, surfaceId);
        frameRenderer.setFlip(flipHorizontal);
        eglCore = new EglCore();
        eglCore.setSurface(surface);
        eglCore.setRenderer(this);
        eglCore.setCallback(callback);
        eglCore.setRenderMode(EglCore.RENDER_MODE_WHEN_DIRTY);
        eglCore.setFrameRate(frameRate);
    }

    /**
     * Static accessors used by FrameListener.
     */
    public static EglCore eglCoreOf(MirrorEglController controller) {
        return controller.eglCore;
    }

    public static boolean pausedOf(MirrorEglController controller) {
        return controller.paused;
    }

    @Override
    public void start() {
        if (frameRenderer != null) {
            frameRenderer.start();
        }
    }

    /**
     * Runs on the render thread with the window surface current. The screenshot reads back what
     * frameRenderer just drew, at the controller's width and height, before the mirror view
     * renders. Exceptions are only logged, so a failed frame does not end the render loop.
     */
    @Override
    public void drawFrame() {
        try {
            if (frameRenderer == null) {
                return;
            }
            frameRenderer.drawFrame();
            if (screenshotPending) {
                // Cleared before saving, so one request produces one save attempt even if saving
                // fails.
                screenshotPending = false;
                if (screenshotListener != null) {
                    screenshotListener.onScreenshot(GlUtil.saveFrame(new File(screenshotPath), screenshotScale, width, height));
                }
            }
            if (mirrorView != null) {
                mirrorView.setTextureId(frameRenderer.getTextureId());
                mirrorView.setTexMatrix(frameRenderer.getTexMatrix());
                mirrorView.render();
                // Once the view reports finished, the texture is detached and the view dropped, so
                // later frames skip mirroring.
                if (mirrorView.isFinished()) {
                    frameRenderer.detach();
                    mirrorView = null;
                }
            }

        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    public void stop() {
        if (frameRenderer != null) {
            frameRenderer.stop();

        }
    }

    public boolean isRunning() {
        if (frameRenderer != null) {
            return frameRenderer.isRunning();
        }
        return false;
    }

    public int getFrameRate() {
        return frameRate;
    }

    /**
     * Reflects setPaused only. pause and resume act on the FrameRenderer and do not change this
     * flag.
     */
    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        if (frameRenderer != null) {
            frameRenderer.pause();
        }
    }

    public void resume() {
        if (frameRenderer != null) {
            frameRenderer.resume();
        }
    }

    public void release() {
        // eglCore.release asks the render thread to quit and waits for it to end, so the mirror
        // view and renderer below are freed only after the last frame is drawn.
        if (eglCore != null) {
            eglCore.release();
        }
        if (mirrorView != null) {
            mirrorView.clear();
        }
        if (frameRenderer != null) {
            frameRenderer.release();
        }
        screenshotListener = null;
        callback = null;
        width = 0;
        height = 0;
    }

    public void drawBitmap(Bitmap bitmap, Rect src, float left, float top, int flags) {
        if (frameRenderer != null) {
            frameRenderer.drawBitmap(bitmap, src, left, top, flags);
        }
    }

    /**
     * Called once by the render thread on its first pass, before the window surface exists. The
     * frame listener is set before the Surface is handed to the callback.
     */
    @Override
    public void onFrameReady() {
        frameRenderer.setFrameListener(frameListener);
        frameRenderer.updateFrame();
        if (callback != null) {
            callback.onSurfaceReady(frameRenderer.getSurface());
        }
    }

    /**
     * Needs the core's EGL context, so it must be called after startCore, once the render thread
     * has created EGL. Called earlier, getContext throws or returns null, and any exception is
     * only logged.
     */
    public void attachMirrorView(SecondMirrorView mirrorView) {
        try {
            this.mirrorView = mirrorView;
            if (mirrorView != null) {
                mirrorView.init(eglCore.getContext(), width, height);
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void startCore() {
        if (eglCore != null) {
            eglCore.start();
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (frameRenderer != null) {
            frameRenderer.onSurfaceChanged(width, height);
        }
    }

    public void setWatermarkText(String text) {
        if (frameRenderer != null) {
            frameRenderer.setWatermarkText(text);
        }
    }

    public void setOverlay(Bitmap bitmap) {
        if (frameRenderer != null) {
            frameRenderer.setOverlay(bitmap);
        }
    }

    /**
     * Also updates the pacing of a render thread that is already running.
     */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        if (eglCore != null) {
            eglCore.setFrameRate(frameRate);
        }
    }

    /**
     * Path, scale and listener are stored before the pending flag is raised, so the render thread
     * reads them only after they are set. Scale 1 saves full size.
     */
    public void requestScreenshot(String path, int scale, IScreenCaptureCallbackListener listener) {
        screenshotPath = path;
        screenshotScale = scale;
        screenshotListener = listener;
        screenshotPending = true;
        if (eglCore != null) {
            eglCore.requestRender();
        }
    }

    /**
     * Synchronized only against other setPaused calls, since FrameListener reads the flag without
     * the lock. Unpausing requests a render so that drawing restarts without waiting for a new
     * frame.
     */
    public synchronized void setPaused(boolean pause) {
        CLog.i(TAG, "pauseEncoder ---- > " + pause);
        paused = pause;
        if (!pause) {
            if (eglCore != null) {
                eglCore.requestRender();
            }
        }
    }

    public interface EncoderCallback {

        void onSurfaceReady(Surface surface);

        void onFinished();
    }
}
