// Stand-in for androidx.appsearch's RemoveByDocumentIdRequest: ids to remove from one namespace.
package androidx.appsearch.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoveByDocumentIdRequest {
    final String namespace;
    final List<String> ids;

    RemoveByDocumentIdRequest(String namespace, List<String> ids) {
        this.namespace = namespace;
        this.ids = ids;
    }

    public static final class Builder {
        private final String namespace;
        private final List<String> ids = new ArrayList<>();

        public Builder(String namespace) {
            this.namespace = namespace;
        }

        public Builder addIds(String... ids) {
            this.ids.addAll(Arrays.asList(ids));
            return this;
        }

        public RemoveByDocumentIdRequest build() {
            return new RemoveByDocumentIdRequest(namespace, ids);
        }
    }
}
