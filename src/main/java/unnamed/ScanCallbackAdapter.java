package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

/** Scan results for either transport; variant 0 serves BleGattManager, 1 LoraTransport. */
public final class ScanCallbackAdapter extends ScanCallback {
    public final int variant;
    public final Object owner;

    public ScanCallbackAdapter(int variant, Object owner) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        BluetoothDevice device = result.getDevice();
        if (variant == 0) {
            // A peer is connected once: not while connected, nor while its connection is pending.
            BleGattManager manager = (BleGattManager) owner;
            String address = device.getAddress();
            if (!manager.connections.containsKey(address) && manager.pendingAddresses.add(address)) {
                device.connectGatt(manager.context, false, manager.gattClientCallback, BluetoothDevice.TRANSPORT_LE);
            }
        } else {
            // The first radio found ends the scan and is connected.
            LoraTransport manager = (LoraTransport) owner;
            if (manager.scanning) {
                manager.stopScan();
                manager.connect(device);
            }
        }
    }
}
