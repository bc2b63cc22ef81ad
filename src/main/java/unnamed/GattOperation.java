package unnamed;

/** One request to the radio's GATT server; BleGattManager2 runs them one at a time. */
public abstract class GattOperation {
}
