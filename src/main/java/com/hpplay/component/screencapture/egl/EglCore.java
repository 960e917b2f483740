/*
 * Runs a dedicated render thread that owns an EGL context and draws a Renderer into a window
 * Surface, either on request or on a timer. Callers set the surface, the optional shared context,
 * the renderer, the callback, the mode and the frame rate, then call start. The thread creates EGL
 * with a 1x1 pbuffer. On its first pass it calls the renderer's onFrameReady, creates the window
 * surface and reports that surface's size through onSurfaceChanged. Each later pass waits for a
 * requestRender signal or sleeps, then paces, draws and swaps a frame. release asks the loop to
 * stop, and the thread frees EGL itself before calling onFinished.
 */
package com.hpplay.component.screencapture.egl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import com.hpplay.component.common.utils.CLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(21)
public class EglCore {
    /**
     * In this mode the loop blocks until requestRender. In the continuous mode it sleeps
     * 1000/frameRate ms between passes.
     */
    public static final int RENDER_MODE_WHEN_DIRTY = 0;
    public static final int RENDER_MODE_CONTINUOUSLY = 1;
    private static final String TAG = "MirrorEglCore";
    /**
     * Handed to the EglHelper when the thread starts, so that the new context can share with it.
     * It stays null unless setSurfaceWithContext was called.
     */
    protected EGLContext sharedContext;
    /**
     * Created anew by each start and cleared by release.
     */
    protected RenderThread renderThread;
    protected Renderer renderer;
    protected MirrorEglController.EncoderCallback callback;
    private Surface surface;
    /**
     * Read by the render thread on every pass through getRenderMode, so a change takes effect at
     * the next wait.
     */
    private int renderMode = RENDER_MODE_CONTINUOUSLY;
    /**
     * The render thread divides 1000 by this value to get its sleep and pacing intervals.
     */
    private int frameRate = 30;

    /**
     * Returns null until the render thread has created its EglHelper, and throws if start has not
     * been called yet.
     */
    public EGLContext getContext() {
        return renderThread.getEglContext();
    }

