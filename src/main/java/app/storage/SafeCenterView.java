package app.storage;

import android.content.Context;

import com.syretro.nebula.R;

/** The language the account pages are shown in, as the account server expects it (e.g. "en"). */
public final class SafeCenterView {
    private SafeCenterView() {
    }

    public static String getLanguage(Context context) {
        return context.getResources().getString(R.string.xn_language);
    }
}
