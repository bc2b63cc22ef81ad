package unnamed;

/** One read of the radio's outbox. */
public final class ReadOperation extends GattOperation {
    public static final ReadOperation INSTANCE = new ReadOperation();
}
