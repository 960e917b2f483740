// Stand-in for the HPPlay component SDK's screen-cast session: the display manager its display
// listener looks displays up in, and an encoder reset that only counts the resets.
package com.hpplay.component.screencapture;

import android.content.Context;
import android.hardware.display.DisplayManager;

public class ScreenCast {
    public final DisplayManager displayManager;
    public int resetEncoderCount;
    public int encoderResets;

    public ScreenCast(Context context) {
        this.displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    /** Restarts the encoder after a failed display: here only recorded. */
    public void resetEncoder() {
        encoderResets++;
    }
}
