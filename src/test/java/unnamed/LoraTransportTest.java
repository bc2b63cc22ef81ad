/*
 * Runs LoraTransport against Robolectric Bluetooth shadows, with RadioGatt replacing reads so that
 * each read returns the next queued radio message. startAndConnect advertises the service from one
 * named device, starts the transport, offers the radio's service (or an empty one) and connects.
 * The tests cover notification setup and outbox polling, writes going out one at a time,
 * reconnecting after a lost link, and three error cases: no radio found in time, Bluetooth off,
 * and a device without the radio's characteristics.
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
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Installs RadioGatt for every BluetoothGatt in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoraTransportTest.RadioGatt.class)
public class LoraTransportTest {
    /** The radio's side of a read: each read takes the next message from its outbox, or nothing. */
    @Implements(BluetoothGatt.class)
    public static class RadioGatt extends ShadowBluetoothGatt {
        /**
         * Static, so the same queue serves the link the transport opens; tests fill it before
         * triggering reads.
         */
        static final ArrayDeque<byte[]> outbox = new ArrayDeque<>();

        @Implementation
        protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
            // An empty outbox gives a zero-length value, which ends a poll without an event.
            characteristic.setValue(outbox.isEmpty() ? new byte[0] : outbox.poll());
            // Completes the read through the base shadow with the value set above.
            return readIncomingCharacteristic(characteristic);
        }
    }

    private final RecordingResult dart = new RecordingResult();
    private BluetoothAdapter adapter;
    private BluetoothDevice radio;
    private LoraTransport manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        radio = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        // The radio's name becomes msg in the active status.
        shadowOf(radio).setName("LR-7");
        ChannelEmitter emitter = new ChannelEmitter(new Handler(Looper.getMainLooper()));
        emitter.sink = dart;
        manager = new LoraTransport(app, emitter);
    }

    private Map lastEvent() {
        shadowOf(Looper.getMainLooper()).idle();
        return (Map) dart.last();
    }

    private BluetoothGatt startAndConnect() {
        return startAndConnect(true);
    }

    private BluetoothGatt startAndConnect(boolean isRadio) {
        // The same advertising structure as in the BLE test (length 17, type 7), carrying this
        // transport's service UUID in little-endian order.
        ByteBuffer advertisement = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN).put((byte) 17).put((byte) 7)
                .putLong(LoraTransport.SERVICE_UUID.getLeastSignificantBits()).putLong(LoraTransport.SERVICE_UUID.getMostSignificantBits());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(radio, ScanRecord.parseFromBytes(advertisement.array()), -60, 0));
        manager.start();
        BluetoothGatt gatt = shadowOf(radio).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(LoraTransport.SERVICE_UUID, 0);
        // The radio's write and notify characteristics, plus a third characteristic that carries a
        // client configuration descriptor.
        service.addCharacteristic(new BluetoothGattCharacteristic(LoraTransport.WRITE_CHARACTERISTIC_UUID, 8, 16));
        service.addCharacteristic(new BluetoothGattCharacteristic(LoraTransport.NOTIFY_CHARACTERISTIC_UUID, 2, 1));
        BluetoothGattCharacteristic counter = new BluetoothGattCharacteristic(LoraTransport.DEVICE_INFO_UUID, 16, 1);
        counter.addDescriptor(new BluetoothGattDescriptor(LoraTransport.CLIENT_CONFIG_DESCRIPTOR_UUID, 16));
        service.addCharacteristic(counter);
        // A device that is not a radio offers the service with no characteristics.
        shadowOf(gatt).addDiscoverableService(isRadio ? service : new BluetoothGattService(LoraTransport.SERVICE_UUID, 0));
        shadowOf(gatt).notifyConnection(radio.getAddress());
        return gatt;
    }

    @Test
    public void connectsTheFoundRadioAndPollsItsOutboxOnNotification() {
        RadioGatt.outbox.add(new byte[] {1});
        BluetoothGatt gatt = startAndConnect();
        // Scanning stops once the radio is found.
        assertEquals(0, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
        // Connecting writes the enable-notification value to the descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        shadowOf(Looper.getMainLooper()).idle();
        // The third event is the active status with one connected radio named LR-7. The message
        // queued before connecting is read and emitted after this status.
        assertEquals(Map.of("t", "lora", "e", "status", "state", "active", "n", 1, "msg", "LR-7"), dart.values.get(2));
        assertArrayEquals(new byte[] {1}, (byte[]) lastEvent().get("data"));

        RadioGatt.outbox.add(new byte[] {2});
        RadioGatt.outbox.add(new byte[] {3});
        int before = dart.values.size();
        // A notification reads repeatedly: 2 and 3 each become an event, and the third, empty read
        // adds none, so exactly two events are added.
        manager.gattCallback.onCharacteristicChanged(gatt, manager.notifyCharacteristic);
        lastEvent();
        assertEquals(before + 2, dart.values.size());
        assertEquals("radio", ((Map) dart.values.get(before)).get("e"));
        assertArrayEquals(new byte[] {3}, (byte[]) lastEvent().get("data"));
    }

    @Test
    public void writesGoOutOneAfterAnother() {
        BluetoothGatt gatt = startAndConnect();
        // With an empty callback, the second write waits until its completion is reported by hand.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {});
        manager.enqueue(new WriteOperation(new byte[] {10}));
        manager.enqueue(new WriteOperation(new byte[] {11}));
        // Only the first write has gone out so far; 11 follows once the completion is reported.
        assertArrayEquals(new byte[] {10}, shadowOf(gatt).getLatestWrittenBytes());
        manager.gattCallback.onCharacteristicWrite(gatt, manager.writeCharacteristic, 0);
        assertArrayEquals(new byte[] {11}, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void lostLinkReconnectsAfterEightSecondsAndStopEndsIt() {
        BluetoothGatt gatt = startAndConnect();
        // A lost link closes the old GATT, and after eight seconds a second connect is made.
        shadowOf(gatt).notifyDisconnection(radio.getAddress());
        assertTrue(shadowOf(gatt).isClosed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(2, shadowOf(radio).getBluetoothGatts().size());
        // stop ends the reconnect cycle and reports off.
        manager.stop();
        assertEquals("off", lastEvent().get("state"));
    }

    @Test
    public void noRadioInTwentySecondsBluetoothOffOrNotARadioIsAnError() {
        manager.start();
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
        // With no radio found in twenty seconds, the scan stops and an error is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("error", lastEvent().get("state"));
        assertEquals(0, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());

        // With Bluetooth off, start fails at once.
        shadowOf(adapter).setEnabled(false);
        dart.values.clear();
        manager.start();
        assertEquals("error", lastEvent().get("state"));

        shadowOf(adapter).setEnabled(true);
        // A device without the radio's characteristics also ends in an error.
        startAndConnect(false);
        assertEquals("error", lastEvent().get("state"));
        dart.values.clear();
        manager.start();
        lastEvent();
        // After the errors, a new start again begins with its searching status message.
        assertEquals("무전기 찾는 중", ((Map) dart.values.get(0)).get("msg"));
    }
}
