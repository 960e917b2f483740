// Stand-in for androidx.appsearch's PlatformStorage, which opens a session on the OS AppSearch
// service. Here the session is the in-memory stand-in AppSearchSession.
package androidx.appsearch.platformstorage;

import android.content.Context;

import androidx.appsearch.app.AppSearchSession;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class PlatformStorage {
    private PlatformStorage() {
    }

    public static Future<AppSearchSession> createSearchSessionAsync(SearchContext context) {
        // The session is ready at once and keeps only the database name. The Android context is
        // never used here.
        return CompletableFuture.completedFuture(new AppSearchSession(context.getDatabaseName()));
    }

    public static final class SearchContext {
        private final Context context;
        private final String databaseName;

        SearchContext(Context context, String databaseName) {
            this.context = context;
            this.databaseName = databaseName;
        }

        public Context getContext() {
            return context;
        }

        public String getDatabaseName() {
            return databaseName;
        }

        public static final class Builder {
            private final Context context;
            private final String databaseName;

            public Builder(Context context, String databaseName) {
                this.context = context;
                this.databaseName = databaseName;
            }

            public SearchContext build() {
                return new SearchContext(context, databaseName);
            }
        }
    }
}
