package helper;

import android.content.Context;

import com.transsion.xuanniao.account.model.data.CountryData;

import account.network.ApiCallback;
import app.handler.DispatchRunnable;

/** The country list kept in the cache directory (one file per language), read and written off the main thread. */
public class CountryCache {

    /** Reads the stored list (or the built-in one) and hands it to callback.onResult. */
    public final void load(Context context, ApiCallback callback) {
        new Thread(new DispatchRunnable(1, context, callback)).start();
    }

    /** Stores a fetched list under its language. */
    public final void save(Context context, CountryData countryData) {
        new Thread(new DispatchRunnable(2, countryData, context)).start();
    }
}
