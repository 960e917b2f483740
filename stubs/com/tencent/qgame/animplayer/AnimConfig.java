// Stand-in for Tencent VAP's AnimConfig (com.tencent:vap, not served by any Maven registry):
// the size and frame data of the video being played, as handed to IAnimListener.
package com.tencent.qgame.animplayer;

public class AnimConfig {
    public int width;
    public int height;
    public int fps = 30;
    public int totalFrames;

    @Override
    public String toString() {
        return "AnimConfig(width=" + width + ", height=" + height + ", fps=" + fps
                + ", totalFrames=" + totalFrames + ")";
    }
}
