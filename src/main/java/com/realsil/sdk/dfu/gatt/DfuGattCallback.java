/*
 * Routes Android GATT callbacks to one of three owners chosen by classId: an OtaDeviceManager for
 * 0 and 2, a GlobalGatt for 1, and an OtaGattTask for any other value. For the two task owners,
 * reads, writes, notifications, descriptor writes, MTU results, connection changes and service
 * discovery copy their outcome into the owner's fields (read data, error state, notification
 * payload, flags). They then wake the lock the owner waits on, so the owner issues a GATT request,
 * blocks, and reads the result after waking. For GlobalGatt, events are logged, operationLock is
 * woken for characteristic reads, characteristic writes and descriptor writes, and each event is
 * passed on to every callback registered under the device address. Failed statuses are stored with
 * a 0x400 bit for characteristic and descriptor operations and a 0x800 bit for connection and
 * discovery failures.
 */
package com.realsil.sdk.dfu.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.realsil.sdk.core.bluetooth.GlobalGatt;
import com.realsil.sdk.core.bluetooth.impl.BluetoothGattImpl;
import com.realsil.sdk.core.bluetooth.utils.BluetoothUuid;
import com.realsil.sdk.dfu.common.DfuUuids;
import com.realsil.sdk.dfu.internal.base.BaseDfuTask;
import com.realsil.sdk.dfu.ota.OtaCharacteristicUuids;
import com.realsil.sdk.dfu.ota.OtaGattTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import mifi.logging.AppLog;
import mifi.logging.CryptoUtils;
import mifi.logging.DisplayUtils;

import oneid.OneIdUtils;

/**
 * Shared GATT callback; {@code classId} selects the owner the events are routed to:
 * 0 and 2 an {@link OtaDeviceManager}, 1 a {@link GlobalGatt}, any other value an {@link OtaGattTask}.
 */
public final class DfuGattCallback extends BluetoothGattCallback {
    /**
     * Fixed at construction and switched on by every override; target is cast to the owner type
     * for that case, so a classId that does not match target's real class ends in a
     * ClassCastException at the first callback that casts it.
     */
    public final int classId;
    /**
     * Owner that receives every result; held as Object so one callback class can serve all three
     * owner types, and never reassigned after construction.
     */
    public final Object target;

    /**
     * Stores the owner with its classId; the pair must follow the mapping in the class comment
     * because each later cast relies on it.
     */
    public DfuGattCallback(Object target, int classId) {
        super();
        this.classId = classId;
        this.target = target;
    }

    /**
     * Decodes a notification for the classId 0 OtaDeviceManager owner. Byte 0 is the response type
     * and byte 1 the request opcode, both read unsigned. Only response type 0x10 is acted on;
     * other types, and payloads shorter than two bytes, return without waking anyone. Opcode 8
     * updates the busy flag under mRemoteStateLock, while opcode 7 and every other opcode store
     * the whole payload under mNotificationLock and wake its waiters.
     */
    private final synchronized void handleNotificationOta(byte[] value) {
        if (value == null || value.length < 2) {
            AppLog.w("notification data invalid");
            return;
        }

        // Masking with 0xff turns a negative byte such as (byte)0x90, which Java reads as -112,
        // into 144, so opcodes above 0x7F still match their case values.
        int responseType = value[0] & 0xff;
        int requestOpCode = value[1] & 0xff;
        if (((OtaDeviceManager) target).DBG) {
            AppLog.v(String.format("responseType = %02X , requestOpCode = %02X", responseType,
                    requestOpCode));
        }

        // A payload whose first byte is not 0x10 changes no field, so a thread waiting on
        // mNotificationLock keeps waiting for a later 0x10 response.
        if (responseType == 0x10) {
            switch (requestOpCode) {
                case 7:
                    // Opcode 7 is logged as ignored, yet it is stored and signalled exactly like
                    // the default branch, so a waiter receives it as the latest notification.
                    synchronized (((OtaDeviceManager) target).mNotificationLock) {
                        AppLog.d("ignore connection parameters notification");
                        ((OtaDeviceManager) target).mNotificationData = value;
                        ((OtaDeviceManager) target).isNotificationReceived = true;
                        ((OtaDeviceManager) target).mNotificationLock.notifyAll();
                    }
                    break;
                case 8:
                    // Busy mode defaults to 0 when the payload has only two bytes, so a short
                    // opcode-8 notification clears isRemoteBusy; only a third byte equal to 1 sets
                    // it. Example: {0x10, 0x08, 0x01} sets busy, while {0x10, 0x08} or {0x10,
                    // 0x08, 0x02} clears it.
                    byte busyMode = 0;
                    if (value.length >= 3) {
                        busyMode = value[2];
                    }
                    AppLog.d("remote state changed, busyMode=" + busyMode);
                    // Uses mRemoteStateLock, separate from the notification lock, so a thread
                    // waiting for the device to leave the busy state is woken without touching
                    // mNotificationData or isNotificationReceived.
                    synchronized (((OtaDeviceManager) target).mRemoteStateLock) {
                        ((OtaDeviceManager) target).isRemoteBusy = busyMode == 1;
                        ((OtaDeviceManager) target).mRemoteStateLock.notifyAll();
                    }
                    break;
                default:
                    // Each stored payload replaces the previous one; isNotificationReceived is set
                    // before notifyAll so a woken waiter can tell a real notification from a
                    // wakeup with no new data.
                    synchronized (((OtaDeviceManager) target).mNotificationLock) {
                        ((OtaDeviceManager) target).mNotificationData = value;
                        ((OtaDeviceManager) target).isNotificationReceived = true;
                        ((OtaDeviceManager) target).mNotificationLock.notifyAll();
                    }
                    break;
            }
        }
    }

    /**
     * Decoder for the classId 2 OtaDeviceManager owner, with the same byte layout, lock usage and
     * outcomes as handleNotificationOta; it differs only in logging, leaving out the
     * response/opcode line and writing the opcode 7 and busy messages at verbose level.
     */
    private final synchronized void handleNotificationLegacy(byte[] value) {
        if (value == null || value.length < 2) {
            AppLog.w("notification data invalid");
            return;
        }

        int responseType = value[0] & 0xff;
        int requestOpCode = value[1] & 0xff;
        // Local copy of the target field, same object, cast to OtaDeviceManager at each use below.
        Object target = this.target;

        if (responseType == 0x10) {
            switch (requestOpCode) {
                case 7:
                    synchronized (((OtaDeviceManager) target).mNotificationLock) {
                        AppLog.v("ignore connection parameters notification");
                        ((OtaDeviceManager) target).mNotificationData = value;
                        ((OtaDeviceManager) target).isNotificationReceived = true;
                        ((OtaDeviceManager) target).mNotificationLock.notifyAll();
                    }
                    break;
                case 8:
                    byte busyMode = 0;
                    if (value.length >= 3) {
                        busyMode = value[2];
                    }
                    AppLog.v("remote state changed, busyMode=" + busyMode);
                    synchronized (((OtaDeviceManager) target).mRemoteStateLock) {
                        ((OtaDeviceManager) target).isRemoteBusy = busyMode == 1;
                        ((OtaDeviceManager) target).mRemoteStateLock.notifyAll();
                    }
                    break;
                default:
                    synchronized (((OtaDeviceManager) target).mNotificationLock) {
                        ((OtaDeviceManager) target).mNotificationData = value;
                        ((OtaDeviceManager) target).isNotificationReceived = true;
                        ((OtaDeviceManager) target).mNotificationLock.notifyAll();
                    }
                    break;
            }
        }
    }

