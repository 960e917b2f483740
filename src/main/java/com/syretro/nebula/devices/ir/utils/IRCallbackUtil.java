package com.syretro.nebula.devices.ir.utils;

import android.app.Application;

import com.transsion.irSdk.utils.IRSdkUtil;
import com.transsion.irSdk.utils.IRUtil;

import java.util.ArrayList;

public abstract class IRCallbackUtil {

    public static final ArrayList irSwitchTemplateBeans = new ArrayList<>();

    /** Hands the app's IR callbacks (remotes table, toasts, analytics, cards) to the IR pages and the application to the IR SDK. */
    public static void setCallback(Application application) {
        IRSdkUtil.mIRInterface = new IRCallbacks(application);
        IRUtil.INSTANCE.setMApplication(application);
    }
}
