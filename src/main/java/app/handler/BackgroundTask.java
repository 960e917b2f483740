package app.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import account.network.ApiCallback;

import com.google.gson.Gson;
import com.transsion.xuanniao.account.model.data.CountryData;

/**
 * The account screens' country list, kept in the prefs AccountPrefs off the main thread. classId 1
 * reads it for (context, callback) and hands the stored list, or null when none is stored, to the
 * callback's onResult; classId 2 stores (countryData, context).
 */
public final class BackgroundTask implements Runnable {
    private static final String KEY = "country_data";

    public final int classId;
    public final Object first;
    public final Object second;

    public BackgroundTask(int classId, Object first, Object second) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public void run() {
        if (classId == 2) {
            prefs((Context) second).edit().putString(KEY, new Gson().toJson(first)).apply();
            return;
        }
        CountryData data = null;
        String json = prefs((Context) first).getString(KEY, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                data = new Gson().fromJson(json, CountryData.class);
            } catch (RuntimeException e) {
                // A stored list that no longer parses counts as none, so the screen fetches it.
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }
        }
        ((ApiCallback) second).onResult(data);
    }
}
