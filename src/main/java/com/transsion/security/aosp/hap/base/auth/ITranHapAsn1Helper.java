/*
 * Declares a public interface with no members, so implementing it adds no methods.
 */
package com.transsion.security.aosp.hap.base.auth;

public interface ITranHapAsn1Helper {
}
