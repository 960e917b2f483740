/*
 * Final concrete handler with no members of its own beyond AbstractTypeHandler.
 */
package com.transsion.json.defaults;

public final class ObjectTypeHandler extends AbstractTypeHandler
{
}
