package com.transsion.irSdk.viewmodel;

/**
 * Base type for remote-control intents; most subclasses are parameterless singletons.
 */
public abstract class RemoteIntent {
}
