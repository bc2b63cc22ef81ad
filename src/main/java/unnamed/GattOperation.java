package unnamed;

/** One request to the radio's GATT server; LoraTransport runs them one at a time. */
public abstract class GattOperation {
}
