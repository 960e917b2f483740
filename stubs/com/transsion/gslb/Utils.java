// Stand-in for the GSLB SDK's helpers: its logger and the host part of a url.
package com.transsion.gslb;

import android.net.Uri;

import com.transsion.core.log.ObjectLogUtils;

public final class Utils {
    public static final ObjectLogUtils LOG;

    static {
        ObjectLogUtils.Builder builder = new ObjectLogUtils.Builder(1);
        builder.setGlobalTag("GslbSdk");
        builder.sLogHeadSwitch = false;
        builder.sLogBorderSwitch = false;
        LOG = new ObjectLogUtils(builder);
    }

    private Utils() {
    }

    /** The host of url ("https://a.b/c" gives "a.b"); a bare host is returned as it is. */
    public static String getDomain(String url) {
        if (url == null) {
            return null;
        }
        String host = Uri.parse(url.contains("://") ? url : "https://" + url).getHost();
        return host == null ? url : host;
    }
}
