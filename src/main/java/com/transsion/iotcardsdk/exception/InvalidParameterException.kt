/*
 * Module-internal unchecked exception whose message defaults to an empty string.
 */
package com.transsion.iotcardsdk.exception

internal class InvalidParameterException(message: String = "") : RuntimeException(message)
