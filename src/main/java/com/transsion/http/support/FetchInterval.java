/*
 * Holds a pair of fetch intervals, a fixed base of 60 and a minimum taken from
 * ConfigFetchHandler's default, tagged with kind 3 when new and kind 4 when copied.
 */
package com.transsion.http.support;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class FetchInterval {
    public int kind;
    public final long baseInterval;
    public long minInterval;

    public FetchInterval() {
        this.kind = 3;
        this.baseInterval = 60L;
        this.minInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;// 43200L
    }

    /**
     * Delegates to the single-argument copy, so the result also carries kind 4. The int argument
     * does not affect the copy.
     */
    public FetchInterval(FetchInterval fetchInterval, int i) {
        this(fetchInterval);
        this.kind = 4;
    }

    public FetchInterval(FetchInterval fetchInterval) {
        this.kind = 4;
        this.baseInterval = fetchInterval.baseInterval;
        this.minInterval = fetchInterval.minInterval;
    }

    /**
     * Only kind 1 prints the pair as base/minimum, for example "60/" followed by the minimum.
     * Every other kind falls back to Object's default.
     */
    @Override
    public final String toString() {
        switch (kind){
            case 1:
                return baseInterval + "/" + minInterval;
            default:
                return super.toString();
        }
    }
}
