// Stand-in for androidx.appsearch's SearchSpec: page size and namespace filters of a search
// (snippets are not produced by this stand-in).
package androidx.appsearch.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Any snippet count is kept here, including a negative one, which the library's builder rejects.
 */
public class SearchSpec {
    final int snippetCount;
    final int resultCountPerPage;
    final List<String> filterNamespaces;

    SearchSpec(Builder builder) {
        snippetCount = builder.snippetCount;
        resultCountPerPage = builder.resultCountPerPage;
        filterNamespaces = builder.filterNamespaces;
    }

    public static final class Builder {
        private int snippetCount;
        private int resultCountPerPage = 10;
        private final List<String> filterNamespaces = new ArrayList<>();

        public Builder setSnippetCount(int count) {
            snippetCount = count;
            return this;
        }

        public Builder setResultCountPerPage(int count) {
            resultCountPerPage = count;
            return this;
        }

        public Builder addFilterNamespaces(String... namespaces) {
            filterNamespaces.addAll(Arrays.asList(namespaces));
            return this;
        }

        public SearchSpec build() {
            return new SearchSpec(this);
        }
    }
}
