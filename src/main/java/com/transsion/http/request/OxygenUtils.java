package com.transsion.http.request;

import android.app.Application;
import android.content.Context;

import com.syretro.nebula.family.db.DBUtils;
import com.syretro.nebula.family.db.SybeNexDatabase;

import oneid.Intrinsics;

/**
 * The family part's database entry point. The rest of this R8-merged class (library callbacks,
 * the connecting-fragment factory, the TWS service start, the OneID listener) is in
 * OxygenUtils.2.java, which is not compiled yet.
 */
public final class OxygenUtils {

    public static SybeNexDatabase getDatabase(Application app) {
        Intrinsics.checkNotNullParameter(app, "context");
        Context applicationContext = app.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The context is stored before the delegate is read, so whatever the delegate builds sees
        // this application context rather than a shorter-lived one.
        DBUtils.context = applicationContext;
        return DBUtils.Companion.getDatabase();
    }

    public static OxygenUtils instance;

    public static OxygenUtils getInstance() {
        if(instance == null){
            instance = new OxygenUtils();
        }
        return instance;
    }

    private static final String TAG = "OxygenUtil";
}
