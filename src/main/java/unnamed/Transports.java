package unnamed;

/** The app's three transports, set by the start. */
public final class Transports {
    public static BleGattManager ble;
    public static BleGattManager2 lora;
    public static WifiTransport wifi;
}
