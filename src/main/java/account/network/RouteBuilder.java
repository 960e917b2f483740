package account.network;

import net.jalvovia.ApiClient;

/**
 * Full addresses of the account server's API: the account domain of the current server mode (as
 * the SDK's ApiClient resolves it) plus the path.
 */
public final class RouteBuilder {
    private RouteBuilder() {
    }

    public static String buildUrl(String path) {
        return ApiClient.getLazyInstance().getAccountDomain() + path;
    }
}
