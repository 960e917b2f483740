package mifi.callback;

import receiver.SystemEventReceiver;

/**
 * Process-wide state of the watch firmware upgrade: the one receiver of the Nordic DFU progress
 * broadcasts, registered on the first update check and kept for the process.
 */
public final class UpgradeContext {
    public static SystemEventReceiver mProgressBroadcastReceiver;

    private UpgradeContext() {
    }
}
