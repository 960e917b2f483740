// Stand-in for the GSLB SDK's background worker: a handler thread that takes message 101
// (a ListenerBean). For a domain list it fills the domain table, each domain mapped to itself
// since there is no GSLB server here, and reports success to the init listener.
package com.transsion.gslb;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public final class Worker {
    public static volatile Worker sWorker;

    public Handler mHandler;
    private HandlerThread mThread;

    /** Starts the worker thread on first use; later calls do nothing. */
    public synchronized void init() {
        if (mHandler != null) {
            return;
        }
        mThread = new HandlerThread("GslbWorker");
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 101 && msg.obj instanceof ListenerBean) {
                    handleRequest((ListenerBean) msg.obj);
                }
            }
        };
    }

    private void handleRequest(ListenerBean bean) {
        if (bean.domains == null) {
            return;
        }
        DomainManager manager = DomainManager.getInstance();
        Map<String, String> result = new HashMap<>();
        for (String domain : bean.domains) {
            if (domain == null || domain.isEmpty()) {
                continue;
            }
            String key = Utils.getDomain(domain);
            String value = manager.domainMap.get(key);
            if (value == null || "blank".equals(value)) {
                value = key;
                manager.domainMap.put(key, value);
            }
            result.put(key, value);
        }
        if (bean.initListener != null) {
            if (result.isEmpty()) {
                bean.initListener.onInitFail();
            } else {
                bean.initListener.onInitSuccess(result);
            }
        }
    }
}
