package app.palm.util;

import android.content.Context;

import app.holder.TypedHolder;
import mifi.request.DeviceApiClient;

/**
 * The account SDK's one store of the signed-in account, its tokens and the cipher parameters of
 * encrypted requests (DeviceApiClient in its account role).
 */
public final class AccountStore {
    public static final DeviceApiClient client = new DeviceApiClient(2);

    /** The store's key-value file (the account, tokens, linked app), created on first use. */
    public static TypedHolder store(Context context) {
        client.initStore(context);
        return (TypedHolder) client.store;
    }

    /** True when the store's "dev_mode" entry is "true": the SDK then talks to the test server. */
    public static boolean isDevMode(Context context) {
        TypedHolder holder = store(context);
        return holder != null && "true".equals(holder.loadString2("dev_mode"));
    }

    private AccountStore() {
    }
}
