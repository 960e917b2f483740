// Stand-in for androidx.appsearch's SetSchemaRequest: the schemas and document classes to set,
// and which packages may see each schema type.
package androidx.appsearch.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetSchemaRequest {
    final List<AppSearchSchema> schemas;
    final List<Class<?>> documentClasses;
    final Map<String, List<PackageIdentifier>> visibleToPackages;

    SetSchemaRequest(Builder builder) {
        schemas = builder.schemas;
        documentClasses = builder.documentClasses;
        visibleToPackages = builder.visibleToPackages;
    }

    public static final class Builder {
        private final List<AppSearchSchema> schemas = new ArrayList<>();
        private final List<Class<?>> documentClasses = new ArrayList<>();
        private final Map<String, List<PackageIdentifier>> visibleToPackages = new HashMap<>();

        public Builder addSchemas(AppSearchSchema... schemas) {
            this.schemas.addAll(Arrays.asList(schemas));
            return this;
        }

        public Builder addDocumentClasses(Class<?>... classes) {
            documentClasses.addAll(Arrays.asList(classes));
            return this;
        }

        public Builder setSchemaTypeVisibilityForPackage(String schemaType, boolean visible, PackageIdentifier pkg) {
            // Making a package visible twice lists it twice here. The library keeps a set of
            // packages for each schema type.
            List<PackageIdentifier> list = visibleToPackages.get(schemaType);
            if (list == null) {
                list = new ArrayList<>();
                visibleToPackages.put(schemaType, list);
            }
            if (visible) {
                list.add(pkg);
            } else {
                list.remove(pkg);
            }
            return this;
        }

        public SetSchemaRequest build() {
            return new SetSchemaRequest(this);
        }
    }
}
