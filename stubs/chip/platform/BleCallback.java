// Stand-in for the Matter SDK's BLE close notifications (chip.platform.BleCallback).
package chip.platform;

public interface BleCallback {
    void onCloseBleComplete(int connId);

    void onNotifyChipConnectionClosed(int connId);
}
