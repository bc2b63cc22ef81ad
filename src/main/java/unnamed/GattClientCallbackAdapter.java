package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

/** GATT client events for either transport; variant 0 serves BleGattManager, 1 BleGattManager2. */
public final class GattClientCallbackAdapter extends BluetoothGattCallback {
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
                manager.connections.put(address, new WriteQueueEntry(gatt));
                manager.pendingAddresses.remove(address);
                gatt.requestMtu(512);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                manager.connections.remove(address);
                manager.pendingAddresses.remove(address);
                gatt.close();
                manager.reportActiveCount();
            }
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (variant == 0) {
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
            if (entry != null && service != null) {
                entry.characteristic = service.getCharacteristic(BleGattManager.CHARACTERISTIC_UUID);
            }
            ((BleGattManager) owner).reportActiveCount();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (variant == 0) {
            WriteQueueEntry entry = entry(gatt);
            if (entry != null) {
                synchronized (entry) {
                    entry.busy = false;
                }
                BleGattManager.drainWriteQueue(entry);
            }
        }
    }

    private WriteQueueEntry entry(BluetoothGatt gatt) {
        return (WriteQueueEntry) ((BleGattManager) owner).connections.get(gatt.getDevice().getAddress());
    }
}
