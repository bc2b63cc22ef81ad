package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayDeque;

/** One connected peer: its link, its characteristic once found, its MTU and its queued chunks. */
public final class WriteQueueEntry {
    public final BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;
    public int mtu = 23;
    public final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    public boolean busy;

    public WriteQueueEntry(BluetoothGatt gatt) {
        this.gatt = gatt;
    }
}
