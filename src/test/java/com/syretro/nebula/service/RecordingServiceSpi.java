package com.syretro.nebula.service;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.syretro.nebula.librarybase.interfaces.app.ISybeNexServiceSpi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A service lifecycle listener registered for tests (src/test/resources/META-INF/services): records what it hears. */
public class RecordingServiceSpi implements ISybeNexServiceSpi {
    static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate(Context context, LifecycleCoroutineScope scope) {
        EVENTS.add("create");
    }

    @Override
    public void onStartCommand(Context context, LifecycleCoroutineScope scope, Intent intent, int flags, int startId) {
        EVENTS.add("start:" + (intent == null ? null : intent.getAction()));
    }

    @Override
    public void onDestroy() {
        EVENTS.add("destroy");
    }
}
