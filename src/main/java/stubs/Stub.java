/*
 * Declares an empty final class, which has no members at all.
 */
package stubs;

public final class Stub
{
}
