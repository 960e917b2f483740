package com.transsion.http.impl;

import app.holder.TypedHolder;

import account.webview.HealthHelper;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.widget.TextView;

import com.google.android.datatransport.runtime.AutoValue_TransportContext;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.measurement.internal.zzet;
import com.google.android.gms.measurement.internal.zzkf;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.update.UpdateTask;

import io.grpc.okhttp.internal.StatusLine;

import java.io.File;
import java.io.UnsupportedEncodingException;

import mifi.logging.DisplayUtils;

/**
 * The cases R8 merged into MultiTaskRunnable from library internals: the datatransport uploader
 * (its guard, event store and scheduler are package-private) and the measurement service's
 * wakeful-intent completion (zz* classes), and the UTE watch SDK's firmware download (its Updates
 * and UpdateTask). No code of the app posts them; MultiTaskRunnable keeps the HTTP failure delivery
 * and the typeface setter.
 */
public final class MultiTaskRunnable implements Runnable {

    @Override
    public final void run() {
        int i = this.classId;
        int code = this.code;
        Object extra = this.extra;
        Object target = this.target;
        Object payload = this.payload;
        switch (i) {
            case 2: {
                Uploader uploader = (Uploader) payload;
                TransportContext transportContext = (TransportContext) extra;
                Runnable runnable = (Runnable) target;
                try {
                    SynchronizationGuard synchronizationGuard = uploader.guard;
                    final EventStore eventStore = uploader.eventStore;

                    // Throws at this point if eventStore is null, before the critical section is
                    // built.
                    eventStore.getClass();
                    TypedHolder typedHolder = new TypedHolder(eventStore, 20);
                    ((SQLiteEventStore) synchronizationGuard).runCriticalSection(typedHolder);

                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    // Events are sent only with a connected network; otherwise the StatusLine step
                    // runs inside the store's critical section.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        uploader.logAndUpdateState(transportContext, code);
                    } else {
                        SynchronizationGuard offlineGuard = uploader.guard;
                        StatusLine statusLine = new StatusLine(uploader, transportContext, code);
                        ((SQLiteEventStore) offlineGuard).runCriticalSection(statusLine);
                    }
                } catch (SynchronizationException e) {
                    WorkScheduler workScheduler = uploader.workScheduler;
                    ((JobInfoScheduler) workScheduler).schedule(transportContext, code + 1, false);
                } finally {
                    // The completion runnable always runs, whether the upload succeeded, was
                    // deferred or was rescheduled.
                    runnable.run();
                }
                return;
            }

            case 3: {
                HealthHelper helper = (HealthHelper) payload;
                zzet logger = (zzet) extra;
                Intent intent = (Intent) target;
                zzkf service = (zzkf) helper.context;
                // The wakeful intent is finished only when zzc returns true for this start id.
                if (service.zzc(code)) {
                    logger.zzl.zzb(code, "Local AppMeasurementService processed last upload request. StartId");
                    helper.getMeasurementLogger().zzl.zza("Completed wakeful intent.");
                    service.zza(intent);
                }
                return;
            }
            default: {
                Updates updates = (Updates) target;
                UpdateTask updateTask = new UpdateTask(updates.mContext, (String) payload, (File) extra, code);
                try {
                    updateTask.execute();
                    return;
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = 101;
                    updates.mHandler.sendMessage(message);
                    DisplayUtils.e(e.toString(), "Updates");
                    return;
                }
            }
        }
    }

    public MultiTaskRunnable(Uploader uploader, AutoValue_TransportContext transportContext, int code, Runnable runnable) {
        this.classId = 2;
        this.payload = uploader;
        this.extra = transportContext;
        this.code = code;
        this.target = runnable;
    }


    public MultiTaskRunnable(HealthHelper helper, int i, zzet logger, Intent intent) {
        this.classId = 3;
        this.payload = helper;
        this.code = i;
        this.extra = logger;
        this.target = intent;
    }
}
