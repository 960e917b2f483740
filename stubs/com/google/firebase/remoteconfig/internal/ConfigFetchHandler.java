// Stand-in for Firebase Remote Config's fetch handler (not served): its default minimum fetch interval, 12 hours in seconds.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;
}
