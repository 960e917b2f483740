package account.network;

import oneid.OneIdUtils;
import tech.belraria.lib.net.BaseModeApp;

/**
 * Full addresses of the account server's API: the host of the server mode (test for modes 1 and
 * 2, pre-release for 3, production otherwise, each resolved through the domain mapping) plus the
 * path.
 */
public final class RouteBuilder {
    private RouteBuilder() {
    }

    public static String host() {
        int mode = BaseModeApp.MODE;
        String domain = mode != 1 && mode != 2
                ? mode == 3 ? "https://pre-api.account.example" : "https://api.account.example"
                : "https://test-api.account.example";
        return OneIdUtils.getDomain(domain, true);
    }

    public static String buildUrl(String path) {
        return host() + path;
    }
}
