/*
 * Clickable text span that opens a game mode screen in another app when tapped. It opens the game
 * management screen if the system game mode switch is on, and the game mode settings screen
 * otherwise. If any step throws, for example when no activity matches the intent, it opens the
 * system Settings screen instead. The span is drawn without an underline.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.syretro.nebula.devices.tws.util.LogUtil;
import com.transsion.widgetscore.utils.CoreUtils;

public final class TextPartClickSpan extends ClickableSpan {
    public final TextView text;
    public final Context context;

    public TextPartClickSpan(TextView text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public final void onClick(View widget) {
        try {
            ContentResolver contentResolver = text.getContext().getContentResolver();
            // When the global setting is absent, the default is 0 if the property reads "1" and 16
            // otherwise, so the switch counts as on unless that property turns it off by default.
            boolean gameDefaultOff = "1".equals(CoreUtils.getSystemProperties("ro.os_game_def_off"));
            // bit 0x10 of the smart panel status holds the game mode switch
            boolean gameMode = (Settings.Global.getInt(contentResolver, "smart_panel_status",
                    gameDefaultOff ? 0 : 16) & 0x10) != 0;
            LogUtil.INSTANCE.i("系统的游戏模式开关是否打开 gameModeSwitch : " + gameMode + " ");
            Intent intent = new Intent();
            if (gameMode) {
                intent.setAction("com.transsion.gamemode.GAME_MANAGE");
                intent.setClassName("com.transsion.smartpanel",
                        "com.transsion.gamemode.activity.GameManageActivity");
            } else {
                intent.setAction("com.transsion.gamemode.SETTINGS_ACTIVITY");
                intent.setClassName("com.transsion.smartpanel",
                        "com.transsion.gamemode.activity.MainSettingsActivity");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // This start is outside the try, so if it also fails, the exception goes up to the
            // caller.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the link color that the superclass applies but removes its underline.
        ds.setUnderlineText(false);
    }
}
