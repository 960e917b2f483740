// Stand-in for androidx.appsearch's SearchResult: one matching document.
package androidx.appsearch.app;

public class SearchResult {
    private final GenericDocument document;

    SearchResult(GenericDocument document) {
        this.document = document;
    }

    public GenericDocument getGenericDocument() {
        return document;
    }

    public <T> T getDocument(Class<T> documentClass) throws AppSearchException {
        try {
            return DocumentClassFactoryRegistry.getInstance().getOrCreateFactory(documentClass)
                    .fromGenericDocument(document);
        } catch (ReflectiveOperationException e) {
            throw new AppSearchException(e.toString());
        }
    }
}
