// Stand-in for androidx.appsearch's AppSearchSession over one database. The OS AppSearch index
// (and its visibility to other packages) is not available here: documents are kept in memory for
// the life of the process, per database name. A search returns every document of the filtered
// namespaces whose property values contain the query (the empty query matches all).
package androidx.appsearch.app;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class AppSearchSession {
    private static final Map<String, Map<String, GenericDocument>> DATABASES = new ConcurrentHashMap<>();

    private final Map<String, GenericDocument> documents;

    public AppSearchSession(String databaseName) {
        Map<String, GenericDocument> db = DATABASES.get(databaseName);
        if (db == null) {
            db = new LinkedHashMap<>();
            DATABASES.put(databaseName, db);
        }
        documents = db;
    }

    private static String key(String namespace, String id) {
        return namespace + "\u0000" + id;
    }

    public Future<SetSchemaResponse> setSchemaAsync(SetSchemaRequest request) {
        return CompletableFuture.completedFuture(new SetSchemaResponse());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Future<AppSearchBatchResult> putAsync(PutDocumentsRequest request) {
        AppSearchBatchResult result = new AppSearchBatchResult();
        synchronized (documents) {
            for (Object object : request.documents) {
                try {
                    GenericDocument document = object instanceof GenericDocument
                            ? (GenericDocument) object
                            : ((DocumentClassFactoryRegistry.DocumentClassFactory) DocumentClassFactoryRegistry
                            .getInstance().getOrCreateFactory(object.getClass())).toGenericDocument(object);
                    documents.put(key(document.getNamespace(), document.getId()), document);
                } catch (ReflectiveOperationException e) {
                    result.failures.put(String.valueOf(object), e.toString());
                }
            }
        }
        return CompletableFuture.completedFuture(result);
    }

    public Future<AppSearchBatchResult> removeAsync(RemoveByDocumentIdRequest request) {
        AppSearchBatchResult result = new AppSearchBatchResult();
        synchronized (documents) {
            for (String id : request.ids) {
                if (documents.remove(key(request.namespace, id)) == null) {
                    result.failures.put(id, "not found");
                }
            }
        }
        return CompletableFuture.completedFuture(result);
    }

    public SearchResults search(String query, SearchSpec spec) {
        List<SearchResult> results = new ArrayList<>();
        synchronized (documents) {
            for (GenericDocument document : documents.values()) {
                if (!spec.filterNamespaces.isEmpty() && !spec.filterNamespaces.contains(document.getNamespace())) {
                    continue;
                }
                if (query == null || query.isEmpty() || String.valueOf(document.properties.values()).contains(query)) {
                    results.add(new SearchResult(document));
                }
            }
        }
        return new SearchResults(results, spec.resultCountPerPage);
    }

    public void close() {
    }
}
