/*
 * Keeps a Bluetooth LE link to one radio and feeds its data to a ChannelEmitter as status and data
 * maps. start checks the adapter, then either reconnects to the remembered device or scans for
 * one. connect opens the GATT client with gattCallback. GATT requests pass through enqueue and
 * processQueue so that only one runs at a time. The operationQueue object is the lock for the
 * queue, operationInFlight and readPending, which handleReadResult, processQueue and resetState
 * all update. stop removes pending handler posts, stops any scan, disconnects and closes the
 * client, and resets all link state.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs a BLE link to one radio: scan by SERVICE_UUID, connect, then issue GATT operations one at a
 * time from operationQueue. operationInFlight marks the one operation in progress.
 * readPending keeps at most one ReadOperation queued or running.
 */
public final class LoraTransport {

    static {
        // The blank final constants are assigned here, before their declarations below, which Java
        // allows inside a static initializer.
        UUID service = UUID.fromString("6ba1b218-15a8-461f-9fa8-5dcae273eafd");
        SERVICE_UUID = service;
        UUID write = UUID.fromString("f75c76d2-129e-4dad-a1dd-7866124401e7");
        WRITE_CHARACTERISTIC_UUID = write;
        UUID notify = UUID.fromString("2c55e69e-4993-11ed-b878-0242ac120002");
        NOTIFY_CHARACTERISTIC_UUID = notify;
        UUID scanService = UUID.fromString("8ba2bcc2-ee02-4a55-a531-c525c5e454d5");
        SCAN_SERVICE_UUID = scanService;
        UUID deviceInfo = UUID.fromString("ed9da18c-a800-4f66-a670-aa7547e34453");
        DEVICE_INFO_UUID = deviceInfo;
        // The standard Client Characteristic Configuration descriptor (0x2902 on the Bluetooth
        // base UUID); processQueue writes ENABLE_NOTIFICATION_VALUE to it to turn notifications
        // on.
        UUID clientConfig = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        CLIENT_CONFIG_DESCRIPTOR_UUID = clientConfig;
    }

    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID;
    public static final UUID DEVICE_INFO_UUID;
    public static final UUID NOTIFY_CHARACTERISTIC_UUID;
    public static final UUID SCAN_SERVICE_UUID;
    public static final UUID SERVICE_UUID;
    public static final UUID WRITE_CHARACTERISTIC_UUID;
    public final ChannelEmitter emitter;
    public final BluetoothManager bluetoothManager;
    public BluetoothDevice device;
    public final Context context;
    /**
     * Null when no client exists; processQueue does nothing while it is null, so queued operations
     * wait until connect assigns it.
     */
    public BluetoothGatt gatt;
    public final GattClientCallbackAdapter gattCallback;
    public final Handler handler;
    /**
     * Changed only inside synchronized (operationQueue), together with the queue and
     * operationInFlight; true from the moment a read is queued until its result arrives or it
     * fails to issue.
     */
    public boolean readPending;
    public BluetoothGattCharacteristic readCharacteristic;
    public final OperationQueue operationQueue;
    /**
     * Set by startScan and cleared by stopScan; stopScan returns early when it is false, so the
     * scanner is stopped only after a scan began.
     */
    public boolean scanning;
    public final ScanCallbackAdapter scanCallback;
    /**
     * Volatile so that a stop on another thread is seen by start; while it is true, start does
     * nothing.
     */
    public volatile boolean started;
    /**
     * While a characteristic field is null, processQueue drops any operation that needs it as not
     * issued; resetState sets all three back to null.
     */
    public BluetoothGattCharacteristic notifyCharacteristic;
    public boolean operationInFlight;
    public BluetoothGattCharacteristic writeCharacteristic;

    /**
     * bluetoothManager may be null when the system service is unavailable, and each method that
     * uses it checks for that. The handler runs on the main looper, so the scan timeouts run on
     * the main thread.
     */
    public LoraTransport(Context context, ChannelEmitter emitter) {
        this.context = context;
        this.emitter = emitter;
        this.bluetoothManager = context.getSystemService(BluetoothManager.class);
        this.handler = new Handler(Looper.getMainLooper());
        this.operationQueue = new OperationQueue();
        this.scanCallback = new ScanCallbackAdapter(1, this);
        this.gattCallback = new GattClientCallbackAdapter(1, this);
    }

