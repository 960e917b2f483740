package com.cloud.tupdate.interfaces;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface IPreCheckListener {

}
