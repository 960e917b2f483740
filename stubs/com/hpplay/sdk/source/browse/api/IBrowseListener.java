// Stand-in for the Lelink (HPPlay) casting SDK's browse callback: receives the result code and the
// TVs found on the LAN.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
