package com.syretro.nebula.devices.tws.constant;

import com.syretro.nebula.librarybase.app.CommonApplication;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class TwsConstance {
    //公共属性
    public static String EXTERNAL_INTENT_ACTION;
    /**
     * Evaluated once at class load through CommonApplication, so the application must exist before
     * TwsConstance is first used. The path ends with a separator, e.g. <filesDir>/sybenex/.
     */
    public static final String TWS_CACHE_FOLDER_PATH=new StringBuilder(CommonApplication.Companion.getApplication().getFilesDir().getAbsolutePath()).append(File.separator).append("sybenex").append(File.separator).toString();
    public static final String AUTO_DIALOG_OPEN_FLAG = "auto_dialog_open_flag";
    public static final String HIDE_RECENT_FLAG="hide_recent_flag";
    public static final String CALL_MINI_WINDOW="call_mini_window";
    public static final String CAN_NOTIFY="can_notify";
    public static final String OPEN_NOTIFY="open_notify";
    public static final String AUDIO_LINK_SUPPORT="audio_link_support";
    public static final List<String> mHasAutoBootList= CollectionsKt.listOf("samsung");
}
