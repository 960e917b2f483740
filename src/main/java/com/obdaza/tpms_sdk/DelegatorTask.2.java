// The rest of DelegatorTask: the jobs R8 merged in from the support library's list differ and the measurement SDK (zz* internals), which compile only inside those libraries.
package com.obdaza.tpms_sdk;

import app.tpms.ipc.TpmsProxy;

import account.helper.AccountApiHelper;

import app.account.verify.AccountSecurityController;

import mifi.state.HoverRunnable;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.AsyncListDiffer$1$1;
import androidx.recyclerview.widget.AsyncListDiffer$1$2;
import androidx.recyclerview.widget.DiffUtil;

import com.google.android.gms.measurement.internal.zzet;
import com.google.android.gms.measurement.internal.zzfi;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzlp;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import oneid.DispatchWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Runnable for three unrelated jobs, chosen by the taskType each constructor sets. The shared
 * fields hold different objects per kind, and run casts them back, so each constructor's
 * assignments must match the casts in its case.
 */
public final class DelegatorTask implements Runnable {
    public final int taskType;
    public final Object data;
    public final Object extra;
    public final Object payload;
    public final int statusCode;
    public final Object source;

    /**
     * Kind 2 carries a network result: status code, error, body bytes and a map. The map goes into
     * source, which the default branch never reads.
     */
    public DelegatorTask(HoverRunnable hoverRunnable, int i, IOException iOException, byte[] bArr, Map map) {
        this.taskType = 2;
        this.payload = hoverRunnable;
        this.statusCode = i;
        this.extra = iOException;
        this.data = bArr;
        this.source = map;
    }

    public DelegatorTask(AsyncListDiffer asyncListDiffer, List list, List list2, int i) {
        this.taskType = 1;
        this.source = asyncListDiffer;
        this.payload = list;
        this.extra = list2;
        this.statusCode = i;
        this.data = null;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        switch (this.taskType) {
            case 1:
                // The diff is computed on whichever thread runs this task; only the result is
                // posted to the main-thread executor.
                DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(new AsyncListDiffer$1$1(this));
                ((AsyncListDiffer) this.source).mMainThreadExecutor.execute(new AsyncListDiffer$1$2(0, this, calculateDiff));
                return;
            default:
                int i6 = this.statusCode;
                HoverRunnable hoverRunnable = (HoverRunnable) this.payload;
                Exception exc = (Exception) this.extra;
                byte[] bArr = (byte[]) this.data;
                zzgd service = (zzgd) ((DispatchWrapper) hoverRunnable.wrapper).target;
                zzlp utils = service.zzp;
                zzet logger = service.zzm;
                // Only 200, 204 and 304 count as success, and only with no exception. A 204 or 304
                // usually has no body and ends at the empty-response log.
                if ((i6 != 200 && i6 != 204 && i6 != 304) || exc != null) {
                    zzgd.zzR(logger);
                    logger.zzg.zzc(Integer.valueOf(i6), "Network Request for Deferred Deep Link failed. response, exception", exc);
                    return;
                }
                zzfi persisted = service.zzl;
                zzgd.zzP(persisted);
                // This flag is set as soon as the status passes, even if the body later proves
                // empty or unparsable.
                persisted.zzn.zza(true);
                if (bArr == null || bArr.length == 0) {
                    zzgd.zzR(logger);
                    logger.zzk.zza("Deferred Deep Link response empty.");
                    return;
                }
                String response = new String(bArr);
                try {
                    JSONObject json = new JSONObject(response);
                    // Missing keys fall back to "" and 0.0, so an absent deeplink is logged as
                    // empty.
                    String deeplink = json.optString("deeplink", "");
                    String gclid = json.optString("gclid", "");
                    double timestamp = json.optDouble("timestamp", 0.0);
                    if (TextUtils.isEmpty(deeplink)) {
                        zzgd.zzR(logger);
                        logger.zzk.zza("Deferred Deep Link is empty.");
                        return;
                    }
                    zzgd.zzP(utils);
                    if (!TextUtils.isEmpty(deeplink)) {
                        // Only accept the deep link if some activity can handle it
                        List<ResolveInfo> list = ((zzgd) utils.a_5).zze.getPackageManager()
                                .queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(deeplink)), 0);
                        if (list != null && !list.isEmpty()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("gclid", gclid);
                            bundle.putString("_cis", "ddp");
                            // The campaign event is logged before persisting, so it is recorded
                            // even if the write below fails.
                            service.zzt.zzG(bundle, "auto", "_cmp");
                            if (TextUtils.isEmpty(deeplink)) {
                                return;
                            }
                            try {
                                SharedPreferences.Editor editor = ((zzgd) utils.a_5).zze
                                        .getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0)
                                        .edit();
                                editor.putString("deeplink", deeplink);
                                // Stores the double's raw bits; readers need
                                // Double.longBitsToDouble. For example, 1.5 is stored as
                                // 0x3FF8000000000000.
                                editor.putLong("timestamp", Double.doubleToRawLongBits(timestamp));
                                // commit writes synchronously; on false no broadcast is sent.
                                if (!editor.commit()) {
                                    return;
                                }
                            } catch (RuntimeException e) {
                                zzet utilsLogger = ((zzgd) utils.a_5).zzm;
                                zzgd.zzR(utilsLogger);
                                utilsLogger.zzd.zzb(e, "Failed to persist Deferred Deep Link. exception");
                                return;
                            }
                            // Sent only after a successful write, so receivers can read the stored
                            // link.
                            Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                            ((zzgd) utils.a_5).zze.sendBroadcast(intent);
                            return;
                        }
                    }
                    zzgd.zzR(logger);
                    logger.zzg.zzc(gclid, "Deferred Deep Link validation failed. gclid, deep link", deeplink);
                    return;
                } catch (JSONException e) {
                    zzgd.zzR(logger);
                    logger.zzd.zzb(e, "Failed to parse the Deferred Deep Link response. exception");
                    return;
                }
        }
    }
}
