// Stand-in for Tencent VAP's ScaleType (com.tencent:vap, not served by any Maven registry).
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
