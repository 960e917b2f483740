// Stand-in for androidx.appsearch's GenericDocument: a stored document as namespace, id, schema
// type and its property values.
package androidx.appsearch.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class GenericDocument {
    private final String namespace;
    private final String id;
    private final String schemaType;
    final Map<String, Object> properties = new LinkedHashMap<>();

    GenericDocument(String namespace, String id, String schemaType) {
        this.namespace = namespace;
        this.id = id;
        this.schemaType = schemaType;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getId() {
        return id;
    }

    public String getSchemaType() {
        return schemaType;
    }

    /**
     * This stub returns the field value as stored, while AndroidX returns property values as an
     * array, such as String[].
     */
    public Object getProperty(String name) {
        return properties.get(name);
    }

    @Override
    public String toString() {
        return "GenericDocument(" + schemaType + " " + namespace + "/" + id + " " + properties + ")";
    }
}
