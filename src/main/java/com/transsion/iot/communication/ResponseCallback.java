/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.transsion.iot.communication;

public interface ResponseCallback
{
}
