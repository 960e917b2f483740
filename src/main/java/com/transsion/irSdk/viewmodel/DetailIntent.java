package com.transsion.irSdk.viewmodel;

/**
 * Base type for device-detail intents; each subclass carries only what its action needs.
 */
public abstract class DetailIntent {
}
