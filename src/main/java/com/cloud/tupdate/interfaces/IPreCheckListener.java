package com.cloud.tupdate.interfaces;

/**
 * Told when an update pre-check fails, with an error code (-1 for a local exception) and a message.
 */
public interface IPreCheckListener {
    void onFailure(int code, String message);
}
