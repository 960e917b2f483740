// Stand-in for the HPPlay component SDK's frame renderer: it owns the external texture and the
// SurfaceTexture/Surface that the captured screen is drawn into, latches each new frame and its
// transform matrix, and clears the output; there is no shader, watermark or overlay drawing.
package com.hpplay.component.screencapture.egl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * start(), on the GL thread, makes an external texture with the SurfaceTexture and Surface that
 * feed it; each drawFrame, unless stopped or paused, latches the newest frame and clears the
 * viewport to black, and release frees all three. getTexMatrix hands out the array that each latch
 * overwrites; with flip set, its x is mirrored so s becomes 1 − s, 0.25 giving 0.75.
 */
class FrameRenderer {
    private int width;
    private int height;
    private final int surfaceId;
    private final float[] texMatrix = new float[16];
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private SurfaceTexture.OnFrameAvailableListener frameListener;
    private boolean flip;
    private boolean running;
    private boolean paused;
    private String watermarkText;
    private Bitmap overlay;

    FrameRenderer(int width, int height, int surfaceId) {
        this.width = width;
        this.height = height;
        this.surfaceId = surfaceId;
        android.opengl.Matrix.setIdentityM(texMatrix, 0);
    }

    void setFlip(boolean flip) {
        this.flip = flip;
    }

    /** Called on the GL thread: creates the texture and the input surface. */
    void start() {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        textureId = tex[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setDefaultBufferSize(width, height);
        if (frameListener != null) {
            surfaceTexture.setOnFrameAvailableListener(frameListener);
        }
        surface = new Surface(surfaceTexture);
        running = true;
    }

    void setFrameListener(SurfaceTexture.OnFrameAvailableListener listener) {
        frameListener = listener;
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(listener);
        }
    }

    /** Latches the newest frame into the texture. */
    void updateFrame() {
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
            if (flip) {
                android.opengl.Matrix.scaleM(texMatrix, 0, -1f, 1f, 1f);
                android.opengl.Matrix.translateM(texMatrix, 0, -1f, 0f, 0f);
            }
        }
    }

    void drawFrame() {
        if (!running || paused) {
            return;
        }
        updateFrame();
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    Surface getSurface() {
        return surface;
    }

    int getTextureId() {
        return textureId;
    }

    float[] getTexMatrix() {
        return texMatrix;
    }

    void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void drawBitmap(Bitmap bitmap, Rect src, float left, float top, int flags) {
        overlay = bitmap;
    }

    void setWatermarkText(String text) {
        watermarkText = text;
    }

    void setOverlay(Bitmap bitmap) {
        overlay = bitmap;
    }

    boolean isRunning() {
        return running;
    }

    void pause() {
        paused = true;
    }

    void resume() {
        paused = false;
    }

    /** Detaches the texture from this GL context, so another context can attach it. */
    void detach() {
        if (surfaceTexture != null) {
            surfaceTexture.detachFromGLContext();
        }
    }

    void stop() {
        running = false;
    }

    void release() {
        running = false;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }
}
