/*
 * A Runnable that destroy posts to the UI thread. It detaches the screen's view from its parent
 * and clears the screen's view reference, logging failures instead of throwing.
 */
package com.hpplay.component.screencapture.a;

import android.view.ViewGroup;

import com.hpplay.component.common.utils.CLog;

class ViewRemover implements Runnable {
    final ExpansionScreen screen;

    public ViewRemover(ExpansionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        try {
            // Assumes the parent is a ViewGroup; a null or non-ViewGroup parent throws, the
            // exception is caught below, and the view field stays set.
            if (ExpansionScreen.getView(screen) != null) {
                CLog.i("ExpansionMirrorScreen", " remove view in Presentation");
                ((ViewGroup) ExpansionScreen.getView(screen).getParent()).removeView(ExpansionScreen.getView(screen));
                ExpansionScreen.setView(screen, null);
            }
        } catch (Exception e) {
            CLog.w("ExpansionMirrorScreen", e);
        }
    }
}
