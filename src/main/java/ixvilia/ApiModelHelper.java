/*
 * Declares an empty abstract class with no fields, methods or behaviour.
 */
package ixvilia;

public abstract class ApiModelHelper {
}
