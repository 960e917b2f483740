/*
 * Forwards SurfaceTexture frame-available events to the controller's EglCore as render requests,
 * and drops them while the controller is paused.
 */
package com.hpplay.component.screencapture.egl;

import android.graphics.SurfaceTexture;

class FrameListener implements SurfaceTexture.OnFrameAvailableListener {

    final MirrorEglController controller;

    public FrameListener(MirrorEglController controller) {
        this.controller = controller;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        if (MirrorEglController.eglCoreOf(controller) != null && !MirrorEglController.pausedOf(controller)) {
            MirrorEglController.eglCoreOf(controller).requestRender();
        }
    }

}
