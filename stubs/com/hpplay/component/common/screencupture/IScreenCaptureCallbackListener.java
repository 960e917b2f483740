// Stand-in for the HPPlay component SDK's screenshot callback: receives GlUtil.saveFrame's result code.
package com.hpplay.component.common.screencupture;

public interface IScreenCaptureCallbackListener {
    void onScreenshot(int result);
}
