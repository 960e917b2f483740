// Stand-in for the GSLB SDK's domain table: domain to serving host ("blank" while a listed domain
// has no host yet). With no GSLB server here, each domain maps to itself.
package com.transsion.gslb;

import java.util.concurrent.ConcurrentHashMap;

public final class DomainManager {
    private static final DomainManager INSTANCE = new DomainManager();

    public final ConcurrentHashMap<String, String> domainMap = new ConcurrentHashMap<>();

    private DomainManager() {
    }

    public static DomainManager getInstance() {
        return INSTANCE;
    }

    /** Refreshes the table from the server when it is stale; nothing to refresh here. */
    public void checkSync() {
    }
}
