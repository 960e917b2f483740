package com.transsion.irSdk.viewmodel;

/**
 * Base type for matching intents; each subclass carries only what its action needs.
 */
public abstract class MatchIntent {
}
