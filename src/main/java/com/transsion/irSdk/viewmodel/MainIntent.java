package com.transsion.irSdk.viewmodel;

/**
 * Base type for main-screen intents; each subclass carries only what its action needs.
 */
public abstract class MainIntent {
}
