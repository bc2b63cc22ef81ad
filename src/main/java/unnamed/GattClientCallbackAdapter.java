/*
 * Routes Android GATT client callbacks to one of two owners chosen by variant: for 0 it keeps
 * BleGattManager's per-address WriteQueueEntry map in step with the link, and for 1 it drives
 * LoraTransport's connection, discovery and operation queue. For both owners, a connection
 * requests MTU 512, the MTU callback starts service discovery, and discovery finishes setup, so
 * each stage is started by the callback before it. For variant 1, write and descriptor-write
 * callbacks clear operationInFlight and call processQueue, which lets the next queued
 * GattOperation start. Reads go through LoraTransport.handleReadResult, which clears the same
 * flag.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

/** GATT client events for either transport; variant 0 serves BleGattManager, 1 LoraTransport. */
public final class GattClientCallbackAdapter extends BluetoothGattCallback {
    /**
     * Chooses the owner's type; owner is cast on every call, so a mismatched variant and owner
     * throws ClassCastException.
     */
    public final int variant;
    public final Object owner;

    public GattClientCallbackAdapter(int variant, Object owner) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (variant == 0) {
            BleGattManager manager = (BleGattManager) owner;
            String address = gatt.getDevice().getAddress();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A fresh entry replaces any earlier one for the address; its MTU and
                // characteristic are filled in by the later callbacks.
                manager.connections.put(address, new WriteQueueEntry(gatt));
                manager.pendingAddresses.remove(address);
                gatt.requestMtu(512);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The entry is removed before close, so entry() returns null for any late callback
                // from this gatt, and the reported count no longer includes it.
                manager.connections.remove(address);
                manager.pendingAddresses.remove(address);
                gatt.close();
                manager.reportActiveCount();
            }
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.requestMtu(512);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            LoraTransport manager = (LoraTransport) owner;
            // The handle is closed here because resetState only drops the reference, clears the
            // characteristics and empties the queue. device stays set, so the timer that
            // scheduleScanTimeout posts connects to it directly.
            gatt.close();
            manager.resetState();
            // A link lost while started is tried again after a pause.
            if (manager.started) {
                ChannelEmitter.emitStatus(manager.emitter, "lora", "starting", 0, "무전기 다시 연결 중", 4);
                manager.scheduleScanTimeout();
            }
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (variant == 0) {
            // The MTU is stored whatever the status, and discovery runs regardless of status or
            // variant.
            WriteQueueEntry entry = entry(gatt);
            if (entry != null) {
                entry.mtu = mtu;
            }
        }
        gatt.discoverServices();
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (variant == 0) {
            WriteQueueEntry entry = entry(gatt);
            BluetoothGattService service = gatt.getService(BleGattManager.SERVICE_UUID);
            // Without the service or the entry the characteristic stays unset, yet the active
            // count is still reported.
            if (entry != null && service != null) {
                entry.characteristic = service.getCharacteristic(BleGattManager.CHARACTERISTIC_UUID);
            }
            ((BleGattManager) owner).reportActiveCount();
            return;
        }
        LoraTransport manager = (LoraTransport) owner;
        BluetoothGattService service = gatt.getService(LoraTransport.SERVICE_UUID);
        BluetoothGattCharacteristic write = null;
        BluetoothGattCharacteristic read = null;
        BluetoothGattCharacteristic notify = null;
        if (service != null) {
            write = service.getCharacteristic(LoraTransport.WRITE_CHARACTERISTIC_UUID);
            read = service.getCharacteristic(LoraTransport.NOTIFY_CHARACTERISTIC_UUID);
            // The read characteristic falls back to the one under SCAN_SERVICE_UUID when
            // NOTIFY_CHARACTERISTIC_UUID is absent, and the notify characteristic is looked up
            // under DEVICE_INFO_UUID.
            if (read == null) {
                read = service.getCharacteristic(LoraTransport.SCAN_SERVICE_UUID);
            }
            notify = service.getCharacteristic(LoraTransport.DEVICE_INFO_UUID);
        }
        // A missing characteristic rejects the device. started is cleared before disconnect, so
        // the disconnect callback schedules no reconnect, and device is cleared, so a later
        // start() scans again.
        if (write == null || read == null || notify == null) {
            ChannelEmitter.emitStatus(manager.emitter, "lora", "error", 0, "무전기가 아닙니다", 4);
            manager.started = false;
            manager.device = null;
            gatt.disconnect();
            return;
        }
        manager.writeCharacteristic = write;
        manager.readCharacteristic = read;
        manager.notifyCharacteristic = notify;
        String name = gatt.getDevice().getName();
        ChannelEmitter.emitStatus(manager.emitter, "lora", "active", 1, name, 0);
        // Enabling notifications is queued before the first read. processQueue issues one at a
        // time, so the read starts only after onDescriptorWrite clears the in-flight flag.
        manager.enqueue(EnableNotificationOperation.INSTANCE);
        manager.enqueue(ReadOperation.INSTANCE);
    }

    /** The radio's counter changed: its outbox has new data. */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Each notification queues a read, and enqueue drops it while a read is already pending,
        // so a burst of notifications yields one read.
        if (variant == 1) {
            ((LoraTransport) owner).enqueue(ReadOperation.INSTANCE);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (variant == 1) {
            // A failed read passes null, which ends the read loop in handleReadResult without
            // emitting anything. The in-flight flag is cleared either way.
            LoraTransport.handleReadResult((LoraTransport) owner, status == BluetoothGatt.GATT_SUCCESS ? characteristic.getValue() : null);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (variant == 0) {
            WriteQueueEntry entry = entry(gatt);
            if (entry != null) {
                // The write status is not checked: success and failure both clear busy under the
                // entry's monitor and then call drainWriteQueue.
                synchronized (entry) {
                    entry.busy = false;
                }
                BleGattManager.drainWriteQueue(entry);
            }
        } else {
            // Any write status ends the operation, and a failed write is not retried.
            operationDone();
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (variant == 1) {
            operationDone();
        }
    }

    /**
     * Clears operationInFlight under the queue's lock, the same lock that processQueue takes, then
     * starts the next queued operation.
     */
    private void operationDone() {
        LoraTransport manager = (LoraTransport) owner;
        synchronized (manager.operationQueue) {
            manager.operationInFlight = false;
        }
        manager.processQueue();
    }

    /**
     * Looks the entry up by device address. It returns null once the disconnect branch has removed
     * it, and it is only valid for variant 0.
     */
    private WriteQueueEntry entry(BluetoothGatt gatt) {
        return (WriteQueueEntry) ((BleGattManager) owner).connections.get(gatt.getDevice().getAddress());
    }
}
