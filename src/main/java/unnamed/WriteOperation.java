package unnamed;

/** A packet for the radio. */
public final class WriteOperation extends GattOperation {
    public final byte[] data;

    public WriteOperation(byte[] data) {
        this.data = data;
    }
}
