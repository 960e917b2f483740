/*
 * Declares an empty final class with no members or behavior.
 */
package account.helper;

public final class PlaceholderHolder {
}
