// Stand-in: a UTE watch near the phone (a device, not rebuilt), as Robolectric's Bluetooth shadows let a device answer.
package blewatch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.yc.pedometer.utils.UUIDUtils;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;

/**
 * A watch that advertises its name and the maker's "3355" mark to the phone's running BLE scans, and accepts a GATT
 * connect a moment later (on the main looper, as a device answers after the call returns), offering the service and
 * password characteristic that the UTE SDK reads before it takes the link as made.
 */
public final class NearbyWatch {
    private NearbyWatch() {
    }

    /** The watch [address] named [name] advertises to each running LE scan and takes the GATT connects made to it. */
    public static void advertise(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice watch = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice device = Shadow.extract(watch);
        device.setName(name);
        device.setGattConnectionInterceptor(gatt -> new Handler(Looper.getMainLooper()).post(() -> accept(address, gatt)));
        byte[] label = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[3 + 2 + label.length + 6];
        System.arraycopy(new byte[]{2, 1, 6, (byte) (label.length + 1), 9}, 0, record, 0, 5);
        System.arraycopy(label, 0, record, 5, label.length);
        System.arraycopy(new byte[]{5, (byte) 0xFF, 0x33, 0x55, 1, 2}, 0, record, 5 + label.length, 6);
        ScanResult result = new ScanResult(watch, ScanRecord.parseFromBytes(record), -50, 0L);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The watch takes the link: its service is there to discover, then the link is up. */
    private static void accept(String address, BluetoothGatt gatt) {
        ShadowBluetoothGatt link = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(UUIDUtils.PASS_WORD_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUIDUtils.PASS_WORD_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        link.addDiscoverableService(service);
        link.notifyConnection(address);
    }
}
