package mifi.coroutines

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

/** The device's Bluetooth adapter, from the system's Bluetooth service. */
fun getBluetoothAdapter(context: Context): BluetoothAdapter =
    (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
