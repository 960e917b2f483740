// Stand-in for androidx.appsearch's AppSearchSchema: a schema type and its property configs.
package androidx.appsearch.app;

import java.util.ArrayList;
import java.util.List;

public class AppSearchSchema {
    private final String schemaType;
    private final List<PropertyConfig> properties;

    AppSearchSchema(String schemaType, List<PropertyConfig> properties) {
        this.schemaType = schemaType;
        this.properties = properties;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public List<PropertyConfig> getProperties() {
        return properties;
    }

    public abstract static class PropertyConfig {
        public static final int CARDINALITY_REPEATED = 1;
        public static final int CARDINALITY_OPTIONAL = 2;
        public static final int CARDINALITY_REQUIRED = 3;

        final String name;

        PropertyConfig(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static final class StringPropertyConfig extends PropertyConfig {
        public static final int INDEXING_TYPE_NONE = 0;
        public static final int INDEXING_TYPE_EXACT_TERMS = 1;
        public static final int INDEXING_TYPE_PREFIXES = 2;
        public static final int TOKENIZER_TYPE_NONE = 0;
        public static final int TOKENIZER_TYPE_PLAIN = 1;

        final int cardinality;
        final int indexingType;
        final int tokenizerType;

        StringPropertyConfig(String name, int cardinality, int indexingType, int tokenizerType) {
            super(name);
            this.cardinality = cardinality;
            this.indexingType = indexingType;
            this.tokenizerType = tokenizerType;
        }

        public static final class Builder {
            private final String name;
            private int cardinality = CARDINALITY_OPTIONAL;
            private int indexingType = INDEXING_TYPE_NONE;
            private int tokenizerType = TOKENIZER_TYPE_NONE;

            public Builder(String name) {
                this.name = name;
            }

            /**
             * Any int is accepted here, while the AndroidX builder throws unless the value is one
             * of the three cardinality constants.
             */
            public Builder setCardinality(int cardinality) {
                this.cardinality = cardinality;
                return this;
            }

            public Builder setIndexingType(int indexingType) {
                this.indexingType = indexingType;
                return this;
            }

            public Builder setTokenizerType(int tokenizerType) {
                this.tokenizerType = tokenizerType;
                return this;
            }

            /**
             * This stub builds without checks, while AndroidX throws when an indexing type other
             * than none is paired with TOKENIZER_TYPE_NONE.
             */
            public StringPropertyConfig build() {
                return new StringPropertyConfig(name, cardinality, indexingType, tokenizerType);
            }
        }
    }

    public static final class Builder {
        private final String schemaType;
        private final List<PropertyConfig> properties = new ArrayList<>();

        public Builder(String schemaType) {
            this.schemaType = schemaType;
        }

        /**
         * A repeated property name is kept here, while AndroidX rejects a schema that defines the
         * same property twice.
         */
        public Builder addProperty(PropertyConfig config) {
            properties.add(config);
            return this;
        }

        public AppSearchSchema build() {
            return new AppSearchSchema(schemaType, properties);
        }
    }
}
