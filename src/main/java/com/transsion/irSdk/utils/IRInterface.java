package com.transsion.irSdk.utils;

/**
 * Marker type. ToolUtil casts the instance it reads to a concrete callback class to show toasts.
 */
public interface IRInterface {
}
