// Stand-in for the Lelink (HPPlay) casting SDK's connection callback.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo info, int code);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
