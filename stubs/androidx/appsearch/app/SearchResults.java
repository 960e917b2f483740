// Stand-in for androidx.appsearch's SearchResults: pages of results. This stand-in has one page
// (the first call) of at most the spec's page size, then empty pages.
package androidx.appsearch.app;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class SearchResults {
    private List<SearchResult> remaining;
    private final int pageSize;

    SearchResults(List<SearchResult> results, int pageSize) {
        this.remaining = results;
        this.pageSize = pageSize;
    }

    public Future<List<SearchResult>> getNextPageAsync() {
        int n = Math.min(pageSize, remaining.size());
        List<SearchResult> page = new ArrayList<>(remaining.subList(0, n));
        remaining = new ArrayList<>(remaining.subList(n, remaining.size()));
        return CompletableFuture.completedFuture(page);
    }
}
