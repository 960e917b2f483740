// Stand-in for the HPPlay component SDK's second mirror view: it keeps the shared EGL context, the
// texture and matrix of each frame and counts renders; it shows nothing itself.
package com.hpplay.component.screencapture.view;

import android.opengl.EGLContext;

public class SecondMirrorView {
    private EGLContext sharedContext;
    private int width;
    private int height;
    private int textureId;
    private float[] texMatrix;
    private boolean finished;
    public int renderedFrames;

    public void init(EGLContext sharedContext, int width, int height) {
        this.sharedContext = sharedContext;
        this.width = width;
        this.height = height;
        this.finished = false;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setTexMatrix(float[] texMatrix) {
        this.texMatrix = texMatrix;
    }

    public void render() {
        if (!finished && sharedContext != null) {
            renderedFrames++;
        }
    }

    /** True once the view is done with the frames, after finish() or clear(). */
    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }

    public void clear() {
        finished = true;
        sharedContext = null;
        texMatrix = null;
    }
}
