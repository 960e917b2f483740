package oneid;

/**
 * 64-bit arithmetic steps of the multi-word (int[]) number routines.
 */
public final class Int64Math {
    private Int64Math() {
    }

    /** a * b + c + d, wrapping at 64 bits (callers pass 32-bit halves, so it does not overflow). */
    public static long mulAdd(long a, long b, long c, long d) {
        return a * b + c + d;
    }
}
