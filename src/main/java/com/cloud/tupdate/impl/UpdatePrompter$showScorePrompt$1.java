package com.cloud.tupdate.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.cloud.tupdate.bean.AppScoreContent;
import com.cloud.tupdate.bean.UpdateContent;
import com.cloud.tupdate.bean.UpdateEntity;
import com.cloud.tupdate.utils.AthenaUtil;
import com.cloud.tupdate.utils.ScoreTask;
import com.cloud.tupdate.utils.TranssionDialogHelper;
import com.cloud.tupdate.utils.CommonUtils;
import com.transsion.core.utils.SharedPreferencesUtil;

import kotlin.text.StringsKt;

public final class UpdatePrompter$showScorePrompt$1 {
    public final /* synthetic */ UpdateEntity $updateEntity;
    public final /* synthetic */ Context $context;

    public UpdatePrompter$showScorePrompt$1(Context context, UpdateEntity updateEntity) {
        this.$updateEntity = updateEntity;
        this.$context = context;
    }

    public final UpdateEntity getUpdateEntity() {
        return this.$updateEntity;
    }

    /** A tap on the score dialog: it closes; score opens the store link, later is tracked as a cancel. */
    public final void onClick(boolean score) {
        // The dialog closes before either branch runs, so both choices dismiss it.
        if (TranssionDialogHelper.Companion.getScoreDialog() != null) {
            TranssionDialogHelper.Companion.getScoreDialog().dismiss();
        }
        if (score) {
            onScoreClick();
        } else {
            AppScoreContent content = this.$updateEntity.getAppScoreContent();
            // A missing score content still tracks the cancel, with a null link.
            AthenaUtil.INSTANCE.trackInNewThread(new ScoreTask("cancel", content == null ? null : content.getScoreDeeplink(), 1));
        }
    }

    public final void onScoreClick() {
        String deepLink;
        Context context = this.$context;
        AppScoreContent appScoreContent = this.$updateEntity.getAppScoreContent();
        if (appScoreContent == null) {
            deepLink = null;
        } else {
            deepLink = appScoreContent.getScoreDeeplink();
        }
        // The event is tracked before the context check, so it is sent even with a null context.
        AthenaUtil.INSTANCE.trackInNewThread(new ScoreTask("score", deepLink, 1));
        // Without a context, the scored flag for the version is not saved.
        if (context != null) {

            UpdateContent updateContent = this.$updateEntity.getUpdateContent();
            String updateVersion = updateContent == null ? null : updateContent.getUpdateVersion();
            // The version string itself is the preference key, with the value true. For example,
            // version "2.1.0" stores the key "2.1.0" set to true.
            if (!(updateVersion == null || StringsKt.isBlank(updateVersion))) {
                // remember that the score prompt was handled for this version
                SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance("tupdate_sdk");
                if (!TextUtils.isEmpty(updateVersion)) {
                    SharedPreferences.Editor editor = instance.mEditor;
                    // If the preferences helper has no editor, the flag is not saved and no error
                    // is raised.
                    if (editor != null) {
                        editor.putBoolean(updateVersion, true);
                        editor.apply();
                    }
                }
            }
        }
        AppScoreContent appScoreContent2 = this.$updateEntity.getAppScoreContent();
        if (appScoreContent2 == null) {
            deepLink = null;
        } else {
            deepLink = appScoreContent2.getScoreDeeplink();
        }
        openAppStore(this.$context, deepLink);
    }

    /**
     * A null or blank link opens nothing and has no fallback.
     */
    private final void openAppStore(Context context, String deepLink) {
        if (deepLink != null && !StringsKt.isBlank(deepLink)) {
            if (!StringsKt.startsWith(deepLink, "http://", false)
                    && !StringsKt.startsWith(deepLink, "https://", false)) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deepLink));
                    // A context that is not an Activity has no task to start into, so
                    // FLAG_ACTIVITY_NEW_TASK is needed.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Any launch failure, such as no app handling the link, falls back to the
                    // store home page, with false as the second argument.
                    CommonUtils.openPalmStoreHome(context, false);
                }
            } else {
                CommonUtils.openBrowser(context, deepLink);
            }
        }
    }
}
