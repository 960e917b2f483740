// Stand-in for the GSLB (global server load balancing) SDK's public entry: the callback that
// reports whether the domain table could be set up.
package com.transsion.gslb;

import java.util.Map;

public final class GslbSdk {
    private GslbSdk() {
    }

    /** Told once the domains given to init have a mapping (domain to host), or that it failed. */
    public interface InitListener {
        void onInitSuccess(Map<String, String> uidMap);

        void onInitFail();
    }
}