    /**
     * Decoder for an OtaGattTask owner, reached from dispatchNotification for any classId other
     * than 0 and 2. Outcomes match the other two decoders: only type 0x10 counts, opcode 8 sets
     * isRemoteBusy under mRemoteStateLock, and every other opcode is stored in mNotificationData
     * and wakes mNotificationLock.
     */
    private final synchronized void handleNotificationDfu(byte[] value) {
        if (value == null || value.length < 2) {
            AppLog.w("notification data invalid");
            return;
        }
        int responseType = value[0] & 0xff;
        int requestOpCode = value[1] & 0xff;
        OtaGattTask task = (OtaGattTask) this.target;
        boolean debug = task.DBG;
        // The task's DBG flag is passed to AppLog.v with the formatted pair; bytes {0x10, 0x08}
        // produce "responseType = 10 , requestOpCode = 08".
        AppLog.v(String.format("responseType = %02X , requestOpCode = %02X", new Object[]{Integer.valueOf(responseType), Integer.valueOf(requestOpCode)}), debug);
        if (responseType == 0x10) {
            switch (requestOpCode) {
                // The default label comes first here, but switch matching does not depend on label
                // order: opcodes 7 and 8 still reach their own cases.
                default:
                    synchronized (task.mNotificationLock) {
                        task.mNotificationData = value;
                        task.isNotificationReceived = true;
                        task.mNotificationLock.notifyAll();
                    }
                    break;
                case 8:
                    byte busyMode = 0;
                    if (value.length >= 3) {
                        busyMode = value[2];
                    }
                    AppLog.d("remote state changed, busyMode=" + busyMode);
                    synchronized (task.mRemoteStateLock) {
                        task.isRemoteBusy = busyMode == 1;
                        task.mRemoteStateLock.notifyAll();
                    }
                    break;
                case 7:
                    synchronized (task.mNotificationLock) {
                        AppLog.d("ignore connection parameters notification");
                        task.mNotificationData = value;
                        task.isNotificationReceived = true;
                        task.mNotificationLock.notifyAll();
                    }
                    break;
            }
        }
    }

    /**
     * Picks the decoder by classId; as a public method it can be called with a payload directly as
     * well as from onCharacteristicChanged. Only the task owners belong here: with classId 1 the
     * default branch would cast a GlobalGatt target to OtaGattTask.
     */
    public final synchronized void dispatchNotification(byte[] value) {
        switch (this.classId) {
            case 0:
                handleNotificationOta(value);
                return;
            case 2:
                handleNotificationLegacy(value);
                return;
            default:
                handleNotificationDfu(value);
                return;
        }
    }

