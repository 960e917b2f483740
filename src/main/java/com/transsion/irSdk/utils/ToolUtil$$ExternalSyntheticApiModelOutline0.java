/*
 * Static m overloads, each wrapping a single platform call. Two start a ShortcutInfo.Builder with
 * the id "shortcut_ir" from an Application or a Context, one sets an EditorInfo's content MIME
 * types, and one passes a list to ShortcutManager.updateShortcuts.
 */
package com.transsion.irSdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.inputmethod.EditorInfo;

import java.util.List;

public abstract class ToolUtil$$ExternalSyntheticApiModelOutline0 {
    public static ShortcutInfo.Builder m(Application application) {
        return new ShortcutInfo.Builder(application, "shortcut_ir");
    }

    public static ShortcutInfo.Builder m(Context context) {
        return new ShortcutInfo.Builder(context, "shortcut_ir");
    }

    public static void m(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }

    public static void m(ShortcutManager shortcutManager, List list) {
        shortcutManager.updateShortcuts(list);
    }
}
