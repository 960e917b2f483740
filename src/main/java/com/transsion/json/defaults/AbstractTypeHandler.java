/*
 * Abstract base letting subclasses act as DefaultTransformer values, adding no members.
 */
package com.transsion.json.defaults;

public abstract class AbstractTypeHandler implements DefaultTransformer
{
}