    /**
     * Task owners pass the characteristic's current value to dispatchNotification without checking
     * which characteristic changed, so a notification from any characteristic on the connection
     * reaches the decoder. The GlobalGatt owner logs the change and passes the same gatt and
     * characteristic objects on to its registered callbacks.
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        switch (this.classId) {
            case 0:
                dispatchNotification(characteristic.getValue());
                return;
            case 1: {
                String address = gatt.getDevice().getAddress();
                byte[] value = characteristic.getValue();
                GlobalGatt globalGatt = (GlobalGatt) this.target;
                if (globalGatt.debugEnabled) {
                    if (value != null) {
                        // With debugEnabled the log shows "<<" and the UUID, then on a new line
                        // the length in parentheses and the bytes2Hex form of the value; a null
                        // value logs only the UUID and is still forwarded.
                        AppLog.d(String.format(Locale.US, "<< %s\n(%d)%s",
                                characteristic.getUuid(), value.length,
                                OneIdUtils.bytes2Hex(value)));
                    } else {
                        AppLog.d(String.format(Locale.US, "<< %s",
                                characteristic.getUuid()));
                    }
                }
                // Callbacks are looked up by address string in gattCallbacks; a missing or empty
                // list ends the event here, so a device with no registered callbacks gets logging
                // only.
                List<BluetoothGattCallback> list = (List<BluetoothGattCallback>) globalGatt
                        .gattCallbacks.get(address);
                if (list == null || list.size() <= 0) {
                    return;
                }
                // Callbacks run one after another on the calling thread in list order, so a slow
                // callback delays the ones after it.
                for (BluetoothGattCallback bluetoothGattCallback : list) {
                    bluetoothGattCallback.onCharacteristicChanged(gatt, characteristic);
                }
                return;
            }
            case 2:
                dispatchNotification(characteristic.getValue());
                return;
            default:
                dispatchNotification(characteristic.getValue());
                return;
        }
    }

    /**
     * For task owners a read with status 0 stores the value in mReadRxData; a failed read leaves
     * mReadRxData as it was and stores status | 0x400, so status 133 (0x85) becomes 0x485. The
     * read lock is signalled in both cases, so the thread that issued the read must check
     * mErrorState to learn which one happened.
     */
    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        switch (this.classId) {
            case 0: {
                // Accessed through the BaseDfuTask type, through which mReadRxData and mErrorState
                // are reachable for an OtaDeviceManager.
                BaseDfuTask task = (OtaDeviceManager) this.target;
                if (status == 0) {
                    task.mReadRxData = characteristic.getValue();
                } else {
                    task.mErrorState = status | 0x400;
                    AppLog.e(String.format(Locale.US, "read Characteristic error:0x%04X", task.mErrorState));
                }
                ((OtaDeviceManager) this.target).notifyReadLock();
                return;
            }
            case 1: {
                byte[] value = characteristic.getValue();
                GlobalGatt globalGatt = (GlobalGatt) this.target;
                String message;
                // The status text from CryptoUtils.parse is always logged; UUID and bytes2Hex
                // value are added only with debugEnabled, and without it only the length in
                // parentheses, such as " << (20)" for a 20-byte value.
                if (globalGatt.debugEnabled) {
                    if (value != null) {
                        message = CryptoUtils.parse(status) + " << " + characteristic.getUuid() + "\n:\t("
                                + value.length + ")" + OneIdUtils.bytes2Hex(value);
                    } else {
                        message = CryptoUtils.parse(status) + " << " + characteristic.getUuid();
                    }
                } else if (value == null) {
                    message = CryptoUtils.parse(status) + " <<";
                } else {
                    message = CryptoUtils.parse(status) + " << (" + value.length + ")";
                }
                AppLog.d(message);
                // operationLock is woken before the callbacks are called, so a thread waiting on
                // it can resume while the loop below is still running.
                synchronized (globalGatt.operationLock) {
                    globalGatt.operationLock.notifyAll();
                }
                String address = gatt.getDevice().getAddress();
                List<BluetoothGattCallback> list = (List<BluetoothGattCallback>) globalGatt.gattCallbacks.get(address);
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (BluetoothGattCallback bluetoothGattCallback : list) {
                    bluetoothGattCallback.onCharacteristicRead(gatt, characteristic, status);
                }
                return;
            }
            case 2: {
                // Same handling as classId 0: mReadRxData on success, the 0x400 bit on failure,
                // and notifyReadLock in both cases.
                OtaDeviceManager task = (OtaDeviceManager) this.target;
                if (status == 0) {
                    task.mReadRxData = characteristic.getValue();
                } else {
                    task.mErrorState = status | 0x400;
                    AppLog.e(String.format(Locale.US, "read Characteristic error:0x%04X", task.mErrorState));
                }
                ((OtaDeviceManager) this.target).notifyReadLock();
                return;
            }
            default: {
                // OtaGattTask owner: same outcome as the OtaDeviceManager branches, but a failure
                // is logged as a warning instead of an error.
                OtaGattTask task = (OtaGattTask) this.target;
                if (status == 0) {
                    task.mReadRxData = characteristic.getValue();
                } else {
                    task.mErrorState = status | 0x400;
                    AppLog.w(String.format(Locale.US, "read Characteristic error:0x%04X", task.mErrorState));
                }
                ((OtaGattTask) this.target).notifyReadLock();
                return;
            }
        }
    }

    /**
     * Task owners separate three outcomes. Status 0 clears mWriteRetransFlag and, when the written
     * characteristic is the DFU data characteristic, adds the written length to the progress info
     * and reports progress. Status 257 on the data characteristic sets mWriteRetransFlag so the
     * packet can be sent again, while 143 on it is counted like a success. Any other status stores
     * status | 0x400. The write lock is signalled after every branch.
     */
    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        switch (this.classId) {
            case 0: {
                byte[] value = characteristic.getValue();
                if (status == 0) {
                    ((OtaDeviceManager) this.target).mWriteRetransFlag = false;
                    UUID uuid = ((OtaDeviceManager) this.target).mDfuDataUuid;
                    // Progress is counted only for the data characteristic, so successful control
                    // point writes add no bytes. Example: a 20-byte packet acknowledged with
                    // status 0 adds 20 to the bytes sent.
                    if (uuid != null && uuid.equals(characteristic.getUuid())) {
                        // The count comes from value.length, so the characteristic must still hold
                        // the packet just written; a null value is logged and counted as nothing.
                        if (value == null) {
                            AppLog.w("characteristic'value is null, exception");
                        } else {
                            ((OtaDeviceManager) this.target).getDfuProgressInfo().addBytesSent(value.length);
                            ((OtaDeviceManager) this.target).notifyProcessChanged();
                        }
                    }
                } else if (status == 257 || status == 143) {
                    // Status 257 or 143 on any characteristic other than the data one falls
                    // through with no flag change and no error recorded; only the write lock is
                    // signalled.
                    UUID uuid = ((OtaDeviceManager) this.target).mDfuDataUuid;
                    if (uuid != null && uuid.equals(characteristic.getUuid())) {
                        // Only 257 asks for a resend; 143 clears the flag and counts the bytes, so
                        // a packet reported with 143 is not sent again.
                        if (status != 143) {
                            ((OtaDeviceManager) this.target).mWriteRetransFlag = true;
                            if (((OtaDeviceManager) this.target).DBG) {
                                AppLog.d("write image packet error, status=" + status + ", please retry.");
                            }
                        } else {
                            ((OtaDeviceManager) this.target).mWriteRetransFlag = false;
                            if (value == null) {
                                AppLog.w("characteristic'value is null, exception");
                            } else {
                                ((OtaDeviceManager) this.target).getDfuProgressInfo().addBytesSent(value.length);
                                ((OtaDeviceManager) this.target).notifyProcessChanged();
                            }
                        }
                    }
                } else {
                    // Any other status stores status | 0x400, so 133 gives 0x485, and leaves
                    // mWriteRetransFlag as it was before this write.
                    Object[] args = new Object[1];
                    BaseDfuTask task = (OtaDeviceManager) this.target;
                    task.mErrorState = status | 0x400;
                    args[0] = task.mErrorState;
                    AppLog.w(String.format("Characteristic write error: 0x%04X", args));
                }
                ((OtaDeviceManager) this.target).notifyWriteLock();
                return;
            }
            case 1: {
                String address = gatt.getDevice().getAddress();
                byte[] value = characteristic.getValue();
                GlobalGatt globalGatt = (GlobalGatt) this.target;
                // Unlike the read branch, nothing at all is logged for a write unless debugEnabled
                // is set; the lock wakeup and forwarding below happen either way.
                if (globalGatt.debugEnabled) {
                    String message;
                    if (value != null) {
                        message = CryptoUtils.parse(status) + " << " + characteristic.getUuid() + "\n("
                                + value.length + ")" + OneIdUtils.bytes2Hex(value);
                    } else {
                        message = CryptoUtils.parse(status) + " << " + characteristic.getUuid();
                    }
                    AppLog.d(message);
                }
                synchronized (globalGatt.operationLock) {
                    globalGatt.operationLock.notifyAll();
                }
                List<BluetoothGattCallback> list = (List<BluetoothGattCallback>) globalGatt.gattCallbacks.get(address);
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (BluetoothGattCallback bluetoothGattCallback : list) {
                    bluetoothGattCallback.onCharacteristicWrite(gatt, characteristic, status);
                }
                return;
            }
            // classId 2 applies the classId 0 write logic to the same OtaDeviceManager fields,
            // including the 257 resend flag and the 0x400 error bit.
            case 2: {
                byte[] value = characteristic.getValue();
                if (status == 0) {
                    OtaDeviceManager task = (OtaDeviceManager) this.target;
                    task.mWriteRetransFlag = false;
                    UUID uuid = task.mDfuDataUuid;
                    if (uuid != null && uuid.equals(characteristic.getUuid())) {
                        if (value == null) {
                            AppLog.w("characteristic'value is null, exception");
                        } else {
                            ((OtaDeviceManager) this.target).getDfuProgressInfo().addBytesSent(value.length);
                            ((OtaDeviceManager) this.target).notifyProcessChanged();
                        }
                    }
                } else if (status == 257 || status == 143) {
                    UUID uuid = ((OtaDeviceManager) this.target).mDfuDataUuid;
                    if (uuid != null && uuid.equals(characteristic.getUuid())) {
                        if (status != 143) {
                            ((OtaDeviceManager) this.target).mWriteRetransFlag = true;
                            if (((OtaDeviceManager) this.target).DBG) {
                                AppLog.d("write image packet error, status=" + status + ", please retry.");
                            }
                        } else {
                            ((OtaDeviceManager) this.target).mWriteRetransFlag = false;
                            if (value == null) {
                                AppLog.w("characteristic'value is null, exception");
                            } else {
                                ((OtaDeviceManager) this.target).getDfuProgressInfo().addBytesSent(value.length);
                                ((OtaDeviceManager) this.target).notifyProcessChanged();
                            }
                        }
                    }
                } else {
                    Object[] args = new Object[1];
                    BaseDfuTask task = (OtaDeviceManager) this.target;
                    task.mErrorState = status | 0x400;
                    args[0] = task.mErrorState;
                    AppLog.w(String.format("Characteristic write error: 0x%04X", args));
                }
                ((OtaDeviceManager) this.target).notifyWriteLock();
                return;
            }
            // The OtaGattTask owner gets the same three-way status handling; notifyWriteLock is
            // called after the branches, so a write with an unrecognised status also wakes the
            // writer.
            default: {
                byte[] value = characteristic.getValue();
                if (status == 0) {
                    ((OtaGattTask) this.target).mWriteRetransFlag = false;
                    UUID uuid = ((OtaGattTask) this.target).mDfuDataUuid;
                    if (uuid != null && uuid.equals(characteristic.getUuid())) {
                        if (value == null) {
                            AppLog.w("characteristic'value is null, exception");
                        } else {
                            BaseDfuTask task = (OtaGattTask) this.target;
                            task.getDfuProgressInfo().addBytesSent(value.length);
                            ((OtaGattTask) this.target).notifyProcessChanged();
                        }
                    }
                } else if (status == 257 || status == 143) {
                    UUID uuid = ((OtaGattTask) this.target).mDfuDataUuid;
                    if (uuid != null && uuid.equals(characteristic.getUuid())) {
                        if (status != 143) {
                            ((OtaGattTask) this.target).mWriteRetransFlag = true;
                            if (((OtaGattTask) this.target).DBG) {
                                AppLog.d("write image packet error, status=" + status + ", please retry.");
                            }
                        } else {
                            ((OtaGattTask) this.target).mWriteRetransFlag = false;
                            if (value == null) {
                                AppLog.w("characteristic'value is null, exception");
                            } else {
                                BaseDfuTask task = (OtaGattTask) this.target;
                                task.getDfuProgressInfo().addBytesSent(value.length);
                                ((OtaGattTask) this.target).notifyProcessChanged();
                            }
                        }
                    }
                } else {
                    Object[] args = new Object[1];
                    BaseDfuTask task = (OtaGattTask) this.target;
                    task.mErrorState = status | 0x400;
                    args[0] = task.mErrorState;
                    AppLog.w(String.format("Characteristic write error: 0x%04X", args));
                }
                OtaGattTask task = (OtaGattTask) this.target;
                task.notifyWriteLock();
                return;
            }
        }
    }

    /**
     * For task owners, a successful connect (status 0, newState 2) while mConnectionState is 256
     * calls BluetoothGattImpl.refresh and then handleGattConnected, returning without signalling
     * the connection lock. A disconnect with status 0 sets the connection state to 0 and records
     * an error only when mProcessState is 521. A non-zero status always records status | 0x800.
     * Every path that does not return early ends in notifyConnectionLock.
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        switch (this.classId) {
            case 0:
                if (status == 0) {
                    if (newState == 2) {
                        // An aborted task returns before notifyConnectionLock, so a thread still
                        // waiting on the connection lock is not woken by this event.
                        if (((OtaDeviceManager) this.target).mAborted) {
                            AppLog.w("task already aborted, ignore");
                            return;
                        } else if (((OtaDeviceManager) this.target).mConnectionState == 256) {
                            BluetoothGattImpl.refresh(gatt);
                            ((OtaDeviceManager) this.target).handleGattConnected();
                            return;
                        }
                    } else if (newState == 0) {
                        // With status 0 the stored value is exactly 0x800 (0 | 0x800), marking a
                        // disconnect while mProcessState was 521; in any other process state a
                        // status-0 disconnect leaves mErrorState untouched.
                        if (((OtaDeviceManager) this.target).mProcessState == 521) {
                            BaseDfuTask task = (OtaDeviceManager) this.target;
                            task.mErrorState = status | 0x800;
                            if (task.DBG) {
                                AppLog.d(String.format("disconnect in OTA process, mErrorState: 0x%04X", task.mErrorState));
                            }
                        }
                        ((OtaDeviceManager) this.target).setConnectionState(0);
                    }
                } else {
                    // A non-zero status records status | 0x800 even when newState is 2, so 8 gives
                    // 0x808 and 133 gives 0x885; the connection state is reset to 0 only when
                    // newState is 0.
                    if (newState == 0) {
                        ((OtaDeviceManager) this.target).setConnectionState(0);
                    }
                    ((OtaDeviceManager) this.target).mErrorState = status | 0x800;
                }
                ((OtaDeviceManager) this.target).notifyConnectionLock();
                return;
            case 1: {
                // An event whose gatt has no device returns without logging, updating any map or
                // calling any registered callback.
                BluetoothDevice device = gatt.getDevice();
                if (device != null) {
                    String address = device.getAddress();
                    StringBuilder sb = new StringBuilder();
                    sb.append(DisplayUtils.formatAddress(address));
                    sb.append(", status: ");
                    // The status names here are text for this log line only; any other value shows
                    // as UNKNOWN with the decimal status, for example UNKNOWN (257).
                    switch (status) {
                        case 0:
                            sb.append("0x0000 - SUCCESS");
                            break;
                        case 1:
                            sb.append("0x01-GATT_CONN_L2C_FAILURE");
                            break;
                        case 8:
                            sb.append("0x08-GATT_CONN_TIMEOUT");
                            break;
                        case 19:
                            sb.append("0x13-GATT_CONN_TERMINATE_PEER_USER");
                            break;
                        case 22:
                            sb.append("0x16-GATT_CONN_TERMINATE_LOCAL_HOST");
                            break;
                        case 34:
                            sb.append("0x22-GATT_CONN_LMP_TIMEOUT");
                            break;
                        case 62:
                            sb.append("0x3E-GATT_CONN_FAIL_ESTABLISH");
                            break;
                        case 133:
                            sb.append("0x0085-GATT_ERROR");
                            break;
                        case 256:
                            sb.append("0x0100-GATT_CONN_CANCEL");
                            break;
                        default:
                            sb.append("UNKNOWN (").append(status).append(")");
                            break;
                    }
                    sb.append(" , newState: ");
                    if (newState == 0) {
                        sb.append("0-BluetoothProfile.STATE_DISCONNECTED");
                    } else if (newState == 1) {
                        sb.append("1-BluetoothProfile.STATE_CONNECTING");
                    } else if (newState == 2) {
                        sb.append("2-BluetoothProfile.STATE_CONNECTED");
                    } else if (newState != 3) {
                        sb.append("UNKNOWN (").append(newState).append(")");
                    } else {
                        sb.append("3-BluetoothProfile.STATE_DISCONNECTING");
                    }
                    AppLog.v(sb.toString());
                    GlobalGatt globalGatt = (GlobalGatt) this.target;
                    // Only status 0 with newState 2 counts as connected and stores this gatt under
                    // the address; every other pair, including connecting, disconnecting and
                    // failed connects, records 0. A gatt stored earlier stays in bluetoothGatts
                    // after a disconnect.
                    if (status == 0 && newState == 2) {
                        globalGatt.connectionStates.put(address, 2);
                        globalGatt.bluetoothGatts.put(address, gatt);
                    } else {
                        globalGatt.connectionStates.put(address, 0);
                    }
                    List<BluetoothGattCallback> list = (List<BluetoothGattCallback>) globalGatt.gattCallbacks.get(address);
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    for (BluetoothGattCallback bluetoothGattCallback : list) {
                        bluetoothGattCallback.onConnectionStateChange(gatt, status, newState);
                    }
                    return;
                }
                return;
            }
            // Same decisions as classId 0 for the OtaDeviceManager owner, ending in
            // notifyConnectionLock unless an early return was taken.
            case 2:
                if (status == 0) {
                    if (newState == 2) {
                        if (((OtaDeviceManager) this.target).mAborted) {
                            AppLog.w("task already aborted, ignore");
                            return;
                        } else if (((OtaDeviceManager) this.target).mConnectionState == 256) {
                            BluetoothGattImpl.refresh(gatt);
                            ((OtaDeviceManager) this.target).handleGattConnected();
                            return;
                        }
                    } else if (newState == 0) {
                        if (((OtaDeviceManager) this.target).mProcessState == 521) {
                            BaseDfuTask task = (OtaDeviceManager) this.target;
                            task.mErrorState = status | 0x800;
                            if (task.DBG) {
                                AppLog.d(String.format("disconnect in OTA process, mErrorState: 0x%04X", task.mErrorState));
                            }
                        }
                        ((OtaDeviceManager) this.target).setConnectionState(0);
                    }
                } else {
                    if (newState == 0) {
                        ((OtaDeviceManager) this.target).setConnectionState(0);
                    }
                    ((OtaDeviceManager) this.target).mErrorState = status | 0x800;
                }
                ((OtaDeviceManager) this.target).notifyConnectionLock();
                return;
            // OtaGattTask owner: the same status and state decisions, but it finishes by
            // signalling mConnectionLock directly instead of through notifyConnectionLock.
            default:
                if (status == 0) {
                    if (newState == 2) {
                        if (((OtaGattTask) this.target).mAborted) {
                            AppLog.w("task already aborted, ignore");
                            return;
                        } else if (((OtaGattTask) this.target).mConnectionState == 256) {
                            BluetoothGattImpl.refresh(gatt);
                            ((OtaGattTask) this.target).handleGattConnected();
                            return;
                        }
                    } else if (newState == 0) {
                        if (((OtaGattTask) this.target).mProcessState == 521) {
                            OtaGattTask task = (OtaGattTask) this.target;
                            task.mErrorState = status | 0x800;
                            if (task.DBG) {
                                AppLog.d(String.format("disconnect in OTA process, mErrorState:0x%04X ", task.mErrorState));
                            }
                        }
                        ((OtaGattTask) this.target).setConnectionState(0);
                    }
                } else {
                    if (newState == 0) {
                        ((OtaGattTask) this.target).setConnectionState(0);
                    }
                    ((OtaGattTask) this.target).mErrorState = status | 0x800;
                }
                // isConnectedCallbackCome is set unless mConnectionState still reads 256 at this
                // point, and waiters on mConnectionLock are woken either way; an aborted task or a
                // handled connect returned earlier and reaches neither step.
                synchronized (((OtaGattTask) this.target).mConnectionLock) {
                    if (((OtaGattTask) this.target).mConnectionState != 256) {
                        ((OtaGattTask) this.target).isConnectedCallbackCome = true;
                    }
                    ((OtaGattTask) this.target).mConnectionLock.notifyAll();
                }
                return;
        }
    }

    /**
     * Descriptor reads change nothing in any owner: both branches call only the base
     * implementation, and GlobalGatt callbacks are not told about them.
     */
    @Override
    public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        switch (this.classId) {
            case 1:
                super.onDescriptorRead(gatt, descriptor, status);
                return;
            default:
                super.onDescriptorRead(gatt, descriptor, status);
                return;
        }
    }

    /**
     * For task owners a successful write to the CLIENT_CHARACTERISTIC_CONFIG_UUID descriptor sets
     * isNotificationEnabled; success on any other descriptor changes nothing, and a failure stores
     * status | 0x400, so 133 gives 0x485. notifyCallbackLock runs in every case, so the waiter
     * must read isNotificationEnabled and mErrorState to learn the outcome.
     */
    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        switch (this.classId) {
            case 0:
                if (status == 0) {
                    // The written bytes are not inspected: any successful write to this descriptor
                    // sets the flag, and nothing in this class sets it back to false.
                    if (DfuUuids.CLIENT_CHARACTERISTIC_CONFIG_UUID.equals(descriptor.getUuid())) {
                        ((OtaDeviceManager) this.target).isNotificationEnabled = true;
                    }
                } else {
                    ((OtaDeviceManager) this.target).mErrorState = status | 0x400;
                }
                ((OtaDeviceManager) this.target).notifyCallbackLock();
                return;
            case 1: {
                String address = gatt.getDevice().getAddress();
                // The log names the owning characteristic's UUID as well as the descriptor's own,
                // since descriptors on different characteristics can share one UUID.
                UUID uuid = descriptor.getCharacteristic().getUuid();
                byte[] value = descriptor.getValue();
                GlobalGatt globalGatt = (GlobalGatt) this.target;
                if (globalGatt.debugEnabled) {
                    String message;
                    if (value != null) {
                        message = CryptoUtils.parse(status) + ">> {\nCharacteristic:" + uuid + "\nDescriptor:"
                                + descriptor.getUuid() + "\nvalue:(" + value.length + ")"
                                + OneIdUtils.bytes2Hex(value) + "\n}";
                    } else {
                        message = CryptoUtils.parse(status) + ">> {\nCharacteristic:" + uuid + "\nDescriptor:"
                                + descriptor.getUuid() + "}";
                    }
                    AppLog.d(message);
                }
                synchronized (globalGatt.operationLock) {
                    globalGatt.operationLock.notifyAll();
                }
                List<BluetoothGattCallback> list = (List<BluetoothGattCallback>) globalGatt.gattCallbacks.get(address);
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (BluetoothGattCallback bluetoothGattCallback : list) {
                    bluetoothGattCallback.onDescriptorWrite(gatt, descriptor, status);
                }
                return;
            }
            case 2:
                if (status == 0) {
                    if (DfuUuids.CLIENT_CHARACTERISTIC_CONFIG_UUID.equals(descriptor.getUuid())) {
                        ((OtaDeviceManager) this.target).isNotificationEnabled = true;
                    }
                } else {
                    ((OtaDeviceManager) this.target).mErrorState = status | 0x400;
                }
                ((OtaDeviceManager) this.target).notifyCallbackLock();
                return;
            default: {
                // OtaGattTask owner: same outcome as the OtaDeviceManager branches, with
                // notifyCallbackLock called after both success and failure.
                if (status == 0) {
                    if (DfuUuids.CLIENT_CHARACTERISTIC_CONFIG_UUID.equals(descriptor.getUuid())) {
                        OtaGattTask task = (OtaGattTask) this.target;
                        task.isNotificationEnabled = true;
                    }
                } else {
                    ((OtaGattTask) this.target).mErrorState = status | 0x400;
                }
                OtaGattTask task = (OtaGattTask) this.target;
                task.notifyCallbackLock();
                return;
            }
        }
    }

    /**
     * Task owners pass the new MTU to handleMtuChanged only when status is 0 and the DfuConfig has
     * MTU update enabled. isMtuCallbackReceived is set and the callback lock signalled even on
     * failure, so the waiter learns the request finished but cannot assume the MTU changed.
     */
    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        switch (this.classId) {
            case 0:
                if (status == 0) {
                    AppLog.v("mtu=" + mtu, false);
                    if (((OtaDeviceManager) this.target).getDfuConfig().isMtuUpdateEnabled()) {
                        ((OtaDeviceManager) this.target).handleMtuChanged(mtu);
                    }
                }
                ((OtaDeviceManager) this.target).isMtuCallbackReceived = true;
                ((OtaDeviceManager) this.target).notifyCallbackLock();
                return;
            // The GlobalGatt branch wakes no lock for MTU results; it logs the status text, MTU
            // and formatted address, then forwards the event.
            case 1: {
                String address = gatt.getDevice().getAddress();
                Locale locale = Locale.US;
                AppLog.d(CryptoUtils.parse(status) + " << mtu=" + mtu + ", addr=" + DisplayUtils.formatAddress(address));
                List<BluetoothGattCallback> list = (List<BluetoothGattCallback>) ((GlobalGatt) this.target).gattCallbacks.get(address);
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (BluetoothGattCallback bluetoothGattCallback : list) {
                    bluetoothGattCallback.onMtuChanged(gatt, mtu, status);
                }
                return;
            }
            case 2:
                // classId 2 folds both checks into one condition and leaves out the mtu log line;
                // otherwise the outcome matches classId 0.
                if (status == 0 && ((OtaDeviceManager) this.target).getDfuConfig().isMtuUpdateEnabled()) {
                    ((OtaDeviceManager) this.target).handleMtuChanged(mtu);
                }
                ((OtaDeviceManager) this.target).isMtuCallbackReceived = true;
                ((OtaDeviceManager) this.target).notifyCallbackLock();
                return;
            default: {
                // OtaGattTask owner: same rule as classId 0, then isMtuCallbackReceived and
                // notifyCallbackLock whatever the status.
                if (status == 0) {
                    AppLog.v("mtu=" + mtu, false);
                    if (((OtaGattTask) this.target).getDfuConfig().isMtuUpdateEnabled()) {
                        ((OtaGattTask) this.target).handleMtuChanged(mtu);
                    }
                }
                OtaGattTask task = (OtaGattTask) this.target;
                task.isMtuCallbackReceived = true;
                ((OtaGattTask) this.target).notifyCallbackLock();
                return;
            }
        }
    }

    /**
     * Only the GlobalGatt owner does anything with PHY reads: after the base call it logs the tx
     * and rx values and forwards them; task owners just call the base implementation.
     */
    @Override
    public final void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        switch (this.classId) {
            case 1: {
                super.onPhyRead(gatt, txPhy, rxPhy, status);
                String address = gatt.getDevice().getAddress();
                Locale locale = Locale.US;
                AppLog.d(DisplayUtils.formatAddress(address) + " << " + CryptoUtils.parse(status) + ": txPhy=" + txPhy + ", rxPhy=" + rxPhy);
                List<BluetoothGattCallback> list = (List<BluetoothGattCallback>) ((GlobalGatt) this.target).gattCallbacks.get(address);
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (BluetoothGattCallback bluetoothGattCallback : list) {
                    bluetoothGattCallback.onPhyRead(gatt, txPhy, rxPhy, status);
                }
                return;
            }
            default:
                super.onPhyRead(gatt, txPhy, rxPhy, status);
                return;
        }
    }

    /**
     * Task owners only log their mConnectionState in hex, so 515 prints as 0x0203 and 256 as
     * 0x0100; the PHY values are not stored anywhere.
     */
    @Override
    public final void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        // Local copy of the target field used by every branch below.
        Object target = this.target;
        switch (this.classId) {
            case 0:
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);
                AppLog.v(String.format("onPhyUpdate: mConnectionState=0x%04X", ((OtaDeviceManager) target).mConnectionState));
                return;
            // GlobalGatt forwards PHY updates to its registered callbacks in the same way as PHY
            // reads, without waking operationLock.
            case 1: {
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);
                String address = gatt.getDevice().getAddress();
                Locale locale = Locale.US;
                AppLog.d(DisplayUtils.formatAddress(address) + " << " + CryptoUtils.parse(status) + ": txPhy=" + txPhy + ", rxPhy=" + rxPhy);
                List<BluetoothGattCallback> list = (List<BluetoothGattCallback>) ((GlobalGatt) target).gattCallbacks.get(address);
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (BluetoothGattCallback bluetoothGattCallback : list) {
                    bluetoothGattCallback.onPhyUpdate(gatt, txPhy, rxPhy, status);
                }
                return;
            }
            case 2:
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);
                AppLog.v(String.format("onPhyUpdate: mConnectionState=0x%04X", ((OtaDeviceManager) target).mConnectionState));
                return;
            default:
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);
                AppLog.v(String.format("onPhyUpdate: mConnectionState=0x%04X", ((OtaGattTask) target).mConnectionState));
                return;
        }
    }

    /**
     * No owner uses RSSI results: every classId calls the base implementation and nothing reaches
     * the GlobalGatt callbacks.
     */
    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        switch (this.classId) {
            case 1:
                super.onReadRemoteRssi(gatt, rssi, status);
                return;
            default:
                super.onReadRemoteRssi(gatt, rssi, status);
                return;
        }
    }

    /**
     * Reliable write completion is likewise left to the base implementation for every classId and
     * is not forwarded.
     */
    @Override
    public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        switch (this.classId) {
            case 1:
                super.onReliableWriteCompleted(gatt, status);
                return;
            default:
                super.onReliableWriteCompleted(gatt, status);
                return;
        }
    }

    /**
     * For OtaDeviceManager owners a successful discovery parses four UUIDs from the DfuConfig,
     * then runs initOtaService, initDfuService and initOptionalServices on the gatt, sets the
     * connection state to 515 and signals the connection lock; a failure stores status | 0x800
     * (133 gives 0x885) and signals. An aborted task only logs a warning and leaves any connection
     * waiter unsignalled.
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        switch (this.classId) {
            case 0:
                if (((OtaDeviceManager) this.target).mAborted) {
                    AppLog.w("task already aborted, ignore");
                } else if (status == 0) {
                    // The four parses share one try block, so a malformed string stops parsing at
                    // that UUID and leaves it and the ones after it at their previous values; the
                    // init calls below still run.
                    try {
                        ((OtaDeviceManager) this.target).mOtaServiceUuid = UUID.fromString(((OtaDeviceManager) this.target).getDfuConfig().getOtaServiceUuid());
                        ((OtaDeviceManager) this.target).mDfuServiceUuid = UUID.fromString(((OtaDeviceManager) this.target).getDfuConfig().getDfuServiceUuid());
                        ((OtaDeviceManager) this.target).mDfuDataUuid = UUID.fromString(((OtaDeviceManager) this.target).getDfuConfig().getDfuDataUuid());
                        ((OtaDeviceManager) this.target).mDfuControlPointUuid = UUID.fromString(((OtaDeviceManager) this.target).getDfuConfig().getDfuControlPointUuid());
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.e(e.toString());
                    }
                    ((OtaDeviceManager) this.target).initOtaService(gatt);
                    ((OtaDeviceManager) this.target).initDfuService(gatt);
                    ((OtaDeviceManager) this.target).initOptionalServices(gatt);
                    ((OtaDeviceManager) this.target).setConnectionState(515);
                    ((OtaDeviceManager) this.target).notifyConnectionLock();
                } else {
                    ((OtaDeviceManager) this.target).mErrorState = status | 0x800;
                    ((OtaDeviceManager) this.target).notifyConnectionLock();
                }
                return;
            // Discovery results for GlobalGatt are logged with the formatted address and
            // forwarded; unlike reads and writes, operationLock is not woken.
            case 1: {
                String address = gatt.getDevice().getAddress();
                AppLog.d(CryptoUtils.parse(status) + " << addr=" + DisplayUtils.formatAddress(address));
                GlobalGatt instance = GlobalGatt.instance;
                List<BluetoothGattCallback> list = (List<BluetoothGattCallback>) ((GlobalGatt) this.target).gattCallbacks.get(address);
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (BluetoothGattCallback bluetoothGattCallback : list) {
                    bluetoothGattCallback.onServicesDiscovered(gatt, status);
                }
                return;
            }
            // classId 2 repeats the classId 0 discovery steps on the same OtaDeviceManager fields.
            case 2:
                if (((OtaDeviceManager) this.target).mAborted) {
                    AppLog.w("task already aborted, ignore");
                } else if (status == 0) {
                    try {
                        ((OtaDeviceManager) this.target).mOtaServiceUuid = UUID.fromString(((OtaDeviceManager) this.target).getDfuConfig().getOtaServiceUuid());
                        ((OtaDeviceManager) this.target).mDfuServiceUuid = UUID.fromString(((OtaDeviceManager) this.target).getDfuConfig().getDfuServiceUuid());
                        ((OtaDeviceManager) this.target).mDfuDataUuid = UUID.fromString(((OtaDeviceManager) this.target).getDfuConfig().getDfuDataUuid());
                        ((OtaDeviceManager) this.target).mDfuControlPointUuid = UUID.fromString(((OtaDeviceManager) this.target).getDfuConfig().getDfuControlPointUuid());
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.e(e.toString());
                    }
                    ((OtaDeviceManager) this.target).initOtaService(gatt);
                    ((OtaDeviceManager) this.target).initDfuService(gatt);
                    ((OtaDeviceManager) this.target).initOptionalServices(gatt);
                    ((OtaDeviceManager) this.target).setConnectionState(515);
                    ((OtaDeviceManager) this.target).notifyConnectionLock();
                } else {
                    ((OtaDeviceManager) this.target).mErrorState = status | 0x800;
                    ((OtaDeviceManager) this.target).notifyConnectionLock();
                }
                return;
            // For an OtaGattTask owner this handler looks up the characteristics itself: first
            // those of the OTA service, then the DFU service's control point and data
            // characteristics, before moving the state to 515 and waking both the connection lock
            // and mConnectionLock.
            default: {
                OtaGattTask task = (OtaGattTask) this.target;
                if (task.mAborted) {
                    AppLog.w("task already aborted, ignore");
                } else {
                    if (status == 0) {
                        // This lookup uses the value mOtaServiceUuid holds on entry; the config
                        // strings are parsed only after the OTA block, so the DFU lookups further
                        // down use the freshly parsed UUIDs.
                        task.mOtaService = gatt.getService(task.mOtaServiceUuid);
                        if (task.mOtaService != null) {
                            if (task.DBG) {
                                AppLog.d("find OTA_SERVICE: " + task.mOtaServiceUuid);
                            }
                            // The enter-OTA-mode characteristic uses a fixed UUID from
                            // OtaCharacteristicUuids, not one from the DfuConfig.
                            UUID enterOtaModeUuid = OtaCharacteristicUuids.ENTER_OTA_MODE_CHARACTERISTIC;
                            task.mEnterOtaModeCharacteristic = task.mOtaService.getCharacteristic(enterOtaModeUuid);
                            if (task.mEnterOtaModeCharacteristic == null) {
                                AppLog.w("OTA_CONTROL_ENTER_OTA_MODE_CHARACTERISTIC not found: " + enterOtaModeUuid);
                            } else {
                                if (task.DBG) {
                                    AppLog.d("find OTA_CONTROL_ENTER_OTA_MODE_CHARACTERISTIC = " + enterOtaModeUuid);
                                    AppLog.d(BluetoothGattImpl.parseProperty2(task.mEnterOtaModeCharacteristic.getProperties()));
                                }
                                // Write type 1 is WRITE_TYPE_NO_RESPONSE in
                                // BluetoothGattCharacteristic, so writes to this characteristic
                                // are sent without waiting for a write response.
                                task.mEnterOtaModeCharacteristic.setWriteType(1);
                            }
                            // A missing MAC address or device info characteristic is only logged;
                            // its field is left null and discovery still completes.
                            UUID macAddressUuid = OtaCharacteristicUuids.MAC_ADDR_CHARACTERISTIC;
                            task.mMacAddressCharacteristic = task.mOtaService.getCharacteristic(macAddressUuid);
                            if (task.mMacAddressCharacteristic == null) {
                                AppLog.w("OTA_MAC_ADDR_CHARACTERISTIC_UUID not found:" + macAddressUuid);
                            } else if (task.DBG) {
                                AppLog.d("find OTA_MAC_ADDR_CHARACTERISTIC_UUID = " + macAddressUuid);
                                AppLog.d(BluetoothGattImpl.parseProperty2(task.mMacAddressCharacteristic.getProperties()));
                            }
                            UUID deviceInfoUuid = OtaCharacteristicUuids.DEVICE_INFO_CHARACTERISTIC;
                            task.mDeviceInfoCharacteristic = task.mOtaService.getCharacteristic(deviceInfoUuid);
                            if (task.mDeviceInfoCharacteristic == null) {
                                AppLog.w("OTA_DEVICE_INFO_CHARACTERISTIC_UUID not found:" + deviceInfoUuid);
                            } else if (task.DBG) {
                                AppLog.d("find OTA_DEVICE_INFO_CHARACTERISTIC_UUID: " + deviceInfoUuid);
                                AppLog.d(BluetoothGattImpl.parseProperty2(task.mDeviceInfoCharacteristic.getProperties()));
                            }
                            // image version characteristics use consecutive short UUIDs; stop at the first missing one
                            task.mImageVersionCharacteristics = new ArrayList<>();
                            // Candidates are 65504 (0xFFE0) through 65518 (0xFFEE), since 65519 is
                            // excluded, so at most 15 characteristics are collected in UUID order;
                            // a missing 0xFFE0 leaves an empty list, not null.
                            int i = 65504;
                            while (true) {
                                if (i >= 65519) {
                                    break;
                                }
                                UUID uuid = BluetoothUuid.fromShortValue(i);
                                BluetoothGattCharacteristic characteristic = task.mOtaService.getCharacteristic(uuid);
                                if (characteristic == null) {
                                    if (task.DBG) {
                                        AppLog.d("not found image version characteristic:" + uuid);
                                    }
                                    break;
                                } else {
                                    if (task.DBG) {
                                        AppLog.d("find image version characteristic: " + uuid);
                                    }
                                    task.mImageVersionCharacteristics.add(characteristic);
                                    i++;
                                }
                            }
                            // At most two session size characteristics are collected, 0xFFF4
                            // (65524) and 0xFFF5; a missing 0xFFF4 ends the loop, so 0xFFF5 is not
                            // looked up.
                            task.mSessionSizeCharacteristics = new ArrayList<>();
                            for (int j = 65524; j < 65526; j++) {
                                UUID uuid = BluetoothUuid.fromShortValue(j);
                                BluetoothGattCharacteristic characteristic = task.mOtaService.getCharacteristic(uuid);
                                if (characteristic == null) {
                                    if (task.DBG) {
                                        AppLog.d("not found image session size characteristic:" + uuid);
                                    }
                                    break;
                                } else {
                                    if (task.DBG) {
                                        AppLog.d("find image session size characteristic: " + uuid);
                                    }
                                    task.mSessionSizeCharacteristics.add(characteristic);
                                }
                            }
                        } else {
                            // With the OTA service absent, its characteristic fields and both
                            // lists keep whatever they held before, since they are assigned only
                            // inside the block above.
                            AppLog.w("OTA_SERVICE not found: " + task.mOtaServiceUuid.toString());
                        }
                        try {
                            task.mOtaServiceUuid = UUID.fromString(task.getDfuConfig().getOtaServiceUuid());
                            task.mDfuServiceUuid = UUID.fromString(task.getDfuConfig().getDfuServiceUuid());
                            task.mDfuDataUuid = UUID.fromString(task.getDfuConfig().getDfuDataUuid());
                            task.mDfuControlPointUuid = UUID.fromString(task.getDfuConfig().getDfuControlPointUuid());
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLog.e(e.toString());
                        }
                        // If the DFU service is absent, mControlPointCharacteristic and
                        // mDataCharacteristic are not reassigned, yet the connection state still
                        // becomes 515 below.
                        task.mDfuService = gatt.getService(task.mDfuServiceUuid);
                        if (task.mDfuService != null) {
                            if (task.DBG) {
                                AppLog.d("find DFU_SERVICE: " + task.mDfuServiceUuid);
                            }
                            UUID controlPointUuid = task.mDfuControlPointUuid;
                            task.mControlPointCharacteristic = task.mDfuService.getCharacteristic(controlPointUuid);
                            if (task.mControlPointCharacteristic == null) {
                                AppLog.d("not found DFU_CONTROL_POINT_UUID: " + controlPointUuid);
                            } else {
                                if (task.DBG) {
                                    AppLog.d("find DFU_CONTROL_POINT_UUID: " + task.mDfuControlPointUuid);
                                }
                                // Write type 2 is WRITE_TYPE_DEFAULT, so control point writes wait
                                // for a write response, unlike the data characteristic below,
                                // which is set to type 1 and written without responses.
                                task.mControlPointCharacteristic.setWriteType(2);
                                AppLog.d(BluetoothGattImpl.parseProperty2(task.mControlPointCharacteristic.getProperties()));
                                // The data characteristic is looked up only when the control point
                                // exists, so a service without its control point leaves
                                // mDataCharacteristic unassigned as well.
                                UUID dataUuid = task.mDfuDataUuid;
                                task.mDataCharacteristic = task.mDfuService.getCharacteristic(dataUuid);
                                if (task.mDataCharacteristic == null) {
                                    AppLog.d("not found DFU_DATA_UUID: " + dataUuid);
                                } else {
                                    if (task.DBG) {
                                        AppLog.d("find DFU_DATA_UUID: " + task.mDfuDataUuid);
                                    }
                                    task.mDataCharacteristic.setWriteType(1);
                                    AppLog.d(BluetoothGattImpl.parseProperty2(task.mDataCharacteristic.getProperties()));
                                }
                            }
                        } else {
                            AppLog.d("DFU_SERVICE not found:" + task.mDfuServiceUuid);
                        }
                        ((OtaGattTask) this.target).setConnectionState(515);
                        ((OtaGattTask) this.target).notifyConnectionLock();
                    } else {
                        // On a failed discovery the state is not changed and notifyConnectionLock
                        // is not called; the waiter is woken only by the mConnectionLock block
                        // below, which sets isConnectedCallbackCome only if the state already
                        // reads 515.
                        task.mErrorState = status | 0x800;
                    }
                    // Runs after success and after failure, but not after an abort. On success
                    // setConnectionState(515) was just called, so when mConnectionState reads 515
                    // the flag is raised, and waiters get this wakeup in addition to
                    // notifyConnectionLock.
                    synchronized (((OtaGattTask) this.target).mConnectionLock) {
                        if (((OtaGattTask) this.target).mConnectionState == 515) {
                            ((OtaGattTask) this.target).isConnectedCallbackCome = true;
                        }
                        ((OtaGattTask) this.target).mConnectionLock.notifyAll();
                    }
                }
                return;
            }
        }
    }
}
