/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package transfer;

public final class ReaderRetry {
}
