package com.transsion.xuanniao.account.comm.mvpbase;

import java.io.Serializable;

/**
 * The account server's error body: a numeric code, its message and, for rate limits, when the
 * limit ends.
 */
public class BaseData implements Serializable {
    public int code;
    public String message;
    public ErrorExtend errorExtend;

    public static class ErrorExtend implements Serializable {
        public Long endTime;
        /** The next attempt must carry an image captcha. */
        public boolean needCaptcha;

        public final Long getEndTime() {
            return this.endTime;
        }
    }
}
