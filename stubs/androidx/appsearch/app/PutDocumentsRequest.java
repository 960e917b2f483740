// Stand-in for androidx.appsearch's PutDocumentsRequest: the @Document objects to store.
package androidx.appsearch.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PutDocumentsRequest {
    final List<Object> documents;

    PutDocumentsRequest(List<Object> documents) {
        this.documents = documents;
    }

    public static final class Builder {
        private final List<Object> documents = new ArrayList<>();

        /**
         * This stub accepts any object, while AndroidX throws AppSearchException for a class with
         * no document factory.
         */
        public Builder addDocuments(Object... documents) {
            this.documents.addAll(Arrays.asList(documents));
            return this;
        }

        public PutDocumentsRequest build() {
            return new PutDocumentsRequest(documents);
        }
    }
}
