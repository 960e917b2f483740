// Stand-in for androidx.appsearch's PackageIdentifier: a package name and its signing
// certificate digest.
package androidx.appsearch.app;

public class PackageIdentifier {
    private final String packageName;
    private final byte[] sha256Certificate;

    public PackageIdentifier(String packageName, byte[] sha256Certificate) {
        this.packageName = packageName;
        this.sha256Certificate = sha256Certificate;
    }

    public String getPackageName() {
        return packageName;
    }

    public byte[] getSha256Certificate() {
        return sha256Certificate;
    }
}
