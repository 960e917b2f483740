package mifi.callback;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.syretro.nebula.R;

import mifi.logging.AppLog;

/**
 * Process-wide account SDK settings and small argument checks, and the texts and icon names of the
 * MiFi device card.
 */
public final class AppPreconditions {
    /**
     * Server mode of the account service hosts (1 dev, 2 test, 3 pre, anything else prod). The
     * SDK start-up copies it from the auth param; until then the production hosts are used.
     */
    public static int SERVER_MODE = 0;

    private AppPreconditions() {
    }

    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Icon name of the card's signal level: the reported level ("0".."4", clamped) of the SIM card
     * (realSim) or the cloud card, or the no-SIM icon when the SIM is absent and no cloud card
     * serves.
     */
    public static String getRssiDisplay(String rssi, boolean realSim, boolean simAbsent) {
        if (simAbsent && !realSim) {
            return "tsl_card_signal_no_sim";
        }
        int level = Math.max(0, Math.min(4, AppLog.parseInt(rssi)));
        return (realSim ? "tsl_card_signal_sim_" : "tsl_card_signal_cloud_") + level;
    }

    /**
     * Speed in bytes per second as text: B below 1000, KB below 1000 KB, MB above, with one
     * decimal (the cut-off is 1000 while the divisor is 1024, as on the home page).
     */
    public static String formatSpeed(int speed, Context context) {
        if (speed < 1000) {
            return context.getString(R.string.tsl_my_route_stream_speed_b, AppLog.formatNumber(speed, 1));
        }
        if (speed / 1024f < 1000) {
            return context.getString(R.string.tsl_my_route_stream_speed_kb, AppLog.formatNumber(speed / 1024f, 1));
        }
        return context.getString(R.string.tsl_my_route_stream_speed_mb, AppLog.formatNumber(speed / (1024f * 1024f), 1));
    }

    /** The card's first label: text at the card's label size (14 dp). */
    public static SpannableString styleLabel(Context context, String text) {
        SpannableString label = new SpannableString(text);
        label.setSpan(new AbsoluteSizeSpan(14, true), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return label;
    }

    /** text as card content; null becomes "". */
    public static SpannableString toSpannable(String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
