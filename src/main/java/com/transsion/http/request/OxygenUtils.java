/*
 * Static helpers for the family database, the TWS service and logging. getDatabase stores the
 * application context for DBUtils before asking it for the database. startForegroundTwsService
 * picks a foreground or background start from the API level and a stored notify flag. LogI
 * forwards a message to DisplayUtils under a fixed tag.
 */
package com.transsion.http.request;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.syretro.nebula.devices.tws.back.TwsService;
import com.syretro.nebula.devices.tws.constant.TwsConstance;
import com.syretro.nebula.librarybase.utils.DataStoreUtil;

import com.syretro.nebula.family.db.DBUtils;
import com.syretro.nebula.family.db.SybeNexDatabase;

import mifi.logging.DisplayUtils;

import oneid.Intrinsics;

/**
 * The family part's database entry point. The rest of this R8-merged class (library callbacks,
 * the connecting-fragment factory, the OneID listener) is in
 * OxygenUtils.2.java, which is not compiled yet.
 */
public final class OxygenUtils {

    /**
     * DBUtils.context is assigned before DBUtils.Companion.getDatabase() is called, because that
     * call runs with the context set here. The application context is used rather than the
     * argument itself.
     */
    public static SybeNexDatabase getDatabase(Application app) {
        Intrinsics.checkNotNullParameter(app, "context");
        Context applicationContext = app.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        DBUtils.context = applicationContext;
        return DBUtils.Companion.getDatabase();
    }

    public static OxygenUtils instance;

    /**
     * The instance is created lazily on first call, with no locking.
     */
    public static OxygenUtils getInstance() {
        if(instance == null){
            instance = new OxygenUtils();
        }
        return instance;
    }

    private static final String TAG = "OxygenUtil";

    public static void startForegroundTwsService(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, TwsService.class);
        // The service starts in the foreground only on API 26 or later, and only when the stored
        // CAN_NOTIFY flag is true. A missing flag reads as false, so the service falls back to a
        // plain startService.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            boolean capacity = (boolean) DataStoreUtil.INSTANCE.output(context, TwsConstance.CAN_NOTIFY, false);
            if(capacity){
                //前台服务通知公告
                intent.putExtra(TwsConstance.OPEN_NOTIFY, true);
                context.startForegroundService(intent);
                return;
            }
        }
        //否则后台服务
        context.startService(intent);
    }

    /**
     * The message is passed first and TAG second.
     */
    public static void LogI(String message) {
        DisplayUtils.i(message,TAG);
    }
}

