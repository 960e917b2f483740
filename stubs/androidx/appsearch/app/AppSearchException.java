// Stand-in for androidx.appsearch's AppSearchException.
package androidx.appsearch.app;

public class AppSearchException extends Exception {
    public AppSearchException(String message) {
        super(message);
    }
}
