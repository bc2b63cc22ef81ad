/*
 * Runs a Bluetooth LE link in both roles at once. start opens a GATT server with one
 * characteristic, advertises SERVICE_UUID and scans for peers that advertise the same UUID. stop
 * tears all of this down and reports "off". Outgoing data enters through onPacketReceived, which
 * cuts each packet into chunks for every connection whose characteristic is known and adds them to
 * that connection's queue. drainWriteQueue then sends one chunk at a time per connection, and the
 * busy flag on WriteQueueEntry keeps writes from overlapping. Status changes go out through
 * ChannelEmitter, tagged "ble".
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BleGattManager {

    public final Context context;

    public final ChannelEmitter emitter;

    public final BluetoothManager bluetoothManager;

    public BluetoothGattServer gattServer;

    /**
     * Values are WriteQueueEntry objects holding a peer's gatt handle, characteristic, MTU, chunk
     * queue and busy flag. An entry gets data and counts as active only once its characteristic is
     * non-null.
     */
    public final ConcurrentHashMap connections;

    /**
     * A concurrent set that stop empties together with connections.
     */
    public final ConcurrentHashMap.KeySetView pendingAddresses;

    /**
     * Volatile so that reads from other threads see the latest value. It is set before anything
     * starts, so a second start call does nothing, and reportActiveCount emits only while it is
     * true.
     */
    public volatile boolean advertising;

    /**
     * Grows by one for each outgoing packet, and only its low 8 bits become the packet id, so ids
     * repeat every 256 packets.
     */
    public int packetCounter;

    public final PacketReassembler reassembler;

    /**
     * Each callback object is created once and reused, so stop passes to stopScan and
     * stopAdvertising the same instances that start registered.
     */
    public final AdvertiseCallbackAdapter advertiseCallback;

    public final ScanCallbackAdapter scanCallback;

    public final GattClientCallbackAdapter gattClientCallback;

    public final GattServerCallbackAdapter gattServerCallback;

    public static final UUID SERVICE_UUID;

    public static final UUID CHARACTERISTIC_UUID;

    static {
        // This service UUID is both advertised and used as the scan filter, so the scan reports
        // only devices offering the same service.
        UUID uuid = UUID.fromString("7a3f0001-5c2d-4e8b-9a61-2f4c8d9e0b11");
        SERVICE_UUID = uuid;
        uuid = UUID.fromString("7a3f0002-5c2d-4e8b-9a61-2f4c8d9e0b11");
        CHARACTERISTIC_UUID = uuid;
    }

    public BleGattManager(Context context, ChannelEmitter emitter) {
        // Calling getClass throws NullPointerException at once if emitter is null.
        emitter.getClass();
        this.context = context;
        this.emitter = emitter;
        // getSystemService can return null, and both start and stop check for a null manager
        // before using it.
        this.bluetoothManager = context.getSystemService(BluetoothManager.class);
        this.connections = new ConcurrentHashMap();
        this.pendingAddresses = ConcurrentHashMap.newKeySet();
        this.reassembler = new PacketReassembler(2);
        this.advertiseCallback = new AdvertiseCallbackAdapter(this);
        this.scanCallback = new ScanCallbackAdapter(0, this);
        this.gattClientCallback = new GattClientCallbackAdapter(0, this);
        this.gattServerCallback = new GattServerCallbackAdapter(this);
    }

    public final void start() {
        BluetoothManager manager = this.bluetoothManager;
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        // Needs both an adapter and the BLE system feature. Without either, the "unsupported"
        // status goes out with a message saying the phone lacks Bluetooth LE.
        if (adapter != null && this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            if (!adapter.isEnabled()) {
                // The adapter exists but is switched off, so this reports "error" with a message
                // asking the user to turn Bluetooth on, and nothing is started.
                ChannelEmitter.emitStatus(this.emitter, "ble", "error", 0, "블루투스를 켜 주세요", 4);
            } else if (!this.advertising) {
                // The flag is set before the server, advertiser and scanner start, so a repeated
                // start while running emits no status at all.
                this.advertising = true;
                ChannelEmitter.emitStatus(this.emitter, "ble", "starting", 0, null, 12);
                BluetoothGattServer server = this.bluetoothManager.openGattServer(this.context, this.gattServerCallback);
                // When openGattServer returns null, gattServer keeps its previous value, and
                // advertising and scanning still go ahead.
                if (server != null) {
                    // Peers can write, with or without a response, but not read.
                    BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(CHARACTERISTIC_UUID,
                            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                            BluetoothGattCharacteristic.PERMISSION_WRITE);
                    BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    service.addCharacteristic(ch);
                    server.addService(service);
                    this.gattServer = server;
                }

                BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
                if (advertiser != null) {
                    // Connectable so that peers can open a GATT link. It uses low-latency mode at
                    // high power and sends the service UUID without the device name.
                    advertiser.startAdvertising((new AdvertiseSettings.Builder()).setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY).setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH).setConnectable(true).build(), (new AdvertiseData.Builder()).addServiceUuid(new ParcelUuid(SERVICE_UUID)).setIncludeDeviceName(false).build(), this.advertiseCallback);
                }

                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.startScan(ScanFilterFactory.listOf((new ScanFilter.Builder()).setServiceUuid(new ParcelUuid(SERVICE_UUID)).build()), (new ScanSettings.Builder()).setScanMode(ScanSettings.SCAN_MODE_BALANCED).build(), this.scanCallback);
                }

                // Emits the first active count, which is zero unless some entries already have a
                // characteristic.
                this.reportActiveCount();
            }
        } else {
            ChannelEmitter.emitStatus(this.emitter, "ble", "unsupported", 0, "블루투스 LE를 지원하지 않는 폰", 4);
        }
    }

    public final void stop() {
        // Cleared first so that reportActiveCount stops emitting while the teardown runs.
        this.advertising = false;
        BluetoothManager manager = this.bluetoothManager;
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;

        // Each teardown step has its own try, so a throw in one step does not skip the others.
        try {
            BluetoothLeScanner scanner;
            if (adapter != null && (scanner = adapter.getBluetoothLeScanner()) != null) {
                scanner.stopScan(this.scanCallback);
            }
        } catch (Throwable e) {
        }

        try {
            BluetoothLeAdvertiser advertiser;
            if (adapter != null && (advertiser = adapter.getBluetoothLeAdvertiser()) != null) {
                advertiser.stopAdvertising(this.advertiseCallback);
            }
        } catch (Throwable e) {
        }

        for (Object entry : this.connections.values()) {
            WriteQueueEntry conn = (WriteQueueEntry) entry;
            try {
                // Each peer is disconnected first and then closed, which releases its client
                // handle.
                conn.gatt.disconnect();
                conn.gatt.close();
            } catch (Throwable e) {
            }
        }

        this.connections.clear();
        this.pendingAddresses.clear();

        try {
            BluetoothGattServer server = this.gattServer;
            if (server != null) {
                server.close();
            }
        } catch (Throwable e) {
        }

        this.gattServer = null;
        // "off" is emitted even when start never ran.
        ChannelEmitter.emitStatus(this.emitter, "ble", "off", 0, null, 12);
    }

    public final void onPacketReceived(byte[] data) {
        // Post-increment means a counter of 257 gives id 1 and leaves the counter at 258.
        int packetId = this.packetCounter++ & 255;
        for (Object entry : this.connections.values()) {
            WriteQueueEntry conn = (WriteQueueEntry) entry;
            // Connections whose characteristic is still null get nothing, and this packet is not
            // held back for them.
            if (conn.characteristic != null) {
                // The size limit is the connection's MTU minus 6, so an MTU of 23 gives 17.
                ArrayList chunks = PacketChunker.split(data, packetId, conn.mtu - 6);
                // Locks the same monitor that drainWriteQueue uses, so the append cannot
                // interleave with its busy check and removal.
                synchronized (conn) {
                    conn.queue.addAll(chunks);
                }
                // Sends only when no write is in flight; otherwise the new chunks wait in the
                // queue.
                drainWriteQueue(conn);
            }
        }
    }

    /**
     * Sends at most one chunk per call. Under the entry's lock it returns early if busy is set or
     * the queue is empty; otherwise it takes the head chunk and sets busy. The write itself runs
     * outside the lock. After a write starts, busy stays true, so later calls return at once until
     * busy is cleared again.
     */
    public static void drainWriteQueue(WriteQueueEntry conn) {
        Object chunk;
        boolean written;
        synchronized (conn) {
            if (conn.busy || conn.queue.isEmpty()) {
                return;
            }
            chunk = conn.queue.removeFirst();
            written = true;
            conn.busy = true;
        }

        BluetoothGattCharacteristic ch = conn.characteristic;
        if (ch != null) {
            // From API 33 the write call returns a status code, and SUCCESS means the write
            // started. Older releases use the deprecated setValue path with a default write (with
            // response).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (GattWriteHelper.write(conn.gatt, ch, (byte[]) chunk) != BluetoothStatusCodes.SUCCESS) {
                    written = false;
                }
            } else {
                ch.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                ch.setValue((byte[]) chunk);
                written = conn.gatt.writeCharacteristic(ch);
            }

            // A write that fails to start clears busy and the next chunk goes at once. The chunk
            // already removed is not put back.
            if (!written) {
                synchronized (conn) {
                    conn.busy = false;
                }
                // Recursion adds one stack frame for each consecutive write that fails to start,
                // and stops when a write starts or the queue is empty.
                drainWriteQueue(conn);
            }
        }
    }

    /**
     * Emits only while advertising, and counts only entries that have a characteristic: three
     * entries with one lacking it report 2.
     */
    public final void reportActiveCount() {
        if (this.advertising) {
            Collection values = this.connections.values();
            int active = 0;
            if (!values.isEmpty()) {
                Iterator iterator = values.iterator();
                while (iterator.hasNext()) {
                    // The counting check throws ArithmeticException if the int count wraps past
                    // Integer.MAX_VALUE.
                    if (((WriteQueueEntry) iterator.next()).characteristic != null && ++active < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }

            ChannelEmitter.emitStatus(this.emitter, "ble", "active", active, null, 8);
        }

    }
}
