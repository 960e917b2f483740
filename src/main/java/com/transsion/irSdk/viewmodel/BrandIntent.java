package com.transsion.irSdk.viewmodel;

/**
 * Base type for brand-screen intents; each subclass carries only the data one action needs.
 */
public abstract class BrandIntent {
}
