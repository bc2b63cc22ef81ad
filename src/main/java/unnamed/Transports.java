package unnamed;

/** The app's three transports, set by the start. */
public final class Transports {
    public static BleGattManager ble;
    public static LoraTransport lora;
    public static WifiTransport wifi;
}
