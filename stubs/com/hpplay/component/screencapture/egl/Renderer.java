// Stand-in for the HPPlay component SDK's render callbacks that EglCore's render thread calls.
package com.hpplay.component.screencapture.egl;

public interface Renderer {
    void start();

    void onFrameReady();

    void drawFrame();

    void onSurfaceChanged(int width, int height);
}
