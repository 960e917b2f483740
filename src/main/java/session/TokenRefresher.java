package session;

import android.content.Context;

import app.palm.util.PalmUtils;

import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.PalmID;
import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.palmsdk.account.XNManager;

import java.util.concurrent.atomic.AtomicBoolean;

import palmutil.AsyncTaskExecutor;

/**
 * Refreshes the PalmID access token through the installed account provider. A caller's request
 * (with a listener) always refreshes; a background one (no listener) lets the provider decide by
 * the token's remaining lifetime, and is skipped while another refresh runs.
 */
public final class TokenRefresher {
    private static volatile TokenRefresher instance;

    private final Context context;
    private final AtomicBoolean running = new AtomicBoolean(false);
    /** The SDK's auth parameters, set at SDK start-up. */
    public PalmAuthParam authParam;

    private TokenRefresher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TokenRefresher getInstance(Context context) {
        if (instance == null) {
            synchronized (TokenRefresher.class) {
                if (instance == null) {
                    instance = new TokenRefresher(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param listener gets the new token or an error code (40105 not logged in, 40103 network
     *                 unavailable); null for a background refresh
     * @param background true when no caller waits for the result
     */
    public void refresh(final PalmID.IPalmApiListener<String> listener, final boolean background) {
        final XNManager.AccountProvider provider = ManagerHolder.manager.accountProvider;
        if (provider == null || !provider.isLogged(context)) {
            if (listener != null) {
                listener.onFailure(40105, "not login");
            }
            return;
        }
        if (!PalmUtils.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onFailure(40103, "network unavailable");
            }
            return;
        }
        final boolean guarded = listener == null && background;
        if (guarded && !running.compareAndSet(false, true)) {
            return;
        }
        AsyncTaskExecutor.getInstance().executor.execute(() -> {
            try {
                boolean started = provider.refreshToken(context, null, listener);
                PalmUtils.logger.d("refreshToken started = " + started + ", background = " + background);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFailure(40104, "palmid refreshToken error");
                }
            } finally {
                if (guarded) {
                    running.set(false);
                }
            }
        });
    }
}
