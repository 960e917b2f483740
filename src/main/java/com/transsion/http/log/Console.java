package com.transsion.http.log;

/**
 * @Description: 公共日志处理
 */
public abstract class Console {
    /**
     * log is bound once when the class loads, so every caller shares the single HttpLog.mInstance.
     */
    public static final HttpLog log;

    // Lazily creates the shared HttpLog instance (double-checked locking)
    static {
        if (HttpLog.mInstance == null) {
            synchronized (HttpLog.class) {
                if (HttpLog.mInstance == null) {
                    HttpLog.mInstance = new HttpLog(0);
                }
            }
        }
        log = HttpLog.mInstance;
    }
}
