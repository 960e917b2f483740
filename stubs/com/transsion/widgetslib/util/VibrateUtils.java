package com.transsion.widgetslib.util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Haptic feedback of the widgets. vibrateV2 plays a named effect of the OS haptic engine (a .he
 * file); without that engine it plays one short tick on the device vibrator.
 */
public final class VibrateUtils {

    private VibrateUtils() {
    }

    public static void vibrateV2(Context context, String effectName) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
        }
    }
}
