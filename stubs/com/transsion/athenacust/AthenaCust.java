// Stand-in for the Athena SDK's custom-event builder (com.transsion.athenacust.AthenaCust, not
// served by any registry): one named event for one app id (tid), whose fields are collected by
// trackCommon and handed to AthenaAnalytics.onEvent by submit.
package com.transsion.athenacust;

import android.os.Bundle;

import com.transsion.ga.AthenaAnalytics;

public class AthenaCust {
    private final String eventName;
    private final int tid;
    private final Bundle data = new Bundle();

    public AthenaCust(String eventName, int tid) {
        this.eventName = eventName;
        this.tid = tid;
    }

    /** Adds the bundle's fields to the event; a null bundle adds nothing. */
    public AthenaCust trackCommon(Bundle bundle) {
        if (bundle != null) {
            data.putAll(bundle);
        }
        return this;
    }

    /** Sends the event with the fields collected so far. */
    public void submit() {
        AthenaAnalytics.onEvent(eventName, tid, new Bundle(data));
    }
}
