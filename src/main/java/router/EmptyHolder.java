/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package router;

final public class EmptyHolder {
}
