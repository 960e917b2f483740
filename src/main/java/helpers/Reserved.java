/*
 * Declares an empty final class that has no fields or methods.
 */
package helpers;

public final class Reserved
{
}
