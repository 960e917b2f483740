// Stand-in for androidx.appsearch's SetSchemaResponse (nothing is migrated or deleted here).
package androidx.appsearch.app;

public class SetSchemaResponse {
}