    /**
     * Ends the read in flight and then keeps polling. Non-empty data is posted to the emitter's
     * handler as a map with t=lora, e=radio and the bytes, and another read is queued at once.
     * Null or empty data queues nothing, so reading stops until a read is enqueued again. The
     * closing processQueue call starts the next queued operation even when no read was added.
     */
    public static final void handleReadResult(LoraTransport manager, byte[] data) {
        // Both flags are cleared before enqueue runs; otherwise enqueue would drop the new read as
        // a duplicate.
        synchronized (manager.operationQueue) {
            manager.operationInFlight = false;
            manager.readPending = false;
        }
        if (data != null && data.length != 0) {
            ChannelEmitter emitter = manager.emitter;
            Map map = MapUtils.mapOf(new KeyValuePair("t", "lora"), new KeyValuePair("e", "radio"),
                    new KeyValuePair("data", data));
            ((Handler) emitter.handler).post(new EmitRunnable(0, emitter, map));
            manager.enqueue(ReadOperation.INSTANCE);
        }
        manager.processQueue();
    }

    /**
     * Remembers the device so a later start reconnects without scanning. Emits a starting status
     * with the device name, or a fixed fallback label when the name is null. Then opens the client
     * over LE with autoConnect false, assigning gatt straight from the return value of
     * connectGatt.
     */
    public final void connect(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
        String name = bluetoothDevice.getName();
        if (name == null) {
            name = "무전기";
        }
        ChannelEmitter.emitStatus(this.emitter, "lora", "starting", 0, name.concat(" 연결 중"), 4);
        this.gatt = bluetoothDevice.connectGatt(this.context, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Adds an operation and tries to start it. A read is dropped while another read is queued or
     * running: with readPending already true, a second enqueue(ReadOperation.INSTANCE) returns
     * without adding anything or calling processQueue. Writes and notification requests are always
     * added.
     */
    public final void enqueue(GattOperation operation) {
        synchronized (this.operationQueue) {
            if (!(operation instanceof ReadOperation) || !this.readPending) {
                if (operation instanceof ReadOperation) {
                    this.readPending = true;
                }
                this.operationQueue.addLast(operation);
            } else {
                return;
            }
        }
        processQueue();
    }

    /**
     * Does nothing with no gatt, with an operation in flight, or with an empty queue. The head is
     * taken and operationInFlight set under the lock, so no second GATT request starts before the
     * callback for the first.
     */
    public final void processQueue() {
        // Read once into a local so the whole dispatch uses one client, even if resetState clears
        // the field in the meantime.
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt != null) {
            Object next;
            boolean issued;
            synchronized (this.operationQueue) {
                if (this.operationInFlight || this.operationQueue.isEmpty()) {
                    return;
                }
                next = this.operationQueue.removeFirst();
                // Presumed issued; each branch below sets it false when the needed characteristic
                // or descriptor is missing or the request call reports failure.
                issued = true;
                this.operationInFlight = true;
            }
            GattOperation operation = (GattOperation) next;
            if (operation instanceof WriteOperation) {
                byte[] payload = ((WriteOperation) next).data;
                BluetoothGattCharacteristic characteristic = this.writeCharacteristic;
                if (characteristic != null) {
                    // Below API 33 the value goes on the characteristic before writing. From 33
                    // on, a status other than SUCCESS means the write was not issued.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        characteristic.setValue(payload);
                        issued = bluetoothGatt.writeCharacteristic(characteristic);
                    } else if (GattWriteHelper.write(bluetoothGatt, characteristic, payload) != BluetoothStatusCodes.SUCCESS) {
                        issued = false;
                    }
                } else {
                    issued = false;
                }
            } else if (KotlinChecks.areEqual(operation, ReadOperation.INSTANCE)) {
                BluetoothGattCharacteristic characteristic = this.readCharacteristic;
                if (characteristic != null) {
                    issued = bluetoothGatt.readCharacteristic(characteristic);
                } else {
                    issued = false;
                }
            } else {
                if (!KotlinChecks.areEqual(operation, EnableNotificationOperation.INSTANCE)) {
                    throw new UnexpectedBranchException();
                }
                BluetoothGattCharacteristic characteristic = this.notifyCharacteristic;
                if (characteristic != null) {
                    // Enables delivery on this side; the descriptor write below is what asks the
                    // remote device to send notifications.
                    bluetoothGatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID);
                    if (descriptor != null) {
                        // Same API 33 split as for writes.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            issued = bluetoothGatt.writeDescriptor(descriptor);
                        } else if (bluetoothGatt.writeDescriptor(descriptor,
                                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) != BluetoothStatusCodes.SUCCESS) {
                            issued = false;
                        }
                    } else {
                        issued = false;
                    }
                } else {
                    issued = false;
                }
            }
            // An operation that could not be issued is dropped, not retried. The in-flight mark is
            // released, readPending is cleared for a read so a later read can be queued, and the
            // next operation is tried. For example, with queue [write, read], no
            // writeCharacteristic and a readCharacteristic, the write is dropped and the recursive
            // call issues the read. Each recursion removes one entry, so it ends at an empty
            // queue.
            if (!issued) {
                synchronized (this.operationQueue) {
                    this.operationInFlight = false;
                    if (next instanceof ReadOperation) {
                        this.readPending = false;
                    }
                }
                processQueue();
                return;
            }
        }
    }

    /**
     * Forgets the client without closing it, so callers close it first, as stop does. Clearing the
     * queue under the lock also drops any pending read, which is why readPending is cleared with
     * it.
     */
    public final void resetState() {
        this.gatt = null;
        this.writeCharacteristic = null;
        this.readCharacteristic = null;
        this.notifyCharacteristic = null;
        synchronized (this.operationQueue) {
            this.operationQueue.clear();
            this.operationInFlight = false;
            this.readPending = false;
        }
    }

    /**
     * Posts LoraTimeoutRunnable with argument 0 to run on the main thread after 8 seconds; stop
     * cancels it along with every other pending post.
     */
    public final void scheduleScanTimeout() {
        LoraTimeoutRunnable runnable = new LoraTimeoutRunnable(this, 0);
        this.handler.postDelayed(runnable, 8000L);
    }

    /**
     * Does nothing, and emits nothing, if the manager, adapter or LE scanner is missing; the
     * scanner is null while Bluetooth is off. Otherwise it scans at low latency for devices
     * advertising SERVICE_UUID and posts LoraTimeoutRunnable with argument 1 after 20 seconds.
     */
    public final void startScan() {
        BluetoothAdapter adapter;
        BluetoothLeScanner bluetoothLeScanner;
        BluetoothManager bluetoothManager = this.bluetoothManager;
        if (bluetoothManager != null && (adapter = bluetoothManager.getAdapter()) != null
                && (bluetoothLeScanner = adapter.getBluetoothLeScanner()) != null) {
            ChannelEmitter.emitStatus(this.emitter, "lora", "starting", 0, "무전기 찾는 중", 4);
            this.scanning = true;
            ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(SERVICE_UUID)).build();
            List filters = ScanFilterFactory.listOf(filter);
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            bluetoothLeScanner.startScan(filters, settings, this.scanCallback);
            LoraTimeoutRunnable runnable = new LoraTimeoutRunnable(this, 1);
            this.handler.postDelayed(runnable, 20000L);
        }
    }

    /**
     * Reports unsupported when there is no adapter and an error when Bluetooth is off. In both
     * cases started stays false, so a later call can try again. Once started is set, repeat calls
     * do nothing until stop clears it.
     */
    public final void start() {
        BluetoothAdapter adapter;
        BluetoothManager bluetoothManager = this.bluetoothManager;
        if (bluetoothManager != null) {
            adapter = bluetoothManager.getAdapter();
        } else {
            adapter = null;
        }
        if (adapter == null) {
            ChannelEmitter.emitStatus(this.emitter, "lora", "unsupported", 0, "블루투스 없음", 4);
        } else if (!adapter.isEnabled()) {
            ChannelEmitter.emitStatus(this.emitter, "lora", "error", 0, "블루투스를 켜 주세요", 4);
        } else if (!this.started) {
            this.started = true;
            BluetoothDevice bluetoothDevice = this.device;
            if (bluetoothDevice != null) {
                connect(bluetoothDevice);
            } else {
                startScan();
            }
        }
    }

    /**
     * Order matters here. Posts are removed first so no timeout fires during teardown. The client
     * is disconnected and closed before resetState drops the reference, and the off status goes
     * out last.
     */
    public final void stop() {
        this.started = false;
        this.handler.removeCallbacksAndMessages(null);
        stopScan();
        try {
            BluetoothGatt connectedGatt = this.gatt;
            if (connectedGatt != null) {
                connectedGatt.disconnect();
            }
            BluetoothGatt gattToClose = this.gatt;
            if (gattToClose != null) {
                gattToClose.close();
            }
        } catch (Throwable th) {
            // Failures while closing the connection are ignored.
        }
        resetState();
        ChannelEmitter.emitStatus(this.emitter, "lora", "off", 0, null, 12);
    }

    /**
     * scanning is cleared before the scanner call, so a stopScan that fails is not tried again on
     * the next call.
     */
    public final void stopScan() {
        BluetoothAdapter adapter;
        BluetoothLeScanner bluetoothLeScanner;
        if (!this.scanning) {
            return;
        }
        this.scanning = false;
        try {
            BluetoothManager bluetoothManager = this.bluetoothManager;
            if (bluetoothManager != null && (adapter = bluetoothManager.getAdapter()) != null
                    && (bluetoothLeScanner = adapter.getBluetoothLeScanner()) != null) {
                bluetoothLeScanner.stopScan(this.scanCallback);
            }
        } catch (Throwable th) {
            // Failures while stopping the scan are ignored.
        }
    }
}
