// Stand-in for androidx.appsearch's AppSearchBatchResult: the per-key failures of a batch call.
package androidx.appsearch.app;

import java.util.HashMap;
import java.util.Map;

public class AppSearchBatchResult {
    final Map<String, String> failures = new HashMap<>();

    public Map<String, String> getFailures() {
        return failures;
    }

    public boolean isSuccess() {
        return failures.isEmpty();
    }
}