    /**
     * Stops the thread first and then drops every reference, so a later start builds a fresh
     * thread.
     */
    public void release() {
        if (renderThread != null) {
            renderThread.quit();
            // Waits for the loop to end and free EGL on its own thread, so the caller frees the
            // renderer only after its last frame. From the render thread itself (onFinished) it
            // cannot wait.
            if (renderThread != Thread.currentThread()) {
                try {
                    renderThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        sharedContext = null;
        renderThread = null;
        renderer = null;
        callback = null;
    }

    /**
     * On a running thread the pacing interval is recomputed at once; before start, the thread
     * constructor reads the value.
     */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        if (renderThread != null) {
            renderThread.refreshFrameInterval();
        }
    }

    /**
     * Requires setRenderer first. The loop reads the mode on its next pass.
     */
    public void setRenderMode(int mode) {
        if (renderer == null) {
            throw new RuntimeException("must set render before");
        }
        renderMode = mode;
    }

    public void makeCurrent() {
        if (renderThread != null) {
            renderThread.makeCurrent();
        }
    }

    /**
     * Only stored here. The render thread reads it once, when it creates the window surface on its
     * first pass, so it must be set before start.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Does nothing before start.
     */
    public void requestRender() {
        if (renderThread != null) {
            renderThread.requestRender();
        }
    }

    /**
     * Marks first-pass setup as pending before the thread runs, so the loop calls onFrameReady and
     * creates the window surface. The thread holds this core only through a weak reference.
     */
    public void start() {
        renderThread = new RenderThread(new WeakReference<>(this));
        renderThread.setCallback(callback);
        RenderThread.setStartDrawPending(renderThread, true);
        renderThread.start();
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Both values are read on the render thread: the context when EGL is created, and the surface
     * on the first pass.
     */
    public void setSurfaceWithContext(Surface surface, EGLContext context) {
        this.surface = surface;
        sharedContext = context;
    }

    /**
     * Copied to the thread in start, so a later call does not reach a thread that is already
     * running.
     */
    public void setCallback(MirrorEglController.EncoderCallback callback) {
        this.callback = callback;
    }

    /**
     * Owns the EglHelper, the surfaces and the pacing state. Its public methods let other threads
     * signal it, while run does all drawing.
     */
    public static class RenderThread extends Thread {

        /**
         * Set by requestRender and cleared after the loop wakes, so a request that arrives during
         * a draw triggers one more pass.
         */
        private final AtomicBoolean frameReady = new AtomicBoolean();
        private final Object lock = new Object();
        /**
         * Used only for the timed wait in waitForFrame. Nothing in this class notifies it, so that
         * wait always runs its full time.
         */
        private final Object frameLock = new Object();
        private WeakReference<EglCore> coreRef;
        /**
         * Checked at the top of each pass. quit also wakes a loop that is blocked on lock.
         */
        private boolean quitRequested = false;
        /**
         * Set by start and cleared once a renderer exists and the window surface has been made.
         */
        private boolean startDrawPending = false;
        /**
         * Set in run so that onSurfaceChanged fires once, on the first pass that has a renderer.
         */
        private boolean changeDrawPending = false;
        /**
         * False only for the first pass, which skips the wait and draws the renderer twice.
         */
        private boolean firstFrameDrawn = false;
        private EglHelper eglHelper = null;
        @SuppressLint("NewApi")
        private EGLSurface windowSurface = EGL14.EGL_NO_SURFACE, pbufferSurface;
        private MirrorEglController.EncoderCallback callback;
        private int width;
        private int height;
        /**
         * These count frames for the fps log written every three seconds.
         */
        private int frameCount;
        private long lastFpsTime;
        private long lastFrameTime = 0;
        /**
         * The frame interval is split in two parts: for 30 fps it is 33 ms plus 333332 ns.
         */
        private int frameIntervalMs;
        private int frameIntervalNanos;
        /**
         * Used to detect the wall clock moving backward between calls.
         */
        private long lastWaitTime = 0;

        public RenderThread(WeakReference<EglCore> weakReference) {
            super(TAG);
            this.coreRef = weakReference;
            updateFrameInterval();
        }

        public static boolean setStartDrawPending(RenderThread renderThread, boolean startDrawPending) {
            return renderThread.startDrawPending = startDrawPending;
        }

        // Splits the frame interval into whole milliseconds and the remaining nanoseconds.
        private void updateFrameInterval() {
            // Integer division: 1000 / 30 = 33.
            frameIntervalMs = 1000 / EglCore.getFrameRateOf(coreRef.get());
            // The digits after the point of 1000f/rate become the fraction. For 30 fps, 33.333332
            // gives 0.333332, and times 1000000 that is 333332 ns. For 25 fps, 40.0 gives 0 ns.
            frameIntervalNanos = (int) (Float.valueOf("0." + String.valueOf(1000f / EglCore.getFrameRateOf(coreRef.get())).split("\\.")[1]) * 1000000);
        }

        /**
         * Returns false when at least one interval has passed since lastFrameTime, which means
         * draw now. Otherwise it waits out the rest and returns true, and the caller skips drawing
         * on this pass. Example at 30 fps: after 20 ms elapsed it waits 13 ms plus 333332 ns.
         */
        private boolean waitForFrame() throws InterruptedException {
            synchronized (frameLock) {
                long currentTime = System.currentTimeMillis();
                long elapsed = currentTime - lastFrameTime;
                // The wall clock moved backward since the last call, so timing restarts from now.
                // Elapsed becomes zero and the thread waits a full interval.
                if (currentTime < lastWaitTime) {
                    currentTime = System.currentTimeMillis();
                    lastFrameTime = currentTime;
                    elapsed = currentTime - currentTime;
                }
                lastWaitTime = currentTime;
                if (elapsed >= frameIntervalMs) {
                    return false;
                }
                long waitTime = frameIntervalMs - elapsed;
                frameLock.wait(waitTime, frameIntervalNanos);
                return true;
            }
        }

        private void startDrawOnCreate() {
            // Runs once, and only after a renderer is set. The renderer's onFrameReady runs while
            // only the pbuffer is current, before the window surface is created.
            if (startDrawPending) {
                if (coreRef.get().renderer != null) {
                    CLog.i(TAG, "  start draw onCreate ");
                    startDrawPending = false;
                    coreRef.get().renderer.onFrameReady();
                    createWindowSurface(getSurfaceOf(coreRef.get()));
                }
            }
        }

        /**
         * Calls the renderer's start on every pass of the loop, not only on the first.
         */
        private void notifyFrameDrawn() {
            if (coreRef.get().renderer != null) {
                coreRef.get().renderer.start();
            }
        }


        /**
         * Draws only once both EGL and a renderer exist, and stamps the swap with System.nanoTime.
         * A missing window surface throws, which ends the loop.
         */
        private void drawFrame() throws Exception {
            if (coreRef.get().renderer == null || eglHelper == null) {
                return;
            }
            frameCount++;
            // Frames counted over a 3000 ms window are divided by 3 to give frames per second; for
            // example, 90 frames logs 30.
            if (System.currentTimeMillis() - lastFpsTime >= 3000) {
                lastFpsTime = System.currentTimeMillis();
                CLog.i(TAG, "  ---------- frame fps : " + frameCount / 3);
                frameCount = 0;
            }
            makeCurrent();
            coreRef.get().renderer.drawFrame();
            // On the first pass the frame is drawn twice before the swap.
            if (!firstFrameDrawn) {
                coreRef.get().renderer.drawFrame();
            }
            if (windowSurface != null) {
                eglHelper.setPresentationTime(windowSurface, System.nanoTime());
                eglHelper.swapBuffers(windowSurface);
            } else {
                throw new Exception("  mEglSurface is null !!!");
            }
        }

        public void makeCurrent() {
            // Does nothing until the window surface exists. The viewport covers the size queried
            // from that surface.
            if (windowSurface != null) {
                eglHelper.makeCurrent(windowSurface);
                GLES20.glViewport(0, 0, width, height);
            }
        }

        /**
         * The flag is set before the notify under the lock, so a loop that checks the flag inside
         * the lock cannot miss the request.
         */
        public void requestRender() {
            try {
                frameReady.set(true);
                if (lock != null) {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            } catch (Exception e) {
                CLog.w(TAG, e);
            }
        }

        /**
         * Wakes a loop blocked in RENDER_MODE_WHEN_DIRTY so that it sees the flag. A timed wait or
         * a sleep still runs out first.
         */
        public void quit() {
            quitRequested = true;
            requestRender();
        }

        /**
         * Only the first call frees anything. It also drops the core reference, so no core access
         * may follow it on this thread.
         */
        public void releaseEgl() {
            CLog.i(TAG, "egl core release");
            if (eglHelper != null) {
                eglHelper.release(windowSurface, pbufferSurface);
                eglHelper = null;
                coreRef = null;
            }
        }

        public EGLContext getEglContext() {
            if (eglHelper != null) {
                return eglHelper.getContext();
            }
            return null;
        }

        @Override
        public void run() {
            super.run();
            firstFrameDrawn = false;
            changeDrawPending = true;
            // EGL is created here, on the render thread, with the core's shared context. A 1x1
            // pbuffer is made current so that GL calls work before the window surface exists.
            eglHelper = new EglHelper(coreRef.get().sharedContext, 2);
            pbufferSurface = eglHelper.createPbufferSurface(1, 1);
            eglHelper.makeCurrent(pbufferSurface);
            CLog.i(TAG, "egl core start running");
            try {
                while (true) {
                    // Released after the loop, like every other way out of it.
                    if (quitRequested) {
                        break;
                    }
                    // The first pass does not wait, so setup and the first frame happen at once.
                    if (firstFrameDrawn) {
                        if (EglCore.getRenderMode(coreRef.get()) == EglCore.RENDER_MODE_WHEN_DIRTY) {
                            synchronized (lock) {
                                // The flag is checked under the lock, so a request made before
                                // this point is not lost.
                                if (!frameReady.get()) {
                                    lock.wait();
                                }
                            }
                            frameReady.set(false);
                        } else if (EglCore.getRenderMode(coreRef.get()) == EglCore.RENDER_MODE_CONTINUOUSLY) {
                            // Continuous mode sleeps a whole interval, and waitForFrame then adds
                            // its pacing on top of that.
                            Thread.sleep(1000 / EglCore.getFrameRateOf(coreRef.get()));
                        } else {
                            CLog.i(TAG, "mRenderMode is wrong value");
                            break;
                        }
                    }
                    startDrawOnCreate();
                    notifyChanged(width, height);
                    notifyFrameDrawn();
                    if (!waitForFrame()) {
                        // lastFrameTime is set just before drawing, so pacing is measured from the
                        // start of each draw.
                        lastFrameTime = System.currentTimeMillis();
                        drawFrame();
                    }
                    firstFrameDrawn = true;
                }
            } catch (Exception e) {
                CLog.w(TAG, e);
            }
            releaseEgl();
            // onFinished runs once, after EGL is freed, and then the reference is dropped.
            if (callback != null) {
                callback.onFinished();
                callback = null;
            }
        }


        public void refreshFrameInterval() {
            updateFrameInterval();
        }

        public void setCallback(MirrorEglController.EncoderCallback callback) {
            this.callback = callback;
        }


        /**
         * Must run on this thread after run has created the EglHelper. The width and height
         * queried here feed the viewport and onSurfaceChanged.
         */
        public void createWindowSurface(Object object) {
            if (windowSurface != EGL14.EGL_NO_SURFACE) {
                throw new IllegalStateException("surface already created");
            }
            windowSurface = eglHelper.createWindowSurface(object);
            width = eglHelper.querySurface(windowSurface, EGL14.EGL_WIDTH);
            height = eglHelper.querySurface(windowSurface, EGL14.EGL_HEIGHT);
            CLog.d(TAG, String.format("createWindowSurface:size(%d,%d)", width, height));
        }

        /**
         * Runs after startDrawOnCreate on the same pass, so the size it passes is the one just
         * queried from the window surface.
         */
        private void notifyChanged(int width, int height) {
            if (changeDrawPending) {
                if (coreRef.get().renderer != null) {
                    CLog.i(TAG, "  start draw onChange    " + width + "   " + height);
                    changeDrawPending = false;
                    coreRef.get().renderer.onSurfaceChanged(width, height);
                }
            }
        }

    }

    /**
     * Static accessors the render thread calls through its weak reference. They throw if the core
     * is gone.
     */
    public static int getRenderMode(EglCore eglCore) {
        return eglCore.renderMode;
    }

    public static int getFrameRateOf(EglCore eglCore) {
        return eglCore.frameRate;
    }

    public static Surface getSurfaceOf(EglCore eglCore) {
        return eglCore.surface;
    }
}
