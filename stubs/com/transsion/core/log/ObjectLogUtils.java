// Stand-in for the OS core library's instance logger (com.transsion.core.log.ObjectLogUtils):
// a logger configured by a Builder (tag and switches) that writes through android.util.Log.
package com.transsion.core.log;

import android.util.Log;

public class ObjectLogUtils {
    public final Builder builder;
    /** How many stack frames above the log call the caller sits; used for the log head. */
    public int invokeLayer;

    public ObjectLogUtils(Builder builder) {
        this.builder = builder;
    }

    public void d(String msg) {
        log(Log.DEBUG, builder.sGlobalTag, msg);
    }

    public void i(String msg) {
        log(Log.INFO, builder.sGlobalTag, msg);
    }

    public void e(String msg) {
        log(Log.ERROR, builder.sGlobalTag, msg);
    }

    public void w(String msg) {
        log(Log.WARN, builder.sGlobalTag, msg);
    }

    /** Writes each of the objects with the android.util.Log priority given. */
    public void log(int priority, String tag, Object... contents) {
        if (!builder.sLogSwitch) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (builder.sLogHeadSwitch) {
            sb.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        if (contents != null) {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(contents[i]);
            }
        }
        String t = (tag == null || builder.sTagIsSpace) ? "" : tag;
        Log.println(priority, t, sb.toString());
    }

    /** Configuration of one logger. */
    public static class Builder {
        public String sGlobalTag = "";
        public boolean sTagIsSpace = true;
        public boolean sLogSwitch = true;
        public boolean sLogHeadSwitch = true;
        public boolean sLogBorderSwitch = true;
        /** The kind of logger asked for (0 app logger, 1 library logger); kept only for reference. */
        public final int type;

        public Builder(int type) {
            this.type = type;
        }

        public Builder setGlobalTag(String tag) {
            boolean blank = tag == null || tag.trim().isEmpty();
            sGlobalTag = blank ? "" : tag;
            sTagIsSpace = blank;
            return this;
        }
    }
}
