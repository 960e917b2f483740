/*
 * Wraps one target object in a Callable whose behaviour is chosen by kind. Kinds 0 and 1 run
 * runTask and return null. Kinds 2 to 4 return a version string looked up from the target's zzi
 * field. Every other kind returns a new zzk built from the target's zze. The target's runtime type
 * must match the cast its kind selects, or call throws ClassCastException.
 */
package com.transsion.http.support;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.google.android.gms.common.internal.LibraryVersion;
import com.google.android.gms.internal.measurement.zzk;
import com.google.android.gms.internal.mlkit_common.zzpz;
import com.google.android.gms.internal.mlkit_vision_barcode.zztx;
import com.google.android.gms.internal.mlkit_vision_common.zzmj;
import com.google.android.gms.measurement.internal.zzfu;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ResultCallable implements Callable  {

    public final int kind;
    public final Object target;
    public ResultCallable(Object object,int kind) {
        this.kind = kind;
        this.target = object;
    }
    @Override
    public final Object call() throws IOException {
        // Kinds 2, 3 and 4 differ only in the class the target is cast to; each passes its zzi
        // field to LibraryVersion.zzb.getVersion. Kind 1 reaches the DiskLruCache branch of
        // runTask because it is not 0.
        switch (kind){
            case 0:
                runTask();
                return null;
            case 1:
                runTask();
                return null;
            case 2:
                zzpz commonSource = (zzpz) target;
                String commonVersion = LibraryVersion.zzb.getVersion(commonSource.zzi);
                return commonVersion;
            case 3:
                zztx barcodeSource = (zztx) target;
                String barcodeVersion = LibraryVersion.zzb.getVersion(barcodeSource.zzi);
                return barcodeVersion;
            case 4:
                zzmj visionSource = (zzmj) target;
                String visionVersion = LibraryVersion.zzb.getVersion(visionSource.zzi);
                return visionVersion;
            default:
                zzfu measurementSource = (zzfu) target;
                zzk measurementResult = new zzk(measurementSource.zze);
                return measurementResult;
        }
    }

    /**
     * Kind 0 only acquires and releases the JournalCache lock. Every other kind performs
     * disk-cache maintenance.
     */
    public final void runTask() throws IOException {
        switch (kind){
            case 0:
                synchronized ((JournalCache) target){
                    // Only the cache's lock is taken here.
                }
                return;
            default:
                // Under the cache's lock, the work stops when journalWriter is null. Otherwise the
                // cache is trimmed to its size limit first. If the journal then needs rebuilding,
                // it is rebuilt and redundantOpCount is reset to 0, so the rebuild is not
                // triggered again by the same count.
                DiskLruCache diskLruCache = (DiskLruCache) target;
                synchronized(diskLruCache){
                    if (diskLruCache.journalWriter == null) {
                        return;
                    }
                    diskLruCache.trimToSize();
                    if (diskLruCache.journalRebuildRequired()) {
                        diskLruCache.rebuildJournal();
                        diskLruCache.redundantOpCount = 0;
                    }
                }
                return;
        }
    }
}
