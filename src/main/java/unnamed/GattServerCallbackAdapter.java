/*
 * Handles peers' writes to BleGattManager's hosted characteristic. Writes to any other
 * characteristic are ignored, a response is sent when asked for, and the chunk goes to the
 * manager's reassembler, keyed by the sender's address. When the reassembler returns a packet, it
 * is wrapped in a map with t=ble and e=packet and posted to the emitter's handler, so EmitRunnable
 * delivers it on that handler's thread.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;

import java.util.Map;

/** Peers' writes to the hosted characteristic: chunks are reassembled and whole packets emitted. */
public final class GattServerCallbackAdapter extends BluetoothGattServerCallback {
    public final BleGattManager manager;

    public GattServerCallbackAdapter(BleGattManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
            boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        // A write to another characteristic returns before any response is sent, even when the
        // peer asked for one.
        if (!BleGattManager.CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
            return;
        }
        BluetoothGattServer server = manager.gattServer;
        if (responseNeeded && server != null) {
            // The response reports success with a null value before reassembly runs, and
            // preparedWrite is not consulted.
            server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null);
        }
        byte[] packet = manager.reassembler.reassemblePacket(device.getAddress(), value);
        // A null result emits nothing.
        if (packet != null) {
            ChannelEmitter emitter = manager.emitter;
            Map event = MapUtils.mapOf(new KeyValuePair("t", "ble"), new KeyValuePair("e", "packet"),
                    new KeyValuePair("data", packet));
            emitter.handler.post(new EmitRunnable(0, emitter, event));
        }
    }
}
