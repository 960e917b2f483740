package mifi.callback;

/**
 * Process-wide account SDK settings and small argument checks.
 */
public final class AppPreconditions {
    /**
     * Server mode of the account service hosts (1 dev, 2 test, 3 pre, anything else prod). The
     * SDK start-up copies it from the auth param; until then the production hosts are used.
     */
    public static int SERVER_MODE = 0;

    private AppPreconditions() {
    }

    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
