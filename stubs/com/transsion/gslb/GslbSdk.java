// Stand-in for the GSLB (global server load balancing) SDK's public entry: init with the domains the
// app will use, then getDomain to map a url's domain to its serving host. The Worker stand-in
// answers init with each domain mapped to itself, so getDomain gives the url back unchanged.
package com.transsion.gslb;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public final class GslbSdk {
    private static volatile Worker worker;

    private GslbSdk() {
    }

    /** Told once the domains given to init have a mapping (domain to host), or that it failed. */
    public interface InitListener {
        void onInitSuccess(Map<String, String> uidMap);

        void onInitFail();
    }

    /** Starts the shared worker once and asks it (message 101) to set up the given domains. */
    public static void init(Context context, String[] domains, InitListener listener) {
        if (worker == null) {
            synchronized (Worker.class) {
                if (Worker.sWorker == null) {
                    Worker.sWorker = new Worker();
                }
            }
            worker = Worker.sWorker;
        }
        if (domains == null || domains.length == 0) {
            Log.e("GslbSdk", "Init with invalid domains");
            return;
        }
        ListenerBean bean = new ListenerBean();
        bean.domains = domains;
        bean.initListener = listener;
        worker.init();
        Message message = worker.mHandler.obtainMessage(101);
        message.obj = bean;
        worker.mHandler.sendMessage(message);
    }

    /**
     * url with its domain replaced by the mapped host. Unchanged when the SDK is not initialised or
     * url is empty; for a domain with no mapping yet, url or null as returnOriginalIfNotSet says.
     */
    public static String getDomain(String url, boolean returnOriginalIfNotSet) {
        if (worker == null || TextUtils.isEmpty(url)) {
            return url;
        }
        String domain = Utils.getDomain(url);
        String host = DomainManager.getInstance().domainMap.get(domain);
        if (host != null && !host.equals("blank")) {
            return url.replace(domain, host);
        }
        return returnOriginalIfNotSet ? url : null;
    }
}
