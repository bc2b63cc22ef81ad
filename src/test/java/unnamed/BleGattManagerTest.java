/*
 * Runs BleGattManager against Robolectric's shadow Bluetooth adapter, scanner, advertiser and GATT
 * objects, and captures every emitted event in a RecordingResult. Events are posted to the main
 * looper, so lastEvent runs the looper before reading. A helper connects one advertising peer. The
 * tests check scanning and advertising, reassembly of chunked incoming writes into packets,
 * outgoing chunks that each wait for a completion, teardown on stop, and the error when Bluetooth
 * is off.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleGattManagerTest {
    private final RecordingResult dart = new RecordingResult();
    private BluetoothAdapter adapter;
    private BleGattManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Reports BLE as supported and the adapter as enabled with multiple advertisement support,
        // so that start can both scan and advertise.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        // Events pass through a main-looper handler into the recorder, so they appear only after
        // the looper runs.
        ChannelEmitter emitter = new ChannelEmitter(new Handler(Looper.getMainLooper()));
        emitter.sink = dart;
        manager = new BleGattManager(app, emitter);
    }

    private Map lastEvent() {
        // Runs the posted emits first; without this, the latest events would not yet be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return (Map) dart.last();
    }

    /** Starts with a peer advertising the service in range: the scan finds it and it connects. */
    private BluetoothGatt startAndConnectPeer() {
        BluetoothDevice peer = adapter.getRemoteDevice("11:22:33:44:55:66");
        // One advertising structure: length 17, type 7 (a complete list of 128-bit service UUIDs),
        // then the service UUID in little-endian byte order with the low half first.
        ByteBuffer advertisement = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN).put((byte) 17).put((byte) 7)
                .putLong(BleGattManager.SERVICE_UUID.getLeastSignificantBits()).putLong(BleGattManager.SERVICE_UUID.getMostSignificantBits());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(peer, ScanRecord.parseFromBytes(advertisement.array()), -50, 0));
        manager.start();
        // n is the count of connected peers: 0 right after start, 1 once the link below connects,
        // and 0 again after it disconnects.
        assertEquals(0, lastEvent().get("n"));
        BluetoothGatt gatt = shadowOf(peer).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BleGattManager.SERVICE_UUID, 0);
        // Gives the discovered service the characteristic the manager writes to.
        service.addCharacteristic(new BluetoothGattCharacteristic(BleGattManager.CHARACTERISTIC_UUID, 12, 16));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(peer.getAddress());
        return gatt;
    }

    @Test
    public void startScansAdvertisesConnectsPeersAndEmitsTheirPackets() {
        BluetoothGatt gatt = startAndConnectPeer();
        // start first reports starting and then active with no peers.
        assertEquals("starting", ((Map) dart.values.get(0)).get("state"));
        // The active status carries a null entry. withoutNulls drops it so that the event can be
        // compared with Map.of, which rejects nulls.
        assertEquals(Map.of("t", "ble", "e", "status", "state", "active", "n", 0), withoutNulls((Map) dart.values.get(1)));
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
        assertEquals(1, shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisementRequestCount());
        assertEquals(1, lastEvent().get("n"));

        BluetoothGattCharacteristic hosted = manager.gattServer.getService(BleGattManager.SERVICE_UUID).getCharacteristic(BleGattManager.CHARACTERISTIC_UUID);
        // The two chunks arrive out of order. The second byte is the chunk index and the third is
        // the chunk count, so index 1 with payload 7, 8 followed by index 0 with payload 5
        // reassembles to 5, 7, 8.
        shadowOf(manager.gattServer).notifyOnCharacteristicWriteRequest(gatt.getDevice(), 1, hosted, false, true, 0, new byte[] {4, 1, 2, 7, 8});
        shadowOf(manager.gattServer).notifyOnCharacteristicWriteRequest(gatt.getDevice(), 2, hosted, false, true, 0, new byte[] {4, 0, 2, 5});
        Map packet = lastEvent();
        assertEquals("packet", packet.get("e"));
        assertArrayEquals(new byte[] {5, 7, 8}, (byte[]) packet.get("data"));
        // Both write requests ask for a response, and each one gets a response.
        assertEquals(2, shadowOf(manager.gattServer).getResponses().size());

        shadowOf(gatt).notifyDisconnection(gatt.getDevice().getAddress());
        assertEquals(0, lastEvent().get("n"));
    }

    @Test
    public void packetsGoOutInChunksOneWriteAtATimeUntilStop() {
        BluetoothGatt gatt = startAndConnectPeer();
        // With an empty callback on the link, write completions reach the manager only through the
        // explicit onCharacteristicWrite calls below.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {});
        byte[] packet = new byte[600];
        Arrays.fill(packet, (byte) 9);
        manager.onPacketReceived(packet);
        byte[] first = shadowOf(gatt).getLatestWrittenBytes();
        // The 600-byte packet splits into a 509-byte first write and a 97-byte second write, each
        // with a 3-byte header: 506 plus 94 payload bytes make 600.
        assertEquals(509, first.length);
        assertArrayEquals(new byte[] {0, 0, 2}, Arrays.copyOf(first, 3));

        WriteQueueEntry peer = (WriteQueueEntry) manager.connections.get(gatt.getDevice().getAddress());
        // The second chunk goes out only after the first write's completion is reported.
        manager.gattClientCallback.onCharacteristicWrite(gatt, peer.characteristic, 0);
        byte[] second = shadowOf(gatt).getLatestWrittenBytes();
        assertEquals(97, second.length);
        assertArrayEquals(new byte[] {0, 1, 2}, Arrays.copyOf(second, 3));

        manager.gattClientCallback.onCharacteristicWrite(gatt, peer.characteristic, 0);
        // Writes now fail, so the new packet's chunks are dropped from the queue and the
        // characteristic still holds the last successful 97-byte chunk.
        shadowOf(gatt).setWriteCharacteristicResult(257);
        manager.onPacketReceived(packet);
        assertTrue(peer.queue.isEmpty());
        assertEquals(97, peer.characteristic.getValue().length);

        manager.stop();
        assertEquals("off", lastEvent().get("state"));
        // stop closes the peer's link as well as reporting off.
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void bluetoothOffReportsAnError() {
        shadowOf(adapter).setEnabled(false);
        manager.start();
        assertEquals("error", lastEvent().get("state"));
        // With the adapter off, start reports an error and never scans.
        assertEquals(0, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
    }

    private static Map withoutNulls(Map event) {
        // values().remove(null) removes only the first null-valued entry.
        event.values().remove(null);
        return event;
    }
}
