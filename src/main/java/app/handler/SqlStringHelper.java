package app.handler;

/** Joins SQL text pieces. */
public final class SqlStringHelper {
    private SqlStringHelper() {
    }

    /** The builder's text followed by a and b. */
    public static String concat(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
